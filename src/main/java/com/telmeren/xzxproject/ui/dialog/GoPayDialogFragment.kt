/*
 * Shows a small prompt with cancel and pay buttons. It needs no presenter or arguments. Pay closes
 * the prompt and opens MyMoneyCZActivity; cancel only closes it.
 */
package com.telmeren.xzxproject.ui.dialog

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.ui.activity.MyMoneyCZActivity
import com.telmeren.xzxproject.ui.base.BaseDialogFragment

class GoPayDialogFragment : BaseDialogFragment(), View.OnClickListener {


    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        window!!.setLayout(-2, -2)
    }

    override fun getLayoutResource(): Int {
        return R.layout.dialog_go_pay
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.dialog_go_pay_cancel).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.dialog_go_pay_btn).setOnClickListener(this)
    }

    /**
     * Left empty because this dialog makes no requests.
     */
    override fun initPresenter() {
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.dialog_go_pay_btn -> {
                // Dismisses first, then starts the activity through the fragment's activity
                // reference.
                dismiss()
                ActivityUtils.startActivity(activity, MyMoneyCZActivity::class.java)
            }
            R.id.dialog_go_pay_cancel -> dismiss()
        }
    }

}
