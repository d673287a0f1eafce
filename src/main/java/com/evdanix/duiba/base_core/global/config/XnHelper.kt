/*
 * Global XNID string; reading it before assignment throws IllegalStateException.
 */
package com.evdanix.duiba.base_core.global.config

import kotlin.properties.Delegates

object XnHelper {
    var XNID: String by Delegates.notNull()
}
