package com.evdanix.duiba.luntan.topiclist.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.luntan.topiclist.adapter.TopicListAdapter

/** A post of the forum's lists (fields as the server sends them). */
open class TopicPublic : MultiItemEntity {
    var id: Long = 0
    var title: String? = null
    var content: String? = null
    var typeName: String? = null
    var topicCoverUrl: String? = null
    /** [ALREADY_PRAISE] once the user praised it. */
    var praise: Int = 0
    var upNum: Int = 0
    var viewNum: Int = 0
    var replyNum: Int = 0
    /** 1 for a pinned post. */
    var top: Int = 0
    /** 1 for a post inserted into the list (its place there is [redId]). */
    var isCut: Int = 0
    var redId: Long = 0
    /** The collection's id in the collect lists. */
    var collectId: Long = 0

    override fun getItemType(): Int =
            if (top == 1) TopicListAdapter.TopicItemType.topType() else TopicListAdapter.TopicItemType.normalType()

    companion object {
        const val ALREADY_PRAISE = 1
    }
}

/** A radio (电台) or activity (活动) post. */
class TopicSpecial : TopicPublic() {
    /** [HUO_DONG_JOIN_STATE_ALREADY_JOIN] once the user joined the activity. */
    var join: Int = 0
    var actNum: Int = 0
    var listenNum: Int = 0
    /** The radio post's audio. */
    var fileUrl: String? = null

    override fun getItemType(): Int = TopicListAdapter.TopicItemType.specialType()

    companion object {
        const val HUO_DONG_JOIN_STATE_ALREADY_JOIN = 1
    }
}
