/*
 * Shows the logged-in user's customer statistics. initView builds a UserTargetStaticRequestBean
 * from the cached user id and login phone number and hands it to the presenter. The presenter
 * reports back through userTargetInfoResult, showLoading/hideLoading and showError. The back
 * button only closes the screen.
 */
package com.telmeren.xzxproject.ui.activity

import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.UserTargetStaticRequestBean
import com.telmeren.xzxproject.bean.UserTargetStaticResponseBean
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.CustomerDataContract
import com.telmeren.xzxproject.presenter.impl.CustomerDataPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.util.UIUtils
import kotlinx.android.synthetic.main.activity_customer_data.*

class CustomerDataActivity : BaseActivity(), CustomerDataContract.CustomerDataView, View.OnClickListener {
    override fun initPresenter() {
        // initView casts presenter to CustomerDataPresenterImpl, so the object set here must be of
        // that type or the cast throws.
        presenter = CustomerDataPresenterImpl(this)
    }

    override fun initView() {
        order_detail_back.setOnClickListener(this)
        val userTargetStaticRequestBean = UserTargetStaticRequestBean()
        userTargetStaticRequestBean.userId = CacheManager.instence.getUserId("6")
        // If no login response is cached, mobilePhone stays null and the request is still sent.
        userTargetStaticRequestBean.mobilePhone = CacheManager.instence.loginResponsBean?.mobilePhone
        (presenter as CustomerDataPresenterImpl).userTargetInfo(userTargetStaticRequestBean)

    }

    override fun getLayoutId(): Int = R.layout.activity_customer_data

    override fun onClick(v: View?) {
        // The non-null assertion throws if a null view is ever passed in.
        when (v!!.id) {
            R.id.order_detail_back -> {
                finish()
            }
        }
    }

    override fun userTargetInfoResult(userTargetStaticResponseBean: UserTargetStaticResponseBean) {
        // Each count goes into a fixed view: noRegisters, sum, orders and noOrders fill has, all,
        // good and no respectively.
        customer_has_data.setText(userTargetStaticResponseBean.noRegisters)
        customer_all_data.setText(userTargetStaticResponseBean.sum)
        customer_good_data.setText(userTargetStaticResponseBean.orders)
        customer_no_data.setText(userTargetStaticResponseBean.noOrders)
    }

    override fun showLoading(s: String) {
        LoadDialog.show(this, s)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

    override fun showError(code: String?, errorMsg: String?) {
        // The toast appears only when checkErrorLogin returns true; otherwise that helper alone
        // decides what the user sees.
        if (UIUtils.checkErrorLogin(code, errorMsg, this)) {
            ToastUtils.showShort(errorMsg)
        }
    }


}
