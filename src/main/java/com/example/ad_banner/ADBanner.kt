package com.example.ad_banner

import java.io.Serializable

/** One ad banner from the server. */
data class ADBanner(val id: Long = 0, val order: Int = 0, val imgUrl: String = "") : Serializable
