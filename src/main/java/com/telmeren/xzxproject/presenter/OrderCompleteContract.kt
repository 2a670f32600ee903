/*
 * Declares the completed-order detail contract, where the presenter and model methods both take a
 * single storegId string.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.OrderCompleteDetailBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

interface OrderCompleteContract {
    interface OrderCompleteModel : BaseModel {
        /**
         * The model's Observable emits one OrderCompleteDetailBean, the same type
         * orderComleteDetailResult accepts, so no conversion is needed between them.
         */
        fun orderComleteDetail(storegId: String): Observable<OrderCompleteDetailBean>
    }

    interface OrderCompleteView : BaseView {
        fun showLoading(msg: String)
        fun hideLoading()
        fun orderComleteDetailResult(orderCompleteDetailBean: OrderCompleteDetailBean)
    }

    abstract class OrderCompletePresenter : BasePresenter<OrderCompleteModel, OrderCompleteView>() {
        abstract fun orderComleteDetail(storegId: String)
    }
}
