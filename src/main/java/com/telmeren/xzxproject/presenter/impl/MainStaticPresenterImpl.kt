/*
 * Presenter for the report summary screen, with a single request: ask MainStaticModelImpl for the
 * report totals and give the resulting list to the view. The call shows loading and subscribes
 * with callbacks on the Android main thread. It stores the Disposable in mCompositeDisposable and
 * ends in either orderPlatformReportFindResult or showError.
 */
package com.telmeren.xzxproject.presenter.impl

import com.telmeren.xzxproject.bean.PlatformReportBean
import com.telmeren.xzxproject.presenter.MainStaticContract
import com.telmeren.xzxproject.presenter.model.MainStaticModelImpl
import com.telmeren.xzxproject.ui.base.baserx.RxObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.ArrayList

/**
 * @Description 报表统计的P层实现类
 */
class MainStaticPresenterImpl(view: MainStaticContract.MainStaticView) :
    MainStaticContract.MainStaticPresenter() {
    //在构造方法中初始化Model，View

    init {
        mModel = MainStaticModelImpl()
        onAttach(mModel, view)
    }

    /**
     * 报表总统计求和
     */
    override fun orderPlatformReportFind() {
        // Takes no arguments; if no view is attached nothing is requested.
        getView()?.let { us ->
            us.showLoading("正在加载...")
            (mModel as MainStaticContract.MainStaticModel).orderPlatformReportFind()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<ArrayList<PlatformReportBean>>() {
                    override fun _onError(code: String, message: String) {
                        us.showError(code, message)
                        us.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    // Each list emitted by the model hides loading and goes straight to the view.
                    override fun onNext(countResponseBean: ArrayList<PlatformReportBean>) {
                        us.hideLoading()
                        us.orderPlatformReportFindResult(countResponseBean)
                    }

                    override fun onComplete() {}
                })
        }
    }

}
