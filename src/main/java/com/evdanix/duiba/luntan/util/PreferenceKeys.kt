package com.evdanix.duiba.luntan.util

object PreferenceKeys {
    /** The stored id of the radio topic last played: preferenceName() is its key, preferenceDefault() its default. */
    object PreferenceKeyNames {
        fun preferenceName(): String = "lt_diantai_playing_topic_id"

        fun preferenceDefault(): String = ""
    }
}
