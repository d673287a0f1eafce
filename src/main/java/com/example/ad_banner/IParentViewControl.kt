package com.example.ad_banner

/** The host's container of the banner, shown and hidden with it. */
interface IParentViewControl {
    fun onBannerHide()

    fun onBannerShow()
}
