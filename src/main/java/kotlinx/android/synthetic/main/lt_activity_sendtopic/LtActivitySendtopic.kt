// The views of layout lt_activity_sendtopic, written by hand in place of the Kotlin Android
// Extensions plugin's synthetic properties.
package kotlinx.android.synthetic.main.lt_activity_sendtopic

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.evdanix.duiba.base_core.view.SoftKeyboardListennerRelativeLayout
import com.evdanix.duiba.luntan.R

/**
 * Each getter calls findViewById on the activity every time it is read, with nothing cached. It
 * finds the view only after setContentView has set a layout that holds this id. The declared type
 * fixes the cast, so a view of another class fails with ClassCastException on read.
 */
val Activity.lt_sendtioic_content: EditText get() = findViewById(R.id.lt_sendtioic_content)
/**
 * Title and content are typed EditText, so callers can read and set the typed text without
 * casting.
 */
val Activity.lt_sendtioic_title: EditText get() = findViewById(R.id.lt_sendtioic_title)
val Activity.lt_sendtioic_title_layout: View get() = findViewById(R.id.lt_sendtioic_title_layout)
val Activity.lt_sendtopic_title: TextView get() = findViewById(R.id.lt_sendtopic_title)
val Activity.lt_sendtopic_push: TextView get() = findViewById(R.id.lt_sendtopic_push)
val Activity.lt_sendtopiccontentnum: TextView get() = findViewById(R.id.lt_sendtopiccontentnum)
val Activity.lt_sendtopictitlenum: TextView get() = findViewById(R.id.lt_sendtopictitlenum)
val Activity.send_topic_foot_layout: View get() = findViewById(R.id.send_topic_foot_layout)
val Activity.send_face_text: TextView get() = findViewById(R.id.send_face_text)
val Activity.send_audio_text: TextView get() = findViewById(R.id.send_audio_text)
val Activity.send_audio_text_hongdian: View get() = findViewById(R.id.send_audio_text_hongdian)
val Activity.send_faceaudio_icon_yy: View get() = findViewById(R.id.send_faceaudio_icon_yy)
val Activity.send_audio: View get() = findViewById(R.id.send_audio)
val Activity.send_face: View get() = findViewById(R.id.send_face)
val Activity.lt_sendtopic_back_view: View get() = findViewById(R.id.lt_sendtopic_back_view)
val Activity.lt_sendtopic_push_view: View get() = findViewById(R.id.lt_sendtopic_push_view)
/**
 * Typed ViewGroup, so the view with this id must be a ViewGroup for the read to succeed.
 */
val Activity.send_news_pic_acc_face_fm_layout: ViewGroup get() = findViewById(R.id.send_news_pic_acc_face_fm_layout)
val Activity.lt_framelayout_verify: View get() = findViewById(R.id.lt_framelayout_verify)
/**
 * Typed as the base_core soft-keyboard layout, so the root with this id must be that class for the
 * read to succeed.
 */
val Activity.lt_send_topic_root_layout: SoftKeyboardListennerRelativeLayout get() = findViewById(R.id.lt_send_topic_root_layout)
val Activity.text_audio_time_above_relative: View get() = findViewById(R.id.text_audio_time_above_relative)
val Activity.text_audio_time_above: TextView get() = findViewById(R.id.text_audio_time_above)
