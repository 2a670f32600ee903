/*
 * Contract for a personal page that loads three things: a list of money records, a system message
 * list and an account code string. Each model method takes its request bean and returns an
 * Observable. The presenter mirrors it with a trigger that returns nothing, and the view has one
 * result callback per request plus loading hooks.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.AccCodeRequestBean
import com.telmeren.xzxproject.bean.MyMessageRequestBean
import com.telmeren.xzxproject.bean.MyMoneyRequestBean
import com.telmeren.xzxproject.bean.MyMoneyResponseBean
import com.telmeren.xzxproject.bean.SysMessageListBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

import java.util.ArrayList

interface MeContract {

    interface MeModel : BaseModel {
        fun queryMyMoney(myMoneyRequestBean: MyMoneyRequestBean): Observable<ArrayList<MyMoneyResponseBean>>
        fun querySysMessage(myMessageRequestBean: MyMessageRequestBean): Observable<SysMessageListBean>

        fun queryAccCode(accCodeRequestBean: AccCodeRequestBean): Observable<String>
    }

    interface MeView : BaseView {
        fun queryMyMoneyResult(myMoneyResponseBean: ArrayList<MyMoneyResponseBean>)
        fun querySysMessageResult(sysMessageListBean: SysMessageListBean)
        fun queryAccCodeResult(result: String)
        fun showLoading(content: String)
        fun hideLoading()
    }

    abstract class MePresenter : BasePresenter<MeModel, MeView>() {
        abstract fun queryMyMoney(myMoneyRequestBean: MyMoneyRequestBean)
        abstract fun querySysMessage(myMessageRequestBean: MyMessageRequestBean)
        /**
         * The argument name differs from the model's accCodeRequestBean, so Kotlin callers passing
         * it by name must use this spelling.
         */
        abstract fun queryAccCode(ccCodeRequestBean: AccCodeRequestBean)
    }
}
