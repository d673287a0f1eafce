/*
 * Robolectric tests of ForumListRV, a topic list that pages through topics from StubServer, used
 * as a keyword search list, on the search results screen and as a user's collect list. setUp loads
 * the same 46 topics before every test. Every list made here goes into lists, so tearDown destroys
 * it. Loads are asynchronous, so await hands a loader a callback and runs the main looper until
 * the callback fires; the tests then check adapter data, paging cursors, host calls and bound
 * texts. Counter events go through the default greenrobot EventBus and change only the row opened
 * last by a click.
 */
package com.evdanix.duiba.luntan.topiclist

import android.app.Activity
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.duiabang_core.HostView
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.*
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.evdanix.duiba.luntan.topiclist.view.ForumListView
import com.evdanix.duiba.luntan.voiceplay.view.VoicePlayActivity
import com.evdanix.stub.server.StubServer
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ForumListRVTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every ForumListRV made in a test, so tearDown can call onDestroy on each one.
     */
    private val lists = mutableListOf<ForumListRV>()
    private val bus get() = EventBus.getDefault()

    /** Topics 1-45 hold 会计, 46 does not; 44 is an activity, 43 a radio post, 20 an inserted one;
     *  user 9 collected 10 and 11. */
    @Before
    fun setUp() {
        ApplicationHelper.mAppContext = app
        // Reset in every setUp because one test sets it to 2 to make a failed refresh clear the
        // rows.
        SkuHelper.GROUP_ID = -1
        // Builds the JSON for topics 1 to 46, each with upNum and viewNum 10; only topic 46 is
        // titled 税法, so a "会计" keyword matches the other 45.
        val topics = (1..46).joinToString(",") { id ->
            val extra = when (id) {
                // Topic 44 is typed 活动 with actNum 5; it is row 1 of the first page and is read as
                // a TopicSpecial.
                44 -> ""","typeName":"活动","actNum":5"""
                // Topic 43 is typed 电台 with listenNum 7; it is row 2 of the first page.
                43 -> ""","typeName":"电台","fileUrl":"f43.mp3","listenNum":7"""
                // Topic 20 carries isCut 1 and redId 7; once page two (25 down to 6) is in, 7 is
                // the inserted-row cursor sent with page three.
                20 -> ""","isCut":1,"redId":7"""
                10, 11 -> ""","collectUserId":9,"collectId":${id + 90}"""
                else -> ""
            }
            """{"id":$id,"title":"${if (id == 46) "税法" else "会计 $id"}","upNum":10,"viewNum":10$extra}"""
        }
        StubServer.start(app.getString(R.string.api_base_url)).load("""{"topics":[$topics]}""")
    }

    @After
    fun tearDown() = lists.forEach { it.onDestroy() }

    /**
     * Advances the main looper's clock by the given seconds and runs what becomes due; 0 runs only
     * what is due now.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Pumps the main looper in 10 ms steps for up to 10 s of real time until the callback has run,
     * and fails if it never does. It then idles one more second so work posted with a delay also
     * runs before the asserts.
     */
    private fun await(call: ((List<MultiItemEntity>) -> Unit) -> Unit) {
        var done = false
        call { done = true }
        val end = System.currentTimeMillis() + 10000
        while (!done && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
        assertTrue(done)
        idle(1)
    }

    /**
     * Runs the given init call on the new list before it becomes the content view of a started
     * Activity.
     */
    private fun list(useWhere: Int = ForumListView.defaultUseWhere, init: ForumListRV.() -> Unit): ForumListRV {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        return ForumListRV(activity, useWhere).apply { init(); activity.setContentView(this); lists += this }
    }

    /**
     * Fails if the adapter has not been built, that is if no load has finished yet.
     */
    private fun ForumListRV.ids() = topicListAdapter!!.data.map { (it as TopicPublic).id }
    private fun ForumListRV.row(position: Int) = topicListAdapter!!.data[position] as TopicPublic
    /**
     * Reads a TextView of a row's bound view holder, so only rows that are laid out can be read.
     */
    private fun ForumListRV.text(position: Int, id: Int) =
            (findViewHolderForAdapterPosition(position) as BaseViewHolder).getView<TextView>(id).text.toString()
    /**
     * Idles two seconds first so the row's view holder exists; an id of 0 clicks the whole row,
     * any other id a child view of it.
     */
    private fun ForumListRV.click(position: Int, id: Int = 0) {
        idle(2)
        val item = findViewHolderForAdapterPosition(position)!!.itemView
        (if (id == 0) item else item.findViewById<View>(id)).performClick()
    }

    /**
     * Records each placeholder and toast call as a string, in call order.
     */
    class RecordingHost : HostView {
        val calls = mutableListOf<String>()
        override fun showNoNetPlaceholder(throwable: Throwable) { calls += "noNet" }
        override fun showNoDataPlaceholder(throwable: Throwable) { calls += "noData" }
        override fun showWrongStatePlaceholder(throwable: Throwable) { calls += "wrongState" }
        override fun showOtherWrongPlaceholder(throwable: Throwable) { calls += "otherWrong" }
        override fun showToast(toastString: String) { calls += "toast:$toastString" }
    }

    @Test
    fun resultsScreenListsTheKeywordsTopicsFromTheServer() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        FiltrateSearchResultActivity.launch(host, ForumListView.defaultUseWhere, LabelLunTanHomeSearch.TYPE_KEY_WORD, "会计", "会计")
        // Builds the results screen from the intent that launch started, so it gets the same
        // extras.
        val activity = Robolectric.buildActivity(FiltrateSearchResultActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val rv = activity.forumListRV.also { lists += it }
        val end = System.currentTimeMillis() + 10000
        // The screen starts its own load with no callback to wait on, so this waits until the
        // adapter exists.
        while (rv.topicListAdapter == null && System.currentTimeMillis() < end) { idle(); Thread.sleep(10) }
        idle(1)
        // The first page holds 20 rows, newest first: 45 down to 26.
        assertEquals((45L downTo 26L).toList(), rv.ids())
        assertTrue(rv.row(1) is TopicSpecial)
        rv.click(0)
        assertEquals(45L, shadowOf(activity).nextStartedActivity.getLongExtra(TopicDetailActivity.INTENT_KEY_TOPIC_ID, -1))
    }

    @Test
    fun refreshReplacesAndLoadMoreAppendsByPageAndCursors() {
        val host = RecordingHost()
        val rv = list { initForumListRVBySheQuHomePageSearch(host, sheQuHomeSearchValue = "会计") }
        await { rv.startLoad(it) }
        await { rv.pullDownLoadMore(it) }
        // Page 2 is requested with cursor 26, the smallest id so far, and 0 as the inserted-row
        // cursor since none has been seen.
        assertEquals(listOf(2L, 26L, 0L), listOf(rv.mPageIndex.toLong(), rv.mLastMinTopicId, rv.mLastInsertMinMMId))
        await { rv.pullDownLoadMore(it) }
        // Page 3 carries cursor 6 from page two and 7, the redId of topic 20; it returns only 5
        // down to 1, giving all 45.
        assertEquals(listOf(3L, 6L, 7L), listOf(rv.mPageIndex.toLong(), rv.mLastMinTopicId, rv.mLastInsertMinMMId))
        assertEquals((45L downTo 1L).toList(), rv.ids())
        // A fourth page returns nothing: the index still moves to 4, the rows stay and the host
        // gets the no-more-data toast.
        await { rv.pullDownLoadMore(it) }
        assertEquals(4, rv.mPageIndex)
        assertEquals(45, rv.ids().size)
        assertEquals("toast:" + app.getString(R.string.duia_base_no_more_data), host.calls.last())
        // Refresh drops the appended pages and shows the first page again.
        await { rv.pullRefresh(it) }
        assertEquals((45L downTo 26L).toList(), rv.ids())
    }

    @Test
    fun failedRefreshKeepsTheRowsUnlessTheGroupChanged() {
        val host = RecordingHost()
        val rv = list { initForumListRVBySheQuHomePageSearch(host, sheQuHomeSearchValue = "会计") }
        await { rv.startLoad(it) }
        await { rv.pullDownLoadMore(it) }
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        await { rv.pullRefresh(it) }
        // The failed refresh keeps both loaded pages, 40 rows, and reports through a toast.
        assertEquals(40, rv.ids().size)
        assertTrue(host.calls.last().startsWith("toast:"))
        // After a group change the same failure clears the rows and shows the no-network
        // placeholder instead.
        SkuHelper.GROUP_ID = 2
        await { rv.pullRefresh(it) }
        assertEquals(0, rv.ids().size)
        assertEquals("noNet", host.calls.last())
    }

    @Test
    fun counterEventsUpdateOnlyTheOpenedPost() {
        val rv = list { initForumListRVBySheQuHomePageSearch(sheQuHomeSearchValue = "会计") }
        await { rv.startLoad(it) }
        // Posted before any row is opened, so no row changes.
        bus.post(EventBusZanSuccess(45, 50))
        rv.click(0)
        // Events for topic 44 while 45 is open, and a cancel-collect for 45 on a list that is not
        // a collect list, leave every row as it was.
        for (other in listOf(EventBusZanSuccess(44, 50), EventBusViewSuccess(44, 50), EventBusReplySuccess(44),
                        EventBusCancelCollectSuccess(45), EventBusJoinHuoDongSuccess(44, 9))) bus.post(other)
        assertEquals(20, rv.ids().size)
        assertEquals(listOf(10, 10, 0), rv.row(0).run { listOf(upNum, viewNum, replyNum) })
        assertEquals(listOf(10, 10, 5), (rv.row(1) as TopicSpecial).run { listOf(upNum, viewNum, actNum) })
        // For the opened topic the like event sets upNum to its 50, while the view and reply
        // events each add one: viewNum 10 to 11, replyNum 0 to 1.
        bus.post(EventBusZanSuccess(45, 50))
        bus.post(EventBusViewSuccess(45, 3))
        bus.post(EventBusReplySuccess(45))
        assertEquals(listOf(50, 11, 1), rv.row(0).run { listOf(upNum, viewNum, replyNum) })
        assertEquals(listOf("50", "11", "1"), listOf(R.id.lt_item_topic_list_zan_num_tv,
                R.id.lt_item_topic_list_read_num_tv, R.id.lt_item_topic_list_common_num_tv).map { rv.text(0, it) })

        // Opening row 1 makes topic 44 the opened one; its join event sets actNum to 9 and the
        // join state to already joined.
        rv.click(1)
        bus.post(EventBusJoinHuoDongSuccess(44, 9))
        assertEquals(listOf(9, TopicSpecial.HUO_DONG_JOIN_STATE_ALREADY_JOIN), (rv.row(1) as TopicSpecial).run { listOf(actNum, join) })
        assertEquals("9", rv.text(1, R.id.lt_item_topic_list_huodong_join_num_tv))

        // Tapping row 2's radio picture starts VoicePlayActivity and opens topic 43, so the listen
        // event for 44 leaves listenNum at 7 and the one for 43 shows 100.
        rv.click(2, R.id.lt_item_topic_list_dianta_pic_layout)
        assertEquals(VoicePlayActivity::class.java.name, shadowOf(rv.context as Activity).nextStartedActivity.component!!.className)
        bus.post(EventBusDianTaiLessonedSuccess(44, 100))
        assertEquals(7, (rv.row(2) as TopicSpecial).listenNum)
        bus.post(EventBusDianTaiLessonedSuccess(43, 100))
        assertEquals("100", rv.text(2, R.id.lt_item_topic_list_dianta_topic_lesson_num_tv))
    }

    @Test
    fun collectListDropsACancelledPostAndShowsTheEmptyPageWhenNoneIsLeft() {
        val host = RecordingHost()
        // Built for user 9's collect list, it shows only that user's collected topics, 11 then 10.
        val rv = list(ForumListView.UseWhere.collectTopic()) { initForumListRVByCollect(host, willSelectedUserId = 9) }
        await { rv.startLoad(it) }
        assertEquals(listOf(11L, 10L), rv.ids())
        rv.click(0)
        // Topic 11 is opened, so cancelling the collect of 10 removes nothing.
        bus.post(EventBusCancelCollectSuccess(10))
        assertEquals(listOf(11L, 10L), rv.ids())
        bus.post(EventBusCancelCollectSuccess(11))
        assertEquals(listOf(10L), rv.ids())
        // A like for the removed topic 11 leaves the remaining row alone.
        bus.post(EventBusZanSuccess(11, 50))
        assertEquals(10, rv.row(0).upNum)
        rv.click(0)
        // Removing the last row empties the list; the host's only call is the no-data placeholder.
        bus.post(EventBusCancelCollectSuccess(10))
        assertEquals(emptyList<Long>(), rv.ids())
        assertEquals(listOf("noData"), host.calls)
    }
}
