/*
 * Declares the recycle order list contract. orderRecycleDetail takes a storegId string in both
 * presenter and model, and the model's Observable emits an ArrayList of OrderRecycleBean that
 * matches orderRecycleDetailResult.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.OrderRecycleBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

import java.util.ArrayList

interface OrderRecycleListContract {

    interface OrderRecycleListModel : BaseModel {
        fun orderRecycleDetail(storegId: String): Observable<ArrayList<OrderRecycleBean>>

    }

    interface OrderRecycleListView : BaseView {
        fun showLoading(msg: String)
        /**
         * showLoading takes a message string while hideLoading takes none, so the text is set only
         * when loading starts.
         */
        fun hideLoading()

        fun orderRecycleDetailResult(arrays: ArrayList<OrderRecycleBean>)

    }

    abstract class OrderRecycleListPresenter : BasePresenter<OrderRecycleListModel, OrderRecycleListView>() {
        abstract fun orderRecycleDetail(storegId: String)


    }
}
