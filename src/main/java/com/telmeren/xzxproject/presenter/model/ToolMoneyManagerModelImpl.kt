/*
 * Wraps the settlement query in a cold RxJava Observable. Nothing is requested until a subscriber
 * attaches. The HttpClient call then runs on the io scheduler, and its response code decides
 * between one data emission and an error.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.PayMoneyListBean
import com.telmeren.xzxproject.bean.PayMoneyRequestBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.ToolMoneyManagerContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

/**
 * 结算管理
 */
class ToolMoneyManagerModelImpl : ToolMoneyManagerContract.ToolMoneyManagerModel {


    override fun gPayMoneySelect(payMoneyRequestBean: PayMoneyRequestBean): Observable<PayMoneyListBean> {
        return Observable.create(object: ObservableOnSubscribe<PayMoneyListBean>{
            override fun subscribe(e: ObservableEmitter<PayMoneyListBean>) {

                val bean=HttpClient.getInstance().gPayMoneySelect(payMoneyRequestBean)
                // Only code 0 counts as success. Any other code, such as 3, is thrown as
                // ApiException("3", msg), and Observable.create routes that exception to the
                // subscriber's onError.
                when (bean.code) {
                    0 -> {
                        e.onNext(bean.data)
                        e.onComplete()
                    }


                    else -> throw ApiException(bean.code.toString(), bean.msg
                            ?: "数据异常")
                }

            }
        }).subscribeOn(Schedulers.io())
    }
}
