/*
 * Shows a multi-select list of fence areas and reports the chosen ones. initView takes a list of
 * OrderFenceUserBean from the arguments and pre-checks each bean whose fenceName appears in the
 * comma-separated townNames argument. Tapping a row flips that bean's check flag in mDataList, the
 * same list the adapter renders. OK joins the checked names and ids in list order, posts them in a
 * SelectAddressEvent on RxBus and dismisses, while Cancel dismisses without posting.
 */
package com.telmeren.xzxproject.ui.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.OrderFenceUserBean
import com.telmeren.xzxproject.bean.event.SelectAddressEvent
import com.telmeren.xzxproject.ui.base.BaseDialogFragment
import com.telmeren.xzxproject.ui.base.baserx.RxBus

class FenceUserSelectDialogFragment() : BaseDialogFragment(), View.OnClickListener {

    var townNames: String = ""//已选择镇街
    var townIds: String = ""

    override fun onStart() {
        super.onStart()
        dialog!!.window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Kept so the row click handler inside the adapter can refresh every row.
     */
    var mAdapter: StoreUserSelectAdapter? = null
    /**
     * The adapter is built on this same list, so the toggles made in convert are exactly what the
     * OK handler reads.
     */
    var mDataList: ArrayList<OrderFenceUserBean> = ArrayList()

    override fun initView() {

        requireView().findViewById<TextView>(R.id.dialog_get_task_title).text = "选择区域"
        // The cast is unchecked, so the argument must hold an ArrayList of OrderFenceUserBean, and
        // a missing argument throws through !!.
        mDataList = arguments!!.getSerializable("userRoleSelectTypeBean") as ArrayList<OrderFenceUserBean>
        townNames = arguments!!.getString("townNames", "")

        // This loop only sets flags to true, so any bean that already arrives checked stays
        // checked.
        for (bean in mDataList) {
            bean.fenceName?.let {
                // Matching compares whole names from the comma-joined townNames, so only a name
                // listed there counts as selected.
                if (townNames.split(",").contains(it)) {
                    bean.check = true
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(activity)
        mAdapter = StoreUserSelectAdapter(mDataList)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
        // Rows scale in when they first appear.
        mAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)

        requireView().findViewById<TextView>(R.id.dialog_get_tack_cancel).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.dialog_get_tack_ok).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.dialog_get_tack_cancel -> {
                dismiss()
            }
            R.id.dialog_get_tack_ok -> {
                //设置已选择镇街
                var townNames = StringBuffer()
                var townIds = StringBuffer()
                // For example, with A (id 1) and C (id 3) checked, this builds "A,C" and "1,3",
                // keeping names and ids in the same order.
                for (i in 0 until mDataList.size) {
                    if (mDataList[i].check) {
                        // Only the names buffer is tested to tell the first checked item apart,
                        // and both buffers receive separators together.
                        if (StringUtils.isEmpty(townNames.toString())) {
                            townNames.append(mDataList[i].fenceName)
                            townIds.append(mDataList[i].id)
                        } else {
                            townNames.append("," + mDataList[i].fenceName)
                            townIds.append("," + mDataList[i].id)
                        }
                    }
                }
                var selectAddressEvent = SelectAddressEvent()
                // Subscribers receive type 7 together with both joined strings, which are empty
                // when nothing is checked.
                selectAddressEvent.type = 7
                selectAddressEvent.townNames = townNames.toString()
                selectAddressEvent.townIds = townIds.toString()
                RxBus.getInstance().post(selectAddressEvent)
                dismiss()
            }
        }
    }

    inner class StoreUserSelectAdapter(data: MutableList<OrderFenceUserBean>) :
            BaseQuickAdapter<OrderFenceUserBean, BaseViewHolder>(R.layout.item_role_address_select_layout, data) {
        override fun convert(helper: BaseViewHolder, item: OrderFenceUserBean) {

            // The icon follows the check flag and is set again on every bind, because recycled
            // views keep their old image.
            if (item.check) {
                helper.setImageResource(R.id.item_store_user_image, R.mipmap.icon_defaultaddress)
            } else {
                helper.setImageResource(R.id.item_store_user_image, R.drawable.layer_d0d0d0)
            }
            helper.setText(R.id.item_store_user_name, item.fenceName)

            helper.setOnClickListener(R.id.item_store_add_layout) {
                // After the flag is flipped, notifyDataSetChanged rebinds all rows so the icon
                // follows the new value.
                item.check = !item.check
                mAdapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.dialog_fence_select_user
    }

    override fun initPresenter() {
    }

}
