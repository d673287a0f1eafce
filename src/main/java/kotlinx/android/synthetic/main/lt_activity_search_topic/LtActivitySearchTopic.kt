// The views of layout lt_activity_search_topic, written by hand in place of the Kotlin Android
// Extensions plugin's synthetic properties.
package kotlinx.android.synthetic.main.lt_activity_search_topic

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.evdanix.duiba.luntan.R

val Activity.lt_sq_fragment_forum_search_view_et: EditText get() = findViewById(R.id.lt_sq_fragment_forum_search_view_et)
val Activity.lt_sq_fragment_forum_search_view_sbt_itv: View get() = findViewById(R.id.lt_sq_fragment_forum_search_view_sbt_itv)
val Activity.lt_activity_search_topic_itv: View get() = findViewById(R.id.lt_activity_search_topic_itv)
val Activity.lt_activity_search_topic_record_tv: View get() = findViewById(R.id.lt_activity_search_topic_record_tv)
val Activity.lt_activity_search_topic_record_rv: RecyclerView get() = findViewById(R.id.lt_activity_search_topic_record_rv)
