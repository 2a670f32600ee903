/*
 * Shows the fund management screen. initView wires the back button and two rows to one click
 * listener, and each row opens ToolMoneyManagerActivity with a different payType in its Bundle.
 * When the cached login response reports userType "7", the money_manager_up_edu row is hidden, so
 * users of that type can only start that screen from the other row.
 */
package com.telmeren.xzxproject.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.blankj.utilcode.util.ActivityUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.ui.base.BaseActivity

/**
 * Description : 资金管理
 */
class MoneyManagerActivity : BaseActivity(), View.OnClickListener {
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.order_detail_back -> finish()
            R.id.money_manager_up_edu->{
                val bundle = Bundle()
                // ToolMoneyManagerActivity receives the row choice under the "payType" key: this
                // row passes 7 and the money_manager_edu_huif row passes 9.
                bundle.putInt("payType",7)
                ActivityUtils.startActivity(bundle, this, ToolMoneyManagerActivity::class.java)
            }
            R.id.money_manager_edu_huif->{
                val bundle = Bundle()
                bundle.putInt("payType",9)
                ActivityUtils.startActivity(bundle,this,ToolMoneyManagerActivity::class.java)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_money_manager
    }

    override fun initPresenter() {
    }

    override fun initView() {
        findViewById<ImageView>(R.id.order_detail_back).setOnClickListener(this)
        findViewById<android.widget.RelativeLayout>(R.id.money_manager_up_edu).setOnClickListener(this)
        findViewById<android.widget.RelativeLayout>(R.id.money_manager_edu_huif).setOnClickListener(this)
        // The safe call leaves the row visible when no login response is cached, because null
        // never equals "7".
        if(CacheManager.getInstence().loginResponsBean?.userType=="7"){
            findViewById<android.widget.RelativeLayout>(R.id.money_manager_up_edu).visibility=View.GONE
        }
    }

}
