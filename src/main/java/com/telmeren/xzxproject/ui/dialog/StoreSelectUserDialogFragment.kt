/*
 * Shows the other users passed in through arguments as a single-choice list and reports the picked
 * user. initView loads the list and the current user name, presets selectIndex and attaches the
 * adapter. The rows and the confirm button share selectIndex: tapping a row moves it and redraws
 * the list. Confirm posts a SelectAddressEvent of type 3 with the chosen OtherUserResponseBean on
 * RxBus, then dismisses.
 */
package com.telmeren.xzxproject.ui.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.OtherUserResponseBean
import com.telmeren.xzxproject.bean.event.SelectAddressEvent
import com.telmeren.xzxproject.ui.base.BaseDialogFragment
import com.telmeren.xzxproject.ui.base.baserx.RxBus

class StoreSelectUserDialogFragment : BaseDialogFragment(), View.OnClickListener {

    private var mAdapter: StoreUserSelectAdapter? = null
    var mDataList: ArrayList<OtherUserResponseBean> = arrayListOf()
    override fun getLayoutResource(): Int {
        return R.layout.dialog_store_select_user
    }

    /**
     * Runs after the dialog window exists, which is when its size can be set to wrap content.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initPresenter() {
    }

    /**
     * Defaults to 0, so with no name match the first user starts out marked.
     */
    private var selectIndex: Int = 0
    override fun initView() {
        // Callers must supply an ArrayList of OtherUserResponseBean under
        // "storeUserResponseBeans"; the cast is unchecked.
        mDataList = arguments!!.getSerializable("storeUserResponseBeans") as ArrayList<OtherUserResponseBean>
        // Defaults to an empty string when the key is absent.
        val userName = arguments!!.getString("userName", "")
        // Preselect the last entry whose name matches the passed user name
        for (i in 0 until mDataList.size) {
            val userBean = mDataList[i]
            if (userName == userBean.name) {
                selectIndex = i
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(activity as Context?)
        mAdapter = StoreUserSelectAdapter(mDataList)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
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
                val selectAddressEvent = SelectAddressEvent()
                // Type 3 marks the event as carrying otherUserResponseBean, unlike the type 4
                // storage event.
                selectAddressEvent.type = 3
                selectAddressEvent.otherUserResponseBean = mDataList[selectIndex]
                RxBus.getInstance().post(selectAddressEvent)
                dismiss()
            }
        }
    }

    /**
     * Inner class so row binding can read and set the fragment's selectIndex and call mAdapter.
     */
    inner class StoreUserSelectAdapter(data: List<OtherUserResponseBean>) : BaseQuickAdapter<OtherUserResponseBean, BaseViewHolder>(R.layout.item_store_select_user_layout, data) {
        override fun convert(helper: BaseViewHolder, item: OtherUserResponseBean) {
            // Compares against adapterPosition so exactly one row shows the selected icon.
            if (selectIndex == helper.adapterPosition) {
                helper.setImageResource(R.id.item_store_cb, R.mipmap.icon_defaultaddress)
            } else {
                helper.setImageResource(R.id.item_store_cb, R.drawable.layer_d0d0d0)
            }
            helper.setText(R.id.item_store_user_name, item.name)
            helper.setOnClickListener(R.id.item_store_add_layout, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Taken at click time so it matches the row's current position;
                    // notifyDataSetChanged rebinds every row to move the marker.
                    selectIndex = helper.adapterPosition
                    mAdapter!!.notifyDataSetChanged()
                }
            })
        }
    }
}
