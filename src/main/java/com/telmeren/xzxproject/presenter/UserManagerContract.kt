/*
 * Declares the view, model and presenter roles for a screen with ten requests. Each presenter
 * method mirrors a model method of the same name and argument. Each model method returns an RxJava
 * Observable whose element type is the parameter of one view callback. The role update, add and
 * delete calls report back as plain Strings, while the other seven deliver beans or lists of
 * beans.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.OrderFenceUserBean
import com.telmeren.xzxproject.bean.OrderPartnerBean
import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.PackageFindBean
import com.telmeren.xzxproject.bean.PackageFindReqBean
import com.telmeren.xzxproject.bean.UserAddressLevelBean
import com.telmeren.xzxproject.bean.UserAddressLevelRequestBean
import com.telmeren.xzxproject.bean.UserRoleAddBean
import com.telmeren.xzxproject.bean.UserRoleDeleteBean
import com.telmeren.xzxproject.bean.UserRoleListBean
import com.telmeren.xzxproject.bean.UserRoleRequestBean
import com.telmeren.xzxproject.bean.UserRoleSelectTypeBean
import com.telmeren.xzxproject.bean.UserStorageListBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

import java.util.ArrayList

interface UserManagerContract {

    interface UserManagerView : BaseView {
        fun showLoading(message: String)
        fun hideLoading()
        fun gUserRoleSelectResult(countResponseBean: UserRoleListBean)
        /**
         * Update, add and delete each report a String message rather than a bean, matching the
         * Observable<String> that their model methods return.
         */
        fun gUserRoleUpdateResult(message: String)
        fun gUserRoleAddResult(message: String)
        fun gUserRoleDeleteResult(message: String)
        fun gUserAddressLevelQueryResult(countResponseBean: ArrayList<UserAddressLevelBean>)
        fun gUserRoleSelectTypeResult(countResponseBean: ArrayList<UserRoleSelectTypeBean>)
        fun gUserVStorageSelectResult(countResponseBean: UserStorageListBean)
        fun gOrderPartnerAreaResult(countResponseBean: ArrayList<OrderPartnerBean>)
        fun gOrderFenceByUserResult(countResponseBean: ArrayList<OrderFenceUserBean>)
        fun gOrderPackageFindResult(countResponseBean: PackageFindBean)
    }

    interface UserManagerModel : BaseModel {
        fun gUserRoleSelect(userRoleRequestBean: UserRoleRequestBean): Observable<UserRoleListBean>
        /**
         * Update and add share UserRoleAddBean as their request type, so one bean shape serves
         * both calls.
         */
        fun gUserRoleUpdate(userRoleAddBean: UserRoleAddBean): Observable<String>
        fun gUserRoleAdd(userRoleAddBean: UserRoleAddBean): Observable<String>
        fun gUserRoleDelete(userRoleDeleteBean: UserRoleDeleteBean): Observable<String>
        /**
         * Despite its parameter name, this takes a UserAddressLevelRequestBean.
         * gUserRoleSelectType below is the one that takes a UserRoleDeleteBean.
         */
        fun gUserAddressLevelQuery(userRoleDeleteBean: UserAddressLevelRequestBean): Observable<ArrayList<UserAddressLevelBean>>
        fun gUserRoleSelectType(userRoleDeleteBean: UserRoleDeleteBean):Observable<ArrayList<UserRoleSelectTypeBean>>
        /**
         * Uses OrderRkListRequestBean, the same request type as gSysStoreList and
         * gUserVehicleSelect in the other contracts of this package.
         */
        fun gUserVStorageSelect(orderRkListRequestBean: OrderRkListRequestBean):Observable<UserStorageListBean>
        /**
         * Takes no argument and emits a list of OrderPartnerBean.
         */
        fun gOrderPartnerArea():Observable<ArrayList<OrderPartnerBean>>
        /**
         * Takes an OrderPartnerBean, the element type that gOrderPartnerArea emits, so an item
         * from that list fits this argument directly.
         */
        fun gOrderFenceByUser(orderPartnerBean: OrderPartnerBean):Observable<ArrayList<OrderFenceUserBean>>
        fun gOrderPackageFind(packageFindReqBean: PackageFindReqBean):Observable<PackageFindBean>
    }

    abstract class UserManagerPresenter : BasePresenter<UserManagerModel, UserManagerView>() {
        abstract fun gUserRoleSelect(userRoleRequestBean: UserRoleRequestBean)
        abstract fun gUserRoleUpdate(userRoleAddBean: UserRoleAddBean)
        abstract fun gUserRoleAdd(userRoleAddBean: UserRoleAddBean)
        abstract fun gUserRoleDelete(userRoleDeleteBean: UserRoleDeleteBean)
        abstract fun gUserAddressLevelQuery(userRoleDeleteBean: UserAddressLevelRequestBean)
        abstract fun gUserRoleSelectType(userRoleDeleteBean: UserRoleDeleteBean)
        abstract fun gUserVStorageSelect(orderRkListRequestBean: OrderRkListRequestBean)
        abstract fun gOrderPartnerArea()
        abstract fun gOrderFenceByUser(orderPartnerBean: OrderPartnerBean)
        abstract fun gOrderPackageFind(packageFindReqBean: PackageFindReqBean)
    }

}
