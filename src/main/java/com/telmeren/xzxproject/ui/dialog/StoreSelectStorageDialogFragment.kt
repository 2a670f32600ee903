/*
 * Shows the storage entries passed in through arguments as a single-choice list and reports the
 * chosen one to the rest of the app. initView reads the list and the current storage name, sets
 * selectIndex and binds the adapter. Both the adapter's rows and the confirm button read and write
 * the same selectIndex. On confirm, a SelectAddressEvent of type 4 carrying the chosen entry is
 * posted on RxBus, and then the dialog closes.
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
import com.telmeren.xzxproject.bean.UserStorageBean
import com.telmeren.xzxproject.bean.event.SelectAddressEvent
import com.telmeren.xzxproject.ui.base.BaseDialogFragment
import com.telmeren.xzxproject.ui.base.baserx.RxBus

class StoreSelectStorageDialogFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Created in initView; the row click handler calls it to redraw every row.
     */
    private var mAdapter: StoreUserSelectAdapter? = null
    var mDataList: ArrayList<UserStorageBean> = arrayListOf()
    override fun getLayoutResource(): Int {
        return R.layout.dialog_store_select_storage
    }

    /**
     * The window only exists once the dialog is started, so it is sized to wrap its content here
     * rather than in initView.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initPresenter() {
    }

    /**
     * Index into mDataList of the marked row; stays 0 when no name matches, so the first entry is
     * preselected.
     */
    private var selectIndex: Int = 0
    override fun initView() {
        // The caller must put an ArrayList of UserStorageBean under "userStorageBeans"; the cast
        // is unchecked.
        mDataList = arguments!!.getSerializable("userStorageBeans") as ArrayList<UserStorageBean>
        val storageName = arguments!!.getString("storageName")
        // Preselect the last entry whose name matches the passed storage name
        for (i in 0 until mDataList.size) {
            var userStorageBean = mDataList[i]
            if (storageName == userStorageBean.storageName) {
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
                // Type 4 tells subscribers the event carries userStorageBean; the user dialog
                // posts type 3 with a different field.
                selectAddressEvent.type = 4
                selectAddressEvent.userStorageBean = mDataList[selectIndex]
                RxBus.getInstance().post(selectAddressEvent)
                dismiss()
            }
        }
    }

    /**
     * Inner class so that convert can read and change the fragment's selectIndex and reach
     * mAdapter.
     */
    inner class StoreUserSelectAdapter(data: List<UserStorageBean>) : BaseQuickAdapter<UserStorageBean, BaseViewHolder>(R.layout.item_store_select_user_layout, data) {
        override fun convert(helper: BaseViewHolder, item: UserStorageBean) {
            // Only the row whose position equals selectIndex gets the marked icon; all others get
            // the plain layer drawable.
            if (selectIndex == helper.adapterPosition) {
                helper.setImageResource(R.id.item_store_cb, R.mipmap.icon_defaultaddress)
            } else {
                helper.setImageResource(R.id.item_store_cb, R.drawable.layer_d0d0d0)
            }
            helper.setText(R.id.item_store_user_name, item.storageName)
            helper.setOnClickListener(R.id.item_store_add_layout, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The position is read at click time, not bind time, so it is current; the
                    // full refresh clears the marker on the previously selected row.
                    selectIndex = helper.adapterPosition
                    mAdapter!!.notifyDataSetChanged()
                }
            })
        }
    }
}
