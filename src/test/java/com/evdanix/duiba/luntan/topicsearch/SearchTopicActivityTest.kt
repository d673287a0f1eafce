/*
 * Robolectric tests of SearchTopicActivity. A keyword sent by the search key or the search button
 * opens FiltrateSearchResultActivity with the trimmed text and closes the search screen, and blank
 * input only shows a toast. Past keywords are kept in the "default" shared preferences under the
 * activity's key as one comma-separated string, newest first. open writes that string before the
 * screen is created, so the history list is built from it.
 */
package com.evdanix.duiba.luntan.topicsearch

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity
import com.evdanix.duiba.luntan.topiclist.view.ForumListView
import kotlinx.android.synthetic.main.lt_activity_search_topic.*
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SearchTopicActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val key = SearchTopicActivity.shareKeySearchTopicKeyWordRecord

    @Before
    fun setUp() {
        ApplicationHelper.mAppContext = app
    }

    /**
     * The stored record string, or null when nothing has been saved.
     */
    private fun saved() = app.getSharedPreferences("default", Context.MODE_PRIVATE).getString(key, null)

    /**
     * commit writes the records synchronously, before the activity reads them; the screen is built
     * from the intent that launch made, and the looper is idled a second so delayed setup runs.
     */
    private fun open(records: String? = null): ActivityController<SearchTopicActivity> {
        records?.let { app.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putString(key, it).commit() }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SearchTopicActivity.launch(host, ForumListView.UseWhere.huoDong())
        val controller = Robolectric.buildActivity(SearchTopicActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return controller
    }

    @Test
    fun searchKeyOpensResultsForTheTrimmedKeyword() {
        val activity = open().get()
        activity.lt_sq_fragment_forum_search_view_et.setText("  会计 ")
        // The keyword is sent trimmed to "会计", the useWhere extra passes through unchanged, and
        // the search screen finishes.
        activity.lt_sq_fragment_forum_search_view_et.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(FiltrateSearchResultActivity::class.java.name, started.component!!.className)
        assertEquals("会计", started.getStringExtra("searchValue"))
        assertEquals(ForumListView.UseWhere.huoDong(), started.getIntExtra("useWhere", -1))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun closingSavesTheInputAndHistoryKeepsTheFiveNewestFirst() {
        // Five records give five history rows and a visible history title.
        val controller = open("a,b,c,d,e")
        val activity = controller.get()
        assertEquals(5, activity.lt_activity_search_topic_record_rv.adapter!!.itemCount)
        assertEquals(View.VISIBLE, activity.lt_activity_search_topic_record_tv.visibility)
        // Destroying the screen saves the trimmed input in front and drops the oldest, e, keeping
        // five: f,a,b,c,d.
        activity.lt_sq_fragment_forum_search_view_et.setText(" f ")
        controller.destroy()
        assertEquals("f,a,b,c,d", saved())
    }

    @Test
    fun emptyOrBlankInputOnlyToasts() {
        val activity = open().get()
        // With no records the history title is hidden.
        assertEquals(View.GONE, activity.lt_activity_search_topic_record_tv.visibility)
        activity.lt_sq_fragment_forum_search_view_sbt_itv.performClick()
        assertEquals(app.getString(R.string.lt_search_content_cant_empty), ShadowToast.getTextOfLatestToast())
        // Clears the first toast so the next assert sees only the one raised by the blank text.
        ShadowToast.reset()
        // Spaces alone count as empty: the same toast, no screen started, and the search screen
        // stays open.
        activity.lt_sq_fragment_forum_search_view_et.setText("   ")
        activity.lt_sq_fragment_forum_search_view_et.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(app.getString(R.string.lt_search_content_cant_empty), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun deletingAndTappingRecords() {
        val activity = open("a,b").get()
        val rv = activity.lt_activity_search_topic_record_rv
        fun row(position: Int) = rv.findViewHolderForAdapterPosition(position)!!.itemView
        // Deleting row 0 removes a; idling lets the list rebind before it is read.
        row(0).findViewById<View>(R.id.lt_item_search_record_delete_itv).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, rv.adapter!!.itemCount)
        assertEquals(View.VISIBLE, activity.lt_activity_search_topic_record_tv.visibility)
        // The remaining row is b, and tapping it searches for b.
        row(0).performClick()
        assertEquals("b", shadowOf(activity).nextStartedActivity.getStringExtra("searchValue"))
        // Deleting the last record hides the history title.
        row(0).findViewById<View>(R.id.lt_item_search_record_delete_itv).performClick()
        assertEquals(View.GONE, activity.lt_activity_search_topic_record_tv.visibility)
    }
}
