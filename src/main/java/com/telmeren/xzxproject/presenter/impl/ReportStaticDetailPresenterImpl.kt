/*
 * Loads the detail rows of an order report for a given request bean and hands them to the view as
 * an ArrayList of ReportStaticDetailResponseBean. Construction creates ReportStaticDetailModelImpl
 * and attaches it with the view. gOrderReportDetail then shows a loading indicator and subscribes
 * to the model's stream with delivery moved to the main thread. It ends in either showError or
 * gOrderReportDetailResult.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.ReportStaticDetailRequestBean
import com.telmeren.xzxproject.bean.ReportStaticDetailResponseBean
import com.telmeren.xzxproject.presenter.ReportStaticDetailContract
import com.telmeren.xzxproject.presenter.model.ReportStaticDetailModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.ArrayList

class ReportStaticDetailPresenterImpl(view: ReportStaticDetailContract.ReportStaticDetailView) : ReportStaticDetailContract.ReportStaticDetailPresenter() {


    init {
        mModel = ReportStaticDetailModelImpl()
        onAttach(mModel, view)
    }

    /**
     * 订单报告单明细
     */
    override fun gOrderReportDetail(reportStaticDetailRequestBean: ReportStaticDetailRequestBean) {
        val mView = getView()
        if (mView != null) {
            mView.showLoading("正在加载...")
            mModel.gOrderReportDetail(reportStaticDetailRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<ArrayList<ReportStaticDetailResponseBean>>() {
                    protected override fun _onError(code: String, message: String) {
                        mView.showError(code, message)
                        mView.hideLoading()
                    }

                    public override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    // The list from one emission is passed on as it is, so an empty list still
                    // reaches gOrderReportDetailResult after the loading indicator is hidden.
                    public override fun onNext(countResponseBean: ArrayList<ReportStaticDetailResponseBean>) {
                        mView.hideLoading()
                        mView.gOrderReportDetailResult(countResponseBean)
                    }

                    public override fun onComplete() {

                    }
                })
        }
    }
}
