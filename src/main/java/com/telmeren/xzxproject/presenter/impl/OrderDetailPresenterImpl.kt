/*
 * Queries order detail rows for a screen: a QueryOrderRequestBean goes to the model, which the
 * constructor sets to OrderDetailModelImpl, and the resulting list of QueryOrderResponseBean
 * reaches the view through queryOrderDetailResult once loading is cleared. Callbacks run on the
 * Android main thread.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.QueryOrderRequestBean
import com.telmeren.xzxproject.bean.QueryOrderResponseBean
import com.telmeren.xzxproject.presenter.OrderDetailContract
import com.telmeren.xzxproject.presenter.model.OrderDetailModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.ArrayList

class OrderDetailPresenterImpl(view: OrderDetailContract.OrderDetailView) : OrderDetailContract.OrderDetailPresenter() {

    init {
        mModel = OrderDetailModelImpl()
        onAttach(mModel, view)
    }
    override fun queryOrderDetail(queryOrderRequestBean: QueryOrderRequestBean) {
        val view = view
        // With a null view the method returns without calling the model.
        if (view != null){
        view.showLoading("正在加载...")
        (mModel as OrderDetailContract.OrderDetailModel).queryOrderDetail(queryOrderRequestBean)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxObserver<ArrayList<QueryOrderResponseBean>>(){
                override fun _onError(code: String, message: String) {
                    view.showError(code, message)
                    view.hideLoading()
                }

                // Every subscription of this presenter goes into the same mCompositeDisposable.
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onNext(countResponseBean: ArrayList<QueryOrderResponseBean>) {
                    view.hideLoading()
                    view.queryOrderDetailResult(countResponseBean)
                }

                // Completion does nothing, because loading is cleared only in onNext or _onError,
                // so a stream that completes without a value leaves it shown.
                override fun onComplete() {

                }
            })
    }
    }
}
