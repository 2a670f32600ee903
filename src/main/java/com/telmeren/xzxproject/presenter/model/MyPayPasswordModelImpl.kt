/*
 * Sends a pay-password request through HttpClient as a cold Observable that runs on the IO
 * scheduler and fails with ApiException when the response code is non-zero.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.MyPayPasswordRequestBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.MyPayPasswrodContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class MyPayPasswordModelImpl:MyPayPasswrodContract.MyPayPasswrodModel {

    override fun payPassword(myPayPasswordRequestBean: MyPayPasswordRequestBean): Observable<String> {
        return Observable.create<String> { e ->
            val baseResponseBean = HttpClient.getInstance().payPassword(myPayPasswordRequestBean)
            if (baseResponseBean.code != 0) {
                throw ApiException(baseResponseBean.code.toString(), baseResponseBean.msg?:"数据异常")
            }
            // The response body is ignored: success emits a fixed literal rather than server data,
            // so the emitted value carries no information from the response.
            e.onNext("成功")
            e.onComplete()
        }.subscribeOn(Schedulers.io())
    }

}
