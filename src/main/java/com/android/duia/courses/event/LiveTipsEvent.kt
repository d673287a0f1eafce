package com.android.duia.courses.event

/**
 * Posted on EventBus by the live tips banner: 1 when it is shown, 2 when it is dismissed.
 */
class LiveTipsEvent(val type: Int)
