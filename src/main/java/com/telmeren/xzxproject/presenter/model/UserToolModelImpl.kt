/*
 * Backs the tools screen with three requests to HttpClient: the home menu, a home bind, and the
 * authorised menu list for a page type. Each is a cold Observable whose request runs on the io
 * scheduler at subscription. When the response code is 0 it emits once and completes; otherwise it
 * fails with an ApiException carrying the code and message.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.AuthMenuBean
import com.telmeren.xzxproject.bean.AuthMenuListBean
import com.telmeren.xzxproject.bean.UserHomeBindBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.UserToolContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

/**
 * 小工具的Model
 */
class UserToolModelImpl : UserToolContract.UserToolModel {
    override fun userHomeFind(): Observable<AuthMenuBean> {
        return Observable.create(object: ObservableOnSubscribe<AuthMenuBean>{
            override fun subscribe(e: ObservableEmitter<AuthMenuBean>) {

                val bean=HttpClient.getInstance().userHomeFind()
                when (bean.code) {
                    0 -> {
                        // A null menu payload is replaced by an empty AuthMenuBean because RxJava
                        // 2 rejects null items. Callers get an empty menu rather than an error.
                        if(bean.data==null){
                            //返回的数据为空时，给一空数据
                            val traceInfoListBean= AuthMenuBean()
                            e.onNext(traceInfoListBean)
                            e.onComplete()

                        }else{
                            e.onNext(bean.data)
                            e.onComplete()
                        }
                    }

                    else -> throw ApiException(bean.code.toString(), bean.msg ?: "数据异常")
                }

            }
        }).subscribeOn(Schedulers.io())
    }

    override fun userHomeBind(userHomeBindBean: UserHomeBindBean): Observable<String> {
        return Observable.create(object: ObservableOnSubscribe<String>{
            override fun subscribe(e: ObservableEmitter<String>) {

                val bean=HttpClient.getInstance().userHomeBind(userHomeBindBean)
                when (bean.code) {
                    // The response data is ignored on success. Subscribers receive a fixed
                    // confirmation string, so they can only tell success from failure.
                    0 -> {
                        e.onNext("操作成功")
                        e.onComplete()

                    }


                    else -> throw ApiException(bean.code.toString(), bean.msg
                            ?: "数据异常")
                }

            }
        }).subscribeOn(Schedulers.io())
    }

    override fun userAuthMenu(homePageType: String): Observable<ArrayList<AuthMenuListBean>> {
        return Observable.create(object: ObservableOnSubscribe<ArrayList<AuthMenuListBean>>{
            override fun subscribe(e: ObservableEmitter<ArrayList<AuthMenuListBean>>) {

                // homePageType is passed through unchanged. With code 0 the whole ArrayList is
                // emitted as one item; a code such as 5 yields ApiException("5", msg), with the
                // fallback text when msg is null.
                val bean=HttpClient.getInstance().userAuthMenu(homePageType)
                when (bean.code) {
                    0 -> {
                        e.onNext(bean.data)
                        e.onComplete()

                    }


                    else -> throw ApiException(bean.code.toString(), bean.msg
                            ?: "数据异常")
                }

            }
        }).subscribeOn(Schedulers.io())
    }

}
