/*
 * Contract for a money screen with two requests: queryMyMoney returns a list of
 * MyMoneyResponseBean and queryMoneyDetail returns one QueryMoneyResponseBean. Each comes from the
 * model as an Observable, is started by a presenter call returning nothing and is delivered to the
 * matching view callback.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.MyMoneyRequestBean
import com.telmeren.xzxproject.bean.MyMoneyResponseBean
import com.telmeren.xzxproject.bean.QueryMoneyRequestBean
import com.telmeren.xzxproject.bean.QueryMoneyResponseBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

import java.util.ArrayList

interface MyMoneyContract {

    interface MyMoneyModel : BaseModel {
        /**
         * Same signature as queryMyMoney in MeContract and MoneyTxContract.
         */
        fun queryMyMoney(myMoneyRequestBean: MyMoneyRequestBean): Observable<ArrayList<MyMoneyResponseBean>>
        fun queryMoneyDetail(queryMoneyRequestBean: QueryMoneyRequestBean): Observable<QueryMoneyResponseBean>
    }

    interface MyMoneyView : BaseView {
        fun queryMyMoneyResult(myMoneyResponseBean: ArrayList<MyMoneyResponseBean>)
        /**
         * The parameter is named for the request but carries the QueryMoneyResponseBean.
         */
        fun queryMoneyDetailResult(queryMoneyRequestBean: QueryMoneyResponseBean)
        fun showLoading(content: String)
        fun hideLoading()
    }

    abstract class MyMoneyPresenter : BasePresenter<MyMoneyModel, MyMoneyView>() {
        abstract fun queryMyMoney(myMoneyRequestBean: MyMoneyRequestBean)
        abstract fun queryMoneyDetail(queryMoneyRequestBean: QueryMoneyRequestBean)
    }
}
