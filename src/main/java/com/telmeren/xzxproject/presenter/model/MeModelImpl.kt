/*
 * Backs the personal-page contract with three network queries, for messages, an account code and
 * money records, all wrapped the same way: a blocking HttpClient call inside Observable.create,
 * run on the IO scheduler when subscribed. A response code of 0 leads to one emission of the data
 * followed by completion. Any other code becomes an ApiException holding the code as text and the
 * server message or a fallback. A private helper separately fetches an image file through Glide.
 */
package com.telmeren.xzxproject.presenter.model

import com.bumptech.glide.Glide
import com.telmeren.xzxproject.XzxApplication
import com.telmeren.xzxproject.bean.AccCodeRequestBean
import com.telmeren.xzxproject.bean.MyMessageRequestBean
import com.telmeren.xzxproject.bean.MyMoneyRequestBean
import com.telmeren.xzxproject.bean.MyMoneyResponseBean
import com.telmeren.xzxproject.bean.SysMessageListBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.MeContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

class MeModelImpl : MeContract.MeModel {

    override fun querySysMessage(myMessageRequestBean: MyMessageRequestBean): Observable<SysMessageListBean> {
        return Observable.create(ObservableOnSubscribe<SysMessageListBean> { e ->
            val bean = HttpClient.getInstance().querySysMessage(myMessageRequestBean)
            if (bean.code != 0) {
                throw ApiException(bean.code.toString(), bean.msg ?: "数据异常")
            }
            e.onNext(bean.data)
            e.onComplete()
        }).subscribeOn(Schedulers.io())
    }

    override fun queryAccCode(ccCodeRequestBean: AccCodeRequestBean): Observable<String> {
        return Observable.create(ObservableOnSubscribe<String> { e ->
            val bean = HttpClient.getInstance().queryAccCode(ccCodeRequestBean)
            if (bean.code != 0) {
                throw ApiException(bean.code.toString(), bean.msg ?: "数据异常")
            }
            // If data is null, the RxJava 2 emitter reports a NullPointerException through onError
            // instead of emitting, so callers see an error even when the code is 0.
            e.onNext(bean.data)
            e.onComplete()
        }).subscribeOn(Schedulers.io())
    }

    override fun queryMyMoney(myMoneyRequestBean: MyMoneyRequestBean): Observable<ArrayList<MyMoneyResponseBean>> {
        return Observable.create(ObservableOnSubscribe<ArrayList<MyMoneyResponseBean>> { e ->
            val bean = HttpClient.getInstance().queryMyMoney(myMoneyRequestBean)
            if (bean.code != 0) {
                throw ApiException(bean.code.toString(), bean.msg ?: "数据异常")
            }
            e.onNext(bean.data)
            e.onComplete()
        }).subscribeOn(Schedulers.io())
    }

    /**
     * Blocks until Glide has downloaded the image for a 500 by 500 target and returns the local
     * file's path. Glide's get throws when called on the main thread.
     */
    private fun loadImage(url: String): String {
        val file =   Glide.with(XzxApplication.context).load(url).downloadOnly(500,500).get()
        return file.absolutePath
    }
}
