package com.evdanix.duiba.luntan.topiclist.ui.fragment

import android.support.v4.app.Fragment

/** A face panel; its host hands it the listener that gets the chosen face. */
abstract class BaseFaceFragment : Fragment() {
    var faceListener: FaceFragment.FaceListener? = null
}
