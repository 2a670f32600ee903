/*
 * Fetches a PaySelectAreaListBean through ToolWithdrawModelImpl and hands it to the attached view.
 * The constructor builds the model and attaches it with the view. gPaySelectArea then shows
 * loading and subscribes to the model's observable with its callbacks moved to the Android main
 * thread. Loading ends on both success and failure.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.PaySelectAreaListBean
import com.telmeren.xzxproject.bean.PaySelectAreaRequestBean
import com.telmeren.xzxproject.presenter.ToolWithdrawContract
import com.telmeren.xzxproject.presenter.model.ToolWithdrawModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class ToolWithdrawPresenterImpl(view: ToolWithdrawContract.ToolWithdrawView) : ToolWithdrawContract.ToolWithdrawPresenter() {

    /**
     * The model is created first because onAttach takes it as an argument. The constructor's view
     * parameter is not stored here, and the methods read the inherited nullable view instead.
     */
    init {
        mModel = ToolWithdrawModelImpl()
        onAttach(mModel,view)
    }

    override fun gPaySelectArea(paySelectAreaRequestBean: PaySelectAreaRequestBean) {
        view?.let {
            it.showLoading("正在加载...")
            (mModel as ToolWithdrawContract.ToolWithdrawModel).gPaySelectArea(paySelectAreaRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<PaySelectAreaListBean>() {
                    override fun _onError(code: String, message: String) {
                        it.showError(code, message)
                        it.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(countResponseBean: PaySelectAreaListBean) {
                        it.hideLoading()
                        it.gPaySelectAreaResult(countResponseBean)
                    }

                    override fun onComplete() {}

                })
        }

    }

}
