/*
 * Fetches gOrderTraceInfo and gOrderFindbytime results from TraceDetailModelImpl and forwards each
 * to the attached view. Both methods follow one pattern: they skip the request when no view is
 * attached, show loading, and subscribe with callbacks on the Android main thread. The
 * subscription is kept in mCompositeDisposable, and loading is hidden before the view gets either
 * the result or the error code and message.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.OrderFindByTimeBean
import com.telmeren.xzxproject.bean.OrderFindByTimeRequestBean
import com.telmeren.xzxproject.bean.TraceInfoListBean
import com.telmeren.xzxproject.bean.TraceInfoRequestBean
import com.telmeren.xzxproject.presenter.TraceDetailContract
import com.telmeren.xzxproject.presenter.model.TraceDetailModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.ArrayList

class TraceDetailPresenterImpl (view: TraceDetailContract.TraceDetailView) : TraceDetailContract.TraceDetailPresenter() {


    init {
        mModel = TraceDetailModelImpl()
        onAttach(mModel, view)
    }

    override fun gOrderTraceInfo(traceInfoRequestBean: TraceInfoRequestBean) {
        // Here it is the view captured at call time, so the callbacks below reach that instance
        // even if the inherited view changes before the response.
        view?.let {
            it.showLoading("正在加载...")
            (mModel as TraceDetailContract.TraceDetailModel).gOrderTraceInfo(traceInfoRequestBean)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<TraceInfoListBean>() {
                        override fun _onError(code: String, message: String) {
                            it.showError(code, message)
                            it.hideLoading()
                        }

                        override fun onSubscribe(d: Disposable) {
                            // Because the disposable is held in the composite, disposing
                            // mCompositeDisposable also cancels this pending request.
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(traceInfoListBean: TraceInfoListBean) {
                            it.hideLoading()
                            it.gOrderTraceInfoResult(traceInfoListBean)
                        }

                        override fun onComplete() {}

                    })
        }
    }

    override fun gOrderFindbytime(orderFindByTimeRequestBean: OrderFindByTimeRequestBean) {
        view?.let {
            it.showLoading("正在加载...")
            (mModel as TraceDetailContract.TraceDetailModel).gOrderFindbytime(orderFindByTimeRequestBean)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<ArrayList<OrderFindByTimeBean>>() {
                        override fun _onError(code: String, message: String) {
                            it.showError(code, message)
                            it.hideLoading()
                        }

                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                        }

                        // The list reaches the view unchanged, including when it is empty.
                        override fun onNext(arrays: ArrayList<OrderFindByTimeBean>) {
                            it.hideLoading()
                            it.gOrderFindbytimeResult(arrays)
                        }

                        override fun onComplete() {}

                    })
        }
    }

}
