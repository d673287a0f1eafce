/*
 * Supplies the placeholder drawable that ADBannerParam uses by default. BannerImageLoader shows it
 * while a banner image loads.
 */
package com.example.ad_banner

import com.example.welcome_banner.R

object BannerDefaults {
    fun defaultPlaceholderResId(): Int = R.drawable.cet_a_b_placeholder
}
