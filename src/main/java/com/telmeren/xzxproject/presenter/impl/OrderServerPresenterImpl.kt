/*
 * Serves a screen with four independent requests, queryInfo, updateOrder, queryMyMoney and
 * queryOrderDetail, all sent through the one OrderServerModelImpl set up in the constructor. Each
 * method follows the same path: capture the view, show loading, subscribe to the model's stream
 * with callbacks on the Android main thread, then clear loading and call the matching result or
 * error method on the view. All four store their subscriptions in the single shared
 * mCompositeDisposable. Nothing stops calls from overlapping, and each one shows and hides loading
 * on its own.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.InfoListBean
import com.telmeren.xzxproject.bean.MyMoneyRequestBean
import com.telmeren.xzxproject.bean.MyMoneyResponseBean
import com.telmeren.xzxproject.bean.QueryInfoRequestBean
import com.telmeren.xzxproject.bean.QueryOrderRequestBean
import com.telmeren.xzxproject.bean.QueryOrderResponseBean
import com.telmeren.xzxproject.bean.UpdateOrderRequestBean
import com.telmeren.xzxproject.presenter.OrderServerContract
import com.telmeren.xzxproject.presenter.model.OrderServerModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.ArrayList

class OrderServerPresenterImpl(view: OrderServerContract.OrderServerView) : OrderServerContract.OrderServerPresenter() {

    init {
        // Assigned before onAttach so the base receives this model, and every method below casts
        // it to OrderServerModel.
        mModel = OrderServerModelImpl()
        onAttach(mModel, view)
    }
    override fun queryInfo(queryInfoRequestBean: QueryInfoRequestBean) {
        // The callbacks close over this local copy, so they keep using this view even if the
        // presenter's view property changes later.
        val view = view
        if (view != null){
        view.showLoading("正在加载...")
        (mModel as OrderServerContract.OrderServerModel).queryInfo(queryInfoRequestBean)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxObserver<ArrayList<InfoListBean>>(){
                // Unlike the other three methods, queryInfo hides loading before showing the
                // error, so the error display begins with the indicator already gone.
                override fun _onError(code: String, message: String) {
                    view.hideLoading()
                    view.showError(code, message)
                }

                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                // The list is passed to queryInfoResult as it is, including when it is empty.
                override fun onNext(arrays: ArrayList<InfoListBean>) {
                    view.hideLoading()
                    view.queryInfoResult(arrays)
                }

                override fun onComplete() {

                }

            })
    }
    }

    override fun updateOrder(updateOrderRequestBean: UpdateOrderRequestBean) {
        val view = view
        if (view != null){
            view.showLoading("正在加载...")
            (mModel as OrderServerContract.OrderServerModel).updateOrder(updateOrderRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<String>(){
                    override fun _onError(code: String, message: String) {
                        view.showError(code, message)
                        view.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(string: String) {
                        view.hideLoading()
                        view.updateOrderResult(string)
                    }

                    override fun onComplete() {

                    }

                })
        }
    }

    override fun queryMyMoney(myMoneyRequestBean: MyMoneyRequestBean) {
        val view = view
        if (view != null){
        view.showLoading("正在加载...")
        (mModel as OrderServerContract.OrderServerModel).queryMyMoney(myMoneyRequestBean)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxObserver<ArrayList<MyMoneyResponseBean>>(){
                override fun _onError(code: String, message: String) {
                    view.showError(code, message)
                    view.hideLoading()
                }

                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onNext(myMoneyResponseBean: ArrayList<MyMoneyResponseBean>) {
                    view.hideLoading()
                    view.queryMyMoneyResult(myMoneyResponseBean)
                }

                override fun onComplete() {

                }
            })
    }
    }

    /**
     * Uses the same request and result types as OrderDetailPresenterImpl.queryOrderDetail, but
     * runs through OrderServerModelImpl.
     */
    override fun queryOrderDetail(queryOrderRequestBean: QueryOrderRequestBean) {
        val view = view
        if (view != null){
            view.showLoading("正在加载...")
            (mModel as OrderServerContract.OrderServerModel).queryOrderDetail(queryOrderRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<ArrayList<QueryOrderResponseBean>>(){
                    override fun _onError(code: String, message: String) {
                        view.showError(code, message)
                        view.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(countResponseBean: ArrayList<QueryOrderResponseBean>) {
                        view.hideLoading()
                        view.queryOrderDetailResult(countResponseBean)
                    }

                    // As in the other methods, completion is ignored, and only onNext and _onError
                    // clear loading.
                    override fun onComplete() {

                    }
                })
        }
    }
}
