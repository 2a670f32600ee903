/*
 * Wraps five blocking HttpClient requests into cold Observables that run on the RxJava io
 * scheduler. Each method follows the same path. The request starts only when someone subscribes,
 * and the response envelope is checked for code 0. On success its payload is emitted once and the
 * stream completes; otherwise an ApiException ends the stream. No state is kept between calls, so
 * the methods can be subscribed in any order or at the same time.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.OtherUserListBean
import com.telmeren.xzxproject.bean.OtherUserResponseBean
import com.telmeren.xzxproject.bean.StoreUserResponseBean
import com.telmeren.xzxproject.bean.UserStorageListBean
import com.telmeren.xzxproject.bean.UserVehicleBean
import com.telmeren.xzxproject.presenter.UserVehicleDetailContract
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

class UserVehicleDetailModelImpl() : UserVehicleDetailContract.UserVehicleDetailModel {
    override fun gOtherUserSelect(orderRkListRequestBean: OrderRkListRequestBean): Observable<OtherUserListBean> {
        // Nothing is sent when the method returns; the request runs once per subscription, so
        // subscribing twice sends two requests.
        return Observable.create(ObservableOnSubscribe<OtherUserListBean> {
            val bean = HttpClient.getInstance().gOtherUserSelect(orderRkListRequestBean)
            if (0 != bean.code) {
                // A non-zero code, for example 3, becomes ApiException("3", msg), with a fixed
                // fallback text when msg is null; Observable.create catches the throw and delivers
                // it through onError.
                throw ApiException(bean.code.toString(), bean.msg ?: "数据异常")
            } else {
                // Only the envelope's data reaches the subscriber; code and msg are dropped on
                // success.
                it.onNext(bean.data)
                it.onComplete()
            }
        }).subscribeOn(Schedulers.io())
    }

    override fun gUserOtherUserSelect(orderRkListRequestBean: OrderRkListRequestBean): Observable<ArrayList<OtherUserResponseBean>> {
        return Observable.create(ObservableOnSubscribe<ArrayList<OtherUserResponseBean>> {
            val bean = HttpClient.getInstance().gUserOtherUserSelect(orderRkListRequestBean)
            if (0 != bean.code) {
                throw ApiException(bean.code.toString(), bean.msg ?: "数据异常")
            } else {
                it.onNext(bean.data)
                it.onComplete()
            }
        }).subscribeOn(Schedulers.io())
    }

    override fun gUserVStorageSelect(orderRkListRequestBean: OrderRkListRequestBean): Observable<UserStorageListBean> {
        return Observable.create(ObservableOnSubscribe<UserStorageListBean> {
            val bean = HttpClient.getInstance().gUserVStorageSelect(orderRkListRequestBean)
            if (0 != bean.code) {
                throw ApiException(bean.code.toString(), bean.msg ?: "数据异常")
            } else {
                it.onNext(bean.data)
                it.onComplete()
            }
        }).subscribeOn(Schedulers.io())
    }

    override fun gUserVehicleUpdate(userVehicleBean: UserVehicleBean): Observable<String> {
        return Observable.create(ObservableOnSubscribe<String> {
            val bean = HttpClient.getInstance().gUserVehicleUpdate(userVehicleBean)
            if (0 != bean.code) {
                throw ApiException(bean.code.toString(), bean.msg ?: "数据异常")
            } else {
                // The update response's data is ignored, and subscribers receive only a fixed
                // confirmation string.
                it.onNext("修改成功")
                it.onComplete()
            }
        }).subscribeOn(Schedulers.io())
    }

    override fun gSysStoreSelectUser(): Observable<ArrayList<StoreUserResponseBean>> {
        return Observable.create(ObservableOnSubscribe<ArrayList<StoreUserResponseBean>> {
            // Takes no request bean, but the same code check and error path apply as in the other
            // methods.
            val bean = HttpClient.getInstance().gSysStoreSelectUser()
            if (0 != bean.code) {
                throw ApiException(bean.code.toString(), bean.msg ?: "数据异常")
            } else {
                it.onNext(bean.data)
                it.onComplete()
            }
        }).subscribeOn(Schedulers.io())
    }
}
