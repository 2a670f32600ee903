/*
 * Defines the view, presenter and model roles for an order detail screen with two requests. Each
 * presenter method takes the same request bean as its model counterpart, and each model stream
 * emits the type that its matching view result method accepts.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.OrderPointReqBean
import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.OtherUserListBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

interface CustomOrderDetailContract {
    interface CustomOrderDetailView : BaseView {
        fun gOrderPointResult(result: String)
        fun gOtherUserSelectResult(otherUserListBean: OtherUserListBean)
        fun showLoading(msg: String)
        fun hideLoading()
    }


    abstract class CustomOrderDetailPresenter : BasePresenter<CustomOrderDetailModel, CustomOrderDetailView>() {
        abstract fun gOrderPoint(orderPointBean: OrderPointReqBean)
        /**
         * Takes an OrderRkListRequestBean, but the model's counterpart emits an OtherUserListBean,
         * which is the type gOtherUserSelectResult receives.
         */
        abstract fun gOtherUserSelect(orderRkListRequestBean: OrderRkListRequestBean)
    }

    interface CustomOrderDetailModel : BaseModel {
        fun gOrderPoint(orderPointBean: OrderPointReqBean): Observable<String>
        fun gOtherUserSelect(orderRkListRequestBean: OrderRkListRequestBean): Observable<OtherUserListBean>
    }
}
