/*
 * Collects a cancellation reason in a dialog and posts it over RxBus as a SysEvent with type 5014.
 * Its layout must declare the same audie_* view ids that the code looks up. A text watcher mirrors
 * the input length into a counter label. OK refuses empty input with a toast; otherwise it posts
 * the text as code and dismisses. The cancel image just dismisses.
 */
package com.telmeren.xzxproject.ui.dialog

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.event.SysEvent
import com.telmeren.xzxproject.ui.base.BaseDialogFragment
import com.telmeren.xzxproject.ui.base.baserx.RxBus

class CancelOrderDialogFragment : BaseDialogFragment(), View.OnClickListener {

    override fun getLayoutResource(): Int = R.layout.dialog_cancel_order_layout

    override fun initPresenter() {

    }

    override fun onStart() {
        super.onStart()
        // Sized in onStart because the dialog window is created by then; WRAP_CONTENT fits it to
        // the layout.
        dialog!!.window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initView() {
        requireView().findViewById<ImageView>(R.id.audie_bottom_cancel).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.audie_bottom_ok).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.audie_center_edit)!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Rewrites the counter on every change, for example "12/200" after twelve characters;
            // the text itself is not capped here.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().findViewById<TextView>(R.id.audie_center_edit_text).setText("${s?.length}/200")
            }
        })
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.audie_bottom_cancel -> {
                dismiss()
            }
            R.id.audie_bottom_ok -> {
                var string =  requireView().findViewById<EditText>(R.id.audie_center_edit)!!.getText().toString()
                // Uses a zero-length check, so whitespace-only input counts as a reason and gets
                // posted.
                if(StringUtils.isEmpty(string)){
                    ToastUtils.showShort("取消原因不能为空!!")
                }else {
                    var event = SysEvent()
                    event.type = 5014
                    event.code = string
                    // Type 5014 is what lets subscribers tell this cancellation apart from other
                    // SysEvents; dismiss follows only a successful post.
                    RxBus.getInstance().post(event)
                    dismiss()
                }

            }
        }

    }

}
