/*
 * Dialog that renders the rebate rules as numbered HTML text and closes on its confirm button.
 * initView reads the fragment arguments, builds the text from the rebateRules of the
 * RuleFindWeightResponseBean argument, and sets it on rule_content. onStart sizes the window to
 * wrap its content.
 */
package com.telmeren.xzxproject.ui.dialog

import android.app.Dialog
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.RebateRuleBean
import com.telmeren.xzxproject.bean.RuleFindWeightResponseBean
import com.telmeren.xzxproject.ui.base.BaseDialogFragment
import com.telmeren.xzxproject.util.UIUtils

//返利规则说明
public class ActivityRuleDialogFragment : BaseDialogFragment(), View.OnClickListener {
    override fun onStart() {
        super.onStart()
        val dialog: Dialog = this.dialog!!
        val window = dialog.window
        window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initPresenter() {

    }

    var rebateRules: ArrayList<RebateRuleBean>? = null
    var mRuleFindWeightResponseBean: RuleFindWeightResponseBean? = null
    var conversionPerUnit: String? = null
    override fun initView() {
        rebateRules = arguments!!.getSerializable("rebateRules") as ArrayList<RebateRuleBean>?;
        conversionPerUnit = arguments!!.getString("conversionPerUnit");
        // The non-null cast throws if this argument is absent.
        mRuleFindWeightResponseBean = arguments!!.getSerializable("ruleFindWeightResponseBean") as RuleFindWeightResponseBean;
        if (UIUtils.parseDouble(conversionPerUnit) == 0.0) {
            conversionPerUnit = "0.0"
        }

        // Any exception while parsing or setting the HTML leaves rule_content with its layout
        // text.
        try {
            view!!.findViewById<TextView>(R.id.rule_content).text = Html.fromHtml(getStringFormRules())
        } catch (e: Exception) {
        }
        view!!.findViewById<TextView>(R.id.select_pay_commit).setOnClickListener(this)
    }

    private fun getStringFormRules(): String {
        val buffer = StringBuffer()
        // Numbers the entries; after the loop it holds the number for the first fixed entry.
        var i = 1
        if (mRuleFindWeightResponseBean?.rebateRules != null && mRuleFindWeightResponseBean?.rebateRules!!.size > 0) {
            mRuleFindWeightResponseBean?.rebateRules!!.forEach {
                // Separator goes only between entries, never before the first.
                if (i == 1) {
                } else {
                    buffer.append("</br></br>")
                }
                var rate = ""
                // Only the first comma-separated rate is shown. Splitting a non-null string never
                // gives an empty list, so "0" is used only when rate is null.
                val rateList = it.rate?.split(",")
                if (rateList != null && rateList.isNotEmpty()) {
                    rate = rateList[0];
                } else {
                    rate = "0"
                }
                // Example: weight 50 and rate "3,5" give entry "1、…50kg…3%…".
                buffer.append("<p>$i、纸类每次下单重量达到<font color='#F7B500'>${it.weight}kg</font>后，享受订单交易金额<font color='#F7B500'>$rate%</font>的返利；</p>")
                i++
            }
        }
        // With no rules the two fixed entries are numbered 1 and 2; after two rules they become 3
        // and 4.
        if (i == 1) {
        } else {
            buffer.append("</br></br>")
        }
        buffer.append("<p>$i、纸类包括：杂纸和废纸；</p></br></br><p>${i + 1}、如发现违规行为（违规行为包括但不限于虚假信息、恶意批量下单等）；小棕熊将封停账号，并撤销获得的相关收益。  </p>")
        return buffer.toString()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.select_pay_commit -> {
                dismiss()
            }
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.dialog_activity_rule_dialog
    }
}
