/*
 * Contract for a single pay password request: the model sends a MyPayPasswordRequestBean and
 * returns an Observable of String. The presenter starts the request, and the view receives the
 * string and has loading hooks.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.MyPayPasswordRequestBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

interface MyPayPasswrodContract {

    interface MyPayPasswrodModel : BaseModel {
        fun payPassword(myPayPasswordRequestBean: MyPayPasswordRequestBean): Observable<String>
    }

    interface MyPayPasswrodView : BaseView {
        fun payPasswordResult(result: String)
        fun showLoading(content: String)
        fun hideLoading()
    }

    /**
     * The model comes first and the view second in the type arguments.
     */
    abstract class MyPayPasswrodPresenter : BasePresenter<MyPayPasswrodModel, MyPayPasswrodView>() {
        abstract fun payPassword(myPayPasswordRequestBean: MyPayPasswordRequestBean)
    }
}
