package com.evdanix.duiba.luntan.sendtopic.ui

import android.content.Context
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates

interface SendTopicView {
    fun mContext(): Context
    fun showLodding()
    fun dismissLodding()
    fun showNoNetPlaceholder(throwable: Throwable)
    fun showNoDataPlaceholder(throwable: Throwable)
    fun showWrongStatePlaceholder(throwable: Throwable)
    fun SuccessCate(cate: MutableList<TopicCates>)
    fun SuccessSendTopic()
    fun FailGetCate()
    fun FailSendTopic()
}
