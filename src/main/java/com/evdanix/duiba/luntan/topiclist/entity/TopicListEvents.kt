package com.evdanix.duiba.luntan.topiclist.entity

// EventBus events sent after a post opened from a list changed; the lists update that post's row.

class EventBusZanSuccess(val topicId: Long, val newUpNum: Int)

class EventBusViewSuccess(val topicId: Long, val newViewNum: Int)

class EventBusJoinHuoDongSuccess(val topicId: Long, val newHuoDongJoinNum: Int)

class EventBusCancelCollectSuccess(val topicId: Long)

class EventBusReplySuccess(val topicId: Long)

class EventBusDianTaiLessonedSuccess(val topicId: Long, val dianTaiVideoLessonNum: Int)
