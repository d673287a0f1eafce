package com.evdanix.duiba.luntan.label.entity

class LabelLunTanHomeSearch {
    companion object {
        /** The search type of a keyword search (the value is the keyword itself). */
        const val TYPE_KEY_WORD = 1L
    }
}
