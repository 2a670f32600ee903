/*
 * Submits a payment-audit request and reports the outcome to the view. gPayMoneyAduit shows a
 * loading indicator and subscribes to the model's stream, with delivery moved to the Android main
 * thread. It then passes back either the String result or the error code and message. The init
 * block creates the model and attaches it with the view before any request can be made.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.PayAduitRequestBean
import com.telmeren.xzxproject.presenter.PayMoneyAduitContract
import com.telmeren.xzxproject.presenter.model.PayMoneyAduitModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class PayMoneyAduitPresenterImpl(view:PayMoneyAduitContract.PayMoneyAduitView):PayMoneyAduitContract.PayMoneyAduitPresenter() {

    init {
        mModel = PayMoneyAduitModelImpl()
        onAttach(mModel,view)
    }

    /**
     * 支付审核
     */
    override fun gPayMoneyAduit(payAduitRequestBean: PayAduitRequestBean) {
        val mView = getView()
        if (mView != null) {
            mView.showLoading("正在加载...")
            mModel.gPayMoneyAduit(payAduitRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object:RxObserver<String>(){
                    // The error is shown before the loading indicator is hidden, while on success
                    // the indicator is hidden first.
                    protected override fun _onError(code: String, message: String) {
                        mView.showError(code, message)
                        mView.hideLoading()
                    }

                    public override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    public override fun onNext(countResponseBean: String) {
                        mView.hideLoading()
                        mView.gPayMoneyAduitResult(countResponseBean)
                    }

                    public override fun onComplete() {

                    }
                })
        }
    }
}
