/*
 * Shows the signed-in user's reply list in a pull-to-refresh RecyclerView. Loading and deleting go
 * through ReplyPresenterImpl, and the presenter gets this fragment back as its ReplyView. Each
 * list request carries one of the FIRSTLOAD, REFRESH or LOADMORE constants, and
 * getMyReplyList(status, datas) uses the same constants to pick how to apply the result. Paging
 * uses mLastMinTopicId as a cursor: it is reset to the default for refreshes and set to the id of
 * the last shown item before a load-more. The host MyReplyActivity shows the loading state, and
 * the fragment's own placeholders cover no network, empty data and failure.
 */
package com.evdanix.duiba.luntan.reply.view

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.evdanix.duiba.base_core.divider.RecyclerViewDividerDecoration
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.httpApiFailureCause
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.dialog.BaseUtilsDialog
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.reply.MyReplyActivity
import com.evdanix.duiba.luntan.reply.adapter.ReplyMeAdapter
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import com.evdanix.duiabang.sku.presenter.ReplyPresenterImpl
import com.evdanix.library.utils.DensityUtils
import com.evdanix.library.utils.NetworkUtils
import com.evdanix.library.utils.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.lt_fragment_my_reply.*

/**
 * Description：我的回复fragment
 */
class MyReplyFragment : BaseFragment(), ReplyMeAdapter.OnRemoveClickListener, ReplyView {

    // Collects the Retrofit subscriptions that the presenter hands in through
    // addRetrofitDisposable, so onDestroyView can clear them all at once.
    var mDisposables: CompositeDisposable = CompositeDisposable()

    //清除所有回复是否正在进行
    var mClearAllRepluIng = false

    override fun click(view: View) {
        TODO("not implemented")
    }

    // Paging cursor sent with every list request. It holds DEFAULT_LAST_MIN_TOPIC_ID for the first
    // load and refreshes, and the id of the last adapter item for load-more.
    var mLastMinTopicId = DEFAULT_LAST_MIN_TOPIC_ID

    private var replyMeAdapter: ReplyMeAdapter? = null

    override fun setLayoutRes(): Int = R.layout.lt_fragment_my_reply

    // Created on first use, with this fragment passed in as both the context source and the view
    // that receives callbacks.
    val replyPresenterImpl: ReplyPresenterImpl by lazy { ReplyPresenterImpl(context, this) }

    override fun addRetrofitDisposable(disposable: Disposable) {
        mDisposables.add(disposable)
    }

    // Without a network connection, shows the no-net placeholder whose retry action runs
    // business() again. It keeps doing this until a connection exists, and then makes the
    // FIRSTLOAD request.
    override fun business() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showEmpty(BaseSubstituteEnum.noNet) {
                business()
            }
        }
        else {
            getMyReplyList(FIRSTLOAD)
        }
    }

    override fun handleView() {
        refreshAndLoadMore()
    }

    override fun mContext(): Context = context


    // Only acts when the host is a MyReplyActivity; under any other host the safe cast yields null
    // and nothing is shown.
    override fun showLodding() {
        (activity as? MyReplyActivity)?.showEmpty(BaseSubstituteEnum.loading)
    }

    override fun dismissLodding() {
        (activity as? MyReplyActivity)?.dismissEmpty()
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.noNet) {
            business()
        }
    }

    override fun showNoDataPlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    // The retry action hides the placeholder and calls autoRefresh(0), which fires the listener
    // set in refreshAndLoadMore and so goes through refresh().
    override fun showWrongStatePlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.loadingFail) {
            dismissEmpty()
            fragment_mine_reply_refresh_layout?.autoRefresh(0)
        }
    }

    // Fills in the current user id, the current cursor, a page size of REPLY_LIST_LOAD_NUM and
    // APP_TYPE, along with the status constant for this request.
    private fun getMyReplyList(status: Int) {
        replyPresenterImpl.getMyReplyList(status, LoginUserInfoHelper.getInstance().userId, mLastMinTopicId
                , REPLY_LIST_LOAD_NUM
                , APP_TYPE)
    }

    // Removes only the row at the position that was handed back. If that leaves the adapter empty,
    // the empty-data placeholder is shown.
    override fun deleteReply(position: Int) {
        replyMeAdapter?.remove(position)
        ToastUtils.showShort(context,"删除成功！")
        //删除后回复列表没有数据时显示空数据页
        if (replyMeAdapter?.data.isNullOrEmpty()) {
            showEmpty(BaseSubstituteEnum.dataEmpty)
        }

    }

    // The adapter supplies the reply id as a Long, which is narrowed to Int for the presenter
    // call. The position is passed along so that deleteReply can remove the right row.
    override fun OnRemoveClickListener(mid: Long, position: Int) {
        replyPresenterImpl.deleteReply(position,LoginUserInfoHelper.getInstance().userId,mid.toInt(),this)
    }

    // Clears the in-progress flag first, so clickClearAllReply accepts a new request afterwards.
    override fun deleteAllReplySuccess() {
        mClearAllRepluIng = false
        ToastUtils.showShort(context,"删除成功！")
        replyMeAdapter?.clear()
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun deleteAllReplyFailure() {
        //删除失败不做操作
        mClearAllRepluIng = false
    }

    // A status that matches none of the three constants is ignored.
    override fun getMyReplyList(status: Int, datas: MutableList<TopicGeneralRelyMe>?) {
        when (status) {
            FIRSTLOAD -> firstLoadData(datas)

            REFRESH -> refreshData(datas)

            LOADMORE -> loadMoreData(datas)

        }
    }

    /**
     * 第一次加载数据
     */
    private fun firstLoadData(datas: MutableList<TopicGeneralRelyMe>?) {
        // An empty first page is shown as "no data" through a Throwable tagged with
        // FAILURE_CAUSE_NO_INFO, rather than as an error.
        if (datas.isNullOrEmpty()) {
            showNoDataPlaceholder(Throwable().apply { httpApiFailureCause = HttpApiWrongState.FAILURE_CAUSE_NO_INFO })
        } else {
            initFragment_mine_reply_rv(datas)
        }
    }

    // Builds a new adapter around the given list and wires the RecyclerView to it. Refresh only
    // calls this when no adapter exists yet, so the 0.5dp divider decoration is not added a second
    // time.
    private fun initFragment_mine_reply_rv(datas: MutableList<TopicGeneralRelyMe>){
        HAS_DATA = true
        replyMeAdapter = ReplyMeAdapter(context, datas)
        replyMeAdapter?.setOnRemoveClickListener(this)
        fragment_mine_reply_rv.adapter = replyMeAdapter
        fragment_mine_reply_rv.layoutManager = LinearLayoutManager(ApplicationHelper.mAppContext, RecyclerView.VERTICAL, false)
        fragment_mine_reply_rv.itemAnimator = DefaultItemAnimator()
        fragment_mine_reply_rv.addItemDecoration(RecyclerViewDividerDecoration(DensityUtils.dp2px(context, 0.5f), ContextCompat.getColor(ApplicationHelper.mAppContext, R.color.bang_color3)))
        // Opens the tapped reply's topic with request code 0. Coming back triggers
        // onActivityResult, which reloads the list.
        replyMeAdapter?.setOnItemClickListener { adapter, view, position ->
            replyMeAdapter?.let {
                val reply = it.data[position]
                startActivityForResult(Intent(context, TopicDetailActivity::class.java).apply {
                    putExtra(TopicDetailActivity.INTENT_KEY_TOPIC_ID, reply.topicId.toLong())
                    putExtra(TopicDetailActivity.INTENT_KEY_TEXT, "")
                }, 0)
            }
        }
    }

    /**
     * 刷新数据
     */
    private fun refreshData(datas: MutableList<TopicGeneralRelyMe>?) {
        // An empty refresh result clears the existing rows and resets HAS_DATA, so a later empty
        // load-more will show the empty page.
        if (datas.isNullOrEmpty()) {

            HAS_DATA = false
            replyMeAdapter?.clear()
            showNoDataPlaceholder(Throwable().apply { httpApiFailureCause = HttpApiWrongState.FAILURE_CAUSE_NO_INFO })
        } else {
            // A refresh can be the first time data arrives, for example after the first load came
            // back empty. In that case the adapter still has to be built.
            if(replyMeAdapter == null) {
                initFragment_mine_reply_rv(datas)
                //设置为有数据了
            }else {
                //设置为有数据了
                HAS_DATA = true
                replyMeAdapter?.replaceData(datas)
            }
        }
        //结束刷新
        fragment_mine_reply_refresh_layout?.finishRefresh(0)
    }

    /**
     * 加载更多数据
     */
    private fun loadMoreData(datas: MutableList<TopicGeneralRelyMe>?) {
        // An empty load-more page only brings up the empty placeholder when no data has been shown
        // before. Otherwise the current rows stay and only the "no more data" toast appears.
        if (datas.isNullOrEmpty()) {
            if (!HAS_DATA) {
                showEmpty(BaseSubstituteEnum.dataEmpty)
            }
            ToastUtils.showShort(context, getString(R.string.duia_base_no_more_data))
        } else {
            //有数据时隐藏占位页并追加数据
            dismissEmpty()
            replyMeAdapter?.addData(datas)
        }
        // Always ends the load-more animation, whether or not anything was appended.
        fragment_mine_reply_refresh_layout?.finishLoadmore(0)
    }


    /**
     * 刷新加载更多
     */
    private fun refreshAndLoadMore() {
        fragment_mine_reply_refresh_layout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh()
            }
        })

        // Before each load-more, sets the cursor to the id of the last loaded item. For example,
        // with 20 rows whose last id is 9876, the request is sent with 9876. With no rows, it
        // falls back to the default.
        fragment_mine_reply_refresh_layout?.setOnLoadmoreListener { refreshLayout ->
            replyMeAdapter?.data?.let {
                if (it.isNullOrEmpty()) {
                    mLastMinTopicId = DEFAULT_LAST_MIN_TOPIC_ID
                } else {
                    mLastMinTopicId = it[it.size - 1].id
                }
            }

            getMyReplyList(LOADMORE)
        }
    }


    /**
     * 刷新
     */
    private fun refresh() {
        // Resets the cursor so the refresh asks for the first page again, not the page after the
        // last loaded item.
        mLastMinTopicId = DEFAULT_LAST_MIN_TOPIC_ID
            getMyReplyList(REFRESH)

    }

    // Reloads whatever the request code or result, so changes made in the topic screen show up in
    // the list.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        refresh()
    }

    /**
     * 清空回复
     */
    fun clickClearAllReply(){
        // Does nothing when there are no replies, and refuses with a toast while an earlier
        // clear-all request is still running.
        if(replyMeAdapter?.data.isNullOrEmpty()){
            return
        }
        if(mClearAllRepluIng){
            ToastUtils.showShort(context,"正在清除，请稍后")
            return
        }
        // Confirmation dialog that cannot be cancelled. The first action starts the clear and the
        // second does nothing.
        BaseUtilsDialog.showTwoBtnCenterDialog(
                activity,
                "再想想吧",
                "是",
                getString(R.string.lt_mine_reply_dialog),
                false,
                {
                    // Set before the request so that repeated taps are turned away until the
                    // success or failure callback resets it.
                    mClearAllRepluIng = true
                    replyPresenterImpl.clearAllReply(UserHelper.USERID,this)
                },
                {
                })

    }

    // Clears the subscriptions before the view is torn down, so no callback touches views after
    // they are gone.
    override fun onDestroyView() {
        mDisposables.clear()
        super.onDestroyView()
    }

    companion object {

        val FRAGMENT_TAG: String = MyReplyFragment::class.java.name

        /**
         * Set true whenever rows are bound and false after an empty refresh. loadMoreData reads it
         * to decide whether the empty placeholder is needed.
         */
        var HAS_DATA = false

        var REFRESH = 1

        var LOADMORE = 2

        val APP_TYPE = AppTypeHelper.APP_TYPE


        /**
         * Cursor value sent for the first load and for every refresh.
         */
        val DEFAULT_LAST_MIN_TOPIC_ID = 0L

        /**
         * Page size: the number of replies asked for in each request.
         */
        var REPLY_LIST_LOAD_NUM = 20

        val FIRSTLOAD = 0

    }
}
