/*
 * Checks a pay password through HttpClient on an io thread and maps three cases of the response
 * code onto one Observable outcome.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.MyPayPasswordRequestBean
import com.telmeren.xzxproject.bean.PasswordResponseBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.PutPasswordContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

class PutPasswordModelImpl : PutPasswordContract.PutPasswordModel {

    override fun verifyPayPassword(myPayPasswordRequestBean: MyPayPasswordRequestBean): Observable<PasswordResponseBean> {

        return Observable.create(ObservableOnSubscribe<PasswordResponseBean> { e ->
            val o = HttpClient.getInstance().verifyPayPassword(myPayPasswordRequestBean)
            if (o.code == 0) {
                // On success a new, empty PasswordResponseBean is emitted and any server data is
                // dropped.
                e.onNext(PasswordResponseBean())
                e.onComplete()
            } else if (o.code == -1 && o.data != null) {
                // code -1 carries the remaining attempt count in data
                throw ApiException(o.code.toString(), (o.msg ?: "数据异常") + " 还可以输入" + (o.data as PasswordResponseBean).remainTime + "次")
            } else {
                // Any other code, and -1 with null data, reports only msg or the fallback text.
                // With data present, msg "m" and remainTime 2 give "m" followed by the fixed count
                // phrase around 2.
                throw ApiException(o.code.toString(), o.msg ?: "数据异常")
            }
        }).subscribeOn(Schedulers.io())

    }
}
