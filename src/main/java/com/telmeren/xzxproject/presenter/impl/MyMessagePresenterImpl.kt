/*
 * Fetches the system-message list and an all-flag string result for the message screen, and passes
 * each back to the attached view. Both request methods follow one pattern: look up the view, show
 * the loading indicator, call the model's observable, switch delivery to the Android main thread,
 * and subscribe with an RxObserver whose disposable is collected in mCompositeDisposable. The
 * model is created and attached once in init, and every later call reuses it through a cast to the
 * contract's model type.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.MyMessageRequestBean
import com.telmeren.xzxproject.bean.SysMessageListBean
import com.telmeren.xzxproject.presenter.MyMessageContract
import com.telmeren.xzxproject.presenter.model.MyMessageModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class MyMessagePresenterImpl(view: MyMessageContract.MyMessageView) : MyMessageContract.MyMessagePresenter() {
    /**
     * mModel must be assigned before onAttach, because that same reference is handed to the base
     * presenter along with the view.
     */
    init {
        mModel = MyMessageModelImpl()
        super.onAttach(mModel, view)
    }

    override fun querySysMessage(myMessageRequestBean: MyMessageRequestBean) {
        val mView = getView()
        // With no attached view, the method returns without showing loading or starting a request.
        if (null != mView) {
            mView.showLoading("正在加载...")
            (mModel as MyMessageContract.MyMessageModel)
                    .querySysMessage(myMessageRequestBean)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<SysMessageListBean>() {
                        override fun onSubscribe(d: Disposable) {
                            // Collecting the disposable in the composite lets the whole set be
                            // disposed together.
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(countResponseBean: SysMessageListBean) {
                            mView.hideLoading()
                            mView.querySysMessageResult(countResponseBean)
                        }

                        override fun _onError(code: String, message: String) {
                            mView.showError(code, message)
                            mView.hideLoading()
                        }

                        // Completion does nothing, so the indicator is hidden only in onNext or
                        // _onError.
                        override fun onComplete() {}
                    })
        }
    }

    override fun querySysMessageAllflag(myMessageRequestBean: MyMessageRequestBean) {
        val mView = getView()
        if (null != mView) {
            mView.showLoading("正在加载...")
            (mModel as MyMessageContract.MyMessageModel)
                    .querySysMessageAllflag(myMessageRequestBean)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RxObserver<String>() {
                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(countResponseBean: String) {
                            mView.hideLoading()
                            mView.querySysMessageAllflagResult(countResponseBean)
                        }

                        override fun _onError(code: String, message: String) {
                            mView.showError(code, message)
                            mView.hideLoading()
                        }

                        override fun onComplete() {}
                    })
        }
    }
}
