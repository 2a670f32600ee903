/*
 * Declares the payment audit contract, a single call. The presenter and model versions of
 * gPayMoneyAduit both take a PayAduitRequestBean, and the model's Observable emits a String that
 * gPayMoneyAduitResult receives. The view's showLoading and hideLoading are declared for use
 * around it.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.PayAduitRequestBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

interface PayMoneyAduitContract {
    interface PayMoneyAduitModel : BaseModel {
        fun gPayMoneyAduit(payAduitRequestBean: PayAduitRequestBean): Observable<String>
    }

    interface PayMoneyAduitView : BaseView {
        fun showLoading(msg: String)
        fun hideLoading()
        fun gPayMoneyAduitResult(result: String)
    }

    abstract class PayMoneyAduitPresenter : BasePresenter<PayMoneyAduitModel, PayMoneyAduitView>() {
        abstract fun gPayMoneyAduit(payAduitRequestBean: PayAduitRequestBean)
    }
}
