/*
 * Presenter for the report detail screen: it forwards two report queries to
 * MainStaticDetailModelImpl and sends each answer back to the attached view. Both methods read the
 * view once, show a loading message and subscribe to the model's Observable with delivery on the
 * Android main thread. Each ends in either a result callback or showError. Subscriptions are kept
 * in mCompositeDisposable, and model and view are attached in init before either method can run.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.PlatformReportDetailBean
import com.telmeren.xzxproject.bean.PlatformReportDetailRequestBean
import com.telmeren.xzxproject.bean.PlatformReportPartnerBean
import com.telmeren.xzxproject.presenter.MainStaticDetailContract
import com.telmeren.xzxproject.presenter.model.MainStaticDetailModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.ArrayList

/**
 * @Description 报表详情的P层实现类
 */
class MainStaticDetailPresenterImpl(view: MainStaticDetailContract.MainStaticDetailView) :
    MainStaticDetailContract.MainStaticDetailPresenter() {
    //在构造方法中初始化Model，View

    init {
        // Each request casts mModel to MainStaticDetailModel, so the object set here must be of
        // that type or the cast throws ClassCastException.
        mModel = MainStaticDetailModelImpl()
        onAttach(mModel, view)
    }

    /**
     * 厂商报表查询
     */
    override fun orderPlatformReportPartnerFind(type: String) {
        // type is passed to the model as given; with no attached view the query is not made at
        // all.
        getView()?.let { us ->
            us.showLoading("正在加载...")
            (mModel as MainStaticDetailContract.MainStaticDetailModel).orderPlatformReportPartnerFind(type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<ArrayList<PlatformReportPartnerBean>>() {
                    // Errors go to the view captured as us when the request started, even if
                    // getView would return something else by the time the response arrives.
                    override fun _onError(code: String, message: String) {
                        us.showError(code, message)
                        us.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    // The partner list goes to the view unchanged; an empty list is passed on like
                    // any other.
                    override fun onNext(countResponseBean: ArrayList<PlatformReportPartnerBean>) {
                        us.hideLoading()
                        us.orderPlatformReportPartnerFindResult(countResponseBean)
                    }

                    override fun onComplete() {}
                })
        }
    }

    /**
     * Report detail query: the whole PlatformReportDetailRequestBean goes to the model, and the
     * PlatformReportDetailBean it emits goes to orderPlatformReportDetailResult.
     */
    override fun orderPlatformReportDetail(platformReportDetailRequestBean: PlatformReportDetailRequestBean) {
        getView()?.let { us ->
            us.showLoading("正在加载...")
            (mModel as MainStaticDetailContract.MainStaticDetailModel).orderPlatformReportDetail(
                platformReportDetailRequestBean
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<PlatformReportDetailBean>() {
                    override fun _onError(code: String, message: String) {
                        us.showError(code, message)
                        us.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    // Loading is hidden first, then the detail bean is delivered; in _onError the
                    // order is reversed, with the error shown before loading is hidden.
                    override fun onNext(countResponseBean: PlatformReportDetailBean) {
                        us.hideLoading()
                        us.orderPlatformReportDetailResult(countResponseBean)
                    }

                    override fun onComplete() {}
                })
        }
    }
}
