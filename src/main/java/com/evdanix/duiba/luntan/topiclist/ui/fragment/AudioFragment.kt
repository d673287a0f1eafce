/*
 * The record button toggles between start and backFinish, depending on whether a recorder exists.
 * start first checks RECORD_AUDIO. Without it, the state becomes busy and the host is asked with
 * SelectPic 7; a later SelectPic 9 that arrives while busy resets the state and starts again if
 * the permission is now held. While recording, tick reports the elapsed time once a second on the
 * main thread. backFinish stops the recording and reports the file and its length. Every state
 * change is posted as SelectPic 6.
 */
package com.evdanix.duiba.luntan.topiclist.ui.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evdanix.duiba.duiabang_core.utils.CacheUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * The voice panel: a tap starts recording into the cache folder "sendicAudio", the next tap (or
 * backFinish) stops it. It reports the running time and the recorded file to its listener and its
 * state to the host as SelectPic 6; without the audio permission it asks the host (SelectPic 7) and
 * starts once the answer (9) says granted.
 */
class AudioFragment : Fragment() {
    interface Listener {
        fun onAudioTextChanged(text: String)
        fun onAudioRecorded(filePath: String?, audioLenght: Long)
    }

    /**
     * When no listener is set, the time text and the finished recording go unreported.
     */
    private var listener: Listener? = null
    /**
     * Non-null only while a recording runs; the button toggle and backFinish test this field.
     */
    private var recorder: MediaRecorder? = null
    /**
     * The current or last output file; it is cleared when stop fails.
     */
    private var file: File? = null
    private var startTime = 0L
    /**
     * One of recodeStateDefault, recodeStateNeedFinish or recodeStateBusy; change it only through
     * setState so the host hears of it.
     */
    private var state = recodeStateDefault()
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            // Whole seconds are formatted as mm:ss; for example, 75 seconds becomes "01:15".
            val seconds = (SystemClock.elapsedRealtime() - startTime) / 1000
            listener?.onAudioTextChanged(String.format("%02d:%02d", seconds / 60, seconds % 60))
            // Runs again every 1000 ms until backFinish removes it from the handler.
            handler.postDelayed(this, 1000)
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, not onCreateView, so permission answers arrive for the whole
        // lifetime of the fragment.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.lt_fragment_audio, container, false)
        view.findViewById<View>(R.id.lt_audio_record).setOnClickListener { if (recorder == null) start() else backFinish() }
        return view
    }

    override fun onDestroy() {
        // A running recording is stopped before unregistering, so its final state event is still
        // posted and the listener receives the file.
        backFinish()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEvent(event: SelectPic) {
        // Only the answer event 9 counts, and only while waiting. The state goes back to default
        // first, so a denial leaves the panel usable; the real permission is checked again rather
        // than read from the event.
        if (event.showVerify == 9 && state == recodeStateBusy()) {
            setState(recodeStateDefault())
            if (granted()) start()
        }
    }

    private fun granted() = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) ==
            PackageManager.PERMISSION_GRANTED

    private fun start() {
        if (!granted()) {
            setState(recodeStateBusy())
            // Only showVerify is read from this request; the list is left empty.
            val ask = SelectPic(ArrayList())
            ask.showVerify = 7
            EventBus.getDefault().post(ask)
            return
        }
        // The folder is created if it is missing. Each recording gets a new file named after the
        // current time in milliseconds.
        val dir = CacheUtils.getCacheFile(context, "sendicAudio")
        dir.mkdirs()
        val out = File(dir, "${System.currentTimeMillis()}.amr")
        val r = MediaRecorder()
        // MediaRecorder needs this order: source, format, encoder, output file, prepare, start. If
        // any step throws, the recorder is released and no field or state changes.
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC)
            r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            r.setOutputFile(out.absolutePath)
            r.prepare()
            r.start()
        } catch (e: Exception) {
            r.release()
            return
        }
        // Fields are set only after start has succeeded, so a failed start leaves the toggle ready
        // to try again.
        recorder = r
        file = out
        startTime = SystemClock.elapsedRealtime()
        setState(recodeStateNeedFinish())
        // Posted rather than delayed, so 00:00 shows immediately.
        handler.post(tick)
    }

    /** Stops a running recording and reports it; does nothing when none runs (or no view was made). */
    fun backFinish() {
        val r = recorder ?: return
        // Cleared first, so a second call, for example from onDestroy after a tap, returns at
        // once.
        recorder = null
        handler.removeCallbacks(tick)
        try {
            // MediaRecorder.stop throws when no valid audio was captured. The file is then deleted
            // and the listener receives a null path.
            r.stop()
        } catch (e: RuntimeException) {
            file?.delete()
            file = null
        }
        r.release()
        setState(recodeStateDefault())
        // The length is in whole seconds since start; a recording stopped after 3.9 s reports 3.
        // It is reported even when the path is null.
        listener?.onAudioRecorded(file?.absolutePath, (SystemClock.elapsedRealtime() - startTime) / 1000)
    }

    private fun setState(newState: Int) {
        state = newState
        val event = SelectPic(ArrayList())
        event.showVerify = 6
        event.recodeState = newState
        EventBus.getDefault().post(event)
    }

    companion object {
        @JvmStatic
        fun newInstance() = AudioFragment()

        /**
         * Idle: no recording runs and the panel can switch freely.
         */
        @JvmStatic
        fun recodeStateDefault() = 0

        /** Recording: switching panels must stop it first. */
        @JvmStatic
        fun recodeStateNeedFinish() = 1

        /** Waiting for the audio permission: the panel buttons do nothing. */
        @JvmStatic
        fun recodeStateBusy() = 2
    }
}
