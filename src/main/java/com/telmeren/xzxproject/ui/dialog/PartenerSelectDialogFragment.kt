/*
 * Shows a list of OrderPartnerBean entries from the arguments and lets the user choose one.
 * selectIndex is shared by the fragment and its inner adapter. initView seeds it from the "name"
 * argument, a row tap changes it, and confirm posts the entry at that index as a
 * SelectAddressEvent on RxBus.
 */
package com.telmeren.xzxproject.ui.dialog

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.OrderPartnerBean
import com.telmeren.xzxproject.bean.event.SelectAddressEvent
import com.telmeren.xzxproject.ui.base.BaseDialogFragment
import com.telmeren.xzxproject.ui.base.baserx.RxBus

class PartenerSelectDialogFragment : BaseDialogFragment(), View.OnClickListener {
    override fun getLayoutResource(): Int {
        return R.layout.dialog_store_select_user
    }
    private var mAdapter: PartenerSelectAdapter? = null
    /**
     * Replaced in initView by the list from the arguments.
     */
    var mDataList: ArrayList<OrderPartnerBean> = ArrayList()
    /**
     * Starts at 0, so the first entry is selected when no areaName matches the "name" argument.
     */
    private var selectIndex = 0
    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        window!!.setLayout(-2, -2)
    }

    override fun initView() {
        // Unchecked cast; the "orderPartnerBeans" argument must hold an ArrayList of
        // OrderPartnerBean.
        mDataList = arguments!!.getSerializable("orderPartnerBeans") as ArrayList<OrderPartnerBean>
        val name = arguments!!.getString("name","")
        // The loop does not break, so the last match wins: areaNames [A, B, A] with name A give
        // selectIndex 2.
        for (i in 0 until mDataList.size){
            if (name==mDataList[i].areaName){
               selectIndex = i
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(activity)
        mAdapter = PartenerSelectAdapter(mDataList)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
        mAdapter!!.openLoadAnimation(2)
        requireView().findViewById<TextView>(R.id.dialog_get_tack_cancel).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.dialog_get_tack_ok).setOnClickListener(this)
    }

    override fun initPresenter() {
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.dialog_get_tack_cancel -> dismiss()
            R.id.dialog_get_tack_ok -> {
                val event = SelectAddressEvent()
                // Subscribers filter on type 9 to receive this selection.
                event.type = 9
                event.orderPartnerBean = mDataList[selectIndex]
                RxBus.getInstance().post(event)
                dismiss()
            }
        }
    }

    /**
     * Declared inner so that binding and click handling can read and write the fragment's
     * selectIndex.
     */
    inner class PartenerSelectAdapter(data: List<OrderPartnerBean>)
        : BaseQuickAdapter<OrderPartnerBean, BaseViewHolder>(
            R.layout.item_store_select_user_layout, data) {

        override fun convert(helper: BaseViewHolder, item: OrderPartnerBean) {

            // Only the row whose position equals selectIndex gets the selected icon; every other
            // row gets the grey layer.
            if (selectIndex==helper.adapterPosition){
                helper.setImageResource(R.id.item_store_add_select,R.mipmap.icon_defaultaddress)
            }else{
                helper.setImageResource(R.id.item_store_add_select,R.drawable.layer_d0d0d0)
            }

            helper.setText(R.id.item_store_user_name, item.areaName)
            helper.setOnClickListener(R.id.item_store_add_layout) {
                // Records the tapped position, then rebinds all rows so that the old mark clears
                // and the new one appears.
                selectIndex = helper.adapterPosition
                mAdapter!!.notifyDataSetChanged()
            }
        }
    }
}
