package com.example.welcome_banner

/** The server's answer: state 0 with resInfo, or another state (a failure) with stateInfo. */
class BannerResponse<T>(val state: Int = 0, val stateInfo: String? = null, val resInfo: T? = null)
