/*
 * Contract for a platform report list: the model fetches the reports as an Observable of an
 * ArrayList, the presenter's no-argument call starts that fetch, and the view receives the list
 * and has loading show and hide hooks.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.PlatformReportBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

import java.util.ArrayList

interface MainStaticContract {

    interface MainStaticModel : BaseModel {
        fun orderPlatformReportFind(): Observable<ArrayList<PlatformReportBean>>
    }

    interface MainStaticView : BaseView {
        fun orderPlatformReportFindResult(result: ArrayList<PlatformReportBean>)
        fun showLoading(content: String)
        fun hideLoading()
    }

    /**
     * The model is the first type argument and the view the second, in BasePresenter's order.
     */
    abstract class MainStaticPresenter : BasePresenter<MainStaticModel, MainStaticView>() {
        abstract fun orderPlatformReportFind()
    }
}
