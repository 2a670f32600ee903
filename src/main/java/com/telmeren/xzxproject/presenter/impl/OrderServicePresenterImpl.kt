/*
 * Runs two complaint requests for a screen: gOrderComplaintFind fetches an OrderComplaintListBean
 * for an OrderComplaintquestBean, and gOrderComplaintUpdate sends a UserRoleDeleteBean and gets a
 * String back. Both go through OrderServiceModelImpl, which the constructor sets, and both show
 * loading while they run. They receive callbacks on the Android main thread and add their
 * subscriptions to the shared mCompositeDisposable.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.OrderComplaintListBean
import com.telmeren.xzxproject.bean.OrderComplaintquestBean
import com.telmeren.xzxproject.bean.UserRoleDeleteBean
import com.telmeren.xzxproject.presenter.OrderServiceContract
import com.telmeren.xzxproject.presenter.model.OrderServiceModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class OrderServicePresenterImpl(view: OrderServiceContract.OrderServiceView) : OrderServiceContract.OrderServicePresenter() {

    init {
        // Both methods cast this model to OrderServiceModel, so it must implement that interface
        // or the cast throws ClassCastException.
        mModel = OrderServiceModelImpl()
        onAttach(mModel, view)
    }
    override fun gOrderComplaintFind(orderComplaintquestBean: OrderComplaintquestBean) {
        val view = view
        if (view != null){
            view.showLoading("正在加载...")
            (mModel as OrderServiceContract.OrderServiceModel).gOrderComplaintFind(orderComplaintquestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<OrderComplaintListBean>(){
                    override fun _onError(code: String, message: String) {
                        view.showError(code, message)
                        view.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    // The single OrderComplaintListBean is forwarded to the view unchanged.
                    override fun onNext(countResponseBean: OrderComplaintListBean) {
                        view.hideLoading()
                        view.gOrderComplaintFindResult(countResponseBean)
                    }

                    override fun onComplete() {

                    }

                })
        }
    }

    /**
     * The request object is a UserRoleDeleteBean, and it is handed to the model as it is.
     */
    override fun gOrderComplaintUpdate(userRoleDeleteBean: UserRoleDeleteBean) {
        val view = view
        if (view != null){
            view.showLoading("正在加载...")
            (mModel as OrderServiceContract.OrderServiceModel).gOrderComplaintUpdate(userRoleDeleteBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<String>(){
                    override fun _onError(code: String, message: String) {
                        // The error goes to showError before loading is hidden, the order used in
                        // every method here and in OrderServerPresenterImpl except queryInfo.
                        view.showError(code, message)
                        view.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(countResponseBean: String) {
                        view.hideLoading()
                        view.gOrderComplaintUpdateResult(countResponseBean)
                    }

                    // Nothing runs on completion, so a stream that ends without onNext leaves
                    // loading shown.
                    override fun onComplete() {

                    }

                })
        }
    }
}
