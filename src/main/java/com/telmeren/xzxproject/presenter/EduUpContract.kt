/*
 * Defines the view, presenter and model roles for a config lookup, a money query and two limit
 * requests. Both list queries emit java.util.ArrayList values, and each model method shares its
 * parameters with the presenter method of the same name.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.ConfigInfoRequestBean
import com.telmeren.xzxproject.bean.MyMoneyRequestBean
import com.telmeren.xzxproject.bean.MyMoneyResponseBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

interface EduUpContract {
    interface EduUpView : BaseView {
        fun configInfoQueryResult(countResponseBean: java.util.ArrayList<ConfigInfoRequestBean>)
        fun queryMyMoneyResult(myMoneyResponseBean: java.util.ArrayList<MyMoneyResponseBean>)
        fun limitAddResult(result: String)
        fun limitAddFindResult(result: String)
        fun showLoading(msg: String)
        fun hideLoading()
    }


    abstract class EduUpPresenter : BasePresenter<EduUpModel, EduUpView>() {

        /**
         * Takes a single ConfigInfoRequestBean, but the model emits a list of that same bean type,
         * matching configInfoQueryResult's parameter.
         */
        abstract fun configInfoQuery(configInfoRequestBean: ConfigInfoRequestBean)
        abstract fun queryMyMoney(myMoneyRequestBean: MyMoneyRequestBean)
        /**
         * limitAdd and limitAddFind each take only a plain extra string and emit a String result.
         */
        abstract fun limitAdd(extra: String)
        abstract fun limitAddFind(extra: String)
    }

    interface EduUpModel : BaseModel {
        fun configInfoQuery(configInfoRequestBean: ConfigInfoRequestBean): Observable<java.util.ArrayList<ConfigInfoRequestBean>>
        fun queryMyMoney(myMoneyRequestBean: MyMoneyRequestBean): Observable<java.util.ArrayList<MyMoneyResponseBean>>
        fun limitAdd(extra: String): Observable<String>
        fun limitAddFind(extra: String): Observable<String>
    }
}
