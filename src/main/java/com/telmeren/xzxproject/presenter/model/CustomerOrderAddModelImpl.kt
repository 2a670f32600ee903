/*
 * Wraps the server calls used to create a merchant order as RxJava observables: weight rebate
 * rules, step rebate rules, reservation times, order submission and verification codes. Each
 * method waits until subscription, then makes a blocking HttpClient request on the io scheduler.
 * Any response code other than 0 counts as failure and throws an ApiException carrying that code
 * and the server message, or 数据异常 when the message is null. On success each method emits one item
 * and completes, and since no state is kept, every subscription sends a new request.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.OrderAddRequestBean
import com.telmeren.xzxproject.bean.ReserveTimeResponseBean
import com.telmeren.xzxproject.bean.RuleFindResponseBean
import com.telmeren.xzxproject.bean.RuleFindStepPrebateBean
import com.telmeren.xzxproject.bean.RuleFindWeightResponseBean
import com.telmeren.xzxproject.bean.VerifyCodeRequestBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.CustomerOrderAddContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

/**
 * 功能描述： 新建商户订单
 */
class CustomerOrderAddModelImpl : CustomerOrderAddContract.CustomerOrderAddModel {

    /**
     * Emits the data field of the weight rebate response; only subscribeOn is set here, so
     * subscribers pick their own observing thread.
     */
    override fun ruleFindWeightRebate(ruleFindStepPrebateBean: RuleFindStepPrebateBean): Observable<RuleFindWeightResponseBean> {
        return Observable.create(ObservableOnSubscribe<RuleFindWeightResponseBean> { e ->
            val ruleFindWeightResponseBean = HttpClient.getInstance().ruleFindWeightRebate(ruleFindStepPrebateBean)
            if (ruleFindWeightResponseBean.code != 0) {
                // Because it is thrown inside create, the exception reaches the subscriber's
                // onError instead of crashing the io thread; for example, a code of 5 yields
                // ApiException("5", msg).
                throw ApiException("${ruleFindWeightResponseBean.code}", ruleFindWeightResponseBean.msg ?: "数据异常")
            } else {
                // RxJava 2 rejects null items, so a null data field would reach subscribers as an
                // error rather than as a value.
                e.onNext(ruleFindWeightResponseBean.data)
                e.onComplete()
            }
        }).subscribeOn(Schedulers.io())
    }

    override fun ruleFindStepPrebate(ruleFindStepPrebateBean: RuleFindStepPrebateBean): Observable<RuleFindResponseBean> {
        return Observable.create(ObservableOnSubscribe<RuleFindResponseBean> { e ->
            val resultBean = HttpClient.getInstance().ruleFindStepPrebate(
                    ruleFindStepPrebateBean)
            if (resultBean.code != 0) {
                throw ApiException("${resultBean.code}", resultBean.msg ?: "数据异常")
            } else {
                e.onNext(resultBean.data)
                e.onComplete()
            }
        }).subscribeOn(Schedulers.io())
    }

    override fun orderReserveTime(): Observable<ReserveTimeResponseBean> {
        return Observable.create(ObservableOnSubscribe<ReserveTimeResponseBean> { e ->
            val resultBean = HttpClient.getInstance().orderReserveTime()
            if (resultBean.code != 0) {
                throw ApiException("${resultBean.code}", resultBean.msg ?: "数据异常")
            } else {
                e.onNext(resultBean.data)
                e.onComplete()
            }
        }).subscribeOn(Schedulers.io())
    }

    override fun orderAdd(orderAddRequestBean: OrderAddRequestBean): Observable<String> {
        return Observable.create(ObservableOnSubscribe<String> { e ->
            val resultBean = HttpClient.getInstance().orderAdd(orderAddRequestBean)
            if (resultBean.code != 0) {
                throw ApiException("${resultBean.code}", resultBean.msg ?: "数据异常")
            } else {
                // The response data is ignored, so callers learn of success only through this
                // fixed 下单成功 text.
                e.onNext("下单成功")
                e.onComplete()
            }
        }).subscribeOn(Schedulers.io())
    }

    override fun getVerifyCode(verifyCodeRequestBean: VerifyCodeRequestBean): Observable<String> {
        return Observable.create(ObservableOnSubscribe<String> { e ->
            val resultBean = HttpClient.getInstance().getVerifyCode(verifyCodeRequestBean)
            if(resultBean.code != 0 ) {
                throw ApiException("${resultBean.code}", resultBean.msg?:"数据异常")
            }else{
                // On success this emits the server's message text, falling back to an empty string
                // when msg is null.
                e.onNext(resultBean.msg ?: "")
                e.onComplete()
            }
        }).subscribeOn(Schedulers.io())
    }
}
