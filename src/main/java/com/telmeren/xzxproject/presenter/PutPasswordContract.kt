/*
 * Declares the pay password check contract. A MyPayPasswordRequestBean goes from the presenter's
 * verifyPayPassword to the model method of the same name, and the emitted PasswordResponseBean
 * reaches verifyPayPasswordResult.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.MyPayPasswordRequestBean
import com.telmeren.xzxproject.bean.PasswordResponseBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

interface PutPasswordContract {
    interface PutPasswordModel : BaseModel {
        /**
         * Unlike the String results of several other contracts in this package, the outcome here
         * arrives as a PasswordResponseBean object.
         */
        fun verifyPayPassword(myPayPasswordRequestBean: MyPayPasswordRequestBean): Observable<PasswordResponseBean>
    }

    interface PutPasswordView : BaseView {
        fun showLoading(msg: String)
        fun hideLoading()
        fun verifyPayPasswordResult(passwordResponseBean: PasswordResponseBean)
    }

    abstract class PutPasswordPresenter : BasePresenter<PutPasswordModel, PutPasswordView>() {
        abstract fun verifyPayPassword(myPayPasswordRequestBean: MyPayPasswordRequestBean)
    }
}
