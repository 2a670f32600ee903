/*
 * Shows the details of one payment order that arrives in the launching intent under the key
 * "item", then fills and hides labels depending on its payType. initView reads the order once into
 * orderBean, and every label is filled from it. The payType branch decides which rows stay visible
 * and which title the time row gets. The examineTime check after it can only hide the examine-time
 * row or fill its text. The back button is the only click target and closes the screen.
 */
package com.telmeren.xzxproject.ui.activity

import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.PayOrderBean
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.util.UIUtils

class MoneyDetailActivity : BaseActivity(), View.OnClickListener {


    /**
     * Assigned once in initView and read afterwards only through safe calls, so a null order does
     * not throw while labels are filled.
     */
    private var orderBean: PayOrderBean? = null

    override fun initPresenter() {
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_money_detail
    }

    override fun initView() {
        findViewById<View>(R.id.order_detail_back).setOnClickListener(this)
        // The cast is to a nullable type, so an intent without an "item" entry yields a null
        // orderBean rather than a cast failure.
        orderBean = intent.extras!!.getSerializable("item") as PayOrderBean?
        findViewById<TextView>(R.id.money_detail_top_title).text = orderBean?.payTypeName
        // payType is compared as a string. When orderBean or payType is null, every equals here
        // returns false, so control reaches the final else branch.
        if (orderBean?.payType.equals("1")) {
            findViewById<TextView>(R.id.money_detail_top_content).text = orderBean?.money.toString()
            findViewById<TextView>(R.id.money_detail_sqsj_title).text = "充值时间"
            // Only this branch fills the amount and fee rows, each formatted by
            // UIUtils.parseDouble with a currency sign in front.
            findViewById<TextView>(R.id.money_detail_czje_content).text = "¥" + UIUtils.parseDouble(orderBean?.money)
            findViewById<TextView>(R.id.money_detail_fwf_content).text = "¥" + UIUtils.parseDouble(orderBean?.fee)
            // The examine-time row is hidden here whatever examineTime holds; the later check only
            // sets its text, so the row stays hidden for this type.
            findViewById<TextView>(R.id.money_detail_tgsj_title).visibility = View.GONE
            findViewById<TextView>(R.id.money_detail_tgsj_content).visibility = View.GONE
        } else if (orderBean?.payType.equals("3") || orderBean?.payType.equals("5")) {
            findViewById<TextView>(R.id.money_detail_top_content).text = orderBean?.money.toString()
            findViewById<TextView>(R.id.money_detail_sqsj_title).text = "操作时间"
            findViewById<TextView>(R.id.money_detail_tgsj_title).visibility = View.GONE
            findViewById<TextView>(R.id.money_detail_tgsj_content).visibility = View.GONE
            findViewById<TextView>(R.id.money_detail_czje_title).visibility = View.GONE
            findViewById<TextView>(R.id.money_detail_czje_content).visibility = View.GONE
            findViewById<TextView>(R.id.money_detail_fwf_title).visibility = View.GONE
            findViewById<TextView>(R.id.money_detail_fwf_content).visibility = View.GONE
        } else if (orderBean?.payType.equals("10") || orderBean?.payType.equals("11") || orderBean?.payType.equals("12") || orderBean?.payType.equals("14")) {
            findViewById<TextView>(R.id.money_detail_top_content).text = orderBean?.money.toString()
        } else {
            findViewById<TextView>(R.id.money_detail_top_content).text = orderBean?.money.toString()
            findViewById<TextView>(R.id.money_detail_sqsj_title).text = "操作时间"
            findViewById<TextView>(R.id.money_detail_czje_title).visibility = View.GONE
            findViewById<TextView>(R.id.money_detail_czje_content).visibility = View.GONE
            findViewById<TextView>(R.id.money_detail_fwf_title).visibility = View.GONE
            findViewById<TextView>(R.id.money_detail_fwf_content).visibility = View.GONE
        }

        findViewById<TextView>(R.id.money_detail_lsh_content).text = orderBean?.payOrderId
        findViewById<TextView>(R.id.money_detail_sqsj_content).text = orderBean?.createTime
        findViewById<TextView>(R.id.money_detail_zhye_content).text = orderBean?.balance
        // Hides the examine-time row when examineTime is null or empty. Otherwise it only sets the
        // text and never restores visibility, so it cannot undo the hiding done for types "1", "3"
        // and "5".
        if (StringUtils.isEmpty(orderBean?.examineTime)) {
            findViewById<TextView>(R.id.money_detail_tgsj_title).visibility = View.GONE
            findViewById<TextView>(R.id.money_detail_tgsj_content).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.money_detail_tgsj_content).text = orderBean?.examineTime
        }
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.order_detail_back -> {
                finish()
            }
        }
    }
}
