/*
 * Drives the customer order list screen with two requests: a search and a delete by id. Both
 * follow the same path: return if no view is attached, show loading, call
 * CustomerOrderListModelImpl, then deliver the result or error to the view on the main thread.
 * Subscriptions are kept in mCompositeDisposable, and loading is hidden only when a result or an
 * error arrives.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.OrderCustomerListBean
import com.telmeren.xzxproject.bean.OrderCustomerRequestBean
import com.telmeren.xzxproject.presenter.CustomerOrderListContract
import com.telmeren.xzxproject.presenter.model.CustomerOrderListModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class CustomerOrderListPresenterImpl(view: CustomerOrderListContract.CustomerOrderListView) : CustomerOrderListContract.CustomerOrderListPresenter() {

    /**
     * The model is created before onAttach so it is handed over with the view; the casts in both
     * methods rely on it implementing CustomerOrderListModel.
     */
    init {
        mModel = CustomerOrderListModelImpl()
        onAttach(mModel, view)
    }

    override fun orderCustomerFind(orderCustomerRequestBean: OrderCustomerRequestBean) {
        val mView: CustomerOrderListContract.CustomerOrderListView = getView() ?: return
        mView.showLoading("正在加载...")
        (mModel as CustomerOrderListContract.CustomerOrderListModel).orderCustomerFind(orderCustomerRequestBean).observeOn(AndroidSchedulers.mainThread()).subscribe(object : RxObserver<OrderCustomerListBean>() {

            override fun onSubscribe(d: Disposable) {
                mCompositeDisposable.add(d)
            }

            override fun onNext(countResponseBean: OrderCustomerListBean) {
                mView.hideLoading()
                mView.orderCustomerFindResult(countResponseBean)
            }

            override fun _onError(code: String, message: String) {
                mView.showError(code, message)
                mView.hideLoading()
            }

            override fun onComplete() {
            }

        })
    }

    /**
     * Deletes by the given id string and forwards the String the model emits to
     * orderCustomerDeleteResult; this method does not reload the list, so any refresh is left to
     * the view.
     */
    override fun orderCustomerDelete(id: String) {
        val mView: CustomerOrderListContract.CustomerOrderListView = getView() ?: return
        mView.showLoading("正在加载...")
        (mModel as CustomerOrderListContract.CustomerOrderListModel).orderCustomerDelete(id).observeOn(AndroidSchedulers.mainThread()).subscribe(object : RxObserver<String>() {

            override fun onSubscribe(d: Disposable) {
                mCompositeDisposable.add(d)
            }

            override fun onNext(countResponseBean: String) {
                mView.hideLoading()
                mView.orderCustomerDeleteResult(countResponseBean)
            }

            override fun _onError(code: String, message: String) {
                mView.showError(code, message)
                mView.hideLoading()
            }

            override fun onComplete() {
            }

        })
    }

}
