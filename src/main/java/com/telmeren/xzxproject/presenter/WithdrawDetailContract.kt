/*
 * Binds a presenter, model and view for pay-selection detail requests: the presenter is typed on
 * the model and view declared here, the model turns an OrderRkListRequestBean into an Observable
 * of PaySelectDetailListBean, and the view receives that bean through gPaySelectDetailResult, with
 * showLoading and hideLoading around the request.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.PaySelectDetailListBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

interface WithdrawDetailContract {

    abstract class WithdrawDetailPresenter : BasePresenter<WithdrawDetailContract.WithdrawDetailModel, WithdrawDetailContract.WithdrawDetailView>(){
        abstract fun gPaySelectDetail(orderRkListRequestBean: OrderRkListRequestBean)
    }

    interface WithdrawDetailModel : BaseModel{
        fun gPaySelectDetail(orderRkListRequestBean: OrderRkListRequestBean):Observable<PaySelectDetailListBean>
    }

    interface WithdrawDetailView : BaseView {
        fun showLoading(msg: String)

        fun hideLoading()

        fun gPaySelectDetailResult(countResponseBean: PaySelectDetailListBean)
    }
}
