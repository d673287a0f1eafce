/*
 * A FrameLayout that stacks a ViewPager over its whole area, with a row of indicator dots pinned
 * to the bottom. Callers set it up through chained setters, then call start, which builds a fresh
 * adapter from the stored image list and rebuilds the dots. The image list and style take effect
 * only when start runs. The loader and listener are read each time a page is made or tapped. The
 * page-change listener repaints the dots. startAutoPlay posts a runnable that advances one page
 * every DELAY ms until stopAutoPlay or detaching removes it.
 */
package com.example.ad_banner.widget.banner

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * An image pager: one page per item of setImages, shown by the image loader, with an indicator
 * (style 1: one dot a page, drawn with the indicator drawables) and auto play.
 */
class Banner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val pager = ViewPager(context)
    private val indicator = LinearLayout(context)
    private var images: List<Any> = emptyList()
    private var imageLoader: ImageLoader? = null
    private var listener: OnBannerListener? = null
    private var style = 0
    private var selectedRes = 0
    private var unselectedRes = 0
    /**
     * Advances one page and wraps from the last page to the first: with 3 images, page 2 goes to
     * (2 + 1) % 3 = 0. With one image or none it stays put but still reposts itself, so the loop
     * keeps running until it is removed.
     */
    private val next = object : Runnable {
        override fun run() {
            if (images.size > 1) pager.currentItem = (pager.currentItem + 1) % images.size
            postDelayed(this, DELAY)
        }
    }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        indicator.gravity = Gravity.CENTER
        addView(indicator, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showIndicator(position)
        })
    }

    fun setIndicatorDrawables(selected: Int, unselected: Int): Banner {
        selectedRes = selected
        unselectedRes = unselected
        return this
    }

    fun setImageLoader(loader: ImageLoader): Banner {
        imageLoader = loader
        return this
    }

    /** 1 shows the dot indicator, 0 none. */
    fun setBannerStyle(bannerStyle: Int): Banner {
        style = bannerStyle
        return this
    }

    fun setOnBannerListener(onBannerListener: OnBannerListener): Banner {
        listener = onBannerListener
        return this
    }

    fun setImages(list: List<Any>): Banner {
        // Copies the list, so later changes to the caller's list do not reach the adapter that
        // start builds.
        images = ArrayList(list)
        return this
    }

    /** Shows the images given to setImages, from the first. */
    fun start(): Banner {
        pager.adapter = Pages(images)
        indicator.removeAllViews()
        // Dots are made only for style 1 with more than one image; otherwise the row stays empty
        // and showIndicator has nothing to paint.
        if (style == 1 && images.size > 1) {
            // 4 dp in pixels, e.g. 10 px at density 2.5.
            val margin = (4 * resources.displayMetrics.density).toInt()
            for (i in images.indices) {
                val dot = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                dot.setMargins(margin, margin, margin, margin)
                indicator.addView(ImageView(context), dot)
            }
        }
        // A new adapter opens on page 0, so dot 0 is painted selected here; later pages are
        // painted by the page-change listener.
        showIndicator(0)
        return this
    }

    fun startAutoPlay() {
        // Removing first means a second call does not queue a second runnable, which would advance
        // two pages per delay.
        removeCallbacks(next)
        postDelayed(next, DELAY)
    }

    fun stopAutoPlay() = removeCallbacks(next)

    override fun onDetachedFromWindow() {
        // Stops the self-reposting runnable when the view leaves the window.
        stopAutoPlay()
        super.onDetachedFromWindow()
    }

    private fun showIndicator(current: Int) {
        for (i in 0 until indicator.childCount) {
            (indicator.getChildAt(i) as ImageView).setImageResource(if (i == current) selectedRes else unselectedRes)
        }
    }

    private inner class Pages(private val items: List<Any>) : PagerAdapter() {
        override fun getCount() = items.size

        /**
         * instantiateItem returns the page view itself as the key, so identity is the match.
         */
        override fun isViewFromObject(view: View, item: Any) = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = ImageView(context)
            imageLoader?.displayImage(context, items[position], page)
            // Each page captures its own position, which is the index into the list given to
            // setImages.
            page.setOnClickListener { listener?.onBannerClick(position) }
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
    }

    companion object {
        private const val DELAY = 3000L
    }
}
