/*
 * Requests a PayMoneyListBean for a PayMoneyRequestBean and hands it to the view while a loading
 * indicator is shown. The constructor pairs a new model with the view through onAttach. That has
 * to happen first, because gPayMoneySelect reads both mModel and getView().
 */
package com.telmeren.xzxproject.presenter.impl

import androidx.annotation.NonNull

import com.telmeren.xzxproject.bean.PayMoneyListBean
import com.telmeren.xzxproject.bean.PayMoneyRequestBean
import com.telmeren.xzxproject.presenter.ToolMoneyManagerContract
import com.telmeren.xzxproject.presenter.model.ToolMoneyManagerModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class ToolMoneyManagerPresenterImpl : ToolMoneyManagerContract.ToolMoneyManagerPresenter {

    constructor(view: ToolMoneyManagerContract.ToolMoneyManagerView) {
        mModel = ToolMoneyManagerModelImpl()
        onAttach(mModel, view)
    }

    override fun gPayMoneySelect(payMoneyRequestBean: PayMoneyRequestBean) {
        // observeOn moves only the callbacks to the main thread. The thread the request itself
        // runs on is set by the observable the model returns.
        getView()?.let { view ->
            view.showLoading("正在加载...")
            (mModel as ToolMoneyManagerContract.ToolMoneyManagerModel)
                .gPayMoneySelect(payMoneyRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<PayMoneyListBean>() {

                    override fun _onError(code: String, message: String) {
                        view.showError(code, message)
                        view.hideLoading()
                    }

                    override fun onSubscribe(@NonNull d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    // The parameter is named countResponseBean but holds a PayMoneyListBean. It is
                    // passed to gPayMoneySelectResult after loading is hidden.
                    override fun onNext(@NonNull countResponseBean: PayMoneyListBean) {
                        view.hideLoading()
                        view.gPayMoneySelectResult(countResponseBean)
                    }

                    override fun onComplete() {}

                })
        }
    }
}
