/*
 * Declares the view, model and presenter roles for a screen with two requests. gOrderFindbytime
 * returns a list of OrderFindByTimeBean and gOrderTraceInfo returns a single TraceInfoListBean.
 * The element type of each model Observable matches the parameter of the view callback with the
 * same stem, and nothing in the contract fixes an order between the two calls.
 */
package com.telmeren.xzxproject.presenter

import com.telmeren.xzxproject.bean.OrderFindByTimeBean
import com.telmeren.xzxproject.bean.OrderFindByTimeRequestBean
import com.telmeren.xzxproject.bean.TraceInfoListBean
import com.telmeren.xzxproject.bean.TraceInfoRequestBean
import com.telmeren.xzxproject.ui.base.BaseModel
import com.telmeren.xzxproject.ui.base.BasePresenter
import com.telmeren.xzxproject.ui.base.BaseView

import io.reactivex.Observable

import java.util.ArrayList

interface TraceDetailContract {

    interface TraceDetailView : BaseView {
        fun showLoading(message: String)
        fun hideLoading()
        fun gOrderFindbytimeResult(orderFindByTimeBeans: ArrayList<OrderFindByTimeBean>)
        fun gOrderTraceInfoResult(traceInfoListBean:TraceInfoListBean)
    }

    interface TraceDetailModel : BaseModel {
        /**
         * Emits an ArrayList rather than a wrapper bean, which gOrderFindbytimeResult takes as it
         * is.
         */
        fun gOrderFindbytime(orderFindByTimeRequestBean: OrderFindByTimeRequestBean): Observable<ArrayList<OrderFindByTimeBean>>
        fun gOrderTraceInfo(traceInfoRequestBean: TraceInfoRequestBean):Observable<TraceInfoListBean>
    }

    abstract class TraceDetailPresenter : BasePresenter<TraceDetailModel, TraceDetailView>() {
        abstract fun gOrderFindbytime(orderFindByTimeRequestBean: OrderFindByTimeRequestBean)
        abstract fun gOrderTraceInfo(traceInfoRequestBean: TraceInfoRequestBean)
    }

}
