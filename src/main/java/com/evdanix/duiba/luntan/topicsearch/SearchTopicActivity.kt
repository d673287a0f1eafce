/*
 * Lets the user type a topic keyword, or pick one of up to five remembered keywords, and opens a
 * filtered search-result screen for it. The search history is read from a preference-backed string
 * when the activity is constructed and split on a comma into a mutable list, which is handed to
 * the record adapter. In onDestroy the list is joined back with commas and written out, with any
 * nonblank text still in the input field placed at the front. The keyboard is shown after a 500 ms
 * delay in business(), and that subscription is disposed in onDestroy. The useWhere value that
 * launch puts in the intent is read back in business() and forwarded to the result screen.
 */
package com.evdanix.duiba.luntan.topicsearch

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.duiabang_core.utils.ClickUtils
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.topiclist.view.ForumListView
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity
import com.evdanix.library.utils.KeyboardUtils
import com.evdanix.library.utils.ToastUtils
import com.networkbench.agent.impl.api.v2.TraceFieldInterface
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.lt_activity_search_topic.*

import org.jetbrains.anko.startActivity

import java.util.concurrent.TimeUnit

/**
 * 帖子搜索
 */
@NBSInstrumented
class SearchTopicActivity : BaseActivity(), TraceFieldInterface {

    /**
     * Public getters expose the private keys and limits so other classes can read or write the
     * same extra and preference record.
     */
    companion object {
        val intentUseWhere: String
            get() = INTENT_USE_WHERE
        val shareKeySearchTopicKeyWordRecord: String
            get() = SHARE_KEY_SEARCH_TOPIC_KEY_WORD_RECORD
        val shareKeyWordRecordSeparator: String
            get() = SHARE_KEY_SEARCH_TOPIC_KEY_WORD_RECORD_SEPARATEOR
        val saveSearchTopicKeyWordRecordMaxNum: Int
            get() = SAVE_SEARCH_TOPIC_KEY_WORD_RECORD_MAX_NUM

        /**
         * Extra key written by launch and read back in business().
         */
        private val INTENT_USE_WHERE = "useWhere"
        private val SHARE_KEY_SEARCH_TOPIC_KEY_WORD_RECORD = "shareKeySearchKeyWordRecord"// 保存搜索记录的key
        /**
         * Upper bound on stored keywords, enforced only in onDestroy when a new keyword is added.
         */
        private val SAVE_SEARCH_TOPIC_KEY_WORD_RECORD_MAX_NUM = 5
        private val SHARE_KEY_SEARCH_TOPIC_KEY_WORD_RECORD_SEPARATEOR = ","// 保存记录中的分割符

        /**
         * Starts this screen with useWhere as an Int extra under INTENT_USE_WHERE.
         */
        fun launch(activity: Activity, useWhere: Int){
            activity.startActivity<SearchTopicActivity>(intentUseWhere to useWhere)
        }

    }

    /**
     * Holds the default until business() reads the extra; openSearchResultActivity passes it on to
     * the result screen.
     */
    var mUseWhere = ForumListView.defaultUseWhere
    var mShowKeyboardDisposable: Disposable? = null
    var mSearchTopicKeyWordList: MutableList<String> = mutableListOf()
    /**
     * Persisted through DelegatesExt.preference under SHARE_KEY_SEARCH_TOPIC_KEY_WORD_RECORD with
     * an empty-string default, so reading or assigning it goes through that delegate.
     */
    var mShareKeySearchKeyWordRecord: String by DelegatesExt.preference(ApplicationHelper.mAppContext, SHARE_KEY_SEARCH_TOPIC_KEY_WORD_RECORD, "")

    init {
        // The empty case is skipped because "".split(",") yields [""], which would show one blank
        // record; "a,b" becomes [a, b].
        if (!TextUtils.isEmpty(mShareKeySearchKeyWordRecord)) {// 如果有关键词记录则解析
            mSearchTopicKeyWordList = mShareKeySearchKeyWordRecord.split(SHARE_KEY_SEARCH_TOPIC_KEY_WORD_RECORD_SEPARATEOR).toMutableList()
        }
    }

    /** baseActivity即将实现方法管理**/
    override fun setLayoutRes(): Int  = R.layout.lt_activity_search_topic

    override fun handleView() {
        /*开启软键盘后的输入框键盘上的搜索键响应*/
        lt_sq_fragment_forum_search_view_et.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                var isHandled = false
                // Only the keyboard's search action is consumed; returning false for other actions
                // leaves them to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val currentInputSearchContent = lt_sq_fragment_forum_search_view_et.text.toString()
                    openSearchResultActivity(currentInputSearchContent)
                    isHandled = true
                }
                return isHandled
            }
        })
    }

    override fun business() {
        // Waits 500 ms so the layout is up before the keyboard is requested, then switches to the
        // main thread; errors are swallowed by the empty consumer.
        mShowKeyboardDisposable = Observable.just(1)
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer<Int> { KeyboardUtils.showSoftInput(lt_sq_fragment_forum_search_view_et) },
                        Consumer<Throwable> { }
                )
        // Falls back to ForumListView.defaultUseWhere when the launching intent carries no extra.
        mUseWhere = intent.getIntExtra(SearchTopicActivity.intentUseWhere, ForumListView.defaultUseWhere)
        /*返回*/
        lt_activity_search_topic_itv.setOnClickListener { finish() }

        /*搜索记录*/
        if (mSearchTopicKeyWordList.size > 0) {
            // The "search record" header is shown only when at least one stored keyword was
            // loaded.
            lt_activity_search_topic_record_tv.visibility = View.VISIBLE
        } else {
            lt_activity_search_topic_record_tv.visibility = View.GONE
        }
        val searchRecordAdapter = SearchRecordAdapter(mSearchTopicKeyWordList)
        lt_activity_search_topic_record_rv.adapter = searchRecordAdapter
        lt_activity_search_topic_record_rv.layoutManager = LinearLayoutManager(ApplicationHelper.mAppContext, LinearLayoutManager.VERTICAL, false)
        lt_activity_search_topic_record_rv.itemAnimator = DefaultItemAnimator()
        searchRecordAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                if (view.id == R.id.lt_item_search_record_delete_itv) {/*删除记录*/
                    adapter.remove(position)
                    // The list is checked after the adapter removes the row so the header hides
                    // once the last record is deleted.
                    if (mSearchTopicKeyWordList.size == 0) {
                        lt_activity_search_topic_record_tv.visibility = View.GONE
                    }
                }
            }
        })
        searchRecordAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The adapter's data is treated as the keyword strings; the tapped keyword is
                // searched directly, without touching the input field.
                val item = (adapter.data as List<String>)[position]
                Log.d("SearchTopicActivity", "OnItemClick keyWord = " + item)
                openSearchResultActivity(item)
            }
        })

        // ClickUtils routes the search button's clicks to click() below.
        ClickUtils.setClickListener(lt_sq_fragment_forum_search_view_sbt_itv, this)
    }

    /**
     * 打开搜索结果页面
     */
    private fun openSearchResultActivity(currentInputSearchContent: String?) {
        // A null argument stays null after the safe call, and TextUtils.isEmpty treats null as
        // empty, so null, "" and "   " all show the toast.
        val currentInputSearchContentTrim = currentInputSearchContent?.trim()
        if (TextUtils.isEmpty(currentInputSearchContentTrim)) {
            ToastUtils.show(applicationContext, getString(R.string.lt_search_content_cant_empty))
        } else {
            // Past the emptiness check the trimmed text is non-null; it is passed as both of the
            // last two arguments. finish() follows, so this screen is not left under the result
            // screen.
            FiltrateSearchResultActivity.launch(this, mUseWhere, LabelLunTanHomeSearch.TYPE_KEY_WORD, currentInputSearchContentTrim!!, currentInputSearchContentTrim)
            finish()
        }
    }

    /**
     * Only the search button is matched; it reads the field exactly as the keyboard search action
     * does.
     */
    override fun click(view: View) {
        when (view) {
            lt_sq_fragment_forum_search_view_sbt_itv -> {
                val currentInputSearchContent = lt_sq_fragment_forum_search_view_et.text.toString()
                openSearchResultActivity(currentInputSearchContent)
            }
        }
    }

    override fun onDestroy() {
        // Disposing first stops a pending delayed keyboard call from running after the view is
        // gone.
        mShowKeyboardDisposable?.dispose()
        /*保存搜索记录*/
        val currentInputSearchContent = lt_sq_fragment_forum_search_view_et.text.toString()
        val currentInputSearchContentTrim = currentInputSearchContent.trim()
        // Whatever nonblank text remains in the field is saved even if no search was run. Existing
        // duplicates are not removed, so typing "a" with [a, b] stored gives [a, a, b].
        if (!TextUtils.isEmpty(currentInputSearchContentTrim)) {
            // Keeps at most SAVE_SEARCH_TOPIC_KEY_WORD_RECORD_MAX_NUM entries by dropping the
            // oldest (last) ones before the newest goes in front. For example, [a,b,c,d,e] plus "f"
            // becomes [f,a,b,c,d].
            while (mSearchTopicKeyWordList.size >= SAVE_SEARCH_TOPIC_KEY_WORD_RECORD_MAX_NUM) {
                mSearchTopicKeyWordList.removeAt(mSearchTopicKeyWordList.size - 1)
            }
            mSearchTopicKeyWordList.add(0, currentInputSearchContentTrim)
        }
        // Joins with the separator between items only: [f, a] becomes "f,a". An empty list stores
        // "", which init treats as no records.
        val stringBuilder = StringBuilder()
        var count = 0
        mSearchTopicKeyWordList.forEach { searchRecord ->
            stringBuilder.append(searchRecord)
            if (count != mSearchTopicKeyWordList.size - 1) {
                stringBuilder.append(SHARE_KEY_SEARCH_TOPIC_KEY_WORD_RECORD_SEPARATEOR)
            }
            count++
        }
        mShareKeySearchKeyWordRecord = stringBuilder.toString()
        // The record is saved before super.onDestroy().
        super.onDestroy()
    }

    /**
     * These lifecycle overrides report the class's simple name to the NBS tracing agent before
     * delegating to the superclass.
     */
    public override fun onPostCreate(bundle: Bundle?) {
        NBSEventTraceEngine.onPostCreateEvent(javaClass.simpleName)
        super.onPostCreate(bundle)
    }

    public override fun onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(javaClass.simpleName)
        super.onPostResume()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.simpleName)
        super.onStart()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.simpleName)
        super.onStop()
    }

}
