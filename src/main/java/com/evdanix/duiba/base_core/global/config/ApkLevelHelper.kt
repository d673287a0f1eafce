/*
 * Global APK level flag, one of three strings, defaulting to debug.
 */
package com.evdanix.duiba.base_core.global.config

object ApkLevelHelper {

    val APK_LEVEL_DEBUG = "debug"
    val APK_LEVEL_RELEASE = "release"
    val APK_LEVEL_DEVELOPER = "developer"
    var APK_LEVEL = APK_LEVEL_DEBUG
}
