package com.evdanix.duiba.luntan.topiclist.entity

/**
 * A reply to one of the signed-in user's topics: who wrote it, what, and on which topic.
 */
class TopicGeneralRelyMe(
        val id: Long,
        val topicId: Int,
        val userName: String?,
        val content: String?,
        val topicTitle: String?)
