/*
 * Loads a SysStoreListBean for a given request and drives the view's loading indicator around it.
 * The constructor creates the model and attaches it with the view. gSysStoreList then casts mModel
 * to the contract model, subscribes, and routes the result or the error back to the view on the
 * main thread.
 */
package com.telmeren.xzxproject.presenter.impl

import androidx.annotation.NonNull

import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.SysStoreListBean
import com.telmeren.xzxproject.presenter.StoreManagerContract
import com.telmeren.xzxproject.presenter.model.StoreManagerModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class StoreManagerPresenterImpl : StoreManagerContract.StoreManagerPresenter {

    constructor(view: StoreManagerContract.StoreManagerView) {
        mModel = StoreManagerModelImpl()
        onAttach(mModel, view)
    }

    override fun gSysStoreList(orderRkListRequestBean: OrderRkListRequestBean) {
        // The loading indicator is shown before subscribing and cleared in both onNext and
        // _onError, so it goes away whether the request succeeds or fails. When getView() is null,
        // neither the indicator nor the request happens.
        getView()?.let { view ->
            view.showLoading("正在加载...")
            (mModel as StoreManagerContract.StoreManagerModel)
                .gSysStoreList(orderRkListRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<SysStoreListBean>() {

                    override fun _onError(code: String, message: String) {
                        view.showError(code, message)
                        view.hideLoading()
                    }

                    override fun onSubscribe(@NonNull d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(@NonNull countResponseBean: SysStoreListBean) {
                        view.hideLoading()
                        view.gSysStoreListResult(countResponseBean)
                    }

                    override fun onComplete() {}

                })
        }
    }
}
