/*
 * Loads data for a custom order's detail screen through two independent requests to
 * CustomOrderDetailModelImpl. gOrderPoint sends an OrderPointReqBean and yields a String for
 * gOrderPointResult. gOtherUserSelect sends an OrderRkListRequestBean and yields an
 * OtherUserListBean for gOtherUserSelectResult. Both need an attached view at call time, observe
 * results on the main thread, register their subscription in the shared composite disposable and
 * report failures through showError.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.OrderPointReqBean
import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.OtherUserListBean
import com.telmeren.xzxproject.presenter.CustomOrderDetailContract
import com.telmeren.xzxproject.presenter.model.CustomOrderDetailModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class CustomOrderDetailPresenterImpl(view: CustomOrderDetailContract.CustomOrderDetailView) : CustomOrderDetailContract.CustomOrderDetailPresenter() {

    init {
        mModel = CustomOrderDetailModelImpl()
        onAttach(mModel, view)
    }

    override fun gOrderPoint(orderPointReqBean: OrderPointReqBean) {
        val mView = getView()
        // When getView() returns null, the request is never made, so no callback reaches the view.
        if (null != mView) {
            mView.showLoading("正在加载...")
            (mModel!! as CustomOrderDetailContract.CustomOrderDetailModel).gOrderPoint(orderPointReqBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<String>() {
                    // Errors arrive already split into a code and a message; the view shows them
                    // before the loading indicator is removed.
                    override fun _onError(code: String, message: String) {
                        mView.showError(code,message)
                        mView.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(countResponseBean: String) {
                        mView.hideLoading()
                        mView.gOrderPointResult(countResponseBean)
                    }

                    override fun onComplete() {}
                })
        }

    }

    override fun gOtherUserSelect(orderRkListRequestBean: OrderRkListRequestBean) {
        val mView = getView()
        // Unlike gOrderPoint, this request shows no loading message, although both of its
        // callbacks still call hideLoading.
        if (null != mView) {
            (mModel!! as CustomOrderDetailContract.CustomOrderDetailModel).gOtherUserSelect(orderRkListRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<OtherUserListBean>() {
                    override fun _onError(code: String, message: String) {
                        mView.showError(code,message)
                        mView.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    // The callback uses the view captured before subscribing rather than a fresh
                    // getView() lookup.
                    override fun onNext(countResponseBean: OtherUserListBean) {
                        mView.hideLoading()
                        mView.gOtherUserSelectResult(countResponseBean)
                    }

                    override fun onComplete() {}
                })
        }

    }
}
