package com.evdanix.duiba.luntan.topiclist.entity

/** EventBus event: a topic was sent, so the send screen closes. */
class SendTopicNotify
