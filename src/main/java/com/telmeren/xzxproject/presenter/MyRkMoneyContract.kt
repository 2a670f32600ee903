/*
 * Declares the money screen's model, view and presenter, which pair up by name. Each presenter
 * method has a model method with the same name and argument, and that model method returns an
 * RxJava Observable. The view has a callback with a Result suffix whose parameter type matches
 * what that Observable emits. The view also declares showLoading and hideLoading for use around
 * those calls.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.MyMoneyRequestBean
import com.telmeren.xzxproject.bean.MyMoneyResponseBean
import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.OrderStorageRkListBean
import com.telmeren.xzxproject.bean.RkWalletBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

import java.util.ArrayList

interface MyRkMoneyContract {

    interface MyRkMoneyModel : BaseModel {
        fun queryMyMoney(myMoneyRequestBean: MyMoneyRequestBean): Observable<ArrayList<MyMoneyResponseBean>>
        fun orderStorageRkList(orderRkListRequestBean: OrderRkListRequestBean): Observable<OrderStorageRkListBean>
        fun orderRkWallet(): Observable<RkWalletBean>
        /**
         * Both recovery calls take no argument and emit a String, so their results can only be
         * told apart by which callback receives them; swapping orderStorageRkRecoveryResult and
         * orderPacksiteStorageRkRecoveryResult would still compile.
         */
        fun orderStorageRkRecovery(): Observable<String>
        fun orderPacksiteStorageRkRecovery(): Observable<String>
    }

    interface MyRkMoneyView : BaseView {
        fun showLoading(msg: String)
        fun hideLoading()
        fun queryMyMoneyResult(myMoneyResponseBean: ArrayList<MyMoneyResponseBean>)
        fun orderStorageRkListResult(orderStorage: OrderStorageRkListBean)
        fun orderRkWalletResult(rkWalletBean: RkWalletBean)
        fun orderPacksiteStorageRkRecoveryResult(result: String)
        fun orderStorageRkRecoveryResult(result: String)

    }

    abstract class MyRkMoneyPresenter : BasePresenter<MyRkMoneyModel, MyRkMoneyView>() {
        abstract fun queryMyMoney(myMoneyRequestBean: MyMoneyRequestBean)
        abstract fun orderStorageRkList(orderRkListRequestBean: OrderRkListRequestBean)
        abstract fun orderRkWallet()
        abstract fun orderPacksiteStorageRkRecovery()
        abstract fun orderStorageRkRecovery()

    }
}
