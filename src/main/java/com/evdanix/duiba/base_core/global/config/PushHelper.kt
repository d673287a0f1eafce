/*
 * Builds push tag sets from the current user and SKU, and stores the topic-reply push preference.
 * Each builder reads ApiEnvHelper.API_ENV and adds a _dev suffix in the test and rdtest
 * environments. UserHelper.USERID and SkuHelper.SKU_ID_CURRENT must be set before the builders are
 * called. ApplicationHelper.mAppContext must be assigned before the companion is first used,
 * because the preference delegate reads it during initialization.
 */
package com.evdanix.duiba.base_core.global.config

import com.evdanix.duiba.base_core.kt.ext.DelegatesExt

class PushHelper {

    companion object {

        const val DUIBA_NORMAL_TOPIC_JPUSH_TAG_PREFIX = "duiba_normal_topic_"
        const val DUIBA_SHARE_TOPIC_JPUSH_TAG_PREFIX = "duiba_share_topic_"

        const val IS_RECEIVE_TOPIC_REPLY_PUSH_VAL = "isReceiveAllPush"
        var IS_RECEIVER_TOPIC_REPLY_PUSH: Boolean by DelegatesExt.preference(ApplicationHelper.mAppContext, IS_RECEIVE_TOPIC_REPLY_PUSH_VAL, true)

        /**
         * 获取话题回复推送唯一 标签
         */
        fun getTopicReplyJPushTags(): MutableSet<String> {
            val tags = LinkedHashSet<String>()
            if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_TEST || ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_RDTEST) {
                // With USERID 42 in test, this tag becomes duiba_normal_topic_42_dev.
                tags.add(DUIBA_NORMAL_TOPIC_JPUSH_TAG_PREFIX + UserHelper.USERID + "_dev")
                tags.add(DUIBA_SHARE_TOPIC_JPUSH_TAG_PREFIX + UserHelper.USERID + "_dev")
            } else {
                tags.add(DUIBA_NORMAL_TOPIC_JPUSH_TAG_PREFIX + UserHelper.USERID)
                tags.add(DUIBA_SHARE_TOPIC_JPUSH_TAG_PREFIX + UserHelper.USERID)
            }
            return tags
        }

        fun getQualityTopicJpushTag(): MutableSet<String> {
            val tags = LinkedHashSet<String>()
            if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_TEST || ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_RDTEST) {
                tags.add("topic_push_" + SkuHelper.SKU_ID_CURRENT + "_dev")
            } else {
                tags.add("topic_push_" + SkuHelper.SKU_ID_CURRENT)
            }
            return tags
        }
    }
}
