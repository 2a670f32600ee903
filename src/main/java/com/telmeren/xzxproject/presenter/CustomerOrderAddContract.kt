/*
 * Defines the view, presenter and model roles for creating a customer order. This covers a
 * verification code, order submission, two rule lookups and reserve times. Each presenter method
 * mirrors a model method with the same parameters, and each model stream's item type matches the
 * parameter of the view's corresponding result method.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.OrderAddRequestBean
import com.telmeren.xzxproject.bean.ReserveTimeResponseBean
import com.telmeren.xzxproject.bean.RuleFindResponseBean
import com.telmeren.xzxproject.bean.RuleFindStepPrebateBean
import com.telmeren.xzxproject.bean.RuleFindWeightResponseBean
import com.telmeren.xzxproject.bean.VerifyCodeRequestBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

interface CustomerOrderAddContract {
    interface CustomerOrderAddView : BaseView {

        fun getVerifyCodeResult(result: String)
        fun orderAddResult(result: String)
        fun ruleFindStepPrebateResult(ruleFindResponseBean: RuleFindResponseBean)
        fun ruleFindWeightRebateResult(ruleFindWeightResponseBean: RuleFindWeightResponseBean)
        fun orderReserveTimeResult(reserveTimeResponseBean: ReserveTimeResponseBean)
        fun hideLoading()
        fun showLoading(msg: String)


    }


    abstract class CustomerOrderAddPresenter : BasePresenter<CustomerOrderAddModel, CustomerOrderAddView>() {
        abstract fun getVerifyCode(verifyCodeRequestBean: VerifyCodeRequestBean)
        abstract fun orderAdd(orderAddRequestBean: OrderAddRequestBean)
        abstract fun ruleFindStepPrebate(ruleFindStepPrebateBean: RuleFindStepPrebateBean)
        /**
         * Reuses RuleFindStepPrebateBean as its request type, so both rule lookups take the same
         * bean. This one, however, yields a RuleFindWeightResponseBean instead of a
         * RuleFindResponseBean.
         */
        abstract fun ruleFindWeightRebate(ruleFindWeightRebateBean: RuleFindStepPrebateBean)
        /**
         * Takes no input. The model's orderReserveTime emits a ReserveTimeResponseBean, the type
         * orderReserveTimeResult accepts.
         */
        abstract fun orderReserveTime()
    }

    interface CustomerOrderAddModel : BaseModel {
        fun getVerifyCode(verifyCodeRequestBean: VerifyCodeRequestBean):Observable<String>
        fun orderAdd(orderAddRequestBean: OrderAddRequestBean):Observable<String>
        fun ruleFindStepPrebate(ruleFindStepPrebateBean: RuleFindStepPrebateBean):Observable<RuleFindResponseBean>
        fun ruleFindWeightRebate(ruleFindWeightRebateBean: RuleFindStepPrebateBean):Observable<RuleFindWeightResponseBean>
        fun orderReserveTime():Observable<ReserveTimeResponseBean>
    }
}
