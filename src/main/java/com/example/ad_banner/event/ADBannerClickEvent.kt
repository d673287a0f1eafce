package com.example.ad_banner.event

import com.example.ad_banner.ADBanner

/** A tap on a banner, with the CRM scene and position a host may fill in. */
class ADBannerClickEvent(val banner: ADBanner) {
    var scene: String? = null
    var position: String? = null
}
