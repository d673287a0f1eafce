package com.evdanix.duiba.luntan.util

/** EventBus event: the stored id of the playing radio topic (PreferenceKeys) is about to change. */
class PreferenceChangedEvent
