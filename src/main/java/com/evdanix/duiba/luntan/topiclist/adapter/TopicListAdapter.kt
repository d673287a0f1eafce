/*
 * Binds forum posts to list rows. Each item's getItemType picks one of the layouts registered in
 * init. convert fills the title, the counts and the praise colour for every row. It then fills the
 * radio or activity fields for TopicSpecial, or the content and pinned label for other posts.
 * Every item must be a TopicPublic, because convert casts to it.
 */
package com.evdanix.duiba.luntan.topiclist.adapter

import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.entity.TopicPublic
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.evdanix.duiba.luntan.util.NumberTextFormatter

/** The rows of a post list: plain and pinned posts, and radio/activity posts (TopicSpecial). */
class TopicListAdapter(private val forumListRV: ForumListRV, data: List<MultiItemEntity>)
    : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * These numbers must match what TopicPublic and TopicSpecial return from getItemType. Pinned
     * and normal rows share one layout.
     */
    object TopicItemType {
        fun normalType() = 0
        fun topType() = 1
        fun specialType() = 2
    }

    init {
        addItemType(TopicItemType.normalType(), R.layout.lt_item_topic_list_normal)
        // Pinned rows reuse the normal layout; they differ only in the top label that convert
        // shows.
        addItemType(TopicItemType.topType(), R.layout.lt_item_topic_list_normal)
        addItemType(TopicItemType.specialType(), R.layout.lt_item_topic_list_special)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // Any MultiItemEntity that is not a TopicPublic makes this cast throw.
        val topic = item as TopicPublic
        val context = forumListRV.context
        val formatter = NumberTextFormatter()
        helper.setText(R.id.lt_item_topic_list_title_tv, topic.title ?: "")
                .setText(R.id.lt_item_topic_list_read_num_tv, formatter.format(topic.viewNum))
                .setText(R.id.lt_item_topic_list_common_num_tv, formatter.format(topic.replyNum))
                .setText(R.id.lt_item_topic_list_zan_num_tv, formatter.format(topic.upNum))
        // bang_color5 is used when the post is praised and bang_color8 otherwise. It is set on
        // every bind because rows are recycled, and it colours both the number and its icon.
        val zanColor = ContextCompat.getColor(context,
                if (topic.praise == TopicPublic.ALREADY_PRAISE) R.color.bang_color5 else R.color.bang_color8)
        helper.getView<TextView>(R.id.lt_item_topic_list_zan_num_tv).setTextColor(zanColor)
        helper.getView<TextView>(R.id.lt_item_topic_list_zan_ictv).setTextColor(zanColor)
        if (topic is TopicSpecial) {
            // A row counts as radio when typeName equals the localized radio name. A radio row
            // shows the picture layout and listen count and hides the join count; any other
            // special row hides the picture layout and shows the join count.
            val radio = topic.typeName == context.getString(R.string.lt_topic_type_diantai)
            helper.setGone(R.id.lt_item_topic_list_dianta_pic_layout, radio)
                    .setText(R.id.lt_item_topic_list_dianta_topic_lesson_num_tv, formatter.format(topic.listenNum))
                    .setGone(R.id.lt_item_topic_list_huodong_join_num_tv, !radio)
                    .setText(R.id.lt_item_topic_list_huodong_join_num_tv, formatter.format(topic.actNum))
                    .addOnClickListener(R.id.lt_item_topic_list_dianta_pic_layout)
        } else {
            // The top label is visible only when the item type is topType, which TopicPublic gives
            // when top is 1.
            helper.setText(R.id.lt_item_topic_list_content_tv, topic.content ?: "")
                    .setGone(R.id.lt_item_topic_list_top_tv, item.itemType == TopicItemType.topType())
        }
    }
}
