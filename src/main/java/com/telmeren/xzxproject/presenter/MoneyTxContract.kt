/*
 * Contract for a screen with seven independent requests: queryMyMoney, pPayFindPayMethod, payAdd,
 * payAudit, configInfoQuery, loginOpenId and accountBind. Each model method returns an RxJava
 * Observable, and the presenter has a same-named call that returns nothing. The view has a
 * matching result callback for each, plus loading hooks. AccountBindBean serves both as the reply
 * of pPayFindPayMethod and as the input of accountBind.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.AccountBindBean
import com.telmeren.xzxproject.bean.ConfigInfoRequestBean
import com.telmeren.xzxproject.bean.MyMoneyRequestBean
import com.telmeren.xzxproject.bean.MyMoneyResponseBean
import com.telmeren.xzxproject.bean.PayAddRequestBean
import com.telmeren.xzxproject.bean.PayAddResponseBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

import java.util.ArrayList

interface MoneyTxContract {

    interface MoneyTxModel : BaseModel {
        fun queryMyMoney(myMoneyRequestBean: MyMoneyRequestBean): Observable<ArrayList<MyMoneyResponseBean>>
        fun pPayFindPayMethod(): Observable<AccountBindBean>
        fun payAdd(payAddRequestBean: PayAddRequestBean): Observable<PayAddResponseBean>
        /**
         * Takes only an id string; the contract does not link it to the PayAddResponseBean that
         * payAdd returns.
         */
        fun payAudit(id: String): Observable<String>
        /**
         * Same signature as in MoneyCZContract, returning the list typed with the request bean.
         */
        fun configInfoQuery(configInfoRequestBean: ConfigInfoRequestBean): Observable<ArrayList<ConfigInfoRequestBean>>
        /**
         * Sends a code string and gets back a string result; MoneyTxManagerContract declares the
         * same signature.
         */
        fun loginOpenId(code: String):Observable<String>
        fun accountBind(accountBindBean: AccountBindBean): Observable<String>
    }

    interface MoneyTxView : BaseView {
        fun queryMyMoneyResult(myMoneyResponseBean: ArrayList<MyMoneyResponseBean>)
        fun pPayFindPayMethodResult(response: AccountBindBean)
        fun payAddResult(response: PayAddResponseBean)
        fun payAuditResult(result: String)
        fun configInfoQueryResult(result: ArrayList<ConfigInfoRequestBean>)
        fun loginOpenIdResult(result: String)
        fun accountBindResult(result: String)
        fun showLoading(content: String)
        fun hideLoading()
    }

    abstract class MoneyTxPresenter : BasePresenter<MoneyTxModel, MoneyTxView>() {
        abstract fun queryMyMoney(myMoneyRequestBean: MyMoneyRequestBean)
        abstract fun pPayFindPayMethod()
        abstract fun payAdd(payAddRequestBean: PayAddRequestBean)
        abstract fun payAudit(id: String)
        abstract fun configInfoQuery(configInfoRequestBean: ConfigInfoRequestBean)
        abstract fun loginOpenId(code: String)
        abstract fun accountBind(accountBindBean: AccountBindBean)
    }
}
