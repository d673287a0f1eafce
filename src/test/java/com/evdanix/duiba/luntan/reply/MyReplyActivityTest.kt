/*
 * Drives the signed-in user's reply list end to end against a local stub server seeded with JSON
 * replies. setUp points the app-wide context at the test application, starts the server at the
 * configured base URL and signs in user 7, so every request is made for that user. Each test then
 * seeds replies and launches MyReplyActivity, which hosts MyReplyFragment. Results arrive
 * asynchronously, so tests poll with waitFor until the fragment's adapter rows or substitute page
 * text match. Paging, deleting, clearing, offline retry and opening a topic are each checked both
 * on screen and in the server's stored replies.
 */
package com.evdanix.duiba.luntan.reply

import android.app.AlertDialog
import android.net.ConnectivityManager
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.reply.adapter.ReplyMeAdapter
import com.evdanix.duiba.luntan.reply.view.MyReplyFragment
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.stub.server.ReplyRoutes
import com.evdanix.stub.server.StubServer
import com.google.gson.JsonParser
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import duia.duiaapp.login.core.model.UserInfoEntity
import kotlinx.android.synthetic.main.lt_fragment_my_reply.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import com.evdanix.qbankapp.R as AppR

@RunWith(RobolectricTestRunner::class)
class MyReplyActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    private lateinit var activity: MyReplyActivity

    @Before
    fun setUp() {
        // Set before anything reads the app-wide context.
        ApplicationHelper.mAppContext = app
        server = StubServer.start(app.getString(AppR.string.api_base_url))
        LoginUserInfoHelper.getInstance().signIn(UserInfoEntity(7, "me", null))
        // The user id is set in both helpers, so both hold 7.
        UserHelper.USERID = 7
        // HAS_DATA is static and would otherwise carry over from an earlier test.
        MyReplyFragment.HAS_DATA = false
    }

    /** Replies to user 7's topics with these ids (topic = id + 100), and one to user 8's. */
    private fun seed(ids: List<Long>) {
        // For ids 1 and 2 this yields replies 1 and 2 to user 7, plus reply 999 to user 8. Reply
        // 999 never appears in the list, and deletes leave it on the server.
        val rows = (ids.map { it to 7 } + (999L to 8)).joinToString(",") { (id, user) ->
            """{"id":$id,"topicId":${id + 100},"toUserId":$user,"userName":"u$id","content":"reply $id","topicTitle":"t"}"""
        }
        server.module(ReplyRoutes::class.java).seed(JsonParser().parse("""{"replies":[$rows]}""").asJsonObject)
    }

    private fun launch(vararg ids: Long): MyReplyFragment {
        seed(ids.toList())
        activity = Robolectric.buildActivity(MyReplyActivity::class.java).setup().get()
        // The activity must be set up first, because the fragment is added during its creation.
        return activity.supportFragmentManager.findFragmentByTag(MyReplyFragment.FRAGMENT_TAG) as MyReplyFragment
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls for at most five seconds, idling the main looper so posted callbacks run, and
        // fails with "timed out" otherwise.
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /**
     * Null until an adapter is attached, which lets tests tell "no list yet" apart from an empty
     * list.
     */
    private fun MyReplyFragment.rows() = (fragment_mine_reply_rv.adapter as? ReplyMeAdapter)?.data?.map { it.id }

    /**
     * Reads the substitute page's text, or null when the fragment has no substitute view.
     */
    private fun MyReplyFragment.page(): String? = view!!.findViewById<TextView?>(AppR.id.base_substitute_text)?.text?.toString()

    private fun MyReplyFragment.row(position: Int): View {
        // View holders exist only after layout, so this waits until the row is bound.
        waitFor { fragment_mine_reply_rv.findViewHolderForAdapterPosition(position) != null }
        return fragment_mine_reply_rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The user's drag up at the end of the list: load more. */
    private fun MyReplyFragment.dragUp() {
        // Scrolls to the end first, so the drag pulls past the last row.
        fragment_mine_reply_rv.scrollToPosition(fragment_mine_reply_rv.adapter!!.itemCount - 1)
        shadowOf(Looper.getMainLooper()).idle()
        // Touching down at y 400, moving to 100 and lifting gives a 300-pixel upward drag.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 400f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 100f)) {
            fragment_mine_reply_refresh_layout!!.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0))
        }
    }

    /**
     * Sorted so the assertions do not depend on the server's order.
     */
    private fun serverIds() = server.module(ReplyRoutes::class.java).replies.map { it.get("id").asLong }.sorted()

    @Test
    fun listsTheSignedInUsersRepliesNewestFirst() {
        val f = launch(1, 3, 2)
        // Seeded as 1, 3, 2, the rows must arrive as 3, 2, 1.
        waitFor { f.rows() == listOf(3L, 2L, 1L) }
        assertEquals("reply 3", f.row(0).findViewById<TextView>(R.id.lt_item_reply_me_content).text.toString())
    }

    @Test
    fun emptyFirstLoadShowsTheEmptyPageNotTheLoadingPage() {
        val f = launch()
        // Waits for the empty-data text; after that, no view may still show the loading text.
        waitFor { f.page() == "暂无数据" }
        assertNull(f.rows())
        val loading = ArrayList<View>()
        activity.window.decorView.findViewsWithText(loading, app.getString(AppR.string.base_substitute_loading), View.FIND_VIEWS_WITH_TEXT)
        assertEquals(emptyList<View>(), loading)
    }

    @Test
    fun loadMoreAfterTheLastIdThenNoMoreThenRefreshReplaces() {
        val f = launch(*(1L..25L).toList().toLongArray())
        // With 25 replies the first page shows 20 rows, ids 25 down to 6. The next load fetches
        // the five older ids.
        waitFor { f.rows() == (25L downTo 6L).toList() }
        f.dragUp()
        waitFor { f.rows() == (25L downTo 1L).toList() }

        f.dragUp()
        // A third drag finds nothing older. It shows the no-more toast, keeps 25 rows and adds no
        // substitute page.
        waitFor { ShadowToast.getTextOfLatestToast() == "没有更多数据了" }
        assertEquals(25, f.rows()!!.size)
        assertNull(f.page())

        seed(listOf(30, 31))
        val layout = f.fragment_mine_reply_refresh_layout!!
        // A refresh replaces the whole list with the newly seeded 31 and 30. A second refresh can
        // start once the first has finished.
        assertTrue(layout.autoRefresh(0))
        waitFor { f.rows() == listOf(31L, 30L) }
        assertTrue(layout.autoRefresh(0))
    }

    @Test
    fun failedLoadMoreKeepsTheRowsWithoutAnErrorPage() {
        val f = launch(*(1L..21L).toList().toLongArray())
        // 21 replies fill one page of 20, leaving id 1 for the next load.
        waitFor { f.rows() == (21L downTo 2L).toList() }
        // the next page holds a reply the app cannot read
        server.module(ReplyRoutes::class.java).replies.first { it.get("id").asLong == 1L }.addProperty("topicId", "x")
        f.dragUp()
        waitFor { ShadowToast.getTextOfLatestToast() == "没有更多数据了" }
        assertNull(f.page())
        // The failed page is reported with the same no-more toast, and the 20 rows stay.
        assertEquals(20, f.rows()!!.size)
    }

    @Test
    fun deleteRemovesTheRowOnTheServerAndTheLastLeavesTheEmptyPage() {
        val f = launch(1, 2)
        waitFor { f.rows() == listOf(2L, 1L) }
        f.row(0).findViewById<View>(R.id.lt_item_reply_me_delete).performClick()
        waitFor { f.rows() == listOf(1L) }
        // Deleting row 2 also removes it on the server, leaving 1 and user 8's reply 999.
        assertEquals(listOf(1L, 999L), serverIds())
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast())
        assertNull(f.page())

        f.row(0).findViewById<View>(R.id.lt_item_reply_me_delete).performClick()
        // Deleting the last row switches to the empty page.
        waitFor { f.page() == "暂无数据" }
        assertEquals(listOf(999L), serverIds())
    }

    @Test
    fun clearAllRunsOnlyAfterConfirmingAndNotWhileBusy() {
        val f = launch(1, 2)
        waitFor { f.rows() == listOf(2L, 1L) }
        val clear = activity.findViewById<View>(R.id.lt_my_reply_clear)

        clear.performClick()
        // Cancelling the confirm dialog starts no clear and leaves the server unchanged.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(f.mClearAllRepluIng)
        assertEquals(listOf(1L, 2L, 999L), serverIds())

        // While the busy flag is set, a click only shows a toast and opens no new dialog. The
        // latest dialog staying the same instance proves this.
        f.mClearAllRepluIng = true
        val shown = ShadowAlertDialog.getLatestAlertDialog()
        clear.performClick()
        assertEquals("正在清除，请稍后", ShadowToast.getTextOfLatestToast())
        assertTrue(shown === ShadowAlertDialog.getLatestAlertDialog())
        f.mClearAllRepluIng = false

        clear.performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming removes every reply of user 7 and resets the busy flag. The adapter is left
        // with an empty list rather than none.
        waitFor { f.page() == "暂无数据" }
        assertFalse(f.mClearAllRepluIng)
        assertEquals(emptyList<Long>(), f.rows())
        assertEquals(listOf(999L), serverIds())
    }

    @Test
    fun noNetworkShowsItsPageAndRetryLoads() {
        val manager = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        // With no active network, the first load shows the network page and never attaches an
        // adapter.
        manager.setActiveNetworkInfo(null)
        val f = launch(1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("网络不给力，请检查网络", f.page())
        assertNull(f.rows())

        manager.setActiveNetworkInfo(network)
        // Restoring the saved network and pressing retry loads the list and removes the substitute
        // page.
        f.view!!.findViewById<View>(AppR.id.base_substitute_retry).performClick()
        waitFor { f.rows() == listOf(1L) }
        assertNull(f.page())
    }

    @Test
    fun tappingAReplyOpensItsTopic() {
        val f = launch(5)
        waitFor { f.rows() == listOf(5L) }
        f.row(0).performClick()
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(TopicDetailActivity::class.java.name, intent.component!!.className)
        // Reply 5 was seeded with topicId 5 + 100 = 105, so that id is passed to the topic screen.
        assertEquals(105L, intent.getLongExtra(TopicDetailActivity.INTENT_KEY_TOPIC_ID, 0))
    }
}
