/*
 * Runs four requests for the task child view: sysConfigOrderMark, orderRevers, gOrderFindByReciver
 * and queryOrder. Each method follows the same path. It reads the view, casts mModel to the child
 * model contract and switches delivery to the main thread. It then records the subscription in
 * mCompositeDisposable and passes the value, or the error code and message, to the view. None of
 * them show or hide a loading indicator, so any progress display is left to the caller.
 */
package com.telmeren.xzxproject.presenter.impl

import androidx.annotation.NonNull

import com.telmeren.xzxproject.bean.ConfigGroupBean
import com.telmeren.xzxproject.bean.OrderListBean
import com.telmeren.xzxproject.bean.OrderReversReqBean
import com.telmeren.xzxproject.bean.TaskRequestBean
import com.telmeren.xzxproject.presenter.TaskChildContract
import com.telmeren.xzxproject.presenter.model.TaskChildModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.ArrayList

class TaskChildPresenterImpl : TaskChildContract.TaskChildPresenter {

    /**
     * The model is created before onAttach, so the model handed over there is the one every method
     * later casts. A model of another type would make those casts throw ClassCastException.
     */
    constructor(view: TaskChildContract.TaskChildView) {
        mModel = TaskChildModelImpl()
        onAttach(mModel, view)
    }

    /**
     * Yields the configuration groups as an ArrayList and passes the list to the view unchanged.
     * If getView() is null, the request is never started.
     */
    override fun sysConfigOrderMark() {
        getView()?.let { view ->
            (mModel as TaskChildContract.TaskChildModel).sysConfigOrderMark()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :RxObserver<ArrayList<ConfigGroupBean>>(){
                    override fun _onError(code: String, message: String) {
                        view.showError(code,message)
                    }

                    override fun onSubscribe(@NonNull d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(@NonNull configGroupBeanList: ArrayList<ConfigGroupBean>) {
                        view.sysConfigOrderMarkResult(configGroupBeanList)
                    }

                    override fun onComplete() {}
                })
        }
    }

    /**
     * Sends the reverse request and forwards the String the model emits as it is, leaving its
     * meaning to the view.
     */
    override fun orderRevers(orderReversReqBean: OrderReversReqBean) {
        getView()?.let { view ->
            (mModel as TaskChildContract.TaskChildModel).orderRevers(orderReversReqBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :RxObserver<String>(){
                    override fun _onError(code: String, message: String) {
                        view.showError(code,message)
                    }

                    override fun onSubscribe(@NonNull d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(@NonNull result: String) {
                        view.orderReversResult(result)
                    }

                    override fun onComplete() {}
                })
        }
    }

    /**
     * Takes no input and reports through view.gOrderFindByReciver, a view method with this
     * method's own name, not a ...Result callback like the other three.
     */
    override fun gOrderFindByReciver() {
        getView()?.let { view ->
            (mModel as TaskChildContract.TaskChildModel).gOrderFindByReciver()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :RxObserver<String>(){
                    override fun _onError(code: String, message: String) {
                        view.showError(code,message)
                    }

                    override fun onSubscribe(@NonNull d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(@NonNull result: String) {
                        view.gOrderFindByReciver(result)
                    }

                    override fun onComplete() {}
                })
        }
    }

    /**
     * The view captured when the call starts is the one that receives the OrderListBean, even if
     * getView() would return something else by the time the response arrives.
     */
    override fun queryOrder(taskRequestBean: TaskRequestBean) {
        getView()?.let { view ->
            (mModel as TaskChildContract.TaskChildModel).queryOrder(taskRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<OrderListBean>(){
                    override fun _onError(code: String, message: String) {
                        view.showError(code,message)
                    }

                    override fun onSubscribe(@NonNull d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(@NonNull orderListBean: OrderListBean) {
                        view.queryOrderResult(orderListBean)
                    }

                    override fun onComplete() {}
                })
        }
    }
}
