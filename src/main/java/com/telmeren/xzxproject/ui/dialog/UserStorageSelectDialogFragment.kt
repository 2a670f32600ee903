/*
 * Lets the user pick one storage area from a list of UserStorageBean items passed in the
 * arguments, and reports the choice through RxBus. initView preselects the first item whose name
 * appears in the comma-separated "townNames" argument. Each row tap clears every item and checks
 * the tapped one, so the check flags on the beans themselves hold the selection. The confirm
 * button reads those flags and posts a SelectAddressEvent with type 10 holding the first checked
 * bean, or null when none is checked.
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
import com.telmeren.xzxproject.bean.UserStorageBean
import com.telmeren.xzxproject.bean.event.SelectAddressEvent
import com.telmeren.xzxproject.ui.base.BaseDialogFragment
import com.telmeren.xzxproject.ui.base.baserx.RxBus

class UserStorageSelectDialogFragment : BaseDialogFragment(),
    View.OnClickListener {
    private var mAdapter: UserStorageSelectAdapter? = null
    /**
     * The items here are the same objects the adapter renders, so a check flag set by a row tap is
     * what the confirm handler later reads.
     */
    var mDataList: ArrayList<UserStorageBean> = ArrayList()
    var townNames = ""
    var townIds = ""

    override fun onStart() {
        super.onStart()
        dialog!!.window!!.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun getLayoutResource(): Int {
        return R.layout.dialog_fence_select_user
    }

    override fun initPresenter() {}

    override fun initView() {
        val title = requireView().findViewById<TextView>(R.id.dialog_get_task_title)
        title.text = "选择区域"
        mDataList = arguments!!.getSerializable("userRoleSelectTypeBean") as ArrayList<UserStorageBean>
        townNames = arguments!!.getString("townNames", "")
        // Names are trimmed after splitting, so "A, B" yields ["A", "B"] and matches items named
        // "A" or "B".
        val passedNames = townNames.split(",").map { it.trim() }
        for (item in mDataList) {
            // Preselection is an exact match on the comma-separated names. Only the first
            // matching item starts checked, so at most one is checked at once.
            if (item.storageName != null && passedNames.contains(item.storageName!!)) {
                item.check = true
                break
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(activity)
        mAdapter =
            UserStorageSelectAdapter(mDataList)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
        mAdapter!!.openLoadAnimation(2)
        requireView().findViewById<TextView>(R.id.dialog_get_tack_cancel).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.dialog_get_tack_ok).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.dialog_get_tack_cancel -> dismiss()
            R.id.dialog_get_tack_ok -> {
                var bean: UserStorageBean? = null
                // The first checked item wins; when nothing is checked, bean stays null and the
                // event is still posted.
                for (i in mDataList.indices) {
                    if (mDataList[i].check) {
                        bean = mDataList[i]
                        break
                    }
                }
                val event = SelectAddressEvent()
                event.type = 10
                event.userStorageBean = bean
                RxBus.getInstance().post(event)
                dismiss()
            }
            else -> {
            }
        }
    }

    /**
     * Resets only the flags; the caller has to refresh the adapter for the marks to change on
     * screen.
     */
    fun clearCheck() {
        for (regionDicMapType in mDataList) {
            regionDicMapType.check = false
        }
    }

    inner class UserStorageSelectAdapter(data: List<UserStorageBean>) :
        BaseQuickAdapter<UserStorageBean, BaseViewHolder>(
            R.layout.item_role_address_select_layout,
            data
        ) {
        /**
         * The mark image reflects the item's check flag, so notifyDataSetChanged after a tap
         * redraws every row's mark.
         */
        override fun convert(helper: BaseViewHolder, item: UserStorageBean) {
            if (item.check) {
                helper.setImageResource(R.id.item_store_mark, R.mipmap.icon_defaultaddress)
            } else {
                helper.setImageResource(R.id.item_store_mark, R.drawable.layer_d0d0d0)
            }
            helper.setText(R.id.item_store_user_name, item.storageName)
            helper.setOnClickListener(
                R.id.item_store_add_layout
            ) {
                // clearCheck has just set this item's flag to false, so the toggle always leaves
                // the tapped row checked. Tapping a row that is already checked keeps it checked
                // rather than clearing it.
                clearCheck()
                item.check = !item.check
                mAdapter!!.notifyDataSetChanged()
            }
        }
    }

}
