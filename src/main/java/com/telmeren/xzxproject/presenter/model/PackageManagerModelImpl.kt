/*
 * Reads and updates the package limit through HttpClient, and each call runs its request on an io
 * thread when subscribed. Both methods use one rule: a nonzero code becomes an ApiException that
 * carries the code as a string, while zero ends with a single onNext and then onComplete.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.PackageManagerListBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.PackageManagerContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

class PackageManagerModelImpl : PackageManagerContract.PackageManagerModel {

    override fun gOrderPackageLimitUpdate(packageManagerListBean: PackageManagerListBean): Observable<String> {
        return Observable.create(
                ObservableOnSubscribe<String> { e ->
                    val o = HttpClient.getInstance().gOrderPackageLimitUpdate(packageManagerListBean)
                    if (o.code != 0) {
                        throw ApiException(o.code.toString(), o.msg ?: "数据异常")
                    } else {
                        // Success emits a fixed confirmation text and does not return the updated
                        // bean, so callers that need the current values must call
                        // gOrderPackageLimit again.
                        e.onNext("修改成功")
                        e.onComplete()
                    }
                }
        ).subscribeOn(Schedulers.io())

    }

    override fun gOrderPackageLimit(): Observable<PackageManagerListBean> {
        return Observable.create(ObservableOnSubscribe<PackageManagerListBean> { e ->
            val o = HttpClient.getInstance().gOrderPackageLimit()
            if (o.code != 0) {
                throw ApiException(o.code.toString(), o.msg ?: "数据异常")
            } else {
                e.onNext(o.data)
                e.onComplete()
            }
        }).subscribeOn(Schedulers.io())

    }
}
