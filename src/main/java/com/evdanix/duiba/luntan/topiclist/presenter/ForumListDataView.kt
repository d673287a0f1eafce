package com.evdanix.duiba.luntan.topiclist.presenter

import com.evdanix.duiba.duiabang_core.BaseView
import com.evdanix.duiba.duiabang_core.HostView
import com.chad.library.adapter.base.entity.MultiItemEntity
import io.reactivex.disposables.CompositeDisposable

/** What ForumListPresenter reads from a post list and tells it. */
interface ForumListDataView : BaseView, HostView {
    fun getLastMinTopicId(): Long
    fun getLastInsertMinId(): Long
    fun getLastMinCollectId(): Long
    fun getPageIndex(): Int
    fun getUseWhere(): Int
    fun getLunTanHomePageSearchType(): Long
    fun getLabelId(): Long
    fun getExampleId(): Long
    fun getCategoryId(): Long
    fun getSpecialType(): Long
    fun getTopicKeyword(): String?
    fun getQiuZhuFixedNoFixType(): Int
    fun getDianTaiSearchTopicKeyWord(): String
    fun getWillSelectedUserId(): Long
    fun getDisposables(): CompositeDisposable

    /** The posts of a request; [successOrFailure] false when they are the cached first page after a failure. */
    fun onDataChange(datas: List<MultiItemEntity>, successOrFailure: Boolean)
}
