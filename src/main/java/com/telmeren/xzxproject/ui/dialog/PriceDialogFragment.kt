/*
 * Shows a dialog listing price entries, each as title, price and a per-kilogram unit, and lets the
 * user drop entries before confirming. The list arrives in the arguments under
 * "orderPartnerBeans". Each row's delete button moves its entry from mDataList to deleteList and
 * refreshes the adapter. Confirming posts a type 5057 SelectEvent on RxBus that carries only the
 * removed entries, while cancelling dismisses without posting.
 */
package com.telmeren.xzxproject.ui.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.InfoListBean
import com.telmeren.xzxproject.bean.event.SelectEvent
import com.telmeren.xzxproject.ui.base.BaseDialogFragment
import com.telmeren.xzxproject.ui.base.baserx.RxBus

class PriceDialogFragment : BaseDialogFragment(), View.OnClickListener {
    var mDataList = ArrayList<InfoListBean>()//用来存放数据的集合
    private var mAdapter: PriceSelectAdapter? = null
    override fun onStart() {
        super.onStart()
        // Sizes the window to its content; this is done in onStart because the dialog window
        // exists by then.
        dialog!!.window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initView() {
        view!!.findViewById<TextView>(R.id.dialog_get_task_title).setText("是否通用到其他地区?")
        // Replaces the initial empty list, so the adapter built below receives the passed entries.
        mDataList = arguments!!.getSerializable("orderPartnerBeans") as ArrayList<InfoListBean>
        view!!.findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(activity)
        mAdapter = PriceSelectAdapter(mDataList)
        view!!.findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
        mAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        view!!.findViewById<TextView>(R.id.dialog_get_tack_cancel).setOnClickListener(this)//取消
        view!!.findViewById<TextView>(R.id.dialog_get_tack_ok).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.dialog_get_tack_cancel -> dismiss()
            R.id.dialog_get_tack_ok -> {
                val messageEvent = SelectEvent()
                messageEvent.type = 5057
                // Only entries removed in this dialog are sent; if none were removed, an empty
                // list goes out.
                messageEvent.infoListBeans = deleteList
                RxBus.getInstance().post(messageEvent)
                dismiss()
            }
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.dialog_store_select_user

    }

    override fun initPresenter() {

    }

    inner class PriceSelectAdapter(data: List<InfoListBean>) : BaseQuickAdapter<InfoListBean, BaseViewHolder>(R.layout.item_price_user_layout, data) {
        override fun convert(helper: BaseViewHolder, item: InfoListBean) {
            val nickname = item.title
            val price = item.price
            helper.setText(R.id.item_store_user_name, nickname + ":" + price + "元/kg")
            helper.setOnClickListener(R.id.item_delete, View.OnClickListener {
                // Sets unionFlag to "0" before recording the entry, then takes it off the
                // displayed list and redraws every row.
                item.unionFlag = "0"
                deleteList.add(item)
                mDataList.remove(item)
                mAdapter!!.notifyDataSetChanged()
            })
        }
    }

    var deleteList = ArrayList<InfoListBean>()

}
