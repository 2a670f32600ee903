/*
 * Fetches the order report, a request with no arguments, and shows it through
 * getOrderReportResult. A view must be attached when getOrderReport is called, or the method
 * returns without making a request. The subscription joins mCompositeDisposable. Errors arrive as
 * a code and message, and they are shown before the loading indicator is hidden.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.ReportStaticResponseBean
import com.telmeren.xzxproject.presenter.ReportStaticContract
import com.telmeren.xzxproject.presenter.model.ReportStaticModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class ReportStaticPresenterImpl(view: ReportStaticContract.ReportStaticView) : ReportStaticContract.ReportStaticPresenter() {

    init {
        mModel = ReportStaticModelImpl()
        onAttach(mModel, view)
    }

    /**
     * 订单报表
     */
    override fun getOrderReport() {
        val mView = getView()
        if (mView != null) {
            mView.showLoading("正在加载...")
            mModel.getOrderReport()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<ReportStaticResponseBean>() {
                    protected override fun _onError(code: String, message: String) {
                        mView.showError(code, message)
                        mView.hideLoading()
                    }

                    public override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    public override fun onNext(countResponseBean: ReportStaticResponseBean) {
                        mView.hideLoading()
                        mView.getOrderReportResult(countResponseBean)
                    }

                    // Completion is ignored, so the indicator shown at the start is hidden only by
                    // onNext or _onError.
                    public override fun onComplete() {

                    }
                })
        }
    }
}
