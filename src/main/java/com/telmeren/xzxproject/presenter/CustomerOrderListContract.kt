/*
 * Defines the view, presenter and model roles for a customer order list that can be queried and
 * have entries deleted. Querying takes an OrderCustomerRequestBean and yields an
 * OrderCustomerListBean, the type orderCustomerFindResult accepts.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.OrderCustomerListBean
import com.telmeren.xzxproject.bean.OrderCustomerRequestBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

interface CustomerOrderListContract {
    interface CustomerOrderListView : BaseView {

        fun orderCustomerFindResult(countResponseBean: OrderCustomerListBean)
        fun orderCustomerDeleteResult(result: String)
        fun showLoading(msg: String)
        fun hideLoading()
    }


    abstract class CustomerOrderListPresenter : BasePresenter<CustomerOrderListModel, CustomerOrderListView>() {
        abstract fun orderCustomerFind(orderCustomerRequestBean: OrderCustomerRequestBean)
        /**
         * Deletion identifies the order only by its id string. The model's matching call emits a
         * String for orderCustomerDeleteResult.
         */
        abstract fun orderCustomerDelete(id: String)
    }

    interface CustomerOrderListModel : BaseModel {

        fun orderCustomerFind(orderCustomerRequestBean: OrderCustomerRequestBean): Observable<OrderCustomerListBean>
        fun orderCustomerDelete(id: String): Observable<String>


    }
}
