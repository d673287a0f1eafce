/*
 * What SendTopicPresenter reports to a screen: the categories, and whether a send worked.
 */
package com.evdanix.duiba.luntan.sendtopic.ui

import com.evdanix.duiba.duiabang_core.BaseView
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates

interface SendTopicView : BaseView {
    fun SuccessCate(cate: MutableList<TopicCates>)
    fun SuccessSendTopic()
    fun FailGetCate()
    fun FailSendTopic()
}
