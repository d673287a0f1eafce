package com.example.ad_banner.widget.banner

import android.content.Context
import android.widget.ImageView

/** Shows one item of the list given to Banner.setImages in a page's ImageView. */
interface ImageLoader {
    fun displayImage(context: Context, item: Any, imageView: ImageView)
}
