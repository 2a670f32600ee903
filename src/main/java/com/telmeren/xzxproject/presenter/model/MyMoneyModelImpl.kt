/*
 * Wraps two blocking HttpClient money queries, a list fetch and a detail fetch, as cold RxJava
 * Observables. Each subscription sends its own request on the IO scheduler, turns any non-zero
 * response code into an ApiException, and otherwise emits the response data once and then
 * completes.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.MyMoneyRequestBean
import com.telmeren.xzxproject.bean.MyMoneyResponseBean
import com.telmeren.xzxproject.bean.QueryMoneyRequestBean
import com.telmeren.xzxproject.bean.QueryMoneyResponseBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.MyMoneyContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class MyMoneyModelImpl: MyMoneyContract.MyMoneyModel {

    override fun queryMyMoney(myMoneyRequestBean: MyMoneyRequestBean): Observable<ArrayList<MyMoneyResponseBean>> {
        // Nothing runs until subscription, and each new subscriber triggers a fresh request. Items
        // arrive on an IO thread, so callers need their own observeOn before touching UI.
        return Observable.create<ArrayList<MyMoneyResponseBean>> { e ->
            val baseResponseBean = HttpClient.getInstance().queryMyMoney(myMoneyRequestBean)
            if (baseResponseBean.code != 0) {
                // Code 0 is the only success value. For example, code 500 with a null msg becomes
                // ApiException("500", fallback text), and a throw inside create reaches
                // subscribers through onError.
                throw ApiException(baseResponseBean.code.toString(), baseResponseBean.msg?:"数据异常")
            }
            e.onNext(baseResponseBean.data)
            e.onComplete()
        }.subscribeOn(Schedulers.io())
    }

    override fun queryMoneyDetail(queryMoneyRequestBean: QueryMoneyRequestBean): Observable<QueryMoneyResponseBean> {
        return Observable.create<QueryMoneyResponseBean> { e ->
            val baseResponseBean = HttpClient.getInstance().queryMoneyDetail(queryMoneyRequestBean)
            if (baseResponseBean.code != 0) {
                throw ApiException(baseResponseBean.code.toString(), baseResponseBean.msg?:"数据异常")
            }
            e.onNext(baseResponseBean.data)
            e.onComplete()
        }.subscribeOn(Schedulers.io())
    }

}
