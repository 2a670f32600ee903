/*
 * Connects the package-limit screen to its model: each method shows a loading indicator, asks
 * PackageManagerModelImpl for a stream, and hands the emitted value to the matching view callback
 * on the Android main thread. The constructor runs first, creating the model and passing it with
 * the view to onAttach. Both requests add their subscription to mCompositeDisposable and report
 * failures through showError with a code and message.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.PackageManagerListBean
import com.telmeren.xzxproject.presenter.PackageManagerContract
import com.telmeren.xzxproject.presenter.model.PackageManagerModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class PackageManagerPresenterImpl(view: PackageManagerContract.PackageManagerView) : PackageManagerContract.PackageManagerPresenter() {

    /**
     * Runs at construction, so mModel is set before either request method can use it, and onAttach
     * receives that same model instance.
     */
    init {
        mModel = PackageManagerModelImpl()
        onAttach(mModel, view)
    }

    /**
     * 查询套餐限制
     */
    override fun gOrderPackageLimit() {
        // Read once. The callbacks below keep this reference, and a null view means neither a
        // loading indicator nor a request.
        val mView = getView()
        if (mView != null) {
            mView.showLoading("正在加载...")
            mModel.gOrderPackageLimit()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<PackageManagerListBean>() {
                    protected override fun _onError(code: String, message: String) {
                        mView.showError(code, message)
                        mView.hideLoading()
                    }

                    public override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    public override fun onNext(string: PackageManagerListBean) {
                        mView.hideLoading()
                        mView.gOrderPackageLimitResult(string)
                    }

                    // Nothing happens on completion, so the loading indicator is cleared only by
                    // onNext or _onError.
                    public override fun onComplete() {

                    }
                })

        }
    }


    /**
     * 更新套餐限制
     */
    override fun gOrderPackageLimitUpdate(packageManagerListBean: PackageManagerListBean) {
        val mView = getView()
        if (mView != null) {
            mView.showLoading("正在加载...")
            // The caller's bean is passed to the model unchanged, and a successful result is a
            // String that goes straight to gOrderPackageLimitUpdateResult.
            mModel.gOrderPackageLimitUpdate(packageManagerListBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<String>() {
                    protected override fun _onError(code: String, message: String) {
                        mView.showError(code, message)
                        mView.hideLoading()
                    }

                    public override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    public override fun onNext(string: String) {
                        mView.hideLoading()
                        mView.gOrderPackageLimitUpdateResult(string)
                    }

                    public override fun onComplete() {

                    }
                })
        }
    }
}
