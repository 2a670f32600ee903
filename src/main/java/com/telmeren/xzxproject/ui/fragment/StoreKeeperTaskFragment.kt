/*
 * Builds a two-page pager of store keeper tasks: page 0 hosts StoreKeeperTaskChildFragment and
 * page 1 hosts TaskSuccessFragment, and each gets its index as the "type" argument. When the view
 * is set up, it asks TaskPresenterImpl for counts using the cached login phone and user id, then
 * subscribes to TaskEvent messages on RxBus. The event consumer updates the number badge on each
 * tab or switches the visible page, and the subscription is removed in onDestroyView. The scan
 * button checks camera permission before opening CaptureActivity.
 */
package com.telmeren.xzxproject.ui.fragment

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.telmeren.xzxproject.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.ConfigInfoRequestBean
import com.telmeren.xzxproject.bean.CountRequestBean
import com.telmeren.xzxproject.bean.CountResponseBean
import com.telmeren.xzxproject.bean.event.TaskEvent
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.TaskContract
import com.telmeren.xzxproject.presenter.impl.TaskPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseFragment
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.util.UIUtils
import com.telmeren.xzxproject.zxing.CaptureActivity

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_task.*

class StoreKeeperTaskFragment : BaseFragment(), TaskContract.TaskView {

    // initView and the event consumer cast presenter back to TaskPresenterImpl, so the type
    // created here must stay TaskPresenterImpl.
    override fun initPresenter() {
        presenter = TaskPresenterImpl(this)
    }

    // Titles indexed by page position, matching the 0..1 loop in initView.
    private val tabText = arrayOf("待入库", "已入库")

    override fun getLayoutResource(): Int {
        return R.layout.fragment_task
    }

    override fun initView() {
        //使用 FragmentPagerItemAdapter
        val pages = FragmentPagerItems.with(activity)
        // Any fragment left in the activity's fragment manager under a page's tag is removed
        // first, so an old instance with old data is not reattached.
        for (i in 0..1) {
            clearFragmentCache(i.toLong())
            val bundle = Bundle()
            bundle.putInt("type", i)
            // Position 0 gets the pending task list and every other position gets the success
            // page.
            if (i == 0) {
                pages.add(tabText[i], StoreKeeperTaskChildFragment::class.java, bundle)
            } else {
                pages.add(tabText[i], TaskSuccessFragment::class.java, bundle)
            }
        }
        // The adapter uses the activity's fragment manager, which is why clearFragmentCache
        // searches that same manager.
        val adapter = FragmentPagerItemAdapter(
                activity!!.supportFragmentManager, pages.create())
        // A limit of 2 keeps both pages alive, so the event consumer can switch pages without
        // either fragment being rebuilt.
        viewpager.offscreenPageLimit = 2
        viewpager.adapter = adapter
        viewpagertab.setViewPager(viewpager)
        val param = CountRequestBean()
        // If no login is cached, the phone and receiver are sent as null.
        val loginResponsBean = CacheManager.instence.loginResponsBean
        param.mobilePhone = loginResponsBean?.mobilePhone
        val loginResponsBean1 = CacheManager.instence.loginResponsBean
        param.receiver = loginResponsBean1?.userId
        param.userType = 2
        (presenter as TaskPresenterImpl).queryCount(param)

        // The subscription is keyed by this fragment and must be paired with unSubcribe in
        // onDestroyView.
        RxBus.getInstance().subscribe(this, TaskEvent::class.java, consumer)
        task_scan.setOnClickListener {
            // If the camera permission is denied, a toast is shown and the swipe refresh indicator
            // is turned off.
            PermissionUtils.requestPermissions(activity!!, 1003, arrayOf(Manifest.permission.CAMERA), object : PermissionUtils.OnPermissionListener {
                override fun onPermissionGranted() {
                    ActivityUtils.startActivity(activity, CaptureActivity::class.java)
                }

                override fun onPermissionDenied(deniedPermissions: Array<String>) {
                    ToastUtils.showShort("获取相机失败")
                    swipeLayout.isRefreshing = false
                }
            })
        }
    }

    // FragmentPagerAdapter 保存 fragment 时使用的 tag
    private fun makeFragmentName(viewId: Int, index: Long): String {
        // For the pager id and index 1, this gives "android:switcher:" followed by the id and
        // ":1", the same tag the pager adapter assigns to page 1.
        return "android:switcher:" + viewId + ":" + index
    }

    // 清楚导航下保存的任务fragment 避免下次打开fragment数据显示
    private fun clearFragmentCache(position: Long) {
        val tag = makeFragmentName(R.id.viewpager, position)
        val taskFragment = activity!!.supportFragmentManager.findFragmentByTag(tag)
        if (taskFragment != null)
            activity!!.supportFragmentManager.beginTransaction().remove(taskFragment).commit()
    }

    override fun queryOrderResult(countResponseBean: CountResponseBean) {
    }

    override fun gOrderTraceCreateResult(string: String) {
    }

    override fun configInfoQueryResult(countResponseBean: ArrayList<ConfigInfoRequestBean>) {
    }

    // Each event's type decides which action runs: 1005 starts a config query, 1006 and 1007 set
    // the tab badges, and the remaining codes select a page.
    private val consumer = Consumer<TaskEvent> { taskEvent ->
        when (taskEvent.type) {
            1005 -> {
                // The query result comes back through configInfoQueryResult.
                val param = ConfigInfoRequestBean()
                param.configTypeCode = "CODE_SCAN_RK"
                val loginResponsBean = CacheManager.instence.loginResponsBean
                param.mobilePhone = loginResponsBean?.mobilePhone
                (presenter as TaskPresenterImpl).configInfoQuery(param)
            }
            1006 -> {
                // A total of 3 shows "3" on the first tab's badge, and a total of 0 hides that
                // badge. navigatePages is applied the same way to the second tab.
                if (taskEvent.total == 0) {
                    // view!! throws if an event arrives while the fragment has no view, so the
                    // subscription must not outlive onDestroyView.
                    view!!.findViewById<SmartTabLayout>(R.id.viewpagertab).getTabAt(0).findViewById<TextView>(R.id.text_number).visibility = View.GONE
                } else {
                    view!!.findViewById<SmartTabLayout>(R.id.viewpagertab).getTabAt(0).findViewById<TextView>(R.id.text_number).text = taskEvent.total.toString()
                    view!!.findViewById<SmartTabLayout>(R.id.viewpagertab).getTabAt(0).findViewById<TextView>(R.id.text_number).visibility = View.VISIBLE
                }
                if (taskEvent.navigatePages == 0) {
                    view!!.findViewById<SmartTabLayout>(R.id.viewpagertab).getTabAt(1).findViewById<TextView>(R.id.text_number).visibility = View.GONE
                } else {
                    view!!.findViewById<SmartTabLayout>(R.id.viewpagertab).getTabAt(1).findViewById<TextView>(R.id.text_number).text = taskEvent.navigatePages.toString()
                    view!!.findViewById<SmartTabLayout>(R.id.viewpagertab).getTabAt(1).findViewById<TextView>(R.id.text_number).visibility = View.VISIBLE
                }
            }
            // This works like 1006 with the tabs swapped: total goes to the second tab's badge and
            // navigatePages to the first.
            1007 -> {
                if (taskEvent.total == 0) {
                    view!!.findViewById<SmartTabLayout>(R.id.viewpagertab).getTabAt(1).findViewById<TextView>(R.id.text_number).visibility = View.GONE
                } else {
                    view!!.findViewById<SmartTabLayout>(R.id.viewpagertab).getTabAt(1).findViewById<TextView>(R.id.text_number).text = taskEvent.total.toString()
                    view!!.findViewById<SmartTabLayout>(R.id.viewpagertab).getTabAt(1).findViewById<TextView>(R.id.text_number).visibility = View.VISIBLE
                }
                if (taskEvent.navigatePages == 0) {
                    view!!.findViewById<SmartTabLayout>(R.id.viewpagertab).getTabAt(0).findViewById<TextView>(R.id.text_number).visibility = View.GONE
                } else {
                    view!!.findViewById<SmartTabLayout>(R.id.viewpagertab).getTabAt(0).findViewById<TextView>(R.id.text_number).text = taskEvent.navigatePages.toString()
                    view!!.findViewById<SmartTabLayout>(R.id.viewpagertab).getTabAt(0).findViewById<TextView>(R.id.text_number).visibility = View.VISIBLE
                }
            }
            1008 -> {
                // Switches to the second page.
                viewpager.currentItem = 1
            }
            // Codes 1010, 1012 and 1016 all return the pager to the first page.
            1010 -> viewpager.currentItem = 0
            1012 ->
                viewpager.currentItem = 0
            1016 -> {
                viewpager.currentItem = 0
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unsubscribing here stops the consumer from touching views after they are destroyed.
        RxBus.getInstance().unSubcribe(this)
    }

    override fun showError(code: String?, errorMsg: String?) {
        // The error code, message and host activity are passed to UIUtils.checkErrorLogin, which
        // handles them.
        UIUtils.checkErrorLogin(code, errorMsg, activity)
    }

    override fun hideLoading() {
    }

    override fun showLoading(s: String) {
    }
}
