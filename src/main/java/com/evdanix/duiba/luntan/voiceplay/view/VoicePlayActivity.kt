/*
 * Plays one audio URL from its intent with a MediaPlayer, showing the title, a formatted listen
 * count and a play/pause toggle. onCreate sets the listeners before prepareAsync, so the prepared
 * callback starts playback and switches the toggle to its pause label. The player lives as long as
 * the activity and is released in onDestroy.
 */
package com.evdanix.duiba.luntan.voiceplay.view

import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.TextView
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.util.NumberTextFormatter
import com.evdanix.library.utils.ToastUtils
import org.jetbrains.anko.startActivity

/** A plain player of a radio topic's audio: title, listen count, and play/pause. */
class VoicePlayActivity : AppCompatActivity() {

    companion object {
        private const val INTENT_LISTEN_NUM = "listenNum"
        private const val INTENT_FILE_URL = "fileUrl"
        private const val INTENT_TITLE = "title"

        /** Opens the player on [fileUrl] (the cover is not shown by this plain player). */
        fun play(context: Context, listenNum: Int, coverUrl: String, fileUrl: String, title: String?) {
            // coverUrl is not put in the intent, so the player never receives it.
            context.startActivity<VoicePlayActivity>(INTENT_LISTEN_NUM to listenNum, INTENT_FILE_URL to fileUrl,
                    INTENT_TITLE to title)
        }
    }

    private val player = MediaPlayer()
    /**
     * Set only by the prepared callback. Until then a tap on the toggle is ignored, since pause or
     * start on an unprepared MediaPlayer is an error.
     */
    private var prepared = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lt_activity_voice_play)
        findViewById<TextView>(R.id.lt_voice_play_title_tv).text = intent.getStringExtra(INTENT_TITLE)
        findViewById<TextView>(R.id.lt_voice_play_listen_tv).text = getString(R.string.lt_listen_num,
                NumberTextFormatter().format(intent.getIntExtra(INTENT_LISTEN_NUM, 0)))
        val toggle = findViewById<TextView>(R.id.lt_voice_play_toggle_tv)
        toggle.setOnClickListener {
            if (!prepared) return@setOnClickListener
            if (player.isPlaying) player.pause() else player.start()
            // The label follows the player's state after the call: pause while playing, play while
            // stopped.
            toggle.setText(if (player.isPlaying) R.string.lt_voice_pause else R.string.lt_voice_play)
        }
        player.setOnPreparedListener {
            prepared = true
            it.start()
            toggle.setText(R.string.lt_voice_pause)
        }
        player.setOnCompletionListener { toggle.setText(R.string.lt_voice_play) }
        // Returning true marks the error as handled, so the completion listener is not called and
        // the toggle keeps its label.
        player.setOnErrorListener { _, _, _ ->
            ToastUtils.showRes(this, R.string.lt_voice_play_failed)
            true
        }
        // A bad or missing URL can throw from setDataSource. The user then gets the failure toast
        // and the toggle stays inert.
        try {
            player.setDataSource(intent.getStringExtra(INTENT_FILE_URL))
            player.prepareAsync()
        } catch (e: Exception) {
            ToastUtils.showRes(this, R.string.lt_voice_play_failed)
        }
    }

    override fun onDestroy() {
        // Frees the native player before the activity goes. The player cannot be used afterwards.
        player.release()
        super.onDestroy()
    }
}
