/*
 * Fetches the device list via HttpClient.userDeviceFind as a cold Observable on the IO scheduler,
 * emitting the list once when the code is 0.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.UserDeviceBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.MyRobotListContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class MyRobotListModelImpl:MyRobotListContract.MyRobotListModel {

    override fun userDeviceFind(): Observable<ArrayList<UserDeviceBean>> {
        return Observable.create<ArrayList<UserDeviceBean>> { e ->
            val baseResponseBean = HttpClient.getInstance().userDeviceFind()
            // Any non-zero code ends the stream with an ApiException carrying the code as a
            // string. An empty list still counts as success and is emitted as is.
            if (baseResponseBean.code != 0) {
                throw ApiException(baseResponseBean.code.toString(), baseResponseBean.msg?:"数据异常")
            }
            e.onNext(baseResponseBean.data)
            e.onComplete()
        }.subscribeOn(Schedulers.io())
    }

}
