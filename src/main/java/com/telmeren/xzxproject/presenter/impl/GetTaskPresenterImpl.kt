/*
 * Serves two requests for the view: a config lookup and an order update. The constructor creates a
 * GetTaskModelImpl and attaches it with the view. Each call then shows a loader and sends its
 * request bean through the model. On the main thread it delivers either the result or an error
 * code and message, hiding the loader in both cases. Every subscription goes into the shared
 * mCompositeDisposable. When view is null, either method does nothing.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.ConfigInfoRequestBean
import com.telmeren.xzxproject.bean.UpdateOrderRequestBean
import com.telmeren.xzxproject.presenter.GetTaskContract
import com.telmeren.xzxproject.presenter.model.GetTaskModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class GetTaskPresenterImpl(view: GetTaskContract.GetTaskView) : GetTaskContract.GetTaskPresenter() {
    init {
        mModel = GetTaskModelImpl()
        onAttach(mModel, view)
    }

    override fun configInfoQuery(configInfoRequestBean: ConfigInfoRequestBean) {
        // The local copy is smart-cast by the null check and stays captured by the callbacks
        // below.
        var mView = view
        if (mView != null) {
            mView.showLoading("正在加载...")
            // The reply is a list of the same ConfigInfoRequestBean type used for the request. It
            // is handed to configInfoQueryResult unchanged.
            mModel.configInfoQuery(configInfoRequestBean)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<java.util.ArrayList<ConfigInfoRequestBean>>() {
                        override fun onSubscribe(d: Disposable) {
                            // The Disposable is added to mCompositeDisposable so this request can
                            // be disposed along with the others.
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(countResponseBean: java.util.ArrayList<ConfigInfoRequestBean>) {
                            mView.hideLoading()
                            mView.configInfoQueryResult(countResponseBean)
                        }

                        // On failure the view gets the error code and message first, then the
                        // loader is hidden.
                        override fun _onError(code: String, message: String) {
                            mView.showError(code, message)
                            mView.hideLoading()
                        }

                        override fun onComplete() {}
                    })
        }
    }

    override fun updateOrder(updateOrderRequestBean: UpdateOrderRequestBean) {
        var mView = view
        if (mView != null) {
            mView.showLoading("正在加载...")
            // updateOrder follows the same sequence but yields a single String for
            // updateOrderResult.
            mModel.updateOrder(updateOrderRequestBean)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<String>() {
                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(string: String) {
                            mView.hideLoading()
                            mView.updateOrderResult(string)
                        }

                        override fun _onError(code: String, message: String) {
                            mView.showError(code, message)
                            mView.hideLoading()
                        }

                        // Nothing runs on completion, since onNext already hid the loader.
                        override fun onComplete() {}
                    })
        }
    }

}
