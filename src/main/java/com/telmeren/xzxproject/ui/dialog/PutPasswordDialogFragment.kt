/*
 * Collects a six-digit payment password through an on-screen keypad, echoing each digit into one
 * of six boxes, and verifies it through PutPasswordPresenterImpl. Each key press goes from onClick
 * to setNumJoin. That method writes the digit into the box matching the current buffer length and
 * then appends it to stringBuffer, so box position and buffer length stay in step. When the sixth
 * digit lands, the digits are hashed and sent. On success the dialog closes and posts an event
 * chosen by putIndex; on error the buffer and boxes are cleared for a retry.
 */
package com.telmeren.xzxproject.ui.dialog

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.MyPayPasswordRequestBean
import com.telmeren.xzxproject.bean.PasswordResponseBean
import com.telmeren.xzxproject.bean.event.InfoListEvent
import com.telmeren.xzxproject.bean.event.StoreKeeperListEvent
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.PutPasswordContract
import com.telmeren.xzxproject.presenter.impl.PutPasswordPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseDialogFragment
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.widget.LoadDialog
import android.view.View
import android.view.ViewGroup

/**
 * 密码弹出框
 */

class PutPasswordDialogFragment : BaseDialogFragment(), PutPasswordContract.PutPasswordView, View.OnClickListener {

    /**
     * Set by the caller through the "putIndex" argument; it picks which event
     * verifyPayPasswordResult posts.
     */
    private var putIndex: Int = 0

    /**
     * Digits typed so far, at most six; it is created in initView and replaced by a fresh one in
     * showError.
     */
    private var stringBuffer: StringBuffer? = null
    override fun onStart() {
        super.onStart()
        // Stretches the dialog window across the whole screen, once the window exists in onStart.
        dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun getLayoutResource(): Int {
        return R.layout.dialog_put_password
    }

    override fun initPresenter() {
        presenter = PutPasswordPresenterImpl(this)
    }

    override fun initView() {
        putIndex = arguments!!.getInt("putIndex", 0)
        stringBuffer = StringBuffer()

        view!!.findViewById<TextView>(R.id.select_pay_center_content).setText(arguments!!.getString("money"))
        view!!.findViewById<ImageView>(R.id.select_pay_cancel_image).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.layout_keyboard_1).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.layout_keyboard_2).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.layout_keyboard_3).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.layout_keyboard_4).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.layout_keyboard_5).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.layout_keyboard_6).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.layout_keyboard_7).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.layout_keyboard_8).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.layout_keyboard_9).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.layout_keyboard_0).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.layout_keyboard_del).setOnClickListener(this)


    }

    override fun verifyPayPasswordResult(verifyPayPasswordBean: PasswordResponseBean) {
        dismiss()

        val messageEvent = InfoListEvent()
        // 0 posts an InfoListEvent of type 3001, 1 posts type 3002, and 2 posts a
        // StoreKeeperListEvent of type 3003; any other value only dismisses, with no toast and no
        // event.
        when (putIndex) {
            0 -> {
                messageEvent.type = 3001
                ToastUtils.showShort("密码校验成功")
                RxBus.getInstance().post(messageEvent)
            }
            1 -> {
                messageEvent.type = 3002
                ToastUtils.showShort("密码校验成功")
                RxBus.getInstance().post(messageEvent)
            }
            2 -> {
                val storeKeeperListEvent = StoreKeeperListEvent()
                storeKeeperListEvent.type = 3003
                ToastUtils.showShort("密码校验成功")
                RxBus.getInstance().post(storeKeeperListEvent)
            }
        }


    }

    override fun showLoading(s: String) {
        LoadDialog.show(context, s)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(context)
    }

    override fun showError(code: String?, errorMsg: String?) {
        ToastUtils.showShort(errorMsg)
        // Discards every typed digit and blanks all six boxes, so the next attempt starts again at
        // the first box.
        stringBuffer = StringBuffer()
        view!!.findViewById<EditText>(R.id.select_pay_kuang_text1).setText("")
        view!!.findViewById<EditText>(R.id.select_pay_kuang_text2).setText("")
        view!!.findViewById<EditText>(R.id.select_pay_kuang_text3).setText("")
        view!!.findViewById<EditText>(R.id.select_pay_kuang_text4).setText("")
        view!!.findViewById<EditText>(R.id.select_pay_kuang_text5).setText("")
        view!!.findViewById<EditText>(R.id.select_pay_kuang_text6).setText("")
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.select_pay_cancel_image -> {dismiss() }
            R.id.layout_keyboard_del -> setNumJoin(-1)
            R.id.layout_keyboard_1 -> setNumJoin(1)
            R.id.layout_keyboard_2 -> setNumJoin(2)
            R.id.layout_keyboard_3 -> setNumJoin(3)
            R.id.layout_keyboard_4 -> setNumJoin(4)
            R.id.layout_keyboard_5 -> setNumJoin(5)
            R.id.layout_keyboard_6 -> setNumJoin(6)
            R.id.layout_keyboard_7 -> setNumJoin(7)
            R.id.layout_keyboard_8 -> setNumJoin(8)
            R.id.layout_keyboard_9 -> setNumJoin(9)
            R.id.layout_keyboard_0 -> setNumJoin(0)
        }
    }

    private fun setNumJoin(number: Int) {
        // A full buffer ignores further digits and shows a toast. Delete arrives as -1 and falls
        // through to the last branch, so deleting still works when all six digits are in.
        if (stringBuffer!!.length == 6 && number >= 0) {
            ToastUtils.showShort("密码输入完成")
            return
        } else if (number >= 0) {
            // Must run before append, because it picks the box from the current length: with two
            // digits typed, the next digit goes into box 3, and the length then becomes 3.
            setNumJoinMsg(number)
            stringBuffer!!.append(number.toString())
            // Verification fires once per fill, on the digit that makes the length six; later
            // digits are rejected above until a delete or showError shortens the buffer.
            if (stringBuffer!!.length == 6) {
                val original = stringBuffer!!.toString()
                // The digits plus the fixed suffix "xzx" are MD5-hashed to hex and then
                // upper-cased. For keys 1 to 6 the hash input is "123456xzx". Only the hash goes
                // into the request, never the digits themselves.
                val cipherText = EncryptUtils.encryptMD5ToString(original+"xzx")
                val request = MyPayPasswordRequestBean()
                request.payPassword = cipherText.toUpperCase()
                // User id and phone come from the cached login; if none is cached, both stay null
                // and the request is still sent.
                request.userId = CacheManager.getInstence().loginResponsBean?.userId
                request.mobilePhone = CacheManager.getInstence().loginResponsBean?.mobilePhone
                (presenter as PutPasswordPresenterImpl).verifyPayPassword(request)
            }
        } else {
            // Deletes the last digit. The length names the box to blank, and the index removed is
            // the length minus one: at length 4, index 3 is removed and box 4 is cleared. An empty
            // buffer matches no case, so nothing changes.
            when (stringBuffer!!.length) {
                1//删除1 位
                -> {
                    stringBuffer!!.deleteCharAt(0)
                    view!!.findViewById<EditText>(R.id.select_pay_kuang_text1).setText("")
                }
                2//删除2 位
                -> {
                    stringBuffer!!.deleteCharAt(1)
                    view!!.findViewById<EditText>(R.id.select_pay_kuang_text2).setText("")
                }
                3//删除3 位
                -> {
                    stringBuffer!!.deleteCharAt(2)
                    view!!.findViewById<EditText>(R.id.select_pay_kuang_text3).setText("")
                }
                4//删除4 位
                -> {
                    stringBuffer!!.deleteCharAt(3)
                    view!!.findViewById<EditText>(R.id.select_pay_kuang_text4).setText("")
                }
                5//删除5 位
                -> {
                    stringBuffer!!.deleteCharAt(4)
                    view!!.findViewById<EditText>(R.id.select_pay_kuang_text5).setText("")
                }
                6//删除6 位
                -> {
                    stringBuffer!!.deleteCharAt(5)
                    view!!.findViewById<EditText>(R.id.select_pay_kuang_text6).setText("")
                }

            }
        }
    }

    private fun setNumJoinMsg(number: Int) {
        // Maps the count of digits already typed, 0 to 5, to boxes 1 to 6; setNumJoin never calls
        // this at length 6.
        when (stringBuffer!!.length) {
            0//输入1 位
            -> view!!.findViewById<EditText>(R.id.select_pay_kuang_text1).setText(number.toString())
            1//输入2 位
            -> view!!.findViewById<EditText>(R.id.select_pay_kuang_text2).setText(number.toString())
            2//输入3 位
            -> view!!.findViewById<EditText>(R.id.select_pay_kuang_text3).setText(number.toString())
            3//输入4 位
            -> view!!.findViewById<EditText>(R.id.select_pay_kuang_text4).setText(number.toString())
            4//输入5 位
            -> view!!.findViewById<EditText>(R.id.select_pay_kuang_text5).setText(number.toString())
            5//输入6 位
            -> view!!.findViewById<EditText>(R.id.select_pay_kuang_text6).setText(number.toString())
        }
    }




}
