/*
 * Exposes the money-transfer server calls, from login and account binding through payment
 * submission, auditing, and balance, payout-method and config queries, as cold RxJava 2
 * Observables. Every method follows one pattern. On subscription it calls HttpClient on the io
 * scheduler, emits one value and completes when the response code is 0. Otherwise it throws an
 * ApiException with the code and message, which Observable.create routes to onError. The methods
 * keep no state, so callers chain them in whatever order their flow needs and choose their own
 * observeOn thread.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.AccountBindBean
import com.telmeren.xzxproject.bean.ConfigInfoRequestBean
import com.telmeren.xzxproject.bean.MyMoneyRequestBean
import com.telmeren.xzxproject.bean.MyMoneyResponseBean
import com.telmeren.xzxproject.bean.PayAddRequestBean
import com.telmeren.xzxproject.bean.PayAddResponseBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.MoneyTxContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

class MoneyTxModelImpl() : MoneyTxContract.MoneyTxModel {

    override fun loginOpenId(code: String): Observable<String> {
        // Nothing is cached, so every new subscription sends the login request again.
        return Observable.create(ObservableOnSubscribe<String> { e ->
            val resultBean = HttpClient.getInstance().loginOpenId(code)
            if (resultBean!!.code == 0) {
                e?.onNext(resultBean!!.data)
                e?.onComplete()
            } else {
                throw ApiException(resultBean!!.code.toString(), resultBean!!.msg ?: "数据异常")
            }
        }).subscribeOn(Schedulers.io())
    }

    override fun accountBind(accountBindBean: AccountBindBean): Observable<String> {
        return Observable.create(ObservableOnSubscribe<String> { e ->
            val resultBean = HttpClient.getInstance().accountBind(accountBindBean)
            if (resultBean!!.code == 0) {
                // The server data is discarded, and subscribers only learn that the bind
                // succeeded.
                e?.onNext("添加成功")
                e?.onComplete()
            } else {
                throw ApiException(resultBean!!.code.toString(), resultBean!!.msg ?: "数据异常")
            }
        }).subscribeOn(Schedulers.io())
    }

    override fun payAdd(payAddRequestBean: PayAddRequestBean): Observable<PayAddResponseBean> {
        return Observable.create(ObservableOnSubscribe<PayAddResponseBean> { e ->
            val resultBean = HttpClient.getInstance().payAdd(payAddRequestBean)
            if (resultBean!!.code == 0) {
                // The data is passed through unchanged. RxJava 2 turns a null onNext into a
                // NullPointerException delivered through onError, so a success response without
                // data reaches the subscriber as an error.
                e?.onNext(resultBean!!.data)
                e?.onComplete()
            } else {
                throw ApiException(resultBean!!.code.toString(), resultBean!!.msg ?: "数据异常")
            }
        }).subscribeOn(Schedulers.io())
    }

    override fun queryMyMoney(myMoneyRequestBean: MyMoneyRequestBean): Observable<ArrayList<MyMoneyResponseBean>> {
        return Observable.create(ObservableOnSubscribe<ArrayList<MyMoneyResponseBean>> { e ->
            val resultBean = HttpClient.getInstance().queryMyMoney(myMoneyRequestBean)
            if (resultBean!!.code == 0) {
                // This list gets no empty-list substitution, so a null list follows the same error
                // path as in payAdd.
                e?.onNext(resultBean!!.data)
                e?.onComplete()
            } else {
                throw ApiException(resultBean!!.code.toString(), resultBean!!.msg ?: "数据异常")
            }
        }).subscribeOn(Schedulers.io())
    }

    override fun payAudit(id: String): Observable<String> {
        return Observable.create(ObservableOnSubscribe<String> { e ->
            val resultBean = HttpClient.getInstance().payAudit(id)
            if (resultBean!!.code == 0) {
                // The fixed success text is emitted no matter what the response data holds.
                e?.onNext("提现成功")
                e?.onComplete()
            } else {
                throw ApiException(resultBean!!.code.toString(), resultBean!!.msg ?: "数据异常")
            }
        }).subscribeOn(Schedulers.io())
    }

    override fun pPayFindPayMethod(): Observable<AccountBindBean> {
        return Observable.create(ObservableOnSubscribe<AccountBindBean> { e ->
            val resultBean = HttpClient.getInstance().pPayFindPayMethod()
            if (resultBean!!.code == 0) {
                // Null data is replaced with a default AccountBindBean. Subscribers therefore
                // always get a value instead of the error RxJava 2 raises for null emissions.
                if (resultBean!!.data == null) {
                    e?.onNext(AccountBindBean())
                    e?.onComplete()
                } else {
                    e?.onNext(resultBean!!.data)
                    e?.onComplete()
                }

            } else {
                throw ApiException(resultBean!!.code.toString(), resultBean!!.msg ?: "数据异常")
            }
        }).subscribeOn(Schedulers.io())
    }

    /**
     * The request bean type is also the element type of the returned list.
     */
    override fun configInfoQuery(configInfoRequestBean: ConfigInfoRequestBean): Observable<ArrayList<ConfigInfoRequestBean>> {
        return Observable.create(ObservableOnSubscribe<ArrayList<ConfigInfoRequestBean>> { e ->
            val resultBean = HttpClient.getInstance().configInfoQuery(configInfoRequestBean)
            if (resultBean!!.code == 0) {
                e?.onNext(resultBean!!.data)
                e?.onComplete()
            } else {
                // A null msg falls back to the same fixed text used by every other method here, so
                // the ApiException message is never null.
                throw ApiException(resultBean!!.code.toString(), resultBean!!.msg ?: "数据异常")
            }
        }).subscribeOn(Schedulers.io())
    }


}
