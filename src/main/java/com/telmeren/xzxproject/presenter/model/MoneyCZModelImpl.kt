/*
 * Exposes each server request as a cold Observable: every method wraps one blocking HttpClient
 * call in Observable.create, so the request is sent only when subscribed and is sent again on each
 * new subscription. subscribeOn(Schedulers.io()) moves the blocking call off the caller's thread,
 * and the subscriber chooses the thread that receives results. A ResultBean code of 0 counts as
 * success and yields one value followed by completion. Any other code is thrown as an
 * ApiException, which RxJava delivers to onError. The methods share no state and may be called in
 * any order.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.ConfigInfoRequestBean
import com.telmeren.xzxproject.bean.PayFeeBean
import com.telmeren.xzxproject.bean.PayFeeRequestBean
import com.telmeren.xzxproject.bean.PayUpdateStatusBean
import com.telmeren.xzxproject.bean.PrePayRequestBean
import com.telmeren.xzxproject.bean.PrePayResponseBean
import com.telmeren.xzxproject.bean.UploadResBean
import com.telmeren.xzxproject.presenter.MoneyCZContract
import com.telmeren.xzxproject.bean.ResultBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.ui.base.baserx.ApiException

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.ArrayList

class MoneyCZModelImpl : MoneyCZContract.MoneyCZModel {

    /**
     * 上传图片
     */
    override fun uploadImage(file: File): Observable<ArrayList<UploadResBean>> {
        // Building the request inside create defers it until subscription, so nothing is sent when
        // uploadImage returns.
        return Observable.create<ArrayList<UploadResBean>> { e: ObservableEmitter<ArrayList<UploadResBean>> ->
            var resultBean: ResultBean<ArrayList<UploadResBean>> = HttpClient.getInstance().uploadImage(file)
            // Example: code 3 with msg null becomes ApiException("3", "数据异常"). Throwing here skips
            // onNext, so the subscriber gets only onError.
            if (resultBean.code != 0) {
                throw ApiException(resultBean.code.toString() + "", resultBean.msg ?: "数据异常")
            }

            e.onNext(resultBean.data)
            e.onComplete()
        }.subscribeOn(Schedulers.io())//请求在新的线程中执行
    }

    /**
     * 充值状态更新接口
     */
    override fun gPayUpdateStatus(payUpdateStatusBean: PayUpdateStatusBean): Observable<String> {
        return Observable.create<String> { e: ObservableEmitter<String> ->
            var resultBean: ResultBean<Any> = HttpClient.getInstance().gPayUpdateStatus(payUpdateStatusBean)
            // The response body is typed Any and never read, so only the code decides the outcome.
            if (resultBean.code != 0) {
                throw ApiException(resultBean.code.toString() + "", resultBean.msg ?: "数据异常")
            }

            // Success carries no server data, so subscribers receive this fixed confirmation text
            // instead.
            e.onNext("操作成功")
            e.onComplete()
        }.subscribeOn(Schedulers.io())//请求在新的线程中执行
    }

    override fun gPayFee(payFeeRequestBean: PayFeeRequestBean): Observable<PayFeeBean> {
        return Observable.create<PayFeeBean> { e: ObservableEmitter<PayFeeBean> ->
            var resultBean: ResultBean<PayFeeBean> = HttpClient.getInstance().gPayFee( payFeeRequestBean)
            if (resultBean.code != 0) {
                throw ApiException(resultBean.code.toString() + "", resultBean.msg ?: "数据异常")
            }

            e.onNext(resultBean.data)
            e.onComplete()
        }.subscribeOn(Schedulers.io())//请求在新的线程中执行
    }

    /**
     * 下单
     */
    override fun prePayOrder(prePayRequestBean: PrePayRequestBean): Observable<PrePayResponseBean> {
        return Observable.create<PrePayResponseBean> { e: ObservableEmitter<PrePayResponseBean> ->
            var resultBean: ResultBean<PrePayResponseBean> = HttpClient.getInstance().prePayOrder( prePayRequestBean)
            if (resultBean.code != 0) {
                throw ApiException(resultBean.code.toString() + "", resultBean.msg ?: "数据异常")
            }

            e.onNext(resultBean.data)
            e.onComplete()
        }.subscribeOn(Schedulers.io())//请求在新的线程中执行
    }

    override fun configInfoQuery(configInfoRequestBean: ConfigInfoRequestBean): Observable<ArrayList<ConfigInfoRequestBean>> {
        // The returned list uses the same bean type as the request for its elements.
        return Observable.create<ArrayList<ConfigInfoRequestBean>> { e: ObservableEmitter<ArrayList<ConfigInfoRequestBean>> ->
            var resultBean: ResultBean<ArrayList<ConfigInfoRequestBean>> = HttpClient.getInstance().configInfoQuery( configInfoRequestBean)
            if (resultBean.code != 0) {
                throw ApiException(resultBean.code.toString() + "", resultBean.msg ?: "数据异常")
            }

            e.onNext(resultBean.data)
            e.onComplete()
        }.subscribeOn(Schedulers.io())//请求在新的线程中执行
    }


}
