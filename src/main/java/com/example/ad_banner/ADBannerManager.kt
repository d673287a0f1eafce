package com.example.ad_banner

/** Holds the app-wide click listener, asked last when a banner is tapped. */
object ADBannerManager {
    private var clickListener: IOnADClickListener? = null

    @JvmStatic
    fun getInstance() = this

    fun getClickListener(): IOnADClickListener? = clickListener

    fun setClickListener(listener: IOnADClickListener?) {
        clickListener = listener
    }
}
