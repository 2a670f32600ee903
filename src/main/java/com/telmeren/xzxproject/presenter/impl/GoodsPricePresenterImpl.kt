/*
 * Runs four server calls for the view. Two list fetches take no argument: partner areas and the
 * package list. The queryInfo lookup takes a request bean. A batch update takes a
 * SysEnvBatchUpdateRequestBean. The constructor creates a GoodsPriceModelImpl and attaches it with
 * the view. Every call shows a loader, subscribes to the model's result on the main thread and
 * registers the subscription in mCompositeDisposable. It then either passes the result to its own
 * view callback or shows the error code and message. In this file the loader is hidden before an
 * error is shown.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.InfoListBean
import com.telmeren.xzxproject.bean.OrderPartnerBean
import com.telmeren.xzxproject.bean.QueryInfoRequestBean
import com.telmeren.xzxproject.bean.SysEnvBatchUpdateRequestBean
import com.telmeren.xzxproject.presenter.GoodsPriceContract
import com.telmeren.xzxproject.presenter.model.GoodsPriceModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class GoodsPricePresenterImpl(view: GoodsPriceContract.GoodsPriceView) : GoodsPriceContract.GoodsPricePresenter() {
    init {
        mModel = GoodsPriceModelImpl()
        // The model has to exist before onAttach, which receives it along with the view.
        onAttach(mModel, view)
    }

    override fun gOrderPartnerArea() {
        // The captured local is what the callbacks use, so a later change to view does not
        // redirect this request's result. When view is null, no loader is shown and the model is
        // not called.
        var mView = view
        if (mView != null) {
            mView.showLoading("正在加载...")
            // No request bean is needed here. The model's list of OrderPartnerBean is delivered to
            // gOrderPartnerAreaResult as received.
            mModel.gOrderPartnerArea()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<java.util.ArrayList<OrderPartnerBean>>() {
                        override fun onSubscribe(d: Disposable) {
                            // Registering the Disposable in mCompositeDisposable allows this
                            // request to be disposed with the presenter's other subscriptions.
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(arrays: java.util.ArrayList<OrderPartnerBean>) {
                            mView.hideLoading()
                            mView.gOrderPartnerAreaResult(arrays)
                        }

                        // The loader is hidden first, then the error code and message go to the
                        // view.
                        override fun _onError(code: String, message: String) {
                            mView.hideLoading()
                            mView.showError(code, message)
                        }

                        // Completion does nothing, because the loader is already hidden in onNext.
                        override fun onComplete() {}
                    })
        }
    }

    override fun queryInfo(queryInfoRequestBean: QueryInfoRequestBean) {
        var mView = view
        if (mView != null) {
            mView.showLoading("正在加载...")
            // queryInfo and gOrderPackageList both yield lists of InfoListBean. Because they
            // report through different view callbacks, the view can tell the two results apart.
            mModel.queryInfo(queryInfoRequestBean)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<java.util.ArrayList<InfoListBean>>() {
                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(arrays: java.util.ArrayList<InfoListBean>) {
                            mView.hideLoading()
                            mView.queryInfoResult(arrays)
                        }

                        override fun _onError(code: String, message: String) {
                            mView.hideLoading()
                            mView.showError(code, message)
                        }

                        override fun onComplete() {}
                    })
        }
    }

    override fun gOrderPackageList() {
        var mView = view
        if (mView != null) {
            mView.showLoading("正在加载...")
            // gOrderPackageList takes no argument and sends its list to gOrderPackageListResult.
            mModel.gOrderPackageList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<java.util.ArrayList<InfoListBean>>() {
                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(arrays: java.util.ArrayList<InfoListBean>) {
                            mView.hideLoading()
                            mView.gOrderPackageListResult(arrays)
                        }

                        override fun _onError(code: String, message: String) {
                            mView.hideLoading()
                            mView.showError(code, message)
                        }

                        override fun onComplete() {}
                    })
        }
    }

    override fun sysEnvBatchUpdate(sysEnvBatchUpdateRequestBean: SysEnvBatchUpdateRequestBean) {
        var mView = view
        if (mView != null) {
            mView.showLoading("正在加载...")
            // The batch update's reply is a single String, passed to sysEnvBatchUpdateResult after
            // the loader is hidden.
            mModel.sysEnvBatchUpdate(sysEnvBatchUpdateRequestBean)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<String>() {
                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(arrays: String) {
                            mView.hideLoading()
                            mView.sysEnvBatchUpdateResult(arrays)
                        }

                        override fun _onError(code: String, message: String) {
                            mView.hideLoading()
                            mView.showError(code, message)
                        }

                        override fun onComplete() {}
                    })
        }
    }
}
