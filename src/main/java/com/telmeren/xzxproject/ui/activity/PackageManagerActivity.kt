/*
 * Screen for viewing and editing per-account limits. initView asks the presenter for data, which
 * arrives in gOrderPackageLimitResult; that method fills the summary fields and copies
 * accountInfos into mDataList, the list behind the adapter. Each row's editable limit field has a
 * text watcher that recalculates that row's available amount. The watcher writes the new fixed
 * limit into both mDataList and mPackageManagerListBean. After confirmation, the update button
 * sends that edited bean back through the presenter, and a successful update reloads the data.
 */
package com.telmeren.xzxproject.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.PackageManagerBean
import com.telmeren.xzxproject.bean.PackageManagerListBean
import com.telmeren.xzxproject.bean.event.SysEvent
import com.telmeren.xzxproject.presenter.PackageManagerContract
import com.telmeren.xzxproject.presenter.impl.PackageManagerPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.widget.ComfirmDialogHelper
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.ui.widget.ToastPopWindow
import com.telmeren.xzxproject.util.UIUtils

import kotlinx.android.synthetic.main.activity_package_manager.*

class PackageManagerActivity : BaseActivity(), View.OnClickListener, PackageManagerContract.PackageManagerView {
    // Holds the last load result and stays null until the first result arrives; the update button
    // refuses to run while it is null. Row watchers edit its accountInfos in place, so an update
    // sends the values the user typed.
    var mPackageManagerListBean: PackageManagerListBean? = null
    // Shared with the adapter and refilled in place (cleared, then re-added), so the adapter keeps
    // the same list reference.
    var mDataList = ArrayList<PackageManagerBean>()
    private var mAdapter: PackageManagerAdapter? = null

    override fun initPresenter() {
        presenter = PackageManagerPresenterImpl(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_package_manager
    }

    override fun initView() {
        order_detail_back.setOnClickListener(this)
        package_manager_update.setOnClickListener(this)
        package_manager_recycle.layoutManager = LinearLayoutManager(this)
        mAdapter = PackageManagerAdapter(mDataList)
        package_manager_recycle.adapter = mAdapter
        mAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        (presenter as PackageManagerPresenterImpl).gOrderPackageLimit()
        // Posting delays the check until the title has been laid out, so showPop reads real
        // measured sizes. The hint appears only while WORKLIMIT is still "0", its default.
        order_detail_title.post {
            val work_limit = SPUtils.getInstance().getString("WORKLIMIT","0")
            if ("0" == work_limit){
                 showPop();
            }
        }
    }

    private fun showPop() {
        val toastPopWindow = ToastPopWindow(this)
        // Centres the popup under the title with a 15px shift: a 600px title and a 200px popup
        // give 300 - 100 + 15 = 215; the y offset is the title height plus 30.
        val i1 = order_detail_title.measuredWidth / 2 - toastPopWindow.getWidth() / 2 + 15
        val i2 = order_detail_title.measuredHeight + 30
        toastPopWindow.showAtLocation(order_detail_title, Gravity.NO_GRAVITY, i1, i2,
                "可以实时修改打包员的额度")
        // Setting the flag to "1" keeps later openings from showing the hint again.
        SPUtils.getInstance().put("WORKLIMIT","1")
        val sysEvent = SysEvent()
        sysEvent.type = 5015
        RxBus.getInstance().post(sysEvent)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.package_manager_update -> {
                // Without loaded data there is nothing to send.
                if (mPackageManagerListBean == null) {
                    ToastUtils.showShort("数据异常")
                    return
                }
                ComfirmDialogHelper
                        .build(this@PackageManagerActivity)
                        .setTitle("友情提示")
                        .setContent("请确认额度设置是否正确?")
                        .setComfirmListenner(object : ComfirmDialogHelper.ComfirmListenner {
                    override fun comfirm() {
                        (presenter as PackageManagerPresenterImpl).gOrderPackageLimitUpdate(mPackageManagerListBean!!)
                    }
                }).show()
            }
            R.id.order_detail_back -> finish()
        }
    }

    inner class PackageManagerAdapter(data: MutableList<PackageManagerBean>) : BaseQuickAdapter<PackageManagerBean, BaseViewHolder>(R.layout.item_package_manager_layout, data) {
        override fun convert(helper: BaseViewHolder, item: PackageManagerBean) {
            // Only the first row shows the image.
            if (helper.adapterPosition == 0) {
                helper.setVisible(R.id.item_package_manager_img, true)
            } else {
                helper.setVisible(R.id.item_package_manager_img, false)
            }
            val editText = helper.getView<EditText>(R.id.item_package_manager_gd_edit)
            (editText.getTag(R.id.item_package_manager_gd_edit) as? TextWatcher)?.let { editText.removeTextChangedListener(it) }
            helper.setText(R.id.item_package_manager_gd_edit, item.fixedLimit.toString())
            helper.setText(R.id.item_package_manager_name, item.name.toString())
            helper.setText(R.id.item_package_manager_ky, "可用额度:")
            helper.setText(R.id.item_package_manager_edit, item.overdraftLimit.toString())
            editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    try {
                        val temp = s.toString()
                        // Keeps at most two decimals. For "12.345", posDot is 2 and the length is
                        // 6, so 6 - 2 - 1 = 3 > 2 and the character at index 5 is deleted, leaving
                        // "12.34". That deletion fires the watcher again with the shortened text.
                        val posDot = temp.trim { it <= ' ' }.indexOf(".")
                        if (temp.trim { it <= ' ' }.length - posDot - 1 > 2 && posDot >= 0) {
                            s!!.delete(posDot + 3, posDot + 4)
                            return
                        }
                        if (StringUtils.isEmpty(s.toString())) {
                            ToastUtils.showShort("额度不能为空")
                            return
                        }
                        val double = UIUtils.parseDouble(s.toString())
                        // A zero limit also sets the shown available amount and both list values
                        // to "0.0"; only fixedLimit is copied into the response bean.
                        if (double == 0.0) {
                            helper.setText(R.id.item_package_manager_edit, double.toString())
                            mDataList[helper.adapterPosition].fixedLimit = double.toString()
                            mDataList[helper.adapterPosition].overdraftLimit = double.toString()
                            mPackageManagerListBean?.accountInfos!![helper.adapterPosition].fixedLimit = double.toString()
                            return
                        } else {
                            // t is how much the fixed limit drops from its last stored value, and
                            // p is the available amount after that drop. With fixed 100 and
                            // available 30, typing 80 gives t = 20 and p = 10. Typing 60 gives p =
                            // -10, which is rejected and leaves the list unchanged. Typing 120
                            // gives t = -20 and p = 50.
                            val t = UIUtils.parseDouble(mDataList[helper.adapterPosition].fixedLimit) - double
                            val p = UIUtils.parseDouble(mDataList[helper.adapterPosition].overdraftLimit) - t
                            if (p < 0) {
                                ToastUtils.showShort("减少的值不能大于可用额度!")
                                return
                            }
                            helper.setText(R.id.item_package_manager_edit, UIUtils.doubleTwoFormat(p).toString())
                            // The stored values are updated on every accepted keystroke, so the
                            // next edit is measured against the last accepted value, not the
                            // loaded one.
                            mDataList[helper.adapterPosition].fixedLimit = double.toString()
                            mDataList[helper.adapterPosition].overdraftLimit = UIUtils.doubleTwoFormat(p).toString()
                            mPackageManagerListBean?.accountInfos!![helper.adapterPosition].fixedLimit = double.toString()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // If any step above throws, a non-empty text at a valid position is still
                        // stored as fixedLimit in both lists, without recalculating the available
                        // amount.
                        if (StringUtils.isEmpty(s.toString())) {
                            ToastUtils.showShort("额度不能为空")
                            return
                        }
                        if (helper.adapterPosition < 0 || helper.adapterPosition >= mDataList.size) return
                        val double = UIUtils.parseDouble(s.toString())
                        mDataList[helper.adapterPosition].fixedLimit = double.toString()
                        mPackageManagerListBean?.accountInfos!![helper.adapterPosition].fixedLimit = double.toString()
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            }.also { editText.setTag(R.id.item_package_manager_gd_edit, it) })
        }
    }


    override fun gOrderPackageLimitResult(packageManagerListBean: PackageManagerListBean) {
        mPackageManagerListBean = packageManagerListBean
        // The three summary figures go through addCommaDots; two of them get a " 元" suffix.
        package_manager_all.text = UIUtils.addCommaDots(packageManagerListBean.all).toString()
        package_manager_hbjye.text = UIUtils.addCommaDots(packageManagerListBean.hbb).toString() + " 元"
        package_manager_ky.text = UIUtils.addCommaDots(packageManagerListBean.overdraftLimit).toString() + " 元"
        // When accountInfos is null, the rows from the previous load stay on screen.
        if (packageManagerListBean.accountInfos != null) {
            mDataList.clear()
            mDataList.addAll(packageManagerListBean.accountInfos!!)
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun gOrderPackageLimitUpdateResult(string: String) {
        ToastUtils.showShort("操作成功")
        (presenter as PackageManagerPresenterImpl).gOrderPackageLimit()
    }

    override fun showLoading(s: String) {
        LoadDialog.show(this, s)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

    override fun showError(code: String?, errorMsg: String?) {
        // The toast appears only when checkErrorLogin returns true.
        if (UIUtils.checkErrorLogin(code, errorMsg, this)) ToastUtils.showShort(errorMsg)
    }

}
