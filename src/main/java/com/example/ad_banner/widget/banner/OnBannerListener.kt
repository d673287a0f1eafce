package com.example.ad_banner.widget.banner

/** Gets the index, into the list given to Banner.setImages, of the tapped image. */
fun interface OnBannerListener {
    fun onBannerClick(position: Int)
}
