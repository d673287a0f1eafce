package com.example.ad_banner

import com.example.ad_banner.event.ADBannerClickEvent

interface IOnADClickListener {
    /** Handles a banner click; true ends the chain of listeners. */
    fun onADClick(event: ADBannerClickEvent): Boolean
}
