/*
 * Shows a list of role types in a content-sized dialog, lets the user mark one row and, on
 * confirm, posts the marked entry over RxBus. initView reads the list and a preselected role name
 * from the arguments, turns the name into an index, and hands the list to the inner adapter. The
 * adapter and the fragment share selectIndex: row taps rewrite it and the confirm button reads it.
 * Row clicks call back through mAdapter, so the adapter must be assigned in initView before any
 * row can be tapped.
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
import com.telmeren.xzxproject.bean.UserRoleSelectTypeBean
import com.telmeren.xzxproject.bean.event.SelectAddressEvent
import com.telmeren.xzxproject.ui.base.BaseDialogFragment
import com.telmeren.xzxproject.ui.base.baserx.RxBus

class RoleSelectTypeDialogFragment : BaseDialogFragment(), View.OnClickListener {
    /**
     * Replaced in initView by the list from the arguments, and the adapter is built on this same
     * list, so the confirm button indexes into exactly what is shown.
     */
    var mDataList: ArrayList<UserRoleSelectTypeBean> = ArrayList()
    private var mAdapter: StoreUserSelectAdapter? = null
    /**
     * Index into mDataList of the marked row; it stays 0 when the passed name matches no entry, so
     * the first row is marked by default.
     */
    private var selectIndex: Int = 0
    override fun getLayoutResource(): Int = R.layout.dialog_store_select_user

    override fun initPresenter() {
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart so the dialog window exists; both dialog and window are
        // asserted non-null, so this needs an attached dialog.
        val window = dialog!!.getWindow()
        window!!.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun initView() {
        // Needs an arguments bundle holding a serializable list under "userRoleSelectTypeBean"; a
        // missing bundle throws, and any other value type fails the cast.
        mDataList = arguments!!.getSerializable("userRoleSelectTypeBean") as ArrayList<UserRoleSelectTypeBean>
        val selectTypeName = arguments!!.getString("name", "")
        // The loop never breaks, so with duplicate role names the last match wins: names [A, B, A]
        // with "A" give selectIndex 2.
        for (i in mDataList.indices) {
            if (selectTypeName.equals(mDataList.get(i).roleName)) {
                selectIndex = i
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager =
            LinearLayoutManager(activity)
        mAdapter = StoreUserSelectAdapter(mDataList)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
        mAdapter!!.openLoadAnimation(2)
        requireView().findViewById<TextView>(R.id.dialog_get_tack_cancel).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.dialog_get_tack_ok).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.dialog_get_tack_cancel -> {
                dismiss()
            }
            R.id.dialog_get_tack_ok -> {
                var selectAddressEvent: SelectAddressEvent = SelectAddressEvent()
                selectAddressEvent.type = 5
                // With an empty list there is no entry at index 0, so this get throws when confirm
                // is pressed.
                selectAddressEvent.userRoleSelectTypeBean = mDataList.get(selectIndex)
                RxBus.getInstance().post(selectAddressEvent)
                dismiss()
            }
        }
    }

    /**
     * Inner, so row binding and row taps can read and write the outer selectIndex and reach
     * mAdapter.
     */
    inner class StoreUserSelectAdapter(data: MutableList<UserRoleSelectTypeBean>) :
        BaseQuickAdapter<UserRoleSelectTypeBean, BaseViewHolder>(
            R.layout.item_store_select_user_layout,
            data
        ) {
        /**
         * Each bound row compares its own position with selectIndex, and the icon swap is the only
         * mark of selection.
         */
        override fun convert(helper: BaseViewHolder, item: UserRoleSelectTypeBean) {
            // 选中项显示选中图标
            if (selectIndex == helper.adapterPosition) {
                helper.setImageResource(
                    R.id.item_store_user_select_cb,
                    R.mipmap.icon_defaultaddress
                )
            } else {
                helper.setImageResource(
                    R.id.item_store_user_select_cb,
                    R.drawable.layer_d0d0d0
                )
            }
            helper.setText(R.id.item_store_user_name, item.roleName)
            helper.setOnClickListener(R.id.item_store_add_layout, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The position is read when the tap happens, not when the row was bound. Every
                    // row is then redrawn, so the old mark clears and the new one appears.
                    selectIndex = helper.adapterPosition
                    mAdapter!!.notifyDataSetChanged()
                }
            })
        }
    }
}
