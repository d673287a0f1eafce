package com.android.duia.courses.model

import java.io.Serializable

/**
 * A public (open) live class.
 */
class PublicClassBean : Serializable {
    var title: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var subscribeNum: Int = 0
    /** 1: the class hands out red packets. */
    var redpackNotice: Int = 0
}
