/*
 * Declares the order detail contract. A QueryOrderRequestBean passes from the presenter's
 * queryOrderDetail to the model method of the same name and argument, and the list that method
 * emits matches the parameter of queryOrderDetailResult.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.QueryOrderRequestBean
import com.telmeren.xzxproject.bean.QueryOrderResponseBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

import java.util.ArrayList

interface OrderDetailContract {

    interface OrderDetailModel : BaseModel {
        /**
         * The result type is java.util.ArrayList rather than a read-only List, so
         * queryOrderDetailResult also receives a mutable list type.
         */
        fun queryOrderDetail(queryOrderRequestBean: QueryOrderRequestBean): Observable<ArrayList<QueryOrderResponseBean>>

    }

    interface OrderDetailView : BaseView {
        fun showLoading(msg: String)
        fun hideLoading()
        fun queryOrderDetailResult(arrays: ArrayList<QueryOrderResponseBean>)

    }

    abstract class OrderDetailPresenter : BasePresenter<OrderDetailModel, OrderDetailView>() {
        abstract fun queryOrderDetail(queryOrderRequestBean: QueryOrderRequestBean)

    }
}
