/*
 * Exercises the topic and reply composer against a stub server seeded with one topic, id 501, and
 * two categories. Each test checks what reaches the server and which screens open or finish.
 * RxJava's computation scheduler is replaced by a TestScheduler, so timed work only moves when a
 * test advances it; the click helper clicks, idles the main looper and then advances two seconds.
 * Every activity controller is kept so tearDown can destroy it. tearDown also resets the static
 * state tests change: the user id, build level, Rx hooks and the EventBus registration. The class
 * subscribes to SelectPic and VerifyNotify to record what the composer posts back.
 */
package com.evdanix.duiba.luntan.sendtopic

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.AdapterView
import com.evdanix.duiba.base_core.global.config.ApkLevelHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.forumhome.helper.ForumHomeHelper
import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import com.evdanix.duiba.luntan.sendtopic.entity.VerifyNotify
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendTopicActivity
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendTopicActivity.Companion.SEND_TOPIC_ACTIVITY_JOIN_TYPE_GENERAL as GENERAL
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendTopicActivity.Companion.SEND_TOPIC_ACTIVITY_JOIN_TYPE_QIU_ZHU as HELP
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendTopicActivity.Companion.SEND_TOPIC_ACTIVITY_JOIN_TYPE_TOPIC_REPLAY as REPLY
import com.evdanix.duiba.luntan.sendtopic.ui.activity.TopicTypeChooseActivity
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.ui.fragment.AudioFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.FaceFragment
import com.evdanix.stub.server.ReplyRoutes
import com.evdanix.stub.server.StubServer
import com.evdanix.stub.server.TopicRoutes
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import kotlinx.android.synthetic.main.lt_activity_sendtopic.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SendTopicActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The virtual clock for the computation scheduler; it stays still until advanced.
     */
    private val time = TestScheduler()
    /**
     * Every activity built here, so that tearDown can pause, stop and destroy each one.
     */
    private val controllers = ArrayList<ActivityController<out Activity>>()
    /**
     * Events received while registered, including the ones the test posts itself.
     */
    private val events = ArrayList<Any>()
    /**
     * Started in the field initializer, so each test instance gets its own server.
     */
    private val server = StubServer.start(app.getString(R.string.api_base_url))

    @Subscribe fun on(e: SelectPic) { events.add(e) }
    @Subscribe fun on(e: VerifyNotify) { events.add(e) }

    @Before fun setUp() {
        // Installed before any activity is built, so timed Rx work runs on the virtual clock.
        RxJavaPlugins.setComputationSchedulerHandler { time }
        server.load("""{"topics":[{"id":501,"title":"t","content":"c"}],"topicCates":[{"id":3,"name":"经验"},{"id":4,"name":"提问"}]}""")
        UserHelper.USERID = 7
    }

    @After fun tearDown() {
        controllers.forEach { it.pause().stop().destroy() }
        EventBus.getDefault().unregister(this)
        RxJavaPlugins.reset()
        UserHelper.USERID = -1
        // Restores the debug level after the release-level test changes it.
        ApkLevelHelper.APK_LEVEL = ApkLevelHelper.APK_LEVEL_DEBUG
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent): T =
            Robolectric.buildActivity(type, intent).also { controllers.add(it) }.setup().get()

    /**
     * Opens the composer with a type and with topic 501 as the reply target.
     */
    private fun open(type: Int) = open(SendTopicActivity::class.java,
            Intent(app, SendTopicActivity::class.java).putExtra("type", type).putExtra("willBeReplyTopicId", 501L))

    private fun click(view: View) {
        view.performClick()
        idle()
        // Two virtual seconds let timed work started by the click complete before the next step.
        time.advanceTimeBy(2, TimeUnit.SECONDS)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(done: () -> Boolean) {
        // Up to 400 tries, 10 ms apart (about four seconds), idling the looper on each try.
        repeat(400) { idle(); if (done()) return; Thread.sleep(10) }
        fail("timed out")
    }

    private fun fill(a: SendTopicActivity, title: String, content: String) {
        a.lt_sendtioic_title.setText(title)
        a.lt_sendtioic_content.setText(content)
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun replies() = server.module(ReplyRoutes::class.java).replies
    private fun topics() = server.module(TopicRoutes::class.java).topics

    @Test fun signedInUserRepliesAndScreenClosesWithReplyCode() {
        val host = open(Activity::class.java, Intent())
        // start must launch the composer for a result with the given request code.
        SendTopicActivity.start(host, REPLY, requestCode = 5, willBeReplyTopicId = 501L)
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(5, started.requestCode)
        val a = open(SendTopicActivity::class.java, started.intent)
        a.lt_sendtioic_content.setText("说得对")
        click(a.lt_sendtopic_push_view)
        waitFor { a.isFinishing }
        // The composer finishes with the reply result code, and the stored reply carries the
        // content, topic 501 and user 7.
        assertEquals(TopicDetailActivity.getReplyResultCode(), shadowOf(a).resultCode)
        val reply = replies().last()
        assertEquals("说得对", reply.get("content").asString)
        assertEquals(501L, reply.get("topicId").asLong)
        assertEquals(7L, reply.get("userId").asLong)
        // Topic 501's reply count goes from none to 1.
        assertEquals(1, topics().single().get("replyNum").asInt)
    }

    @Test fun pushChecksRunInOrder() {
        // While signed out, the push opens the login flow instead of sending.
        UserHelper.USERID = -1
        val a = open(GENERAL)
        click(a.lt_sendtopic_push_view)
        val login = shadowOf(app).nextStartedActivity
        assertEquals("r_fbtzzc_bbsregister", login.getBundleExtra("scheme")!!.getString("position"))
        UserHelper.USERID = 7
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val network = shadowOf(manager)
        val connected = manager.activeNetworkInfo
        network.setActiveNetworkInfo(null)
        // The online check comes after the sign-in check and shows the network error toast.
        click(a.lt_sendtopic_push_view)
        assertEquals(app.getString(R.string.net_error), toast())
        network.setActiveNetworkInfo(connected)
        a.isSending = true
        // A send already in progress blocks another push.
        click(a.lt_sendtopic_push_view)
        assertEquals(app.getString(R.string.lt_topip_submiting), toast())
        a.isSending = false
        // Checked in this order: both fields blank reports missing content first, then a blank
        // title, a short title and short content. Whitespace counts as blank.
        val checks = listOf(
                Triple("  ", "  ", R.string.lt_topic_content_num_null),
                Triple("  ", "内容足够长的一段正文啊", R.string.lt_topic_title_num_null),
                Triple("短标题", "内容足够长的一段正文啊", R.string.lt_topic_send_title_num),
                Triple("一个十个字以上的好标题", "太短", R.string.lt_topic_send_content_num))
        for ((title, content, message) in checks) {
            fill(a, title, content)
            click(a.lt_sendtopic_push_view)
            assertEquals(app.getString(message), toast())
        }
        // Each of the four characters is rejected on its own, with one message listing them all.
        for (bad in listOf(">", "<", "&", "\"")) {
            fill(a, "一个十个字以上的标题$bad", "内容足够长的一段正文啊")
            click(a.lt_sendtopic_push_view)
            assertEquals(app.getString(R.string.lt_topic_send_not_contain) + ">、<、&、\"", toast())
        }
        // None of the rejected pushes opened another screen.
        assertNull(shadowOf(app).nextStartedActivity)
        val r = open(REPLY)
        r.lt_sendtioic_content.setText("好")
        click(r.lt_sendtopic_push_view)
        // A one-character reply is too short.
        assertEquals(app.getString(R.string.lt_topic_reply_content_num), toast())
    }

    @Test fun faceCodesAreSentAsEmojiTags() {
        val a = open(REPLY)
        a.lt_sendtioic_content.setText("太棒了")
        a.lt_sendtioic_content.requestFocus()
        a.lt_sendtioic_content.setSelection(3)
        click(a.send_face)
        val grid = a.supportFragmentManager.findFragmentByTag(FaceFragment::class.java.name)!!.view as AdapterView<*>
        // Grid positions 4 and 1 insert lt_emoji_5 and lt_emoji_2 at the cursor, so the code
        // number is the position plus one.
        grid.performItemClick(null, 4, 4)
        grid.performItemClick(null, 1, 1)
        assertEquals("太棒了lt_emoji_5lt_emoji_2", a.lt_sendtioic_content.text.toString())
        click(a.lt_sendtopic_push_view)
        waitFor { a.isFinishing }
        // On sending, each lt_emoji_N code becomes [#emoji_N#].
        assertEquals("太棒了[#emoji_5#][#emoji_2#]", replies().last().get("content").asString)
    }

    @Test fun generalTopicIsSentFromCategoryScreenWhichClosesBoth() {
        val a = open(GENERAL)
        fill(a, "一个十个字以上的好标题", "内容足够长的一段正文啊")
        click(a.lt_sendtopic_push_view)
        // A general topic first opens the category chooser instead of sending.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(TopicTypeChooseActivity::class.java.name, next.component!!.className)
        val choose = open(TopicTypeChooseActivity::class.java, next)
        val list = choose.findViewById<AdapterView<*>>(R.id.lt_topic_type_list)
        waitFor { list.adapter?.count == 2 }
        // Position 1 is the second seeded category: id 4, named 提问.
        list.performItemClick(null, 1, 1)
        waitFor { choose.isFinishing }
        // Choosing a category sends the topic and finishes the composer as well.
        assertTrue(a.isFinishing)
        val topic = topics().last()
        assertEquals("一个十个字以上的好标题", topic.get("title").asString)
        assertEquals(4L, topic.get("categoryId").asLong)
        assertEquals("提问", topic.get("typeName").asString)
        assertEquals(0L, topic.get("isHelp").asLong)
    }

    @Test fun helpTopicIsSentDirectlyWithPickedPictures() {
        val a = open(HELP)
        // A 321-byte picture in the cache folder, which is then posted as a SelectPic selection.
        val pic = File(app.cacheDir, "sendtopic_pic/p1.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(321)) }
        EventBus.getDefault().post(SelectPic(arrayListOf(pic.path)))
        fill(a, "一个十个字以上的求助标题", "内容足够长的一段正文啊")
        click(a.lt_sendtopic_push_view)
        // A help topic is sent straight away with its picture; no category screen opens.
        waitFor { a.isFinishing }
        val topic = topics().last()
        assertEquals(1L, topic.get("isHelp").asLong)
        val part = topic.getAsJsonArray("pics")[0].asJsonObject
        assertEquals("p1.jpg", part.get("name").asString)
        assertEquals(321L, part.get("size").asLong)
        // The sent picture file is deleted afterwards.
        assertFalse(pic.exists())
    }

    @Test fun unknownTypeThrowsExceptInReleaseBuilds() {
        val a = open(9)
        fill(a, "一个十个字以上的好标题", "内容足够长的一段正文啊")
        // At debug level an unknown type 9 throws from the click itself, so the click helper
        // cannot be used here.
        assertThrows(IllegalArgumentException::class.java) { a.lt_sendtopic_push_view.performClick() }
        // Lets timed work from that click finish before the next push.
        time.advanceTimeBy(2, TimeUnit.SECONDS)
        ApkLevelHelper.APK_LEVEL = ApkLevelHelper.APK_LEVEL_RELEASE
        val before = topics().size
        // At release level the same push sends nothing, opens nothing and keeps the screen open.
        click(a.lt_sendtopic_push_view)
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(before, topics().size)
        assertFalse(a.isFinishing)
    }

    /**
     * Posts a bare SelectPic carrying only a protocol code and, optionally, a recording state.
     */
    private fun post(code: Int, state: Int = 0) = EventBus.getDefault().post(SelectPic(ArrayList()).apply { showVerify = code; recodeState = state })

    @Test fun selectPicProtocolAndPermissionResults() {
        val a = open(GENERAL)
        // From here on the test records every SelectPic and VerifyNotify posted, including its
        // own.
        EventBus.getDefault().register(this)
        post(1)
        // Code 1 shows the verify layout and is forwarded as VerifyNotify code 1; code 3 hides the
        // layout.
        assertEquals(View.VISIBLE, a.lt_framelayout_verify.visibility)
        assertEquals(1, events.filterIsInstance<VerifyNotify>().single().code)
        post(3)
        assertEquals(View.GONE, a.lt_framelayout_verify.visibility)
        post(11)
        // Code 11 is answered with a SelectPic of code 12 that carries the app's picture size.
        assertEquals(ForumHomeHelper.getPicSize(app), events.filterIsInstance<SelectPic>().single { it.showVerify == 12 }.picSize)
        post(6, AudioFragment.recodeStateBusy())
        // Once code 6 reports recording as busy, the face button does not open the panel.
        click(a.send_face)
        assertEquals(View.GONE, a.send_news_pic_acc_face_fm_layout.visibility)
        // Codes 7 and 8 ask for the microphone and camera permissions. A denial with request code
        // 2 is answered with 9 and 10 respectively.
        for ((ask, permission, answer) in listOf(Triple(7, Manifest.permission.RECORD_AUDIO, 9), Triple(8, Manifest.permission.CAMERA, 10))) {
            post(ask)
            assertArrayEquals(arrayOf(permission), shadowOf(a).lastRequestedPermission.requestedPermissions)
            a.onRequestPermissionsResult(2, arrayOf(permission), intArrayOf(PackageManager.PERMISSION_DENIED))
            assertEquals(answer, (events.last() as SelectPic).showVerify)
        }
    }

    @Test fun faceAndAudioPanelsSwitch() {
        val a = open(REPLY)
        val keyboard = app.getString(R.string.kjb_lt_keyboard)
        val fm = a.supportFragmentManager
        a.lt_sendtioic_content.requestFocus()
        click(a.send_face)
        // Opening a panel shows its container, and that button's label changes to the keyboard
        // text.
        assertEquals(View.VISIBLE, a.send_news_pic_acc_face_fm_layout.visibility)
        assertEquals(keyboard, a.send_face_text.text.toString())
        val face = fm.findFragmentByTag(FaceFragment::class.java.name)!!
        click(a.send_audio)
        // Switching to audio hides the face fragment and restores the face label.
        assertTrue(face.isHidden)
        assertFalse(fm.findFragmentByTag(AudioFragment::class.java.name)!!.isHidden)
        assertEquals(keyboard, a.send_audio_text.text.toString())
        assertEquals(app.getString(R.string.kjb_lt_face), a.send_face_text.text.toString())
        assertEquals(View.VISIBLE, a.send_faceaudio_icon_yy.visibility)
        click(a.send_audio)
        // Pressing the open panel's button again closes the panel and hides
        // send_faceaudio_icon_yy.
        assertEquals(View.GONE, a.send_news_pic_acc_face_fm_layout.visibility)
        assertEquals(View.GONE, a.send_faceaudio_icon_yy.visibility)
    }

    @Test fun runningRecordingIsFinishedBeforePanelsSwitch() {
        // Granted up front, so recording starts without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val a = open(REPLY)
        a.lt_sendtioic_content.requestFocus()
        click(a.send_audio)
        val audio = a.supportFragmentManager.findFragmentByTag(AudioFragment::class.java.name)!!
        click(audio.view!!.findViewById(R.id.lt_audio_record))
        assertEquals(AudioFragment.recodeStateNeedFinish(), a.recodeState)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500))
        // After 3.5 seconds the timer shows whole seconds only: 00:03.
        assertEquals("00:03", a.text_audio_time_above.text.toString())
        click(a.send_face)
        // Switching panels ends the recording first. It saves a length of 3 and a file under the
        // cache's sendicAudio folder, and makes send_audio_text_hongdian visible.
        assertEquals(AudioFragment.recodeStateDefault(), a.recodeState)
        assertEquals(3L, a.audioLenght)
        assertTrue(a.audioPath!!.startsWith(File(app.cacheDir, "sendicAudio").path))
        assertEquals(View.VISIBLE, a.send_audio_text_hongdian.visibility)
    }
}
