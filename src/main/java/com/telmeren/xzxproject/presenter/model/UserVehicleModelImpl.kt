/*
 * Fetches a UserVehicleListBean as a cold Observable. The blocking HttpClient call runs on the io
 * scheduler each time the Observable is subscribed. A response code of 0 emits the data once and
 * completes. Any other code ends the stream with an ApiException that carries the code as text.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.UserVehicleListBean
import com.telmeren.xzxproject.presenter.UserVehicleContract
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

class UserVehicleModelImpl() : UserVehicleContract.UserVehicleModel {
    override fun gUserVehicleSelect(orderRkListRequestBean: OrderRkListRequestBean): Observable<UserVehicleListBean> {
        return Observable.create(ObservableOnSubscribe<UserVehicleListBean> {
            val bean = HttpClient.getInstance().gUserVehicleSelect(orderRkListRequestBean)
            if (0 != bean.code) {
                throw ApiException(bean.code.toString(), bean.msg ?: "数据异常")
            } else {
                it.onNext(bean.data)
                it.onComplete()
            }
        }).subscribeOn(Schedulers.io())
    }
}
