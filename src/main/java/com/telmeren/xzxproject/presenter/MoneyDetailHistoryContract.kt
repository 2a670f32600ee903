/*
 * Contract for a payment history screen: one request, built from OrderRkListRequestBean, goes
 * through the model as an Observable of PaySelectHistoryListBean. The result reaches the view
 * callback, while the presenter call itself returns nothing.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.PaySelectHistoryListBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

interface MoneyDetailHistoryContract {

    interface MoneyDetailHistoryModel : BaseModel {
        /**
         * Reuses the OrderRkListRequestBean request type that MyCustomerListContract also takes.
         */
        fun gPaySelectHistory(orderRkListRequestBean: OrderRkListRequestBean):Observable<PaySelectHistoryListBean>
    }

    interface MoneyDetailHistoryView : BaseView {
        fun gPaySelectHistoryResult(result: PaySelectHistoryListBean)
        fun showLoading(content: String)
        fun hideLoading()
    }

    abstract class MoneyDetailHistoryPresenter : BasePresenter<MoneyDetailHistoryModel, MoneyDetailHistoryView>() {
        abstract fun gPaySelectHistory(orderRkListRequestBean: OrderRkListRequestBean)
    }
}
