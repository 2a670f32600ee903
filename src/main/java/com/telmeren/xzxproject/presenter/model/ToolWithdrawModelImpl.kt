/*
 * Turns the withdraw-area selection request into an RxJava Observable. The HttpClient call runs
 * only on subscription, on the io scheduler, and the Observable emits either the returned data
 * followed by completion or an ApiException.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.PaySelectAreaListBean
import com.telmeren.xzxproject.bean.PaySelectAreaRequestBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.ToolWithdrawContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

class ToolWithdrawModelImpl : ToolWithdrawContract.ToolWithdrawModel {
    override fun gPaySelectArea(paySelectAreaRequestBean: PaySelectAreaRequestBean): Observable<PaySelectAreaListBean> {
        return Observable.create(object: ObservableOnSubscribe<PaySelectAreaListBean>{
            override fun subscribe(e: ObservableEmitter<PaySelectAreaListBean>) {

                // The response is returned directly, so the request finishes on this io thread
                // before its code is checked.
                val bean = HttpClient.getInstance().gPaySelectArea(paySelectAreaRequestBean)
                // A non-zero code becomes an ApiException with the code as text, using a fixed
                // fallback message when msg is null.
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
