/*
 * Submits a TaskCompleteRequestBean and passes the returned OrderCompleteListBean to the view,
 * showing a loading indicator while it runs. The constructor attaches a new model with the view.
 * orderComlete casts mModel to the success model contract, observes on the main thread and stores
 * its subscription in mCompositeDisposable.
 */
package com.telmeren.xzxproject.presenter.impl

import androidx.annotation.NonNull

import com.telmeren.xzxproject.bean.OrderCompleteListBean
import com.telmeren.xzxproject.bean.TaskCompleteRequestBean
import com.telmeren.xzxproject.presenter.TaskSuccessContract
import com.telmeren.xzxproject.presenter.model.TaskSuccessModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class TaskSuccessPresenterImpl : TaskSuccessContract.TaskSuccessPresenter {

    constructor(view: TaskSuccessContract.TaskSuccessView) {
        mModel = TaskSuccessModelImpl()
        onAttach(mModel, view)
    }

    override fun orderComlete(taskCompleteRequestBean: TaskCompleteRequestBean) {
        // Returns at once, without showing loading, when getView() is null. Otherwise loading is
        // hidden on both paths: before the result on success, and after the error message on
        // failure.
        getView()?.let { view ->
            view.showLoading("正在加载...")
            (mModel as TaskSuccessContract.TaskSuccessModel).orderComlete(taskCompleteRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<OrderCompleteListBean>(){
                    override fun _onError(code: String, message: String) {
                        view.showError(code, message)
                        view.hideLoading()
                    }

                    override fun onSubscribe(@NonNull d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(@NonNull countResponseBean: OrderCompleteListBean) {
                        view.hideLoading()
                        view.orderComleteResult(countResponseBean)
                    }

                    override fun onComplete() {}
                })
        }
    }
}
