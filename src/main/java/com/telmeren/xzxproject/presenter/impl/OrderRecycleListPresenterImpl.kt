/*
 * Fetches an ArrayList of OrderRecycleBean for a storegId through OrderRecycleListModelImpl and
 * shows it in the view. The steps run in this order: loading is shown, callbacks run on the main
 * thread, and loading is hidden before the result or after the error.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.OrderRecycleBean
import com.telmeren.xzxproject.presenter.OrderRecycleListContract
import com.telmeren.xzxproject.presenter.model.OrderRecycleListModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.ArrayList

class OrderRecycleListPresenterImpl(view: OrderRecycleListContract.OrderRecycleListView) : OrderRecycleListContract.OrderRecycleListPresenter() {

    init {
        // The cast inside orderRecycleDetail depends on this assignment, and a model that does not
        // implement OrderRecycleListModel would fail there with ClassCastException.
        mModel = OrderRecycleListModelImpl()
        onAttach(mModel, view)
    }
    override fun orderRecycleDetail(storegId: String) {
        val view = view
        if (view != null){
            view.showLoading("正在加载...")
            (mModel as OrderRecycleListContract.OrderRecycleListModel).orderRecycleDetail(storegId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<ArrayList<OrderRecycleBean>>(){
                    override fun _onError(code: String, message: String) {
                        view.showError(code, message)
                        view.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    // hideLoading runs first, so the view's result handler starts with the
                    // indicator already gone.
                    override fun onNext(countResponseBean: ArrayList<OrderRecycleBean>) {
                        view.hideLoading()
                        view.orderRecycleDetailResult(countResponseBean)
                    }

                    override fun onComplete() {

                    }

                })
        }
    }
}
