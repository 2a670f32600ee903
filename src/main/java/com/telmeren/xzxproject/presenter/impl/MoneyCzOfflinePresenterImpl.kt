/*
 * Loads a PayOfflineListBean for MoneyCzOfflineView through MoneyCzOfflineModelImpl. The
 * constructor attaches the model and the view. The one request method shows loading, receives the
 * answer on the main thread, and hides loading after either a result or an error. Its subscription
 * joins mCompositeDisposable so it can be cancelled together with the others.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.PayOfflineListBean
import com.telmeren.xzxproject.bean.PayOfflineRequestBean
import com.telmeren.xzxproject.presenter.MoneyCzOfflineContract
import com.telmeren.xzxproject.presenter.model.MoneyCzOfflineModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class MoneyCzOfflinePresenterImpl(view: MoneyCzOfflineContract.MoneyCzOfflineView) :
    MoneyCzOfflineContract.MoneyCzOfflinePresenter() {

    init {
        mModel = MoneyCzOfflineModelImpl();
        onAttach(mModel, view);
    }

    /**
     * If getView returns null, the request is skipped entirely; otherwise the captured view
     * receives either gPayOfflineListResult or showError.
     */
    override fun gPayOfflineList(payOfflineRequestBean: PayOfflineRequestBean) {
        val mView = getView();
        if (mView != null) {
            mView.showLoading("正在加载...");
            mModel.gPayOfflineList(payOfflineRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<PayOfflineListBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    // The whole PayOfflineListBean is passed to the view without any filtering or
                    // paging done here.
                    override fun onNext(countResponseBean: PayOfflineListBean) {
                        mView.hideLoading();
                        mView.gPayOfflineListResult(countResponseBean)
                    }

                    override fun _onError(code: String, message: String) {
                        mView.showError(code, message);
                        mView.hideLoading();

                    }

                    override fun onComplete() {

                    }

                })
        }
    }

}
