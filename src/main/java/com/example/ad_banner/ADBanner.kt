package com.example.ad_banner


/** One ad banner from the server. */
data class ADBanner(val id: Long = 0, val order: Int = 0, val imgUrl: String = "")
