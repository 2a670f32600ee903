/*
 * Shows a dialog that lists address entries, each with a check mark, lets the user toggle them,
 * and posts the checked selection over RxBus. initView reads the list and a comma-joined name
 * string from the fragment arguments. It pre-checks the entries whose name occurs in that string,
 * then binds the list to the adapter. The adapter rows and mDataList share the same bean objects,
 * so the check flag a row toggles is the one the OK handler reads. OK joins the checked names and
 * ids, in list order, into two comma-separated strings, posts them in a SelectAddressEvent with
 * type 6 and dismisses; cancel dismisses without posting.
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
import com.telmeren.xzxproject.bean.UserAddressLevelBean
import com.telmeren.xzxproject.bean.event.SelectAddressEvent
import com.telmeren.xzxproject.ui.base.BaseDialogFragment
import com.telmeren.xzxproject.ui.base.baserx.RxBus

class AddressLevelSelectDialogFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Inner class, so that row click handlers can reach the fragment's mAdapter to redraw the
     * list.
     */
    inner class StoreUserSelectAdapter(data: List<UserAddressLevelBean>) :
        BaseQuickAdapter<UserAddressLevelBean, BaseViewHolder>(R.layout.item_role_address_select_layout,data) {

        /**
         * Shows the filled icon when item.check is true and the grey layer otherwise, and labels
         * the row with level3Name.
         */
        override fun convert(helper: BaseViewHolder, item: UserAddressLevelBean) {
            if(item.check)helper.setImageResource(R.id.item_store_select_logo,R.mipmap.icon_defaultaddress)
            else helper?.setImageResource(R.id.item_store_select_logo,R.drawable.layer_d0d0d0)
            helper.setText(R.id.item_store_user_name,item.level3Name)
            helper.setOnClickListener(R.id.item_store_add_layout,object :View.OnClickListener{
                override fun onClick(view: View) {
                    // Flips the flag on the shared bean in place, then redraws every row so the
                    // icon follows.
                    item.check = !item.check
                    mAdapter?.notifyDataSetChanged()
                }
            })
        }


    }

    override fun getLayoutResource(): Int = R.layout.dialog_store_select_user

    override fun initPresenter() {

    }

    private var mAdapter: StoreUserSelectAdapter? = null
    /**
     * Replaced in initView by the list from the arguments. The adapter is built on that list, so
     * the adapter and onClick see the same objects.
     */
    var mDataList: ArrayList<UserAddressLevelBean> = ArrayList<UserAddressLevelBean>()
    var townNames: String = ""
    var townIds:String = ""
    override fun onStart() {
        super.onStart()
        // Runs in onStart because the dialog's window exists by then; it sizes the window to its
        // content.
        dialog!!.window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.dialog_get_task_title)!!.setText("选择区域")
        // Throws if the fragment was shown without arguments, or if this key does not hold an
        // ArrayList of UserAddressLevelBean.
        mDataList = arguments!!.getSerializable("userRoleSelectTypeBean") as ArrayList<UserAddressLevelBean>
        townNames = arguments!!.getString("townNames","")
        // Pre-check the towns that are already part of the passed-in selection
        for(bean in this.mDataList){
            if(bean.level3Name!=null){
                // Matches by substring of the whole string: with townNames "East,West", the beans
                // named "East" and "West" are both checked.
                if(townNames.contains(bean.level3Name!!)){
                    bean.check = true
                }
            }

        }
        requireView().findViewById<RecyclerView>(R.id.recycler)!!.layoutManager = LinearLayoutManager(activity)
        mAdapter = StoreUserSelectAdapter(this.mDataList)
        requireView().findViewById<RecyclerView>(R.id.recycler)!!.adapter = mAdapter
        mAdapter!!.openLoadAnimation(2)

        requireView().findViewById<TextView>(R.id.dialog_get_tack_cancel)!!.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.dialog_get_tack_ok)!!.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.dialog_get_tack_cancel -> {
                dismiss()
            }
            R.id.dialog_get_tack_ok -> {
                var stringBuffer:StringBuffer = StringBuffer()
                var ids = StringBuffer()
                var size = mDataList.size
                // Walks the list in order, so the names and ids come out in list order and stay
                // paired by position.
                for (i in 0 until size) {
                    if(mDataList.get(i).check){
                        // The first checked item goes in without a leading comma. For example,
                        // checked items "A" (id 1) and "C" (id 3) give "A,C" and "1,3".
                        if(StringUtils.isEmpty(stringBuffer.toString())){
                            stringBuffer.append("${mDataList.get(i).level3Name}")
                            ids.append("${mDataList.get(i).level3Id}")
                        }else {
                            stringBuffer.append(",${mDataList.get(i).level3Name}")
                            ids.append(",${mDataList.get(i).level3Id}")
                        }
                    }
                }
                // When nothing is checked, both strings are empty but the event is still posted.
                var event = SelectAddressEvent()
                event.type = 6
                event.townNames = stringBuffer.toString()
                event.townIds = ids.toString()
                RxBus.getInstance().post(event)
                dismiss()
            }
        }

    }

}
