/*
 * Shows the outcome of a scan check-in for an empty or loaded vehicle. getLayoutId reads the
 * "type" and "scanPushSonBean" extras into fields and picks the layout: the fail layout for 6000,
 * 6001 and 6002, and the result layout for anything else. initView then fills the title, text and
 * icon from those fields. The button only closes the screen.
 */
package com.telmeren.xzxproject.ui.activity

import android.view.View
import java.math.BigDecimal

import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.ScanPushSonBean
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.util.UIUtils

import kotlinx.android.synthetic.main.activity_scan_result.result_full_weight
import kotlinx.android.synthetic.main.activity_scan_result.result_goods_weight
import kotlinx.android.synthetic.main.activity_scan_result.result_null_weight
import kotlinx.android.synthetic.main.activity_scan_result.result_order_weight
import kotlinx.android.synthetic.main.activity_scan_result_fail.*

class ScanResultActivity : BaseActivity(), View.OnClickListener {
    // Defaults to 0 when the extra is missing. That gives the result layout, but no branch of
    // initView matches, so nothing is filled in.
    private var mType = 0
    private var scanPushSonBean: ScanPushSonBean? = null
    override fun getLayoutId(): Int {
        // The !! throws if the activity was started without extras.
        mType = intent.extras!!.getInt("type", 0)
        // A missing bean gives null. String concatenation then shows "null" in the texts, and
        // setText of a null reason shows empty text.
        scanPushSonBean = intent.extras!!.getSerializable("scanPushSonBean") as ScanPushSonBean?
        return when (mType) {
            6000, 6001, 6002 -> R.layout.activity_scan_result_fail
            else -> R.layout.activity_scan_result
        }
    }

    override fun initView() {
        find_pwd_btn.setOnClickListener(this)
        when (mType) {
            6001 -> {
                order_detail_title.setText("空车打卡成功")
                scan_result_view_title.setText("打卡时间：" + scanPushSonBean?.createTime)
                // The content line is made visible only for 6001. The other fail-layout cases
                // leave it as the layout defines it.
                scan_result_view_content.visibility = View.VISIBLE
                scan_result_view_content.setText("空车重量：" + scanPushSonBean?.emptyWeight + "kg")
                scan_result_top_image.setImageResource(R.mipmap.result_ok)
            }
            6000 -> {
                order_detail_title.setText("空车打卡失败")
                scan_result_view_title.setText(scanPushSonBean?.reason)
                scan_result_top_image.setImageResource(R.mipmap.result_fail)
            }
            // 6003 is the only case here that uses the result layout, whose weight views are
            // imported one by one.
            6003 -> {

                order_detail_title.setText("载货打卡成功")
                result_full_weight.setText("${scanPushSonBean?.weight}kg")
                result_null_weight.setText("${scanPushSonBean?.emptyWeight}kg")
                result_order_weight.setText("${scanPushSonBean?.orderWeight}kg")
                // Goods weight is the loaded weight minus the empty weight. For example, 1500.0
                // minus 1200.0 shows "300.0kg", since the result keeps the inputs' decimal places.
                val d = BigDecimal.valueOf(UIUtils.parseDouble(scanPushSonBean?.weight)).subtract(BigDecimal.valueOf(UIUtils.parseDouble(scanPushSonBean?.emptyWeight)))
                // toPlainString keeps the difference out of exponent notation, so a value like
                // 0.00001 shows as digits.
                result_goods_weight.setText("${d.toPlainString()}kg")
                scan_result_top_image.setImageResource(R.mipmap.result_ok)
            }
            6002 -> {
                order_detail_title.setText("载货打卡失败")
                scan_result_view_title.setText(scanPushSonBean?.reason)
                scan_result_top_image.setImageResource(R.mipmap.result_fail)
            }
        }


    }

    override fun initPresenter() {

    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // Only find_pwd_btn is registered, and tapping it closes the screen.
            R.id.find_pwd_btn -> finish()
        }
    }

}
