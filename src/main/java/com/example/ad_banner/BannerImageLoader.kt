package com.example.ad_banner

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.example.ad_banner.widget.banner.ImageLoader

/**
 * Loads an ADBanner's image into a banner page with Glide. With a ratio (> 0) the page already has
 * the image's shape, so the image fills it cropped; without one (-1) it is stretched to the page.
 */
class BannerImageLoader(private val ratio: Float, private val placeholderResId: Int) : ImageLoader {
    override fun displayImage(context: Context, item: Any, imageView: ImageView) {
        imageView.scaleType = if (ratio > 0) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_XY
        Glide.with(imageView).load((item as ADBanner).imgUrl).placeholder(placeholderResId).into(imageView)
    }
}
