package com.evdanix.duiba.luntan.topiclist.view

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A post list that a screen starts and clears. */
interface ForumListView {

    fun startLoad(callback: ((List<MultiItemEntity>) -> Unit)?)

    fun clearAllData()

    /** Where a list is used (its mode; also the values of the XML attribute lt_use_where). */
    object UseWhere {
        fun defaultValue() = 0
        fun huoDong() = 1
        fun collectFollow() = 2
        fun collectReply() = 3
        fun collectPraise() = 4
        fun collectTopic() = 5
        fun specialDivider() = 6
    }

    companion object {
        val defaultUseWhere = UseWhere.defaultValue()
    }
}
