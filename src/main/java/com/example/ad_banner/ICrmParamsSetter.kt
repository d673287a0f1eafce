package com.example.ad_banner

import com.example.ad_banner.event.ADBannerClickEvent

interface ICrmParamsSetter {
    /** Fills the CRM fields of a click event before the click listeners see it. */
    fun setCrmParams(event: ADBannerClickEvent)
}
