/*
 * Global API environment state: API_ENV defaults to test, and the push tag builders add a dev
 * suffix for test or rdtest.
 */
package com.evdanix.duiba.base_core.global.config

import com.evdanix.duiba.base_core.kt.ext.DelegatesExt

object ApiEnvHelper {

    val API_ENVRIONMENT_TEST = "test"
    val API_ENVRIONMENT_RDTEST = "rdtest"
    val API_ENVRIONMENT_RELEASE = "release"

    var API_ENV_TEST_BANG_BASE_URL by DelegatesExt.notNullSingleValue<String>()
    var API_ENV = API_ENVRIONMENT_TEST
}
