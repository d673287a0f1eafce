package com.evdanix.duiba.luntan.sendtopic.entity

import java.io.Serializable

/**
 * The EventBus message between the send screen and its panels; showVerify says what it carries
 * (0 picked pictures, 1/3 show/hide the verify frame, 5 resumed, 6 recorder state, 7/8 permission
 * requests, 9/10 their results, 11/12 the picture size asked and answered).
 */
class SelectPic(val list: ArrayList<String>) : Serializable {
    var showVerify = 0
    var recodeState = 0
    var picSize = 0
}
