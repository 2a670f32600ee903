/*
 * Turns three HttpClient requests into one-shot Observables subscribed on the IO scheduler, each
 * emitting the server msg as a string on code 0. Any other code becomes an ApiException carrying
 * the code as text and the msg, or a fixed fallback when msg is null. Because it is thrown inside
 * create, RxJava routes it to onError. The three methods are independent and keep no state.
 */
package com.telmeren.xzxproject.presenter.model

import com.telmeren.xzxproject.bean.ResultBean
import com.telmeren.xzxproject.bean.UpdatePayPwdRequestBean
import com.telmeren.xzxproject.bean.UpdatePwdRequestBean
import com.telmeren.xzxproject.bean.VerifyCodeRequestBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.presenter.FindPwdContract
import com.telmeren.xzxproject.ui.base.baserx.ApiException
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * 找回密码
 */
class FindPwdModelImpl : FindPwdContract.FindPwdModel {
    override fun updatePayPwd(updatePayPwdRequestBean: UpdatePayPwdRequestBean): Observable<String> {
        return Observable
            .create<String> {
                // The request runs when the Observable is subscribed, not when updatePayPwd is
                // called, and runs again for each new subscriber.
                val result = HttpClient.getInstance().updatePayPwd(updatePayPwdRequestBean)
                when (result.code) {
                    0 -> {
                        // The server msg is passed on as the success text; a null msg passes as "".
                        it.onNext(result.msg ?: "")
                        it.onComplete()
                    }
                    else -> {
                        throw ApiException(result.code.toString(), if (null == result.msg) "数据异常" else result.msg)
                    }
                }
            }
            .subscribeOn(Schedulers.io())
    }

    override fun getVerifyCode(verifyCodeRequestBean: VerifyCodeRequestBean): Observable<String> {
        return Observable
            .create<String> {
                val resultBean: ResultBean<*> = HttpClient.getInstance().getVerifyCode(verifyCodeRequestBean)
                when (resultBean.code) {
                    0 -> {
                        // onComplete follows onNext at once, so each subscriber gets exactly one
                        // value or one error.
                        it.onNext(resultBean.msg ?: "")
                        it.onComplete()
                    }
                    else -> {
                        throw ApiException(resultBean.code.toString(), if (null == resultBean.msg) "数据异常" else resultBean.msg)
                    }
                }
            }
            .subscribeOn(Schedulers.io())
    }

    override fun updatePwd(updatePwdRequestBean: UpdatePwdRequestBean): Observable<String> {
        return Observable
            .create<String> {
                val resultBean: ResultBean<*> = HttpClient.getInstance().updatePwd(updatePwdRequestBean)
                when (resultBean.code) {
                    0 -> {
                        it.onNext(resultBean.msg ?: "")
                        it.onComplete()
                    }
                    else -> {
                        // Example: code 3 with a null msg gives ApiException("3", fallback text);
                        // the code is compared only with 0.
                        throw ApiException(resultBean.code.toString(), if (null == resultBean.msg) "数据异常" else resultBean.msg)
                    }
                }
            }
            .subscribeOn(Schedulers.io())
    }
}
