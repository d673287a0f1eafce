/*
 * Shows the posts for a keyword search or a filter in a ForumListRV, and keeps pull-to-refresh,
 * load-more and a tappable placeholder in step with the loads. handleView binds the views and
 * click targets. business picks the search or filter set-up from the intent, wires refresh and
 * scrolling, then starts the first load. Every load (start, refresh, more, reload) reports to
 * onLoaded, which clears the spinner and the load-more flag. The HostView methods show the
 * placeholder with a message, and only a non-empty result hides it again.
 */
package com.evdanix.duiba.luntan.topiclist.view

import android.app.Activity
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.duiabang_core.HostView
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.utils.ClickUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.library.utils.ToastUtils
import org.jetbrains.anko.startActivity

/**
 * The posts found for a home-page search or filter, in a ForumListRV: pull down refreshes, scrolling
 * to the end loads more, a placeholder page shows empty or failed loads (tap to load again).
 */
class FiltrateSearchResultActivity : BaseActivity(), HostView {

    companion object {
        private const val INTENT_USE_WHERE = "useWhere"
        private const val INTENT_SEARCH_TYPE = "searchType"
        private const val INTENT_SEARCH_VALUE = "searchValue"
        private const val INTENT_TITLE = "title"

        fun launch(activity: Activity, useWhere: Int, searchType: Long, searchValue: String, title: String) {
            activity.startActivity<FiltrateSearchResultActivity>(INTENT_USE_WHERE to useWhere,
                    INTENT_SEARCH_TYPE to searchType, INTENT_SEARCH_VALUE to searchValue, INTENT_TITLE to title)
        }
    }

    lateinit var forumListRV: ForumListRV
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var placeholder: TextView
    private lateinit var back: View
    /**
     * True from the moment a load-more starts until onLoaded runs, so scroll events in between
     * start no second load.
     */
    private var loadingMore = false

    override fun setLayoutRes(): Int = R.layout.lt_activity_filtrate_search_result

    override fun handleView() {
        back = findViewById(R.id.lt_filtrate_search_result_back_tv)
        placeholder = findViewById(R.id.lt_filtrate_search_result_placeholder_tv)
        refreshLayout = findViewById(R.id.lt_filtrate_search_result_refresh_layout)
        forumListRV = findViewById(R.id.lt_filtrate_search_result_rv)
        findViewById<TextView>(R.id.lt_filtrate_search_result_title_tv).text = intent.getStringExtra(INTENT_TITLE)
        ClickUtils.setClickListener(back, this)
        ClickUtils.setClickListener(placeholder, this)
    }

    override fun business() {
        val useWhere = intent.getIntExtra(INTENT_USE_WHERE, ForumListView.defaultUseWhere)
        // A missing type counts as a keyword search, and any other type value goes down the filter
        // path with searchValue.
        val searchType = intent.getLongExtra(INTENT_SEARCH_TYPE, LabelLunTanHomeSearch.TYPE_KEY_WORD)
        val searchValue = intent.getStringExtra(INTENT_SEARCH_VALUE)
        if (searchType == LabelLunTanHomeSearch.TYPE_KEY_WORD) {
            forumListRV.initForumListRVBySheQuHomePageSearch(this, useWhere, searchValue)
        } else {
            forumListRV.initForumListRVBySheQuHomePageFiltrate(this, useWhere, searchType, searchValue)
        }
        refreshLayout.setOnRefreshListener { forumListRV.pullRefresh(::onLoaded) }
        forumListRV.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only a downward scroll (dy > 0) that has reached the bottom starts a load.
                // Reaching the end while scrolling up, or with nothing left to scroll, loads
                // nothing more.
                if (dy > 0 && !loadingMore && !recyclerView.canScrollVertically(1)) {
                    loadingMore = true
                    forumListRV.pullDownLoadMore(::onLoaded)
                }
            }
        })
        forumListRV.startLoad(::onLoaded)
    }

    /**
     * Clears both the refresh spinner and the load-more flag for every kind of load. An empty
     * result leaves the placeholder as it was, so a shown "no data" message stays.
     */
    private fun onLoaded(list: List<MultiItemEntity>) {
        refreshLayout.isRefreshing = false
        loadingMore = false
        if (list.isNotEmpty()) placeholder.visibility = View.GONE
    }

    override fun click(view: View) {
        when (view) {
            back -> finish()
            // Tapping the placeholder loads again, and onLoaded hides it once posts arrive.
            placeholder -> forumListRV.reLoad(::onLoaded)
        }
    }

    private fun showPlaceholder(textRes: Int) {
        placeholder.setText(textRes)
        placeholder.visibility = View.VISIBLE
    }

    override fun showNoNetPlaceholder(throwable: Throwable) = showPlaceholder(R.string.lt_no_net)

    override fun showNoDataPlaceholder(throwable: Throwable) = showPlaceholder(R.string.lt_no_data)

    /**
     * Wrong-state and other errors share the load-failed text, and no-net and no-data each get
     * their own.
     */
    override fun showWrongStatePlaceholder(throwable: Throwable) = showPlaceholder(R.string.lt_load_failed)

    override fun showOtherWrongPlaceholder(throwable: Throwable) = showPlaceholder(R.string.lt_load_failed)

    override fun showToast(toastString: String) = ToastUtils.show(this, toastString)

    override fun onDestroy() {
        // The list is torn down before the activity's own teardown.
        forumListRV.onDestroy()
        super.onDestroy()
    }
}
