/*
 * Sends an order-cancel request through CancelReasonModelImpl and reports the outcome to the
 * cancel-reason view. The constructor installs the model and attaches it together with the view.
 * orderCancelReason then shows a loading message and subscribes to the model's Observable on the
 * main thread. It routes the returned String to orderCancelReasonResult, or an error code and
 * message to showError, and hides the loading message on either path.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.OrderCancelRequestBean
import com.telmeren.xzxproject.presenter.CancelReasonContract
import com.telmeren.xzxproject.presenter.model.CancelReasonModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class CancelReasonPresenterImpl(view: CancelReasonContract.CancelReasonView) : CancelReasonContract.CancelReasonPresenter() {

    /**
     * The model must be assigned before onAttach so that the base class receives a non-null model
     * alongside the view.
     */
    init {
        mModel = CancelReasonModelImpl()
        onAttach(mModel, view)
    }

    override fun orderCancelReason(orderCancelRequestBean: OrderCancelRequestBean) {
        val mView = getView()
        if (null != mView) {
            mView.showLoading("正在加载...")
            (mModel!! as CancelReasonContract.CancelReasonModel).orderCancelReason(orderCancelRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<String>() {
                    override fun _onError(code: String, message: String) {
                        mView.showError(code,message)
                        mView.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(string: String) {
                        mView.hideLoading()
                        mView.orderCancelReasonResult(string)
                    }

                    override fun onComplete() {}
                })
        }


    }
}
