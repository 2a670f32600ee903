/*
 * Defines the view, presenter and model roles for binding an account from an AccountBindBean. The
 * model's accountBind emits a String, the same type the view's accountBindResult takes, and the
 * view also offers showLoading and hideLoading.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.AccountBindBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

interface CardAddContract {
    interface CardAddView : BaseView {
        fun showLoading(msg: String)
        fun hideLoading()
        fun accountBindResult(result: String)
    }


    abstract class CardAddPresenter : BasePresenter<CardAddModel, CardAddView>() {

        abstract fun accountBind(accountBindBean: AccountBindBean)
    }

    interface CardAddModel : BaseModel {

        fun accountBind(accountBindBean: AccountBindBean): Observable<String>
    }
}
