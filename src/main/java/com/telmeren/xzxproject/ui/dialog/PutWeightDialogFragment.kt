/*
 * Shows a numeric keypad dialog for entering the weight, or the count when mType is 1, of one
 * InfoListBean or StorageItemBean. As keys are pressed it recomputes money as value times unit
 * price. Confirming writes the value and money back into the same bean object and posts an event
 * on RxBus. The show overloads store the bean, type and storage id, and initView reads them to
 * prefill the title, value and money. stringBuffer is shared by the keypad helpers and holds the
 * digits typed so far.
 */
package com.telmeren.xzxproject.ui.dialog

import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.InfoListBean
import com.telmeren.xzxproject.bean.StorageItemBean
import com.telmeren.xzxproject.bean.event.InfoListEvent
import com.telmeren.xzxproject.bean.event.StoreKeeperListEvent
import com.telmeren.xzxproject.ui.base.BaseDialogFragment
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.util.UIUtils

class PutWeightDialogFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * When set, this takes precedence over storageItemBean in initView, setEditText and onClick.
     * It is edited in place, so the caller's object sees the new values.
     */
    private var infoListBean: InfoListBean? = null
    private var storageItemBean: StorageItemBean? = null
    /**
     * Value 1 switches to count mode: the unit label becomes "台" and addPoint refuses a decimal
     * point. Any other value means weight mode.
     */
    private var mType: Int = 0 //1.电器家电
    /**
     * Only affects InfoListBean pricing. Null, empty or "-1" selects price, and any other value
     * selects secondPrice.
     */
    private var mStorageId: String? = null
    override fun onStart() {
        super.onStart()
        // Sizes the window to its content in onStart, after the dialog exists, so the compact
        // keypad is not stretched to the default dialog width.
        dialog!!.window!!.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun getLayoutResource(): Int {
        return R.layout.dialog_put_weight
    }

    override fun initPresenter() {

    }

    /**
     * Wires all thirteen keys to onClick, then prefills from whichever bean was supplied. With
     * neither bean set, the layout's defaults remain.
     */
    override fun initView() {
        requireView().findViewById<TextView>(R.id.dialog_put_weight_1).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.dialog_put_weight_2).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.dialog_put_weight_3).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.dialog_put_weight_4).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.dialog_put_weight_5).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.dialog_put_weight_6).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.dialog_put_weight_7).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.dialog_put_weight_8).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.dialog_put_weight_9).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.dialog_put_weight_0).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.dialog_put_weight_d).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.dialog_put_weight_q).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.dialog_weight_btn).setOnClickListener(this)
        if (infoListBean != null) {
            requireView().findViewById<TextView>(R.id.dialog_put_weight_title).text = infoListBean?.title
            // In count mode the prefill uses amount, and in weight mode it uses weight. The same
            // rule applies in the storageItemBean branch below.
            if (mType == 1) {
                requireView().findViewById<TextView>(R.id.dialog_put_weight_bottom_title).text = "请输入物品数量"
                requireView().findViewById<TextView>(R.id.dialog_put_weight_unit).text = "台"
                val amount = UIUtils.parseDouble(infoListBean?.amount)
                // A zero or unparsable stored value leaves the default value and money text in
                // place. A nonzero one shows its raw string plus the computed money.
                if(amount != 0.0){
                    requireView().findViewById<TextView>(R.id.dialog_put_weight_weight).text = infoListBean?.amount
                    var moneyMulNum: Double
                    // This is the same price choice setEditText makes, so the prefilled money
                    // matches what typing would produce. For example, amount 3 with secondPrice 20
                    // and storage id "7" gives 60.
                    if (StringUtils.isEmpty(mStorageId) || "-1" == mStorageId) {
                        moneyMulNum = amount * UIUtils.parseDouble(infoListBean?.price)
                    } else {
                        moneyMulNum = amount * UIUtils.parseDouble(infoListBean?.secondPrice)
                    }
                    requireView().findViewById<TextView>(R.id.dialog_put_weight_money).setText(UIUtils.doubleTwoFormat(moneyMulNum).toString())
                }
            } else {
                val weight = UIUtils.parseDouble(infoListBean?.weight)
                if(weight != 0.0){
                    requireView().findViewById<TextView>(R.id.dialog_put_weight_weight).text = infoListBean?.weight
                    var moneyMulNum: Double
                    if (StringUtils.isEmpty(mStorageId) || "-1" == mStorageId) {
                        moneyMulNum = weight * UIUtils.parseDouble(infoListBean?.price)
                    } else {
                        moneyMulNum = weight * UIUtils.parseDouble(infoListBean?.secondPrice)
                    }
                    requireView().findViewById<TextView>(R.id.dialog_put_weight_money).setText(UIUtils.doubleTwoFormat(moneyMulNum).toString())
                }
            }
        } else if (storageItemBean != null) {
            requireView().findViewById<TextView>(R.id.dialog_put_weight_title).text = storageItemBean?.itemName
            if (mType == 1) {
                requireView().findViewById<TextView>(R.id.dialog_put_weight_bottom_title).text = "请输入物品数量"
                requireView().findViewById<TextView>(R.id.dialog_put_weight_unit).text = "台"
                val amount = UIUtils.parseDouble(storageItemBean?.amount)
                if(amount != 0.0){
                    requireView().findViewById<TextView>(R.id.dialog_put_weight_weight).text = storageItemBean?.amount
                    // Storage items always use itemTypePrice, whatever mStorageId is.
                    val moneyMulNum = amount * UIUtils.parseDouble(storageItemBean?.itemTypePrice)
                    requireView().findViewById<TextView>(R.id.dialog_put_weight_money).setText(UIUtils.doubleTwoFormat(moneyMulNum).toString())
                }
            } else {
                val weight = UIUtils.parseDouble(storageItemBean?.weight)
                if(weight != 0.0){
                    requireView().findViewById<TextView>(R.id.dialog_put_weight_weight).text = storageItemBean?.weight
                    val moneyMulNum = weight * UIUtils.parseDouble(storageItemBean?.itemTypePrice)
                    requireView().findViewById<TextView>(R.id.dialog_put_weight_money).setText(UIUtils.doubleTwoFormat(moneyMulNum).toString())
                }
            }
        }
    }

    /**
     * Keys 0 to 9 append a digit, d adds a point, q clears, and dialog_weight_btn confirms.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.dialog_put_weight_0 -> setEditText("0")
            R.id.dialog_put_weight_1 -> setEditText("1")
            R.id.dialog_put_weight_2 -> setEditText("2")
            R.id.dialog_put_weight_3 -> setEditText("3")
            R.id.dialog_put_weight_4 -> setEditText("4")
            R.id.dialog_put_weight_5 -> setEditText("5")
            R.id.dialog_put_weight_6 -> setEditText("6")
            R.id.dialog_put_weight_7 -> setEditText("7")
            R.id.dialog_put_weight_8 -> setEditText("8")
            R.id.dialog_put_weight_9 -> setEditText("9")
            R.id.dialog_put_weight_d -> addPoint()
            R.id.dialog_put_weight_q -> clearEditText()
            R.id.dialog_weight_btn -> if (infoListBean != null) {
                // The confirmed value is parsed from the displayed text, not from stringBuffer. A
                // prefilled value that was never edited is therefore confirmed as shown.
                val weight = UIUtils.parseDouble(requireView().findViewById<TextView>(R.id.dialog_put_weight_weight).text.toString())
                if (mType == 1) {
                    // Double.toString normalises the text, so a display of "12" is stored as
                    // "12.0". Count mode also zeroes weight, so only amount carries the quantity.
                    infoListBean?.amount = weight.toString()
                    infoListBean?.money = requireView().findViewById<TextView>(R.id.dialog_put_weight_money).text.toString()
                    infoListBean?.weight = "0.0"
                } else {
                    infoListBean?.weight = weight.toString()
                    infoListBean?.money = requireView().findViewById<TextView>(R.id.dialog_put_weight_money).text.toString()
                }
                val lbEvent = InfoListEvent()
                // A zero value posts 2002 and a nonzero value posts 2001. The storage branch uses
                // 2004 and 2003 the same way, so receivers can tell a cleared entry from a set
                // one.
                if (weight == 0.0) {
                    lbEvent.type = 2002
                } else {
                    lbEvent.type = 2001
                }
                lbEvent.infoListBean = infoListBean
                RxBus.getInstance().post(lbEvent)
                dismiss()
            } else if (storageItemBean != null) {
                val weight = UIUtils.parseDouble(requireView().findViewById<TextView>(R.id.dialog_put_weight_weight).text.toString())
                if (mType == 1) {
                    storageItemBean?.amount = weight.toString()
                    storageItemBean?.money = requireView().findViewById<TextView>(R.id.dialog_put_weight_money).text.toString()
                    storageItemBean?.weight = "0.0"
                } else {
                    storageItemBean?.weight = weight.toString()
                    storageItemBean?.money = requireView().findViewById<TextView>(R.id.dialog_put_weight_money).text.toString()
                }
                val lbEvent = StoreKeeperListEvent()
                if (weight == 0.0) {
                    lbEvent.type = 2004
                } else {
                    lbEvent.type = 2003
                }
                lbEvent.storageItemBean = storageItemBean
                RxBus.getInstance().post(lbEvent)
                dismiss()
            }
        }
    }

    /**
     * A point is added only in weight mode, and only when the displayed text has none yet.
     */
    private fun addPoint() {
        if(mType == 1){
            ToastUtils.showShort("电器家电不支持小数点数量!!")
            return
        }
        if (requireView().findViewById<TextView>(R.id.dialog_put_weight_weight).text.toString().contains(".")) {
            ToastUtils.showShort("输入类型错误")
        } else {
            // An empty buffer becomes "0." rather than ".", so the display always starts with a
            // digit.
            if (StringUtils.isEmpty(stringBuffer.toString())) {
                stringBuffer.append("0")
            }
            stringBuffer.append(".")
            requireView().findViewById<TextView>(R.id.dialog_put_weight_weight).text = stringBuffer.toString()
        }
    }

    /**
     * Holds the typed characters. It starts empty even when initView prefilled the display, so the
     * first digit typed after a nonzero prefill such as "2.5" replaces it: pressing 3 shows "3".
     */
    private var stringBuffer = StringBuffer()

    private fun clearEditText() {
        // Resetting to "0" makes the next digit replace it, because setEditText discards a buffer
        // that parses to zero with no point.
        stringBuffer = StringBuffer()
        stringBuffer.append("0")
        requireView().findViewById<TextView>(R.id.dialog_put_weight_weight).text = stringBuffer.toString()
        requireView().findViewById<TextView>(R.id.dialog_put_weight_money).text = "0"
    }

    /**
     * Appends one digit, recomputes money, then shows the buffer. The value text is updated last,
     * so a rejected digit never reaches the display.
     */
    private fun setEditText(str: String) {
        val text = requireView().findViewById<TextView>(R.id.dialog_put_weight_weight).text.toString()
        // A display of "0" followed by key 7 gives "7", not "07". A display of "0." has a point,
        // so it is kept and gives "0.7".
        if (UIUtils.parseDouble(text) == 0.0 && !text.contains(".")) {
            stringBuffer = StringBuffer()
        }
        stringBuffer.append(str)
        val total = UIUtils.parseDouble(stringBuffer.toString())
        // A buffer that still parses to zero, such as "0.0", sets the money to "0" without a price
        // lookup.
        if (total != 0.0) {
            if (infoListBean != null) {
                val price: String?
                if (StringUtils.isEmpty(mStorageId) || "-1" == mStorageId) {
                    price = infoListBean?.price
                } else {
                    price = infoListBean?.secondPrice
                }
                val moneyMulNum = UIUtils.doubleTwoFormat(total * UIUtils.parseDouble(price))
                // The money is capped at 100000. For example, with price 2000, typing 5, 0, 0
                // tries 500 × 2000 = 1000000, so the last 0 is removed and the buffer stays "50".
                if (moneyMulNum > 100000) {
                    ToastUtils.showShort("总金额不能大于100000")
                    // drop the rejected digit so the buffer matches the displayed value
                    stringBuffer.setLength(stringBuffer.length - str.length)
                    return
                }
                requireView().findViewById<TextView>(R.id.dialog_put_weight_money).text = moneyMulNum.toString()
            } else {
                val moneyMulNum = UIUtils.doubleTwoFormat(total * UIUtils.parseDouble(storageItemBean?.itemTypePrice))
                if (moneyMulNum > 100000) {
                    ToastUtils.showShort("总金额不能大于100000")
                    // drop the rejected digit so the buffer matches the displayed value
                    stringBuffer.setLength(stringBuffer.length - str.length)
                    return
                }
                requireView().findViewById<TextView>(R.id.dialog_put_weight_money).text = moneyMulNum.toString()
            }
        } else {
            requireView().findViewById<TextView>(R.id.dialog_put_weight_money).text = "0"
        }
        requireView().findViewById<TextView>(R.id.dialog_put_weight_weight).text = stringBuffer.toString()
    }

    /**
     * super.show runs first and the fields are set afterwards. DialogFragment.show commits its
     * transaction without executing it at once, so initView still sees these values. Overloads
     * without a type leave mType at its current value, which is 0 on a new instance.
     */
    fun show(manager: FragmentManager, tag: String, item: InfoListBean) {
        super.show(manager, tag)
        infoListBean = item
    }

    fun show(manager: FragmentManager, tag: String, item: InfoListBean, storageId: String) {
        super.show(manager, tag)
        infoListBean = item
        mStorageId = storageId
    }

    fun show(manager: FragmentManager, tag: String, item: InfoListBean, type: Int) {
        super.show(manager, tag)
        infoListBean = item
        mType = type
    }

    fun show(manager: FragmentManager, tag: String, item: InfoListBean, type: Int, storageId: String) {
        super.show(manager, tag)
        infoListBean = item
        mType = type
        mStorageId = storageId
    }

    /**
     * The storage overloads take no storage id, because storage pricing ignores mStorageId.
     */
    fun show(manager: FragmentManager, tag: String, item: StorageItemBean) {
        super.show(manager, tag)
        storageItemBean = item
    }

    fun show(manager: FragmentManager, tag: String, item: StorageItemBean, type: Int) {
        super.show(manager, tag)
        storageItemBean = item
        mType = type
    }
}
