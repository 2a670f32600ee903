/*
 * Loads the service comment list: the constructor creates a ServiceCommentModelImpl and attaches
 * it with the given view, and serviceCommentList passes the request bean to the model's
 * observable. Callbacks run on the Android main thread. The view shows a loading message first and
 * hides it once a result or an error arrives.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.ServiceCommentListBean
import com.telmeren.xzxproject.bean.ServiceCommentRequestBean
import com.telmeren.xzxproject.presenter.ServiceCommentContract
import com.telmeren.xzxproject.presenter.model.ServiceCommentModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class ServiceCommentPresenterImpl(view: ServiceCommentContract.ServiceCommentView) : ServiceCommentContract.ServiceCommentPresenter() {

    init {
        // The model must be assigned before onAttach, because onAttach receives mModel as an
        // argument and would otherwise get null.
        mModel = ServiceCommentModelImpl()
        onAttach(mModel, view)
    }

    override fun serviceCommentList(serviceCommentRequestBean: ServiceCommentRequestBean) {
        // View为空就直接返回，不做操作
        val view = getView() ?: return

        view.showLoading("正在加载...")

        mModel!!.serviceCommentList(serviceCommentRequestBean)
                //指定观察者回调所在的线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<ServiceCommentListBean>() {
                    override fun _onError(code: String, message: String) {
                        //显示错误信息
                        view.showError(code, message)
                        view.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        // Adding the Disposable to mCompositeDisposable keeps this request with
                        // the presenter's other subscriptions, so they can be disposed of
                        // together.
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(countResponseBean: ServiceCommentListBean) {
                        // Loading is hidden before the list is passed on, so
                        // serviceCommentListResult runs with the indicator already gone.
                        view.hideLoading()
                        view.serviceCommentListResult(countResponseBean)
                    }

                    override fun onComplete() {

                    }
                })
    }

}
