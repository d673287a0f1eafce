package com.example.ad_banner

import com.example.welcome_banner.R
import java.io.Serializable

/**
 * What an ADBannerFragment asks for (position; order > 0 picks the one banner of that order,
 * limits cuts the list) and how it shows it (width and height, -1 = MATCH_PARENT, both positive =
 * their ratio; placeholder and indicator drawables). The fragment never reads id and scaleType.
 */
data class ADBannerParam(
    val id: Long,
    val position: Int,
    val width: Int = -1,
    val height: Int = -1,
    val scaleType: Int = -1,
    val placeholderResId: Int = BannerDefaults.defaultPlaceholderResId(),
    val order: Int = 0,
    val limits: Int = Int.MAX_VALUE,
    val indicatorDrawableSelected: Int = R.drawable.cet_a_b_indicator_selected,
    val indicatorDrawableUnselected: Int = R.drawable.cet_a_b_indicator_unselected
) : Serializable
