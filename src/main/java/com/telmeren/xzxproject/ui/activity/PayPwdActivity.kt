/*
 * Activity that only supplies the activity_pay_pwd layout; its view setup and presenter hooks do
 * nothing.
 */
package com.telmeren.xzxproject.ui.activity

import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.ui.base.BaseActivity

class PayPwdActivity : BaseActivity() {
    override fun initView() {
        
    }

    override fun getLayoutId(): Int {
       return R.layout.activity_pay_pwd
    }

    override fun initPresenter() {
        
    }
}
