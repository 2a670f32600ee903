/*
 * Contract for a message screen: querySysMessage fetches a SysMessageListBean, and
 * querySysMessageAllflag sends the same request type but returns only a string. Both are
 * Observables in the model, triggers returning nothing in the presenter and result callbacks in
 * the view.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.MyMessageRequestBean
import com.telmeren.xzxproject.bean.SysMessageListBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

interface MyMessageContract {

    interface MyMessageModel : BaseModel {
        fun querySysMessage(myMessageRequestBean: MyMessageRequestBean): Observable<SysMessageListBean>
        fun querySysMessageAllflag(myMessageRequestBean: MyMessageRequestBean): Observable<String>
    }

    interface MyMessageView : BaseView {
        /**
         * The parameter is named arrays but holds a single SysMessageListBean.
         */
        fun querySysMessageResult(arrays: SysMessageListBean)
        fun querySysMessageAllflagResult(result: String)
        fun showLoading(content: String)
        fun hideLoading()
    }

    abstract class MyMessagePresenter : BasePresenter<MyMessageModel, MyMessageView>() {
        abstract fun querySysMessage(myMessageRequestBean: MyMessageRequestBean)
        abstract fun querySysMessageAllflag(myMessageRequestBean: MyMessageRequestBean)
    }
}
