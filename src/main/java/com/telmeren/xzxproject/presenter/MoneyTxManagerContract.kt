/*
 * Contract for managing account binding: the model offers loginOpenId with a code string,
 * accountBindList with no arguments and accountBind with an AccountBindBean, each returning an
 * Observable. The presenter triggers them, and the view receives each outcome through its own
 * callback.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.AccountBindBean
import com.telmeren.xzxproject.bean.AccountBindListBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

import java.util.ArrayList

interface MoneyTxManagerContract {

    interface MoneyTxManagerModel : BaseModel {
        fun loginOpenId(code: String):Observable<String>
        /**
         * Takes no arguments, so the request carries nothing from the caller; the result is an
         * ArrayList of AccountBindListBean.
         */
        fun accountBindList():Observable<ArrayList<AccountBindListBean>>
        fun accountBind(accountBindBean: AccountBindBean): Observable<String>
    }

    interface MoneyTxManagerView : BaseView {
        fun loginOpenIdResult(result: String)
        fun accountBindListResult(result: ArrayList<AccountBindListBean>)
        fun accountBindResult(result: String)
        fun showLoading(content: String)
        fun hideLoading()
    }

    abstract class MoneyTxManagerPresenter : BasePresenter<MoneyTxManagerModel, MoneyTxManagerView>() {
        abstract fun loginOpenId(code: String)
        abstract fun accountBindList()
        abstract fun accountBind(accountBindBean: AccountBindBean)
    }
}
