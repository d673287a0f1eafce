/*
 * Binds each reply to a row showing name, content and topic title. Delete taps are reported, with
 * the reply's id and row position, to a listener that the screen sets.
 */
package com.evdanix.duiba.luntan.reply.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe

/**
 * The replies to the user's topics; each row's delete view calls the remove listener.
 */
class ReplyMeAdapter(ctx: Context?, data: MutableList<TopicGeneralRelyMe>)
    : BaseQuickAdapter<TopicGeneralRelyMe, BaseViewHolder>(R.layout.lt_item_reply_me, data) {

    private var onRemoveClickListener: OnRemoveClickListener? = null

    fun setOnRemoveClickListener(listener: OnRemoveClickListener) {
        onRemoveClickListener = listener
    }

    /**
     * Empties the adapter's own list and redraws, leaving no rows.
     */
    fun clear() {
        data.clear()
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: TopicGeneralRelyMe) {
        helper.getView<TextView>(R.id.lt_item_reply_me_name).text = item.userName
        helper.getView<TextView>(R.id.lt_item_reply_me_content).text = item.content
        helper.getView<TextView>(R.id.lt_item_reply_me_topic).text = item.topicTitle
        // The listener is set again on each bind and reads the position at tap time, so the
        // position stays right after rows above are removed.
        helper.getView<View>(R.id.lt_item_reply_me_delete).setOnClickListener {
            // With no listener set, the tap does nothing.
            onRemoveClickListener?.OnRemoveClickListener(item.id, helper.adapterPosition)
        }
    }

    interface OnRemoveClickListener {
        fun OnRemoveClickListener(mid: Long, position: Int)
    }
}
