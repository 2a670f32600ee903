/*
 * Defines the view, presenter and model roles for adding or updating user target info. Updating
 * works from a TargetInfoBean, while adding uses a separate AddUserTargetInfoRequestBean. Both
 * model calls emit a String, matching the view's two result methods.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.AddUserTargetInfoRequestBean
import com.telmeren.xzxproject.bean.TargetInfoBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

interface CustomerAddContract {
    interface CustomerAddView : BaseView {
        fun updateUserTargetInfoResult(result: String)
        fun addUserTargetInfoResult(result: String)
        fun showLoading(msg: String)
        fun hideLoading()
    }


    abstract class CustomerAddPresenter : BasePresenter<CustomerAddModel, CustomerAddView>() {
        abstract fun updateUserTargetInfo(targetInfoBean: TargetInfoBean)
        abstract fun addUserTargetInfo(addUserTargetInfoRequestBean: AddUserTargetInfoRequestBean)
    }

    interface CustomerAddModel : BaseModel {
        fun updateUserTargetInfo(targetInfoBean: TargetInfoBean): Observable<String>
        fun addUserTargetInfo(addUserTargetInfoRequestBean: AddUserTargetInfoRequestBean): Observable<String>

    }
}
