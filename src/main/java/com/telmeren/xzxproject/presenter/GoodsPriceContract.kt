/*
 * Defines the view, presenter and model roles for a goods price screen that queries info, runs a
 * batch update, and loads package and partner-area lists. queryInfo and gOrderPackageList both
 * emit ArrayList<InfoListBean>, yet the view declares a separate result method for each.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.InfoListBean
import com.telmeren.xzxproject.bean.OrderPartnerBean
import com.telmeren.xzxproject.bean.QueryInfoRequestBean
import com.telmeren.xzxproject.bean.SysEnvBatchUpdateRequestBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

interface GoodsPriceContract {
    interface GoodsPriceView : BaseView {
        fun queryInfoResult(countResponseBean: java.util.ArrayList<InfoListBean>)
        fun sysEnvBatchUpdateResult(result: String)
        fun gOrderPackageListResult(countResponseBean: java.util.ArrayList<InfoListBean>)
        fun gOrderPartnerAreaResult(array: java.util.ArrayList<OrderPartnerBean>)
        fun showLoading(msg: String)
        fun hideLoading()

    }


    abstract class GoodsPricePresenter : BasePresenter<GoodsPriceModel, GoodsPriceView>() {

        abstract fun queryInfo(queryInfoRequestBean: QueryInfoRequestBean)
        /**
         * The batch update takes a SysEnvBatchUpdateRequestBean, and the model emits a String for
         * sysEnvBatchUpdateResult.
         */
        abstract fun sysEnvBatchUpdate(sysEnvBatchUpdateRequestBean: SysEnvBatchUpdateRequestBean)
        /**
         * gOrderPackageList and gOrderPartnerArea take no input. The second yields
         * ArrayList<OrderPartnerBean> rather than InfoListBean items.
         */
        abstract fun gOrderPackageList()
        abstract fun gOrderPartnerArea()
    }

    interface GoodsPriceModel : BaseModel {
        fun queryInfo(queryInfoRequestBean: QueryInfoRequestBean): Observable<java.util.ArrayList<InfoListBean>>
        fun sysEnvBatchUpdate(sysEnvBatchUpdateRequestBean: SysEnvBatchUpdateRequestBean): Observable<String>
        fun gOrderPackageList(): Observable<java.util.ArrayList<InfoListBean>>
        fun gOrderPartnerArea(): Observable<java.util.ArrayList<OrderPartnerBean>>
    }
}
