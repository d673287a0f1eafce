package com.evdanix.duiba.luntan.sendtopic.entity

/** EventBus event to the verify view (code 1: the verify frame is shown). */
class VerifyNotify {
    var code: Int = 0
}
