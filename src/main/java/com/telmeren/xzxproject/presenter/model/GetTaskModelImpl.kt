/*
 * Wraps two HttpClient requests in Observables subscribed on the IO scheduler: one emits the order
 * update's string data, the other a config list. On code 0 each emits one value and completes. Any
 * other code throws ApiException, which RxJava delivers as onError, carrying the server msg or a
 * fixed fallback when msg is null.
 */
package com.telmeren.xzxproject.presenter.model

import com.blankj.utilcode.util.StringUtils
import com.telmeren.xzxproject.bean.ConfigInfoRequestBean
import com.telmeren.xzxproject.bean.ResultBean
import com.telmeren.xzxproject.bean.UpdateOrderRequestBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.GetTaskContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

/**
 * 获取任务
 */
class GetTaskModelImpl : GetTaskContract.GetTaskModel {
    override fun updateOrder(updateOrderRequestBean: UpdateOrderRequestBean): Observable<String> {
        return Observable
            .create<String> {
                val resultBean: ResultBean<*> = HttpClient.getInstance().updateOrder(updateOrderRequestBean)
                when (resultBean.code) {
                    0 -> {
                        // StringUtils.isEmpty is true for null or a zero-length value, so null
                        // data emits "" and data "42" emits "42". Data that is not a string fails
                        // one of the casts and ends in onError.
                        if (StringUtils.isEmpty(resultBean.data as CharSequence?)) {
                            it.onNext("")
                            it.onComplete()
                        } else {
                            it.onNext(resultBean.data as String)
                            it.onComplete()
                        }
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
                        // The cast checks only the outer ArrayList type; element types are not
                        // verified at runtime.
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
}
