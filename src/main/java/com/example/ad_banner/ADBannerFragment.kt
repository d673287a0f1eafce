/*
 * Fetches advertisement banners for a position and shows them in a carousel, hiding it when there
 * is nothing to show. The ADBannerParam comes from saved state or creation arguments in
 * onCreateView. After the activity is created, initView sizes the carousel and loadBanners
 * requests data tied to the fragment lifecycle. The response is filtered by order or capped by
 * limits, then stored in banners. Clicks index into that same list: each click is reported, may
 * receive CRM parameters, and is offered to listeners from the parent fragment, the context and
 * the manager in turn. The banner is hidden or shown accordingly.
 */
package com.example.ad_banner

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.evdanix.frame.FrameInfo
import com.evdanix.frame.ProductUtils
import com.example.ad_banner.event.ADBannerClickEvent
import com.example.ad_banner.widget.banner.Banner
import com.example.welcome_banner.BannerApi
import com.example.welcome_banner.R
import com.tencent.mars.xlog.Log
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ADBannerFragment : RxFragment() {
    private val logTag = "ADBannerFragment"

    private lateinit var mContext: Context

    /**
     * This default is used when neither bundle holds an ADBannerParam under "PARAM_KEY".
     */
    private var param = ADBannerParam(-1L, 0)
    private lateinit var mInflateView: View
    private lateinit var mBanner: Banner
    private val banners = mutableListOf<ADBanner>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mInflateView = inflater.inflate(R.layout.cet_a_b_fragment_ad_banner, container, false)
        mBanner = mInflateView.findViewById(R.id.ab_banner)
        // saved state wins over the arguments given at creation
        val bundle = savedInstanceState ?: arguments
        // A missing key or a value of another type leaves the default param in place.
        if (bundle != null && bundle.getSerializable("PARAM_KEY") is ADBannerParam) {
            param = bundle.getSerializable("PARAM_KEY") as ADBannerParam
        }
        return mInflateView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        loadBanners()
    }

    private fun contextClickListener(): IOnADClickListener? {
        return mContext as? IOnADClickListener
    }

    private fun managerClickListener(): IOnADClickListener? {
        return ADBannerManager.getInstance().getClickListener()
    }

    private fun initView() {
        val imageLoader: BannerImageLoader
        val params = mBanner.layoutParams as ConstraintLayout.LayoutParams
        // Both sizes positive gives a fixed aspect ratio: for example, 750 and 300 give "750:300",
        // and the loader gets 2.5. Otherwise the raw values go straight into the layout params,
        // where the factory default of -1 is MATCH_PARENT, and the loader gets -1f.
        if (param.width > 0 && param.height > 0) {
            params.dimensionRatio = "${param.width}:${param.height}"
            imageLoader =
                BannerImageLoader(param.width.toFloat() / param.height.toFloat(), param.placeholderResId)
        } else {
            params.width = param.width
            params.height = param.height
            imageLoader = BannerImageLoader(-1f, param.placeholderResId)
        }
        mBanner.setIndicatorDrawables(param.indicatorDrawableSelected, param.indicatorDrawableUnselected)
        mBanner.layoutParams = params
        mBanner.setImageLoader(imageLoader).setBannerStyle(1)
        mBanner.setOnBannerListener { position -> onBannerItemClick(position) }
    }

    private fun crmParamsSetter(): ICrmParamsSetter? {
        // The host context is preferred, and the parent fragment is checked only when the context
        // does not implement the interface.
        return mContext as? ICrmParamsSetter ?: parentFragment as? ICrmParamsSetter
    }

    private fun parentClickListener(): IOnADClickListener? {
        if (parentFragment is IOnADClickListener) {
            return parentFragment as IOnADClickListener
        }
        return null
    }

    private fun parentViewControl(): IParentViewControl? {
        return mContext as? IParentViewControl ?: parentFragment as? IParentViewControl
    }

    private fun hideBanner() {
        mBanner.visibility = View.GONE
        parentViewControl()?.onBannerHide()
    }

    private fun showBanner() {
        mBanner.visibility = View.VISIBLE
        parentViewControl()?.onBannerShow()
    }

    private fun loadBanners() {
        val productId = FrameInfo.getProductId(mContext).toInt()
        var appType = 1
        // appType is 1 for ordinary products and 2 for products that ProductUtils marks as
        // special, and it is sent with the request.
        if (ProductUtils.isSpecialProduct(productId)) {
            appType = 2
        }
        // bindToLifecycle ends the subscription with the fragment's lifecycle. observeOn runs both
        // callbacks on the main thread, where they change view visibility.
        BannerApi.getService(mContext)
            .getADBanners(productId, param.position, appType)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response == null) {
                    Log.d(logTag, "ADBanner : 网络请求数据为空")
                    hideBanner()
                    return@subscribe
                }
                val list = response.resInfo
                if (list == null || list.isEmpty()) {
                    Log.d(logTag, "ADBanner : 网络请求列表为空")
                    hideBanner()
                } else if (param.order > 0) {
                    for (banner in list) {
                        if (banner.order == param.order) {
                            showBanners(listOf(banner))
                            return@subscribe
                        }
                    }
                    Log.d(logTag, "ADBanner : 没有找到position = ${param.position} order = ${param.order} 的广告")
                    hideBanner()
                } else {
                    Log.d(logTag, "ADBanner : 请求到广告数据显示广告\n${list.toString()}")
                    showBanners(list)
                }
            }, { throwable ->
                hideBanner()
                Log.e(logTag, "ADBanner Net onError : ${throwable.message}")
            })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The same key is read back in onCreateView, and saved state takes precedence there over
        // the creation arguments.
        outState.putSerializable("PARAM_KEY", param)
    }


    private fun onBannerItemClick(position: Int) {
        // Positions outside the stored list are ignored.
        if (position >= banners.size) {
            return
        }
        val event = ADBannerClickEvent(banners[position])
        // Reporting and CRM setup happen before notifyClick, so listeners receive an event that
        // already carries any CRM parameters.
        reportClick(event.banner.id)
        crmParamsSetter()?.setCrmParams(event)
        notifyClick(event)
    }

    private fun reportClick(id: Long) {
        // The report result and any error are both discarded.
        BannerApi.getService(mContext).reportADClick(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ }, { })
    }

    private fun notifyClick(event: ADBannerClickEvent) {
        // The priority is the parent fragment first, then the context, then the manager-wide
        // listener. A missing source is simply skipped.
        val clickListeners = mutableListOf<IOnADClickListener>().apply {
            parentClickListener()?.let { add(it) }
            contextClickListener()?.let { add(it) }
            managerClickListener()?.let { add(it) }
        }
        // the first listener that handles the click stops the chain
        for (listener in clickListeners) {
            if (listener.onADClick(event)) {
                break
            }
        }
    }

    /**
     * 显示Banner
     */
    private fun showBanners(banners: List<ADBanner>?) {
        if (banners.isNullOrEmpty()) {
            hideBanner()
            return
        }
        var result = banners.toMutableList()
        // Limits caps the count: for example, a limit of 3 with 5 banners keeps the first 3. A
        // limit at or above the size keeps them all.
        if (param.limits < result.size) {
            result = result.subList(0, param.limits)
        }
        showBanner()
        // The stored list is replaced with exactly the images given to the carousel, so click
        // positions line up with what is shown.
        this.banners.clear()
        this.banners.addAll(result)
        mBanner.setImages(result)
        mBanner.start()
        mBanner.startAutoPlay()
    }

    companion object Factory {
        @Deprecated("模块使用者建议使用ADBannerAPI来构造")
        fun create(
            position: Int, width: Int = -1, height: Int = -1,
            scaleType: Int = -1, placeholderResId: Int = BannerDefaults.defaultPlaceholderResId()
        ): ADBannerFragment {
            // This wraps the separate values into an ADBannerParam with -1L as its first argument
            // and delegates to the other create.
            return ADBannerFragment.create(
                ADBannerParam(-1L, position, width, height, scaleType, placeholderResId)
            )
        }

        fun create(adBannerParam: ADBannerParam): ADBannerFragment {
            return ADBannerFragment().apply {
                val bundle = Bundle()
                // The param is stored under the key that onCreateView reads when there is no saved
                // state.
                bundle.putSerializable("PARAM_KEY", adBannerParam)
                arguments = bundle
            }
        }
    }
}
