/*
 * Declares the view, model and presenter roles for one list query. gUserVehicleSelect takes an
 * OrderRkListRequestBean, the same request type used by gSysStoreList and gUserVStorageSelect in
 * this package. The model's Observable of UserVehicleListBean matches what
 * gUserVehicleSelectResult on the view takes.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.UserVehicleListBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

interface UserVehicleContract {

    interface UserVehicleView : BaseView {
        fun showLoading(message: String)
        fun hideLoading()
        fun gUserVehicleSelectResult(countResponseBean: UserVehicleListBean)
    }

    interface UserVehicleModel : BaseModel {
        fun gUserVehicleSelect(orderRkListRequestBean: OrderRkListRequestBean): Observable<UserVehicleListBean>
    }

    abstract class UserVehiclePresenter : BasePresenter<UserVehicleModel, UserVehicleView>() {
        abstract fun gUserVehicleSelect(orderRkListRequestBean: OrderRkListRequestBean)
    }

}
