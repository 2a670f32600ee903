/*
 * Submits an account-binding request for the card-add screen and passes the server's String reply
 * back to the view. Construction wires CardAddModelImpl and the view into the base presenter.
 * accountBind reads the view and does nothing if it is null. Otherwise it shows loading and
 * subscribes with results delivered on the Android main thread, and both the success and error
 * paths end by hiding loading.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.AccountBindBean
import com.telmeren.xzxproject.presenter.CardAddContract
import com.telmeren.xzxproject.presenter.model.CardAddModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class CardAddPresenterImpl(view: CardAddContract.CardAddView) : CardAddContract.CardAddPresenter() {

    init {
        mModel = CardAddModelImpl()
        onAttach(mModel, view)
    }

    override fun accountBind(accountBindBean: AccountBindBean) {
        val mView = getView()
        if (null != mView) {
            mView.showLoading("正在加载...")
            (mModel!! as CardAddContract.CardAddModel).accountBind(accountBindBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<String>() {
                    override fun _onError(code: String, message: String) {
                        mView.showError(code,message)
                        mView.hideLoading()
                    }

                    // Keeps the subscription in the presenter's composite disposable so that it
                    // can be disposed along with the presenter's other subscriptions.
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(string: String) {
                        mView.hideLoading()
                        mView.accountBindResult(string)
                    }

                    override fun onComplete() {}
                })
        }


    }
}
