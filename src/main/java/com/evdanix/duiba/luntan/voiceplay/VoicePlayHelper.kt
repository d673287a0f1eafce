package com.evdanix.duiba.luntan.voiceplay

/** Remembers the radio topic being played: its id and its audio URL. */
object VoicePlayHelper {
    var currentPlayId: String? = null
        private set
    var currentPlayUrl: String? = null
        private set

    fun setPlayId(id: String) {
        currentPlayId = id
    }

    fun setPlayUrl(url: String) {
        currentPlayUrl = url
    }
}
