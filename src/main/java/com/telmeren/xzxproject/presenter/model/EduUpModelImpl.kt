/*
 * Wraps four HttpClient requests, each in a cold Observable whose blocking call runs on the RxJava
 * IO scheduler when subscribed. Every method reads the ResultBean code: accepted codes emit one
 * value and complete, and any other code throws ApiException with the code as text and the server
 * msg, or a fixed fallback when msg is null. The methods share no state, and each subscription
 * sends its own request.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.ConfigInfoRequestBean
import com.telmeren.xzxproject.bean.MyMoneyRequestBean
import com.telmeren.xzxproject.bean.MyMoneyResponseBean
import com.telmeren.xzxproject.bean.ResultBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.EduUpContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

/**
 * 额度提升
 */
class EduUpModelImpl : EduUpContract.EduUpModel {
    /**
     * Three codes count as success here, and subscribers receive the code itself, not the data, so
     * a code of -4 arrives through onNext as the string "-4" and must be told apart downstream.
     */
    override fun limitAddFind(extra: String): Observable<String> {
        return Observable
                .create<String> {
                    // The call blocks, but it sits inside create, so it runs on the IO thread at
                    // subscribe time rather than when this method returns.
                    val resultBean: ResultBean<*> = HttpClient.getInstance().limitAddFind(extra)
                    when (resultBean.code) {
                        0, -4, -5 -> {
                            it.onNext(resultBean.code.toString())
                            it.onComplete()
                        }
                        else -> {
                            // A throw inside the create lambda is caught by RxJava and delivered
                            // as onError, so subscribers get the ApiException instead of a crash.
                            throw ApiException(resultBean.code.toString(), if (null == resultBean.msg) "数据异常" else resultBean.msg)
                        }
                    }
                }
                .subscribeOn(Schedulers.io())
    }

    override fun limitAdd(extra: String): Observable<String> {
        return Observable
                .create<String> {
                    val resultBean: ResultBean<*> = HttpClient.getInstance().limitAdd(extra)
                    when (resultBean.code) {
                        0 -> {
                            // Success emits fixed text; resultBean.data and msg are not read when
                            // the code is 0.
                            it.onNext("申请成功")
                            it.onComplete()
                        }
                        else -> {
                            throw ApiException(resultBean.code.toString(), if (null == resultBean.msg) "数据异常" else resultBean.msg)
                        }
                    }
                }
                .subscribeOn(Schedulers.io())
    }

    override fun configInfoQuery(configInfoRequestBean: ConfigInfoRequestBean): Observable<ArrayList<ConfigInfoRequestBean>> {
        return Observable
                .create<ArrayList<ConfigInfoRequestBean>> {
                    val resultBean: ResultBean<*> = HttpClient.getInstance().configInfoQuery(configInfoRequestBean)
                    when (resultBean.code) {
                        0 -> {
                            // The cast checks only the outer list type, so items are checked when
                            // a subscriber reads them as ConfigInfoRequestBean; null data fails
                            // the non-null cast and ends in onError.
                            it.onNext(resultBean.data as ArrayList<ConfigInfoRequestBean>)
                            it.onComplete()
                        }
                        else -> {
                            throw ApiException(resultBean.code.toString(), if (null == resultBean.msg) "数据异常" else resultBean.msg)
                        }
                    }
                }
                .subscribeOn(Schedulers.io())
    }

    override fun queryMyMoney(myMoneyRequestBean: MyMoneyRequestBean): Observable<ArrayList<MyMoneyResponseBean>> {
        return Observable
                .create<ArrayList<MyMoneyResponseBean>> {
                    val resultBean: ResultBean<*> = HttpClient.getInstance().queryMyMoney(myMoneyRequestBean)
                    when (resultBean.code) {
                        0 -> {
                            it.onNext(resultBean.data as ArrayList<MyMoneyResponseBean>)
                            it.onComplete()
                        }
                        else -> {
                            throw ApiException(resultBean.code.toString(), if (null == resultBean.msg) "数据异常" else resultBean.msg)
                        }
                    }
                }
                .subscribeOn(Schedulers.io())
    }
}
