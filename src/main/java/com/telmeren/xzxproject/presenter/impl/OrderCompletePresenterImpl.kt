/*
 * Fetches one completed order's detail and hands it to the view: the constructor sets up the model
 * and attaches it with the view, and orderComleteDetail shows loading, subscribes with callbacks
 * on the Android main thread and delivers either the result or the error.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.OrderCompleteDetailBean
import com.telmeren.xzxproject.presenter.OrderCompleteContract
import com.telmeren.xzxproject.presenter.model.OrderCompleteModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class OrderCompletePresenterImpl(view: OrderCompleteContract.OrderCompleteView) : OrderCompleteContract.OrderCompletePresenter() {

    init {
        // mModel must be set before onAttach, because onAttach receives it as its first argument.
        mModel = OrderCompleteModelImpl()
        onAttach(mModel, view)
    }
    override fun orderComleteDetail(storegId: String) {
        // The local copy lets Kotlin smart-cast the view to non-null and fixes it for the
        // callbacks; when there is no view, no request is sent at all.
        val view = view
        if (view != null){
            view.showLoading("正在加载...")
            (mModel as OrderCompleteContract.OrderCompleteModel).orderComleteDetail(storegId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<OrderCompleteDetailBean>(){
                    override fun _onError(code: String, message: String) {
                        view.showError(code, message)
                        view.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(orderCompleteDetailBean: OrderCompleteDetailBean) {
                        view.hideLoading()
                        view.orderComleteDetailResult(orderCompleteDetailBean)
                    }

                    override fun onComplete() {

                    }

                })
        }
    }
}
