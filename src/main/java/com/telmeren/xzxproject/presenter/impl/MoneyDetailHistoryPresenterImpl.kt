/*
 * Queries payment history for MoneyDetailHistoryView through MoneyDetailHistoryModelImpl. An
 * OrderRkListRequestBean goes to the model, and the answer returns on the main thread as a
 * PaySelectHistoryListBean. Loading is shown before the call and hidden after a result or an
 * error. The constructor binds the model and view, and it has to run before gPaySelectHistory.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.PaySelectHistoryListBean
import com.telmeren.xzxproject.presenter.MoneyDetailHistoryContract
import com.telmeren.xzxproject.presenter.model.MoneyDetailHistoryModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class MoneyDetailHistoryPresenterImpl(view: MoneyDetailHistoryContract.MoneyDetailHistoryView) :
    MoneyDetailHistoryContract.MoneyDetailHistoryPresenter() {

    init {
        mModel = MoneyDetailHistoryModelImpl();
        onAttach(mModel, view);
    }

    /**
     * The request bean is passed to the model unchanged; it does not build or validate it.
     */
    override fun gPaySelectHistory(orderRkListRequestBean: OrderRkListRequestBean) {
        val mView = getView();
        if (mView != null) {
            mView!!.showLoading("正在加载...");
            mModel.gPaySelectHistory(orderRkListRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<PaySelectHistoryListBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    // Loading is hidden before the list is handed to gPaySelectHistoryResult,
                    // matching the other money presenters.
                    override fun onNext(countResponseBean: PaySelectHistoryListBean) {
                        mView.hideLoading();
                        mView.gPaySelectHistoryResult(countResponseBean)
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
