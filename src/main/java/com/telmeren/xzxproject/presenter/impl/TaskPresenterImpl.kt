/*
 * Runs configInfoQuery, queryCount and gOrderTraceCreate, each wrapped in the view's loading
 * indicator. Every method shows loading with the same text, casts mModel to the task model
 * contract, observes on the main thread and stores its subscription in mCompositeDisposable. On
 * success, loading is hidden before the result is passed on. On failure, the error is shown first
 * and loading is hidden after it.
 */
package com.telmeren.xzxproject.presenter.impl

import androidx.annotation.NonNull

import com.telmeren.xzxproject.bean.ConfigInfoRequestBean
import com.telmeren.xzxproject.bean.CountRequestBean
import com.telmeren.xzxproject.bean.CountResponseBean
import com.telmeren.xzxproject.bean.OrderTraceCreateReqBean
import com.telmeren.xzxproject.presenter.TaskContract
import com.telmeren.xzxproject.presenter.model.TaskModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.ArrayList

class TaskPresenterImpl : TaskContract.TaskPresenter {

    /**
     * The model must be assigned before onAttach, since the request methods read mModel and cast
     * it to TaskContract.TaskModel.
     */
    constructor (view: TaskContract.TaskView) {
        mModel = TaskModelImpl()
        onAttach(mModel, view)
    }

    /**
     * The request and the emitted list items share the type ConfigInfoRequestBean. The list
     * reaches configInfoQueryResult exactly as the model produced it.
     */
    override fun configInfoQuery(configInfoRequestBean: ConfigInfoRequestBean) {
        getView()?.let { view ->
            view.showLoading("正在加载...")
            (mModel as TaskContract.TaskModel).configInfoQuery(configInfoRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<ArrayList<ConfigInfoRequestBean>>() {
                    override fun _onError(code: String, message: String) {
                        view.showError(code, message)
                        view.hideLoading()
                    }

                    override fun onSubscribe(@NonNull d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(@NonNull configInfoList: ArrayList<ConfigInfoRequestBean>) {
                        view.hideLoading()
                        view.configInfoQueryResult(configInfoList)
                    }

                    // Completion needs no work here, because onNext and _onError already clear the
                    // loading indicator.
                    override fun onComplete() {}
                })
        }
    }

    /**
     * The count result goes to view.queryOrderResult, not to a method named after queryCount.
     * Renaming either side means keeping the two in step.
     */
    override fun queryCount(countRequestBean: CountRequestBean) {
        getView()?.let { view ->
            view.showLoading("正在加载...")
            (mModel as TaskContract.TaskModel).queryCount(countRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<CountResponseBean>(){
                    override fun _onError(code: String, message: String) {
                        view.showError(code, message)
                        view.hideLoading()
                    }

                    override fun onSubscribe(@NonNull d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(@NonNull countResponseBean: CountResponseBean) {
                        view.hideLoading()
                        view.queryOrderResult(countResponseBean)
                    }

                    override fun onComplete() {}
                })
        }
    }

    /**
     * Forwards the String emitted for the trace request unchanged. When getView() is null, no
     * loading is shown and no request is made.
     */
    override fun gOrderTraceCreate(orderTraceCreateReqBean: OrderTraceCreateReqBean) {
        getView()?.let { view ->
            view.showLoading("正在加载...")
            (mModel as TaskContract.TaskModel).gOrderTraceCreate(orderTraceCreateReqBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<String>(){
                    override fun _onError(code: String, message: String) {
                        view.showError(code, message)
                        view.hideLoading()
                    }

                    override fun onSubscribe(@NonNull d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(@NonNull result: String) {
                        view.hideLoading()
                        view.gOrderTraceCreateResult(result)
                    }

                    override fun onComplete() {}

                })
        }
    }
}
