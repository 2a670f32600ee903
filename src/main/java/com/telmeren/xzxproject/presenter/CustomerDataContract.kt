/*
 * Defines the view, presenter and model roles for one user target query. The presenter takes a
 * UserTargetStaticRequestBean, and the model turns the same bean type into a stream of
 * UserTargetStaticResponseBean, the type userTargetInfoResult accepts on the view.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.UserTargetStaticRequestBean
import com.telmeren.xzxproject.bean.UserTargetStaticResponseBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

interface CustomerDataContract {
    interface CustomerDataView : BaseView {
        fun userTargetInfoResult(userTargetStaticResponseBean: UserTargetStaticResponseBean)
 fun showLoading(msg: String)
        fun hideLoading()
    }


    abstract class CustomerDataPresenter : BasePresenter<CustomerDataModel, CustomerDataView>() {

        abstract fun userTargetInfo(userTargetStaticRequestBean: UserTargetStaticRequestBean)
    }

    interface CustomerDataModel : BaseModel {

        fun userTargetInfo(userTargetStaticRequestBean: UserTargetStaticRequestBean): Observable<UserTargetStaticResponseBean>

    }
}
