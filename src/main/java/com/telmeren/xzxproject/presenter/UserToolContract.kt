/*
 * Declares the view, model and presenter roles for three requests. userHomeBind sends a
 * UserHomeBindBean and gets a String back. userAuthMenu sends a homePageType String and gets a
 * list of AuthMenuListBean. userHomeFind takes nothing and gets one AuthMenuBean. Each result type
 * is the parameter type of the view callback with the matching stem.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.AuthMenuBean
import com.telmeren.xzxproject.bean.AuthMenuListBean
import com.telmeren.xzxproject.bean.UserHomeBindBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

import java.util.ArrayList

interface UserToolContract {

    interface UserToolView : BaseView {
        fun showLoading(message: String)
        fun hideLoading()
        fun userHomeBindResult(userHomeBindBean:String)
        fun userAuthMenuResult(countResponseBean: ArrayList<AuthMenuListBean>)
        fun userHomeFindResult(authMenuBean: AuthMenuBean)
    }

    interface UserToolModel : BaseModel {
        fun userHomeBind(userHomeBindBean: UserHomeBindBean):Observable<String>
        fun userAuthMenu(homePageType: String): Observable<ArrayList<AuthMenuListBean>>
        fun userHomeFind():Observable<AuthMenuBean>
    }

    abstract class UserToolPresenter : BasePresenter<UserToolModel, UserToolView>() {
        abstract fun userHomeBind(userHomeBindBean:UserHomeBindBean)
        abstract fun userAuthMenu(homePageType: String)
        abstract fun userHomeFind()
    }

}
