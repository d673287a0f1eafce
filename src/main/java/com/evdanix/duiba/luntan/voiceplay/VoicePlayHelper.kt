package com.evdanix.duiba.luntan.voiceplay

/** Remembers the radio topic being played: its id and its audio URL. */
object VoicePlayHelper {
    private var currentPlayId: String? = null
    private var currentPlayUrl: String? = null

    fun setPlayId(id: String) {
        currentPlayId = id
    }

    fun setPlayUrl(url: String) {
        currentPlayUrl = url
    }
}
