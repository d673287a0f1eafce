/*
 * Shows a forum topic list as a RecyclerView and acts as the view side of ForumListPresenter. The
 * presenter reads paging cursors and filter values through the getter overrides and hands results
 * back through onDataChange, which creates, replaces or extends the adapter. A host calls one of
 * the init methods, then startLoad, then pullRefresh or pullDownLoadMore, and finally onDestroy.
 * Clicks record the tapped position and topic id, so EventBus events raised elsewhere can update
 * that row's counts in place. Error and toast calls are forwarded to the HostView.
 */
package com.evdanix.duiba.luntan.topiclist.view

import android.content.Context
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.base_core.click.OnItemChildClickListenerNoDouble
import com.evdanix.duiba.base_core.click.OnItemClickListenerNoDouble
import com.evdanix.duiba.base_core.divider.RecyclerViewDividerDecoration
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.base_core.kt.ext.setIndex
import com.evdanix.duiba.base_core.kt.ext.toLongNoException
import com.evdanix.duiba.duiabang_core.HostView
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.constant.FixedTypeHelper
import com.evdanix.duiba.luntan.util.NumberTextFormatter
import com.evdanix.duiba.luntan.util.PreferenceChangedEvent
import com.evdanix.duiba.luntan.util.PreferenceKeys
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.adapter.TopicListAdapter
import com.evdanix.duiba.luntan.topiclist.presenter.ForumListDataView
import com.evdanix.duiba.luntan.topiclist.presenter.ForumListPresenter
import com.evdanix.duiba.luntan.topiclist.entity.EventBusCancelCollectSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusDianTaiLessonedSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusJoinHuoDongSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusReplySuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusViewSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusZanSuccess
import com.evdanix.duiba.luntan.topiclist.entity.TopicPublic
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.evdanix.duiba.luntan.voiceplay.VoicePlayHelper
import com.evdanix.duiba.luntan.voiceplay.view.VoicePlayActivity
import com.evdanix.library.utils.DensityUtils
import com.evdanix.library.utils.NetworkUtils
import com.evdanix.library.utils.ToastUtils
import com.tencent.mars.xlog.Log
import com.umeng.analytics.MobclickAgent
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements both ForumListDataView, which the presenter calls, and ForumListView, whose UseWhere
 * constants pick the mode of the list.
 */
class ForumListRV(context: Context, attrs: AttributeSet?): RecyclerView (context, attrs), ForumListDataView, ForumListView{

    /**
     * Receives placeholders and toasts; while it is null, those calls are silently dropped.
     */
    private var mHostView: HostView? = null


    /**
     * Created in init with this view passed in, so the presenter can read the fields below through
     * the getters.
     */
    private var mForumListRvPrecenter: ForumListPresenter? = null
    /**
     * Stays null until the first onDataChange that arrives while mPageIndex is at its default,
     * which builds it and wires its click listeners.
     */
    var topicListAdapter: TopicListAdapter? = null
    //使用场景
    var mUseWhere = ForumListView.UseWhere.defaultValue()
    //使用者想要查看的某人miid/加点用户id
    var mWillSelectedUserId: Long = -1
    //论坛首页二级请求参数类型
    var mLunTanHomePageSearchType = -1L
    /**
     * Raw filter value, read as a number by the label, example, category and special-type getters
     * and as text by getTopicKeyword; its meaning depends on mLunTanHomePageSearchType.
     */
    var mLunTanHomePageSearchValue: String? = null
    //点睛论坛搜索关键字
    var mDianTaiSearchTopicKeyWord: String = ""
    //求助分类型(已解决未解决)
    var mFixedNoFixType =  FixedTypeHelper.FixedTypeDefaults.defaultType()

    /**
     * Paging cursors sent to the presenter: the last topic id, the redId of the last cut item and
     * the last collectId, all set by pullDownLoadMore and reset by pullRefresh.
     */
    var mLastMinTopicId: Long = getDefaultLastMinTopicId()
    var mLastInsertMinMMId: Long = getDefaultInsertTopicMinMMId()
    var mLastMinCollectId = getDefaultLastMinCollectId()
    /**
     * Starts at the default of 1; isFirstOrRefreshLoad compares against that default to choose
     * between replacing and appending data.
     */
    var mPageIndex: Int = getDefaultPageIndex()

    /**
     * Position and topic id of the last tapped row; -1 means nothing has been tapped yet, and
     * every event handler checks both values before touching the list.
     */
    var mClickPosition = -1
    var mClickPositionTopicId: Long = -1

    /**
     * Tracked apart from mClickPosition because it is set only by taps on the voice layout and is
     * read only by onDianTaiLessonedSuccess.
     */
    var mDianTaiTopicClickPosition = -1
    var mDianTaiTopicClickPositionTopicId: Long = -1

    /**
     * Group id seen at the last onDataChange; a failed refresh replaces the list only when the
     * current group id differs from this one.
     */
    var mLastTimeRefreshGroupId = SkuHelper.GROUP_ID

    //rx管理
    var mDisposables = CompositeDisposable()

    /**
     * Each getter hands the presenter the current field value, so changes made by the init methods
     * or the paging methods take effect on the next request.
     */
    override fun getLastMinTopicId(): Long {
        return mLastMinTopicId
    }

    override fun getLastInsertMinId(): Long {
        return mLastInsertMinMMId
    }

    override fun getLastMinCollectId(): Long {
        return mLastMinCollectId
    }

    override fun getPageIndex(): Int {
        return mPageIndex
    }
    override fun getUseWhere(): Int {
        return mUseWhere
    }
    override fun getLunTanHomePageSearchType(): Long {
        return mLunTanHomePageSearchType
    }

    /**
     * All four numeric getters parse the same search value, and a null value gives -1.
     */
    override fun getLabelId(): Long {
        return mLunTanHomePageSearchValue?.toLongNoException() ?: -1L
    }

    override fun getExampleId(): Long {
        return mLunTanHomePageSearchValue?.toLongNoException() ?: -1L
    }

    override fun getCategoryId(): Long {
        return mLunTanHomePageSearchValue?.toLongNoException() ?: -1L
    }

    override fun getSpecialType(): Long {
        return mLunTanHomePageSearchValue?.toLongNoException() ?: -1L
    }

    override fun getTopicKeyword(): String? {
        return mLunTanHomePageSearchValue
    }

    override fun getQiuZhuFixedNoFixType(): Int {
        return mFixedNoFixType
    }

    override fun getDianTaiSearchTopicKeyWord(): String {
        return mDianTaiSearchTopicKeyWord
    }

    override fun getWillSelectedUserId(): Long {
        return mWillSelectedUserId
    }
    /**
     * Shared with the presenter so its subscriptions are tied to this view and are cleared in
     * onDestroy.
     */
    override fun getDisposables(): CompositeDisposable {
        return mDisposables
    }

    /**
     * Registers with EventBus at construction, which is why onDestroy must unregister it.
     */
    init {
        EventBus.getDefault().register(this)
        layoutManager = LinearLayoutManager(ApplicationHelper.mAppContext, RecyclerView.VERTICAL, false)
        itemAnimator = DefaultItemAnimator()
        mForumListRvPrecenter = ForumListPresenter(this)
        // Only the XML path has attrs; the lt_use_where attribute overrides the default mode, and
        // the typed array is recycled once it has been read.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.lt_forumlist_RV)
            typedArray?.let {
                mUseWhere = it.getLayoutDimension(R.styleable.lt_forumlist_RV_lt_use_where, ForumListView.UseWhere.defaultValue())
                it.recycle()
            }
        }
    }

    /**
     * Code path: the primary constructor runs first with null attrs, so no attribute is read, and
     * then the mode given here is applied.
     */
    constructor(context: Context, useWhere: Int) : this(context, null) {
        mUseWhere = useWhere
    }

    /**
     * Passing the default useWhere means keep the current mode. For example, constructing with the
     * huoDong mode and then calling this with only a host keeps huoDong.
     */
    fun initForumListRV( hostView: HostView? = null,
                         useWhere: Int = ForumListView.UseWhere.defaultValue()) {
        this.mHostView = hostView
        if (useWhere != ForumListView.UseWhere.defaultValue()) {
            mUseWhere = useWhere
        }
    }

    /**
     * Stores the home-page filter type and value that the type and id getters return on the next
     * load.
     */
    fun initForumListRVBySheQuHomePageFiltrate(hostView: HostView? = null,
                                               useWhere: Int = ForumListView.UseWhere.defaultValue(),
                                               sheQuHomeSearchType:Long, sheQuHomeSearchValue: String?) {
        this.mHostView = hostView
        if (useWhere != ForumListView.UseWhere.defaultValue()) {
            mUseWhere = useWhere
        }
        mLunTanHomePageSearchType = sheQuHomeSearchType
        mLunTanHomePageSearchValue = sheQuHomeSearchValue
    }

    /**
     * Keyword search is the filter path with the type fixed to
     * LabelLunTanHomeSearch.TYPE_KEY_WORD, so getTopicKeyword returns the keyword.
     */
    fun initForumListRVBySheQuHomePageSearch(hostView: HostView? = null,
                                             useWhere: Int = ForumListView.UseWhere.defaultValue(),
                                             sheQuHomeSearchValue: String?) {
        initForumListRVBySheQuHomePageFiltrate(hostView, useWhere,
                LabelLunTanHomeSearch.TYPE_KEY_WORD, sheQuHomeSearchValue)
    }

    /**
     * Sets the keyword returned by getDianTaiSearchTopicKeyWord and leaves the home-page filter
     * fields untouched.
     */
    fun initForumListRVByDianTaiSearch(hostView: HostView? = null,
                                             useWhere: Int = ForumListView.UseWhere.defaultValue(),
                                             topicKeyWord: String) {
        this.mHostView = hostView
        if (useWhere != ForumListView.UseWhere.defaultValue()) {
            mUseWhere = useWhere
        }
        mDianTaiSearchTopicKeyWord = topicKeyWord
    }

    /**
     * The user id set here is what getWillSelectedUserId returns to the presenter; it stays -1
     * when no other init sets it.
     */
    fun initForumListRVByCollect(hostView: HostView? = null,
                                 useWhere: Int = ForumListView.UseWhere.defaultValue(), willSelectedUserId: Long) {
        this.mHostView = hostView
        if (useWhere != ForumListView.UseWhere.defaultValue()) {
            mUseWhere = useWhere
        }
        mWillSelectedUserId = willSelectedUserId
    }

    /**
     * Sets the solved/unsolved type returned by getQiuZhuFixedNoFixType.
     */
    fun initForumListRVByQiuZhuFiltrate(hostView: HostView? = null,
                                        useWhere: Int = ForumListView.UseWhere.defaultValue(),fixedTypeNoFixValue: Int) {
        this.mHostView = hostView
        if (useWhere != ForumListView.UseWhere.defaultValue()) {
            mUseWhere = useWhere
        }
        mFixedNoFixType = fixedTypeNoFixValue
    }

    override fun mContext(): Context {
        return context
    }

    /**
     * No-op: the presenter's loading calls cause no UI change in this view.
     */
    override fun showLodding() {

    }

    override fun dismissLodding() {

    }

    /**
     * Tags the throwable with index -1 through setIndex before passing it to the host, as the
     * no-data and wrong-state methods also do.
     */
    override fun showNoNetPlaceholder(throwable: Throwable) {
        throwable.setIndex(-1)
        mHostView?.showNoNetPlaceholder(throwable)
    }

    override fun showNoDataPlaceholder(throwable: Throwable) {
        throwable.setIndex(-1)
        mHostView?.showNoDataPlaceholder(throwable)
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
        throwable.setIndex(-1)
        mHostView?.showWrongStatePlaceholder(throwable)
    }

    /**
     * Unlike the three methods above, this forwards the throwable without tagging it.
     */
    override fun showOtherWrongPlaceholder(throwable: Throwable) {
        mHostView?.showOtherWrongPlaceholder(throwable)
    }

    override fun showToast(toastString: String) {
        mHostView?.showToast(toastString)
    }

    /**
     * Three outcomes. On a first or refresh load with no adapter, it builds the adapter around
     * datas. On a later refresh, it replaces the data on success, or on failure only when the
     * group id has changed. On a paged load, it appends. For example, with mPageIndex 3, datas is
     * added after the existing rows whether or not the request succeeded.
     */
    override fun onDataChange(datas: List<MultiItemEntity>, successOrFailure: Boolean) {
        Log.d("ForumListRV", "帖子列表数据发生了变化")
        val isFirstOrRefreshLoad = isFirstOrRefreshLoad()
        Log.d("ForumListRV", "isFirstOrRefreshLoad = "+isFirstOrRefreshLoad)
        if (isFirstOrRefreshLoad) {
            //首次加载 无适配器
            if (topicListAdapter == null) {
                topicListAdapter = TopicListAdapter(this, datas)
                // Taps on item children are filtered by OnItemChildClickListenerNoDouble; only the
                // voice-cover layout is handled.
                topicListAdapter?.setOnItemChildClickListener(object: OnItemChildClickListenerNoDouble(){

                    override fun itemChildClickListenerNoDoubleClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        when (view.id) {
                            //点击了点睛头视频Layout
                            R.id.lt_item_topic_list_dianta_pic_layout -> {
                                // Without a connection, only a toast is shown, and the tracked
                                // voice position stays unchanged.
                                if (NetworkUtils.isConnected(mContext())) {
                                    topicListAdapter?.let {
                                        // The cast assumes that only TopicSpecial rows carry this
                                        // layout.
                                        val item = it.data[position] as TopicSpecial
                                        mDianTaiTopicClickPosition = position
                                        mDianTaiTopicClickPositionTopicId = item.id

                                        // Local delegated property stored through
                                        // DelegatesExt.preference under the preference name key;
                                        // reading it gives the last stored topic id.
                                        var DiantaiTopicId: String? by DelegatesExt.preference(context, PreferenceKeys.PreferenceKeyNames.preferenceName(), PreferenceKeys.PreferenceKeyNames.preferenceDefault())
                                        // A PreferenceChangedEvent is posted only when a different
                                        // topic is started, and it is posted before the new id is
                                        // written.
                                        if (DiantaiTopicId != item.id.toString()) {
                                            EventBus.getDefault().post(PreferenceChangedEvent())
                                            DiantaiTopicId = item.id.toString()
                                        }
                                        // The play id and the completed file URL are set on
                                        // VoicePlayHelper before the player is opened.
                                        VoicePlayHelper.setPlayId(item.id.toString())
                                        VoicePlayHelper.setPlayUrl( HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion( item.fileUrl))

                                        // The cover and file URLs are passed through
                                        // checkTuUrlIsCompleteAlsoCompletion before
                                        // VoicePlayActivity.play receives them.
                                        VoicePlayActivity.play(context, item.listenNum,
                                                HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(item.topicCoverUrl),
                                                HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion( item.fileUrl), item.title)
                                    }
                                } else {
                                    ToastUtils.showToast(context, "无网络链接")
                                }
                            }
                        }
                    }

                })
                // Row taps record the position and id that the EventBus handlers later match
                // against, then open the topic detail.
                topicListAdapter?.setOnItemClickListener(object : OnItemClickListenerNoDouble(){
                    override fun itemClickListenerNoDoubleClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

                        topicListAdapter?.let {
                            val itemTopic = it.data[position]
                            // Pinned items send a separate analytics event whose id is the group
                            // id followed by zhidingtie.
                            if (itemTopic.itemType == TopicListAdapter.TopicItemType.topType()) {
                                MobclickAgent.onEvent(context, SkuHelper.GROUP_ID.toString() + "zhidingtie")
                            }
                            // Every tapped row is cast to TopicPublic, so all list entries must be
                            // TopicPublic.
                            val item = it.data[position] as TopicPublic
                            mClickPosition = position
                            mClickPositionTopicId = item.id
                            // Rows whose type name matches the diantai string are treated as
                            // TopicSpecial, and their listen count is passed to openListen before
                            // the detail opens.
                            if (item.typeName==context.getString(R.string.lt_topic_type_diantai)){
                                val special = item as TopicSpecial
                                TopicDetailActivity.openListen(special.listenNum)
                            }
                            // The activity analytics event fires only in huoDong mode and only for
                            // rows of the huodong type.
                            if (mUseWhere == ForumListView.UseWhere.huoDong()){
                                if (item.typeName==context.getString(R.string.lt_topic_type_huodong)){
                                    MobclickAgent.onEvent(context, SkuHelper.GROUP_ID.toString() + "huodong")
                                }
                            }
                            TopicDetailActivity.open(context, item.id, item.typeName, item.topicCoverUrl)
                        }
                    }
                })
                // Setting the adapter on the RecyclerView happens only once, when the adapter is
                // first created.
                adapter = topicListAdapter
            } else {
                if (successOrFailure) {
                    topicListAdapter?.replaceData(datas)
                } else {
                    //当帖子列表接口失败&有缓存时，切换了sku也应该把列表数据换成已缓存的数据
                    if (!successOrFailure && mLastTimeRefreshGroupId != SkuHelper.GROUP_ID) {
                        // When the request fails, the presenter may still deliver cached data, and
                        // it replaces the list only if the group id changed since the last call.
                        Log.d("ForumListRV", "当帖子列表接口失败&有缓存时，切换了sku也应该把列表数据换成已缓存的数据")
                        topicListAdapter?.replaceData(datas)
                    }
                }
            }
        } else {
            topicListAdapter?.addData(datas)
        }
        // Updated after every call, whether the load succeeded or not, so the next failure
        // compares against this load's group.
        mLastTimeRefreshGroupId = SkuHelper.GROUP_ID
    }
    /**
     * True only when mPageIndex equals the default page, which holds at construction and after
     * pullRefresh.
     */
    fun isFirstOrRefreshLoad() = mPageIndex == getDefaultPageIndex()

    @Subscribe
    fun onZanSuccess(eventBusZanSuccess: EventBusZanSuccess){
        Log.e("ForumListRV", "onZanSuccess 收到点赞后的event 即将刷新ui "+"mClickPosition = "+mClickPosition+ " useWhere = "+mUseWhere)
        // Both checks are needed: the position must be set and the event must be for the topic
        // that was last tapped here.
        if (mClickPosition >= 0 && eventBusZanSuccess.topicId == mClickPositionTopicId){
            topicListAdapter?.data?.let {
                val topicPublic = it[mClickPosition] as TopicPublic
                topicPublic.praise = TopicPublic.ALREADY_PRAISE
                // Takes the larger of the reported count and the local count plus one. For
                // example, with 10 local likes, a report of 12 gives 12 and a report of 0 gives
                // 11.
                topicPublic.upNum = if (eventBusZanSuccess.newUpNum > topicPublic.upNum)eventBusZanSuccess.newUpNum else topicPublic.upNum + 1
                // A row that is off screen has no holder; only its data changes, and the adapter
                // shows the new count when the row is bound again.
                val findViewHolderForAdapterPosition = findViewHolderForAdapterPosition(mClickPosition)
                findViewHolderForAdapterPosition?.run {
                    if (this is BaseViewHolder){
                        var zanNumTv = getView<TextView>(R.id.lt_item_topic_list_zan_num_tv)
                        zanNumTv?.text = NumberTextFormatter().format(topicPublic.upNum)
                        // The highlight color is resolved from resources when context and
                        // resources are present.
                        zanNumTv?.setTextColor(if (context != null && context.resources != null)context.resources.getColor(R.color.bang_color5) else R.color.bang_color8)
                        var zanIcTv = getView<TextView>(R.id.lt_item_topic_list_zan_ictv)
                        zanIcTv?.setTextColor( if (context != null && context.resources != null)context.resources.getColor(R.color.bang_color5) else R.color.bang_color8)
                    }
                }
            }
        }else{
            Log.e("ForumListRV", "onZanSuccess mClickPosition < 0 证明该列表没进入过帖子详情，"
                    +" mClickPositionTopicId != eventBusZanSuccess.topicId"+"证明根本点的不是这个帖子进的帖子详情")
        }
    }


    @Subscribe
    fun onViewSuccess(eventBusViewSuccess: EventBusViewSuccess){
        Log.e("ForumListRV", "onViewSuccess 收到点赞后的event 即将刷新ui "+"mClickPosition = "+mClickPosition+ " useWhere = "+mUseWhere)
        // Same guard as the like handler; here only the view count changes.
        if (mClickPosition >= 0 && eventBusViewSuccess.topicId == mClickPositionTopicId){
            topicListAdapter?.data?.let {
                val topicPublic = it[mClickPosition] as TopicPublic
                // Same rule: the reported count if it is larger, otherwise the local count plus
                // one.
                topicPublic.viewNum = if (eventBusViewSuccess.newViewNum > topicPublic.viewNum)eventBusViewSuccess.newViewNum else topicPublic.viewNum + 1
                // This handler looks the holder up by layout position, while the other handlers
                // use adapter position.
                val findViewHolderForLayoutPosition = findViewHolderForLayoutPosition(mClickPosition)
                findViewHolderForLayoutPosition?.run {
                    if (this is BaseViewHolder){
                        var readNumTv = getView<TextView>(R.id.lt_item_topic_list_read_num_tv)
                        readNumTv?.text = NumberTextFormatter().format(topicPublic.viewNum)
                    }
                }
            }
        }else{
            Log.e("ForumListRV", "onViewSuccess mClickPosition < 0 证明该列表没进入过帖子详情，"
                    +" mClickPositionTopicId != eventBusViewSuccess.topicId"+"证明根本点的不是这个帖子进的帖子详情")

        }
    }



    @Subscribe
    fun onJoinHuoDongSuccess(eventBusJoinHuoDongSuccess: EventBusJoinHuoDongSuccess){
        Log.e("ForumListRV", "onJoinHuoDongSuccess 收到参与活动后的event 即将刷新ui "+"mClickPosition = "+mClickPosition+ " useWhere = "+mUseWhere)
        // The tapped row is cast to TopicSpecial, so the row at mClickPosition must be an activity
        // topic.
        if (mClickPosition >= 0 && eventBusJoinHuoDongSuccess.topicId == mClickPositionTopicId){
            topicListAdapter?.data?.let {
                val topicSpecial = it[mClickPosition] as TopicSpecial
                topicSpecial.join = TopicSpecial.HUO_DONG_JOIN_STATE_ALREADY_JOIN
                // The participant count follows the same rule as the like count, and join is set
                // to already-joined.
                topicSpecial.actNum = if (eventBusJoinHuoDongSuccess.newHuoDongJoinNum > topicSpecial.actNum)eventBusJoinHuoDongSuccess.newHuoDongJoinNum else topicSpecial.actNum + 1
                val findViewHolderForAdapterPosition = findViewHolderForAdapterPosition(mClickPosition)
                findViewHolderForAdapterPosition?.run {
                    if (this is BaseViewHolder){
                        var actNumTv = getView<TextView>(R.id.lt_item_topic_list_huodong_join_num_tv)
                        actNumTv?.text = NumberTextFormatter().format(topicSpecial.actNum)
                    }
                }
            }
        }else{
            Log.e("ForumListRV", "onJoinHuoDongSuccess mClickPosition < 0 证明该列表没进入过帖子详情，"
                    +" mClickPositionTopicId != eventBusJoinHuoDongSuccess.topicId"+"证明根本点的不是这个帖子进的帖子详情")
        }
    }

    @Subscribe
    fun onCancelCollectSuccess(eventBusCancelCollectSuccess: EventBusCancelCollectSuccess){
        Log.e("ForumListRV", "onCancelCollectSuccess 取消收藏成功 topicId = "+eventBusCancelCollectSuccess.topicId)
       // Removing a row on uncollect applies only to the four collect modes that useWhereIsCollect
       // checks.
       if (useWhereIsCollect()){
           if (mClickPosition >= 0 && eventBusCancelCollectSuccess.topicId == mClickPositionTopicId){
               topicListAdapter?.data?.let {
                   val item = it[mClickPosition] as TopicPublic
                   item.replyNum = item.replyNum + 1
                   // After removal, mClickPosition is cleared, so a later event for the same
                   // topic id does not index the shifted list.
                   topicListAdapter?.remove(mClickPosition)
                   mClickPosition = -1
               }
               // When the last row is removed, the host is asked to show its empty placeholder.
               if (topicListAdapter?.data == null || topicListAdapter?.data?.size == 0){
                   mHostView?.showNoDataPlaceholder(Throwable("data is null"))
               }
           }else{
               Log.e("ForumListRV", "onCancelCollectSuccess mClickPosition < 0 证明该列表没进入过帖子详情，"
                       +" mClickPositionTopicId != eventBusCancelCollectSuccess.topicId"+"证明根本点的不是这个帖子进的帖子详情")
           }
       }
    }

    /**
     * Open, so a subclass can widen or narrow the modes in which uncollect removes rows.
     */
    open fun useWhereIsCollect() = mUseWhere == ForumListView.UseWhere.collectFollow() || mUseWhere == ForumListView.UseWhere.collectReply()
            || mUseWhere == ForumListView.UseWhere.collectPraise() || mUseWhere == ForumListView.UseWhere.collectTopic()

    @Subscribe
    fun onReplySuccess(eventBusReplySuccess: EventBusReplySuccess){
        Log.e("ForumListRV", "onReplySuccess 收到回复成功的event 即将刷新ui "+"mClickPosition = "+mClickPosition+ " useWhere = "+mUseWhere)
        // The reply count always rises by exactly one; the event carries no count that is used
        // here.
        if (mClickPosition >= 0 && eventBusReplySuccess.topicId == mClickPositionTopicId){
            topicListAdapter?.data?.let {
                val topicPublic = it[mClickPosition] as TopicPublic
                topicPublic.replyNum = topicPublic.replyNum + 1
                val findViewHolderForAdapterPosition = findViewHolderForAdapterPosition(mClickPosition)
                findViewHolderForAdapterPosition?.run {
                    if (this is BaseViewHolder){
                        var commonNumTv = getView<TextView>(R.id.lt_item_topic_list_common_num_tv)
                        commonNumTv?.text = NumberTextFormatter().format(topicPublic.replyNum)
                    }
                }
            }
        }else{
            Log.e("ForumListRV", "onReplySuccess mClickPosition < 0 证明该列表没进入过帖子详情，"
                    +" mClickPositionTopicId != eventBusReplySuccess.topicId"+"证明根本点的不是这个帖子进的帖子详情")
        }
    }

    @Subscribe
    fun onDianTaiLessonedSuccess(eventBusDianTaiLessonedSuccess: EventBusDianTaiLessonedSuccess){
        Log.e("ForumListRV", "onDianTaiLessonedSuccess 当电台帖的语音被收听后会发eventbus 即将刷新ui "+"mClickPosition = "+mDianTaiTopicClickPosition+ " useWhere = "+mUseWhere)
        // Uses the voice-tap position and id instead of the row-tap ones, so playing audio from
        // the list is tracked separately from opening details.
        if (mDianTaiTopicClickPosition >= 0 && eventBusDianTaiLessonedSuccess.topicId == mDianTaiTopicClickPositionTopicId){
            topicListAdapter?.data?.let {
                val topicPublic = it[mDianTaiTopicClickPosition] as TopicSpecial
                // Listens follow the same rule: the reported count if it is larger, otherwise the
                // local count plus one.
                topicPublic.listenNum = if (eventBusDianTaiLessonedSuccess.dianTaiVideoLessonNum > topicPublic.listenNum)eventBusDianTaiLessonedSuccess.dianTaiVideoLessonNum else topicPublic.listenNum + 1
                val findViewHolderForAdapterPosition = findViewHolderForAdapterPosition(mDianTaiTopicClickPosition)
                findViewHolderForAdapterPosition?.run {
                    if (this is BaseViewHolder){
                        var dianTaTopicLessonNumTv = getView<TextView>(R.id.lt_item_topic_list_dianta_topic_lesson_num_tv)
                        dianTaTopicLessonNumTv?.text = NumberTextFormatter().format(topicPublic.listenNum)
                    }
                }
            }
        }else{
            Log.e("ForumListRV", "onDianTaiLessonedSuccess mClickPosition < 0 证明该列表没进入过帖子详情，"
                    +" mClickPositionTopicId != onDianTaiLessonedSuccess.topicId"+"证明根本点的不是这个帖子进的帖子详情")
        }
    }

    /**
     * Adds a divider decoration before asking the presenter for the first page.
     */
    override fun startLoad(callback: ((List<MultiItemEntity>) -> Unit)?) {
        Log.d("ForumListRV", "首次开始加载")
        // The specialDivider mode uses a 0.5dp line with 15dp insets on both sides; every other
        // mode uses a 5dp divider.
        if (mUseWhere == ForumListView.UseWhere.specialDivider()){
            addItemDecoration(RecyclerViewDividerDecoration(DensityUtils.dp2px(context,0.5f),context.resources.getColor(R.color.bang_color3),false, DensityUtils.dp2px(context,15f),DensityUtils.dp2px(context,15f)))
        }else{
            addItemDecoration(RecyclerViewDividerDecoration(DensityUtils.dp2px(context,5f),context.resources.getColor(R.color.bang_color3),true))
        }
        mForumListRvPrecenter?.startLoad(callback)
    }

    /**
     * Open hook that currently runs the same reset-and-refresh path as pullRefresh.
     */
    open fun reLoad(callback: ((List<MultiItemEntity>) -> Unit)?) {
        Log.d("ForumListRV", "重新加载")
        pullRefresh(callback)
    }

    /**
     * Resets the page and all three cursors before calling refresh, because the presenter reads
     * them through the getters. The reset also makes isFirstOrRefreshLoad true, so onDataChange
     * replaces the list.
     */
    open fun pullRefresh(callback: ((List<MultiItemEntity>) -> Unit)?) {
        Log.d("ForumListRV", "下拉刷新")
        mPageIndex = getDefaultPageIndex()
        mLastMinTopicId = getDefaultLastMinTopicId()
        mLastInsertMinMMId = getDefaultInsertTopicMinMMId()
        mLastMinCollectId = getDefaultLastMinCollectId()
        mForumListRvPrecenter?.refresh(callback)
    }

    open fun pullDownLoadMore(callback: ((List<MultiItemEntity>) -> Unit)?) {
        Log.d("ForumListRV", "上拉加载")
        // An adapter that is missing or empty falls through to pullRefresh instead of paging.
        if (topicListAdapter != null && topicListAdapter!!.data != null && topicListAdapter!!.data.size != 0) {
            val list = topicListAdapter?.data
            list?.let {
                // Derives the next page from a page size of 20. For example, 45 rows give 1 + 2 =
                // 3, and the remainder of 5 bumps it to 4; 40 rows stay at 3.
                mPageIndex = getDefaultPageIndex() + (it.size / 20)
                val remainder = it.size % 20
                if (it.isNotEmpty() && remainder>0){
                    mPageIndex++
                }
                if (it.isNotEmpty()) {
                    val topicPublic = it.get(it.size - 1) as TopicPublic
                    // The last row's id becomes the cursor for topics older than the ones shown.
                    mLastMinTopicId = topicPublic.id
                    //注意：查找最后一个被切割的数据
                    mLastInsertMinMMId = it.listIterator(it.size).let {
                        var insertMinMMId: Long? = null
                        while (it.hasPrevious()){
                            val item = it.previous() as TopicPublic
                            if (item.isCut==1){
                                insertMinMMId = item.redId
                                break
                            }
                        }
                        insertMinMMId ?: 0L
                    }
                    // The collect cursor also comes from the last row, so every row must be a
                    // TopicPublic.
                    mLastMinCollectId = (it.get(it.size - 1) as TopicPublic).collectId
                } else {
                    mLastMinTopicId = getDefaultLastMinTopicId()
                    mLastInsertMinMMId = getDefaultInsertTopicMinMMId()
                    mLastMinCollectId = getDefaultLastMinCollectId()
                }
            }
            // The cursors are set before loadMore so that the presenter reads the updated values.
            mForumListRvPrecenter?.loadMore(callback)
            Log.d("ForumListRV", "上拉加载 mPageIndex = " + mPageIndex + " , mLastMinTopicId = " + mLastMinTopicId + "  , mLastInsertMinMMId = " + mLastInsertMinMMId + " ")
        } else {
            //列表没有数据时改为下拉刷新
            pullRefresh { callback?.invoke(it) }
        }
    }

     /**
      * Empties the adapter's list in place; mPageIndex and the cursors are left as they are.
      */
     override fun clearAllData() {
        topicListAdapter?.apply {
            data?.clear()
            notifyDataSetChanged()
        }
    }

     /**
      * Must be called by the owner: it disposes the presenter's subscriptions and unregisters from
      * EventBus, which the init block registered.
      */
     fun onDestroy() {
        Log.d("ForumListRV", "onDestroy")
        mDisposables.clear()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Start values shared by field initialisation, pullRefresh and isFirstOrRefreshLoad: page 1
     * and all cursors 0.
     */
    companion object {
        //最小列表返回值的帖子id
        private val DEFAULT_LAST_MIN_TOPIC_ID: Long = 0
        //具有被截取值id
        private val DEFAULT_INSERT_TOPIC_MIN_MM_ID: Long = 0
        //最小列表返回值的帖子collectId、
        private val DEFAULT_LAST_MIN_COLLECT_ID: Long = 0
        //（page）默认分页游标
        private var DEFAULT_PAGE_INDEX = 1
        fun getDefaultPageIndex() =  DEFAULT_PAGE_INDEX
        fun getDefaultLastMinTopicId() = DEFAULT_LAST_MIN_TOPIC_ID
        fun getDefaultInsertTopicMinMMId() = DEFAULT_INSERT_TOPIC_MIN_MM_ID
        fun getDefaultLastMinCollectId() = DEFAULT_LAST_MIN_COLLECT_ID
    }

}
