package com.evdanix.duiba.luntan.topicsearch

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.luntan.R

/** The search history rows over the list it is given (removing a row shortens that list). */
class SearchRecordAdapter(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.lt_item_search_record, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.lt_item_search_record_tv, item)
                .addOnClickListener(R.id.lt_item_search_record_delete_itv)
    }
}
