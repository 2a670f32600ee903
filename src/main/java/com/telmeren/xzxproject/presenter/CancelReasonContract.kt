/*
 * Defines the view, presenter and model roles for submitting an order cancellation reason, tied
 * together through BasePresenter's model-then-view type parameters. The presenter and model both
 * take OrderCancelRequestBean as input, and the model's String stream matches what
 * orderCancelReasonResult receives.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.OrderCancelRequestBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

interface CancelReasonContract {
    interface CancelReasonView : BaseView {
        fun orderCancelReasonResult(result: String)
        fun showLoading(msg: String)
        fun hideLoading()
    }

    abstract class CancelReasonPresenter : BasePresenter<CancelReasonModel, CancelReasonView>() {
        abstract fun orderCancelReason(orderCancelRequestBean: OrderCancelRequestBean)
    }

    interface CancelReasonModel : BaseModel {
        fun orderCancelReason(orderCancelRequestBean: OrderCancelRequestBean): Observable<String>
    }
}
