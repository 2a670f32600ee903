/*
 * Contract for a customer list screen with five requests: a map query from UserMapRequestBean,
 * gUserOtherUserSelect and userTargetInfoRecomment both from OrderRkListRequestBean, a trace
 * creation, and a target info query. Model methods return RxJava Observables and presenter methods
 * return nothing. Each result lands in the view callback named after the request plus Result.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.OrderTraceCreateReqBean
import com.telmeren.xzxproject.bean.OtherUserListBean
import com.telmeren.xzxproject.bean.TargetInfoBean
import com.telmeren.xzxproject.bean.TargetInfoListBean
import com.telmeren.xzxproject.bean.UserMapRequestBean
import com.telmeren.xzxproject.bean.UserTargetInfoRequestBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

import java.util.ArrayList

interface MyCustomerListContract {

    interface MyCustomerListModel : BaseModel {
        /**
         * Returns a bare ArrayList of TargetInfoBean, while userTargetInfo returns a
         * TargetInfoListBean instead.
         */
        fun gUserTargetInfoMap(userMapRequestBean: UserMapRequestBean): Observable<ArrayList<TargetInfoBean>>
        fun gUserOtherUserSelect(orderRkListRequestBean: OrderRkListRequestBean): Observable<OtherUserListBean>
        /**
         * Yields only a string, so the view learns the outcome of the trace creation as text.
         */
        fun gOrderTraceCreate(orderTraceCreateReqBean: OrderTraceCreateReqBean): Observable<String>
        fun userTargetInfo(userTargetInfoRequestBean: UserTargetInfoRequestBean): Observable<TargetInfoListBean>
        /**
         * Shares both the request type and the list element type with other methods here, so
         * mixing up their callbacks compiles without error.
         */
        fun userTargetInfoRecomment(orderRkListRequestBean: OrderRkListRequestBean): Observable<ArrayList<TargetInfoBean>>
    }

    interface MyCustomerListView : BaseView {
        fun gUserTargetInfoMapResult(result: ArrayList<TargetInfoBean>)
        fun gUserOtherUserSelectResult(result: OtherUserListBean)
        fun gOrderTraceCreateResult(result: String)
        fun userTargetInfoResult(result: TargetInfoListBean)
        fun userTargetInfoRecommentResult(result: ArrayList<TargetInfoBean>)
        fun showLoading(content: String)
        fun hideLoading()
    }

    abstract class MyCustomerListPresenter : BasePresenter<MyCustomerListModel, MyCustomerListView>() {
        abstract fun gUserTargetInfoMap(userMapRequestBean: UserMapRequestBean)
        abstract fun gUserOtherUserSelect(orderRkListRequestBean: OrderRkListRequestBean)
        abstract fun gOrderTraceCreate(orderTraceCreateReqBean: OrderTraceCreateReqBean)
        abstract fun userTargetInfo(userTargetInfoRequestBean: UserTargetInfoRequestBean)
        abstract fun userTargetInfoRecomment(orderRkListRequestBean: OrderRkListRequestBean)
    }
}
