/*
 * Adapts two blocking HttpClient message calls into cold RxJava Observables that run on the IO
 * scheduler. A response code of 0 yields one value and then completion. Any other code throws an
 * ApiException, which RxJava routes to onError, with a default text when the server gives no
 * message.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.MyMessageRequestBean
import com.telmeren.xzxproject.bean.SysMessageListBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.MyMessageContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

class MyMessageModelImpl : MyMessageContract.MyMessageModel {

    override fun querySysMessageAllflag(myMessageRequestBean: MyMessageRequestBean): Observable<String> {
        return Observable.create(ObservableOnSubscribe<String> { e ->
            val baseRespose =
                HttpClient.getInstance().querySysMessageAllflag(myMessageRequestBean)
            //需要注意的是这里一定要判断code
            if (baseRespose.code == 0) {
                // On success the response data is ignored and a fixed confirmation string is
                // emitted, so subscribers learn only that the call succeeded.
                e.onNext("修改成功")
                e.onComplete()
            } else {
                throw ApiException(
                    baseRespose.code.toString(),
                    if (baseRespose.msg == null) "数据异常" else baseRespose.msg
                )
            }
        })
            .subscribeOn(Schedulers.io())
    }

    /**
     * The SysMessageListBean is emitted as returned, and each subscription sends a fresh request.
     */
    override fun querySysMessage(myMessageRequestBean: MyMessageRequestBean):Observable<SysMessageListBean>{
        return Observable.create(ObservableOnSubscribe<SysMessageListBean> { e ->
            val baseRespose =
                HttpClient.getInstance().querySysMessage(myMessageRequestBean)
            //需要注意的是这里一定要判断code
            if (baseRespose.code == 0) {
                e.onNext(baseRespose.data)
                e.onComplete()
            } else {
                throw ApiException(
                    baseRespose.code.toString(),
                    if (baseRespose.msg == null) "数据异常" else baseRespose.msg
                )
            }
        })
            .subscribeOn(Schedulers.io())
    }

}
