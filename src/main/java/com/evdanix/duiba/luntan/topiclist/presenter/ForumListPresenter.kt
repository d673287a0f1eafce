/*
 * Loads the posts of a list. startLoad, refresh and loadMore all funnel into load; only startLoad
 * shows the loading state. load checks the network, builds the query from the view's state, turns
 * each JSON object into a TopicPublic or TopicSpecial, and on the main thread passes the list to
 * onDataChange and the optional callback. Failures go to onFailure. For a first page it replays
 * the cached first page of the same group, marked false; for a later page it shows a toast and
 * returns an empty list. Each request is added to the view's CompositeDisposable, so the view
 * controls when it is cancelled.
 */
package com.evdanix.duiba.luntan.topiclist.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.base_core.http.ApiStateException
import com.evdanix.duiba.base_core.http.unwrap
import com.evdanix.duiba.luntan.api.LuntanHttp
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.topiclist.entity.TopicPublic
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.evdanix.duiba.luntan.topiclist.view.ForumListView
import com.evdanix.library.utils.NetworkUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException

/**
 * Loads the posts of a list from the server: the page the view's page index and cursors point at,
 * for its mode and filters. A first page (the default page index) is kept per group
 * (SkuHelper.GROUP_ID) and handed back, marked failed, when a later first-page request fails.
 */
class ForumListPresenter(private val view: ForumListDataView) {

    /**
     * Keyed by group id. It is overwritten by every successful first page, empty ones included,
     * and holds a copy of that list.
     */
    private val firstPages = HashMap<Int, List<MultiItemEntity>>()
    private val gson = Gson()

    fun startLoad(callback: ((List<MultiItemEntity>) -> Unit)?) {
        view.showLodding()
        load(callback)
    }

    fun refresh(callback: ((List<MultiItemEntity>) -> Unit)?) = load(callback)

    fun loadMore(callback: ((List<MultiItemEntity>) -> Unit)?) = load(callback)

    private fun load(callback: ((List<MultiItemEntity>) -> Unit)?) {
        // Decided before the request, so a page-index change while the request runs does not
        // change which branch handles its result.
        val firstPage = view.getPageIndex() == ForumListRV.getDefaultPageIndex()
        // Captured up front, so the result is cached under the group the request was made for,
        // even if the group changes meanwhile.
        val groupId = SkuHelper.GROUP_ID
        if (!NetworkUtils.isNetworkAvailable(view.mContext())) {
            // No request is made; this takes the same path as a network error, so the message is
            // lt_no_net.
            onFailure(IOException("no network"), firstPage, groupId, callback)
            return
        }
        // The localized radio and activity names are read here on the main thread, because toTopic
        // runs inside map on the IO thread.
        val specialTypes = setOf(view.mContext().getString(R.string.lt_topic_type_diantai),
                view.mContext().getString(R.string.lt_topic_type_huodong))
        view.getDisposables().add(LuntanHttp.api.getTopicList(params()).unwrap()
                .map { topics -> topics.mapTo(ArrayList<MultiItemEntity>()) { toTopic(it, specialTypes) } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    view.dismissLodding()
                    // A copy is stored, so later changes to the delivered list do not alter the
                    // cache.
                    if (firstPage) firstPages[groupId] = ArrayList(list)
                    view.onDataChange(list, true)
                    // onDataChange has already run, even for an empty list. An empty first page
                    // then shows the no-data placeholder, and an empty later page shows a
                    // no-more-data toast.
                    if (list.isEmpty()) {
                        if (firstPage) view.showNoDataPlaceholder(Throwable("no topics"))
                        else view.showToast(view.mContext().getString(R.string.duia_base_no_more_data))
                    }
                    callback?.invoke(list)
                }, { onFailure(it, firstPage, groupId, callback) }))
    }

    private fun onFailure(throwable: Throwable, firstPage: Boolean, groupId: Int, callback: ((List<MultiItemEntity>) -> Unit)?) {
        view.dismissLodding()
        // IOException gives lt_no_net. Any other error gives its own message, or lt_load_failed
        // when the message is null.
        val message = if (throwable is IOException) view.mContext().getString(R.string.lt_no_net)
        else throwable.message ?: view.mContext().getString(R.string.lt_load_failed)
        // For a later page, onDataChange is not called, so the rows already shown stay; the
        // callback gets an empty list.
        if (!firstPage) {
            view.showToast(message)
            callback?.invoke(emptyList())
            return
        }
        val cached = firstPages[groupId] ?: emptyList()
        // The cached page, or an empty list when there is none, replaces the data and is flagged
        // false.
        view.onDataChange(ArrayList(cached), false)
        // With cached rows the list stays and only a toast appears. Without them, a placeholder is
        // chosen by error type: no network, wrong API state, or anything else.
        when {
            cached.isNotEmpty() -> view.showToast(message)
            throwable is IOException -> view.showNoNetPlaceholder(throwable)
            throwable is ApiStateException -> view.showWrongStatePlaceholder(throwable)
            else -> view.showOtherWrongPlaceholder(throwable)
        }
        callback?.invoke(cached)
    }

    /** Radio and activity posts are TopicSpecial, the others TopicPublic. */
    private fun toTopic(json: JsonObject, specialTypes: Set<String>): TopicPublic {
        // A missing or JSON-null typeName gives null, which matches neither name, so the post
        // becomes a plain TopicPublic. A typeName equal to the radio or activity name gives a
        // TopicSpecial.
        val typeName = json.get("typeName")?.takeUnless { it.isJsonNull }?.asString
        return gson.fromJson(json, if (typeName in specialTypes) TopicSpecial::class.java else TopicPublic::class.java)
    }

    /**
     * The request: page index and topic cursors; in the collect modes the user and the collect
     * cursor; a keyword search sends the keyword, another home-page filter its value as category.
     */
    private fun params(): Map<String, String> {
        // Sent with every request: the page index, both topic cursors and fixType, each as text.
        val params = hashMapOf(
                "pageIndex" to view.getPageIndex().toString(),
                "lastMinTopicId" to view.getLastMinTopicId().toString(),
                "lastInsertMinId" to view.getLastInsertMinId().toString(),
                "fixType" to view.getQiuZhuFixedNoFixType().toString())
        val useWhere = view.getUseWhere()
        // Any of the four collect modes adds mode=collect, the selected user and the collect
        // cursor.
        if (useWhere == ForumListView.UseWhere.collectFollow() || useWhere == ForumListView.UseWhere.collectReply()
                || useWhere == ForumListView.UseWhere.collectPraise() || useWhere == ForumListView.UseWhere.collectTopic()) {
            params["mode"] = "collect"
            params["userId"] = view.getWillSelectedUserId().toString()
            params["lastMinCollectId"] = view.getLastMinCollectId().toString()
        }
        val searchType = view.getLunTanHomePageSearchType()
        // Only the first matching case applies. A keyword search sends the keyword, and any other
        // home-page search type except -1 sends the category id. Otherwise a non-empty radio
        // keyword is sent as the keyword. For example, searchType -1 with radio keyword "abc" adds
        // keyword=abc, while -1 with an empty radio keyword adds nothing.
        when {
            searchType == LabelLunTanHomeSearch.TYPE_KEY_WORD -> params["keyword"] = view.getTopicKeyword() ?: ""
            searchType != -1L -> params["categoryId"] = view.getCategoryId().toString()
            view.getDianTaiSearchTopicKeyWord().isNotEmpty() -> params["keyword"] = view.getDianTaiSearchTopicKeyWord()
        }
        return params
    }
}
