/*
 * Shows a ratio from the arguments as a percentage and offers two buttons. The ok button only
 * closes the dialog. The cancel button closes it and also posts an InfoListEvent of type 3005 for
 * a listener elsewhere.
 */
package com.telmeren.xzxproject.ui.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.event.InfoListEvent
import com.telmeren.xzxproject.ui.base.BaseDialogFragment
import com.telmeren.xzxproject.ui.base.baserx.RxBus

class StoragePayDialogFragment : BaseDialogFragment(), View.OnClickListener {
    override fun getLayoutResource(): Int = R.layout.dialog_storage_pay

    override fun initPresenter() {
    }

    override fun onStart() {
        super.onStart()
        val window = dialog!!.getWindow()
        window!!.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun initView() {
        var savePayRatio = arguments!!.getString("ratio")
        // The argument is shown with "%" appended: "30" shows "30%", and a missing argument shows
        // "null%", since Kotlin's concatenation turns a null String into "null".
        requireView().findViewById<TextView>(R.id.dialog_get_task_top_ratio).text = savePayRatio+"%"
        requireView().findViewById<TextView>(R.id.money_manager_detail_ok).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.money_manager_detail_cancel)
            .setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.money_manager_detail_cancel -> {
                // Calling dismiss first does not stop this method, so the event is still posted
                // after the dialog is asked to close.
                dismiss()
                var infoListEvent: InfoListEvent = InfoListEvent()
                infoListEvent.type = 3005
                RxBus.getInstance().post(infoListEvent)
            }
            R.id.money_manager_detail_ok -> {
                dismiss()
            }
        }
    }
}
