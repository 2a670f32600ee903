/*
 * Wraps five blocking HttpClient calls as cold RxJava Observables for the customer-list model
 * contract. Each method waits until subscription to send its request, runs it on the IO scheduler,
 * and turns the response into either one emitted value followed by completion, or an error. A
 * response code of 0 is the only success. Any other code becomes an ApiException carrying the code
 * as text and the server message, so callers handle failures in onError. The methods share no
 * state.
 */
package com.telmeren.xzxproject.presenter.model

import com.blankj.utilcode.util.StringUtils
import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.OrderTraceCreateReqBean
import com.telmeren.xzxproject.bean.OtherUserListBean
import com.telmeren.xzxproject.bean.TargetInfoBean
import com.telmeren.xzxproject.bean.TargetInfoListBean
import com.telmeren.xzxproject.bean.UserMapRequestBean
import com.telmeren.xzxproject.bean.UserTargetInfoRequestBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.MyCustomerListContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class MyCustomerListModelImpl : MyCustomerListContract.MyCustomerListModel {

    override fun gUserTargetInfoMap(userMapRequestBean: UserMapRequestBean): Observable<ArrayList<TargetInfoBean>> {
        // The lambda runs once per subscription, so every subscriber triggers its own HTTP request
        // and nothing is sent before subscribe. The subscribeOn(Schedulers.io()) below moves the
        // blocking call off the subscribing thread, and observing on another thread is left to the
        // caller.
        return Observable.create(ObservableOnSubscribe<ArrayList<TargetInfoBean>> { e ->
            val baseRespose =
                HttpClient.getInstance().gUserTargetInfoMap(userMapRequestBean)
            //需要注意的是这里一定要判断code
            if (baseRespose.code == 0) {
                e.onNext(baseRespose.data)
                e.onComplete()
            } else {
                // RxJava catches an exception thrown inside create and delivers it to onError. A
                // null msg falls back to the fixed default text, so code 500 with no message
                // yields ApiException("500", default text).
                throw ApiException(
                    baseRespose.code.toString(),
                    if (baseRespose.msg == null) "数据异常" else baseRespose.msg
                )
            }
        })
            .subscribeOn(Schedulers.io())

    }

    override fun gOrderTraceCreate(orderTraceCreateReqBean: OrderTraceCreateReqBean): Observable<String> {
        return Observable.create(ObservableOnSubscribe<String> { e ->
            val baseRespose =
                HttpClient.getInstance().gOrderTraceCreate(orderTraceCreateReqBean)
            //需要注意的是这里一定要判断code
            if (baseRespose.code == 0) {
                // StringUtils.isEmpty treats both null and "" as empty, so a success with no data
                // still emits exactly one empty string rather than nothing. Callers can test for
                // "" instead of null.
                if (StringUtils.isEmpty(baseRespose.data)) {
                    e.onNext("")
                    e.onComplete()


                } else {
                    e.onNext(baseRespose.data)
                    e.onComplete()
                }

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
     * This uses the same code check as gUserTargetInfoMap. It sends an OrderRkListRequestBean to
     * HttpClient.userTargetInfoRecomment and emits the returned list unchanged.
     */
    override fun userTargetInfoRecomment(orderRkListRequestBean: OrderRkListRequestBean): Observable<ArrayList<TargetInfoBean>> {
        return Observable.create(ObservableOnSubscribe<ArrayList<TargetInfoBean>> { e ->
            val baseRespose =
                HttpClient.getInstance().userTargetInfoRecomment(orderRkListRequestBean)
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

    /**
     * This calls HttpClient.gOtherUserSelect even though the method name differs, and it takes the
     * same request bean type as userTargetInfoRecomment.
     */
    override fun gUserOtherUserSelect(orderRkListRequestBean: OrderRkListRequestBean): Observable<OtherUserListBean> {
        return Observable.create(ObservableOnSubscribe<OtherUserListBean> { e ->
            val baseRespose =
                HttpClient.getInstance().gOtherUserSelect(orderRkListRequestBean)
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

    /**
     * The TargetInfoListBean is emitted exactly as received, with no check on its contents.
     */
    override fun userTargetInfo(userTargetInfoRequestBean: UserTargetInfoRequestBean): Observable<TargetInfoListBean> {
        return Observable.create(ObservableOnSubscribe<TargetInfoListBean> { e ->
            val baseRespose =
                HttpClient.getInstance().userTargetInfo(userTargetInfoRequestBean)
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
