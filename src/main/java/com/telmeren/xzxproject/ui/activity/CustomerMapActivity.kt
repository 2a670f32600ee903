/*
 * Hosts OperatorFragment in customer_frame behind a back button that closes the screen, and uses
 * no presenter.
 */
package com.telmeren.xzxproject.ui.activity

import android.os.Bundle

import com.blankj.utilcode.util.FragmentUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.fragment.OperatorFragment
import kotlinx.android.synthetic.main.activity_customer_map.*

class CustomerMapActivity : BaseActivity() {
    override fun initView() {
        order_detail_back.setOnClickListener {
            finish()
        }
        val operatorFragment = OperatorFragment()
        val bundle = Bundle()
        // OperatorFragment reads showVisiable from its arguments and decides what the value 1
        // means.
        bundle.putInt("showVisiable", 1)
        operatorFragment.arguments = bundle
        // Passing false keeps the fragment off the back stack, so back leaves the activity
        // directly.
        FragmentUtils.replace(supportFragmentManager, operatorFragment, R.id.customer_frame, false)
    }

    override fun getLayoutId(): Int = R.layout.activity_customer_map

    override fun initPresenter() {
    }
}
