/*
 * Submits a pay-audit request on the io scheduler and turns the server envelope into either one
 * fixed success string or an ApiException whose code is the numeric code as text.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.PayAduitRequestBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.PayMoneyAduitContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

class PayMoneyAduitModelImpl:PayMoneyAduitContract.PayMoneyAduitModel {
    override fun gPayMoneyAduit(payAduitRequestBean: PayAduitRequestBean): Observable<String> {
       return Observable.create(
                ObservableOnSubscribe<String>{ e->
                    val o=HttpClient.getInstance().gPayMoneyAduit(payAduitRequestBean)
                    // Nothing is sent until subscription, and each new subscriber repeats the
                    // request.
                    if(o.code!=0){
                        throw ApiException(o.code.toString(), o.msg?:"数据异常")
                    }else{
                        e.onNext("操作成功")
                        e.onComplete()
                    }
                }
        ).subscribeOn(Schedulers.io())
    }
}
