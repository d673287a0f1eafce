package com.evdanix.duiba.luntan.sendtopic.entity

/** A topic category that a general topic is sent with. */
class TopicCates(val id: Int, val name: String?)
