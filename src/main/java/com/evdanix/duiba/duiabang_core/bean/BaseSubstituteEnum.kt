package com.evdanix.duiba.duiabang_core.bean

/**
 * The kinds of placeholder page a screen shows in place of its content.
 */
enum class BaseSubstituteEnum {
    noNet, dataEmpty, loadingFail, loading
}
