/*
 * Declares the view, model and presenter roles for a detail screen with five requests. Four take
 * an OrderRkListRequestBean or nothing, and gUserVehicleUpdate sends a UserVehicleBean and gets a
 * String back. Each model method returns an RxJava Observable whose element type matches one view
 * callback. The presenter methods mirror the model's names and arguments.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.OtherUserListBean
import com.telmeren.xzxproject.bean.OtherUserResponseBean
import com.telmeren.xzxproject.bean.StoreUserResponseBean
import com.telmeren.xzxproject.bean.UserStorageListBean
import com.telmeren.xzxproject.bean.UserVehicleBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

import java.util.ArrayList

interface UserVehicleDetailContract {

    interface UserVehicleDetailView : BaseView {
        fun showLoading(message: String)
        fun hideLoading()
        fun gOtherUserSelectResult(countResponseBean: OtherUserListBean)
        /**
         * Receives a bare list of StoreUserResponseBean rather than a wrapper bean.
         */
        fun gSysStoreSelectUserResult(countResponseBean: ArrayList<StoreUserResponseBean>)
        fun gUserVehicleUpdateResult(countResponseBean: String)
        fun gUserVStorageSelectResult(userStorageListBean: UserStorageListBean)
        /**
         * Unlike its neighbours, this callback has no Result suffix and shares its name with the
         * model and presenter call. Despite its parameter name, it receives the list of
         * OtherUserResponseBean that this call emits.
         */
        fun gUserOtherUserSelect(orderRkListRequestBean: ArrayList<OtherUserResponseBean>)
    }

    interface UserVehicleDetailModel : BaseModel {
        fun gOtherUserSelect(orderRkListRequestBean: OrderRkListRequestBean): Observable<OtherUserListBean>
        /**
         * Takes no argument and emits the list that gSysStoreSelectUserResult receives.
         */
        fun gSysStoreSelectUser(): Observable<ArrayList<StoreUserResponseBean>>
        fun gUserVehicleUpdate(userVehicleBean: UserVehicleBean):Observable<String>
        /**
         * Has the same signature as gUserVStorageSelect in UserManagerContract and returns an
         * Observable of UserStorageListBean.
         */
        fun gUserVStorageSelect(orderRkListRequestBean: OrderRkListRequestBean):Observable<UserStorageListBean>
        fun gUserOtherUserSelect(orderRkListRequestBean: OrderRkListRequestBean):Observable<ArrayList<OtherUserResponseBean>>
    }

    abstract class UserVehicleDetailPresenter : BasePresenter<UserVehicleDetailModel, UserVehicleDetailView>(){
        abstract fun gOtherUserSelect(orderRkListRequestBean: OrderRkListRequestBean)
        abstract fun gSysStoreSelectUser()
        abstract fun gUserVehicleUpdate(userVehicleBean: UserVehicleBean)
        abstract fun gUserVStorageSelect(orderRkListRequestBean: OrderRkListRequestBean)
        abstract fun gUserOtherUserSelect(orderRkListRequestBean: OrderRkListRequestBean)
    }

}
