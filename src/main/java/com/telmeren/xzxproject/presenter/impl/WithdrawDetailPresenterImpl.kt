/*
 * Fetches payment detail records for a withdrawal screen. It checks for an attached view and shows
 * the loading indicator, then calls the model with the request bean. It returns the
 * PaySelectDetailListBean or the error to the view on the Android main thread. The subscription is
 * kept in the inherited mCompositeDisposable.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.PaySelectDetailListBean
import com.telmeren.xzxproject.presenter.WithdrawDetailContract
import com.telmeren.xzxproject.presenter.model.WithdrawDetailModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class WithdrawDetailPresenterImpl(view: WithdrawDetailContract.WithdrawDetailView) : WithdrawDetailContract.WithdrawDetailPresenter() {

    init {
        // The model is assigned first, because onAttach takes mModel along with the view.
        mModel = WithdrawDetailModelImpl()
        onAttach(mModel, view)
    }

    override fun gPaySelectDetail(orderRkListRequestBean: OrderRkListRequestBean) {
        // When getView returns null nothing happens, and otherwise this reference is captured for
        // the callbacks.
        var view = getView()
        if (view != null) {
            view.showLoading("正在加载...")

            (mModel as WithdrawDetailContract.WithdrawDetailModel).gPaySelectDetail(orderRkListRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<PaySelectDetailListBean>() {
                    // The failure is reported first, and then the indicator is cleared.
                    override fun _onError(code: String, message: String) {
                        view.showError(code, message)
                        view.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(countResponseBean: PaySelectDetailListBean) {
                        view.hideLoading()
                        view.gPaySelectDetailResult(countResponseBean)
                    }

                    // Completion does nothing, because the result was already delivered in onNext.
                    override fun onComplete() {

                    }
                })
        }
    }

}
