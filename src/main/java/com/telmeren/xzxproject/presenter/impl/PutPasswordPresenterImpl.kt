/*
 * Verifies a pay password through PutPasswordModelImpl and returns the PasswordResponseBean to the
 * view. The single request method skips everything when no view is attached, shows a loading
 * indicator and subscribes with results delivered on the Android main thread. It stores the
 * Disposable in mCompositeDisposable, then either shows the error or hands over the result.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.MyPayPasswordRequestBean
import com.telmeren.xzxproject.bean.PasswordResponseBean
import com.telmeren.xzxproject.presenter.PutPasswordContract
import com.telmeren.xzxproject.presenter.model.PutPasswordModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class PutPasswordPresenterImpl(view: PutPasswordContract.PutPasswordView): PutPasswordContract.PutPasswordPresenter() {

    init {
        mModel = PutPasswordModelImpl()
        onAttach(mModel,view)
    }

    /**
     * 验证支付密码
     */
    override fun verifyPayPassword(myPayPasswordRequestBean: MyPayPasswordRequestBean){
        val mView = getView()
        if (mView != null) {
            mView.showLoading("正在加载...")
            // Only observeOn is applied here, so the thread that runs the verification is left to
            // the model's stream, while the view callbacks run on the main thread.
            mModel.verifyPayPassword(myPayPasswordRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object:RxObserver<PasswordResponseBean>(){
                    protected override fun _onError(code: String, message: String) {
                        mView.showError(code, message)
                        mView.hideLoading()
                    }

                    public override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    public override fun onNext(string: PasswordResponseBean) {
                        mView.hideLoading()
                        mView.verifyPayPasswordResult(string)
                    }

                    public override fun onComplete() {

                    }
                })
        }
    }
}
