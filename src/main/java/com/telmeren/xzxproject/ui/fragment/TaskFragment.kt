/*
 * Builds a five-tab task screen: a ViewPager of child fragments, each given an integer "type"
 * equal to its tab index, with a count badge on each tab. initView clears stale child fragments,
 * builds the pages, asks the presenter for the per-status counts and subscribes to TaskEvent on
 * RxBus. It then asks the presenter to create a trace record. The presenter answers through
 * queryOrderResult, which sets the badges, and gOrderTraceCreateResult, which stores the trace id
 * and starts LocAwayManagerServer. Bus events either re-query the counts or switch the visible
 * tab, and the subscription is dropped in onDestroyView.
 */
package com.telmeren.xzxproject.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.LogUtils
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.XzxApplication
import com.telmeren.xzxproject.bean.ConfigInfoRequestBean
import com.telmeren.xzxproject.bean.CountRequestBean
import com.telmeren.xzxproject.bean.CountResponseBean
import com.telmeren.xzxproject.bean.OrderTraceCreateReqBean
import com.telmeren.xzxproject.bean.event.TaskEvent
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.TaskContract
import com.telmeren.xzxproject.presenter.impl.TaskPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseFragment
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.server.LocAwayManagerServer
import com.telmeren.xzxproject.util.UIUtils
import io.reactivex.functions.Consumer

/**
 * @Desc 任务页，按状态分标签展示
 */
class TaskFragment : BaseFragment(), TaskContract.TaskView {

    /**
     * initView and the event consumer cast presenter to TaskPresenterImpl, so it must stay that
     * type or those casts throw.
     */
    override fun initPresenter() {
        presenter = TaskPresenterImpl(this)
    }

    private var taskScan: ImageView? = null
    private var viewpagertab: SmartTabLayout? = null
    private var viewpager: ViewPager? = null
    /**
     * The index of each title is both the tab position and the "type" argument given to that page.
     * The event consumer and queryOrderResult use the same positions.
     */
    private val tabText = arrayOf("新任务", "待服务", "待入库", "已完成", "已取消")

    override fun getLayoutResource(): Int {
        return R.layout.fragment_task
    }

    override fun initView() {
        LogUtils.d("TaskFragment ==> initView")
        taskScan = rootView.findViewById(R.id.task_scan)
        viewpagertab = rootView.findViewById(R.id.viewpagertab)
        viewpager = rootView.findViewById(R.id.viewpager)

        taskScan?.visibility = View.GONE
        //ViewPager 视图
        val pages = FragmentPagerItems.with(activity)

        // Positions 0 to 4 follow tabText. Position 3 ("已完成") uses TaskSuccessFragment and every
        // other position uses TaskChildFragment.
        for (i in 0..4) {
            // FragmentPagerAdapter looks up an existing fragment by this tag and reuses it.
            // Removing any leftover fragment first means the new adapter builds fresh pages. The
            // removal is queued with commit() rather than run at once.
            clearFragmentCache(i.toLong())
            val args = Bundle()
            args.putInt("type", i)
            if (i == 3) {
                pages.add(tabText[i], TaskSuccessFragment::class.java, args)
            } else {
                pages.add(tabText[i], TaskChildFragment::class.java, args)
            }
        }

        val adapter = FragmentPagerItemAdapter(
            childFragmentManager, pages.create()
        )
        // With a limit of 5, all pages stay alive together, so switching tabs from an event does
        // not recreate them.
        viewpager?.offscreenPageLimit = 5//缓存所有子fragment
        viewpager?.adapter = adapter
        // Set the ViewPager into the SmartTabLayout to automatically handle tab selection events.
        viewpagertab?.setViewPager(viewpager)

        val countRequestBean = CountRequestBean()
        // Safe calls mean a missing login bean sends null phone and receiver rather than throwing.
        countRequestBean.mobilePhone = CacheManager.instence.loginResponsBean?.mobilePhone
        countRequestBean.receiver = CacheManager.instence.loginResponsBean?.userId
        countRequestBean.userType = 2
        (presenter as TaskPresenterImpl).queryCount(countRequestBean)

        //订阅任务事件
        RxBus.getInstance().subscribe(this, TaskEvent::class.java, consumer)
        //创建轨迹记录
        val countRequestBean_This = OrderTraceCreateReqBean()
        countRequestBean_This.type = "3"
        (presenter as TaskPresenterImpl).gOrderTraceCreate(countRequestBean_This)
    }

    /**
     * Produces the same tag format FragmentPagerAdapter gives its fragments. For example, position
     * 2 gives "android:switcher:" followed by the viewpager id, then ":2".
     */
    private fun makeFragmentName(viewId: Int, position: Long) =
        "android:switcher:" + viewId + ":" + position

    /**
     * 清除fragment缓存
     */
    private fun clearFragmentCache(position: Long) {
        val oldFragment = childFragmentManager
            .findFragmentByTag(makeFragmentName(R.id.viewpager, position))
        oldFragment?.let { childFragmentManager.beginTransaction().remove(it).commit() }
    }

    /**
     * Maps TaskEvent.type to an action. 1003 re-queries the badge counts, and the other listed
     * codes select a tab, for example 1014 selects tab 4 ("已取消"). Any other type is ignored.
     */
    private val consumer = Consumer<TaskEvent> { n ->
        when (n.type) {
            //查询待办
            1003 -> {
                val countRequestBean = CountRequestBean()
                // Unlike initView, this uses !!, so the login bean must be present when a 1003
                // event arrives or a NullPointerException is thrown.
                countRequestBean.mobilePhone = CacheManager.instence.loginResponsBean!!.mobilePhone
                countRequestBean.receiver = CacheManager.instence.loginResponsBean!!.userId
                countRequestBean.userType = 2
                (presenter as TaskPresenterImpl).queryCount(countRequestBean)
            }
            //待入库
            1001 -> viewpager?.currentItem = 2
            //待服务
            1000 -> viewpager?.currentItem = 1
            //新任务
            1011 -> viewpager?.currentItem = 0
            //已取消
            1004 -> viewpager?.currentItem = 4
            //已完成
            1013 -> viewpager?.currentItem = 3
            //已取消
            1014 -> viewpager?.currentItem = 4
            //待服务
            1015 -> viewpager?.currentItem = 1
        }
    }

    /**
     * 待办任务
     *
     * @param countResponseBean
     */
    override fun queryOrderResult(countResponseBean: CountResponseBean) {
        // Each count string is compared with "0". A match hides that tab's tv_new badge; any other
        // value, null included, is written into the badge and the badge is shown. For example,
        // fwzCount "5" shows "5" on tab 1.
        try {
            if (countResponseBean.djdCount == "0") {
                // Tab 0 ("新任务") takes djdCount, tabs 1 to 4 take fwzCount, drkCount, wcCount and
                // cancelCount, in tabText order.
                val tabAt = viewpagertab?.getTabAt(0)
                val findViewById = tabAt?.findViewById<TextView>(R.id.tv_new)
                findViewById?.visibility = View.GONE
            } else {
                val tabAt = viewpagertab?.getTabAt(0)
                val findViewById = tabAt?.findViewById<TextView>(R.id.tv_new)
                findViewById?.text = countResponseBean.djdCount
                val tabAt1 = viewpagertab?.getTabAt(0)
                val findViewById1 = tabAt1?.findViewById<TextView>(R.id.tv_new)
                findViewById1?.visibility = View.VISIBLE
            }
            if (countResponseBean.fwzCount == "0") {
                val tabAt = viewpagertab?.getTabAt(1)
                val findViewById = tabAt?.findViewById<TextView>(R.id.tv_new)
                findViewById?.visibility = View.GONE
            } else {
                val tabAt = viewpagertab?.getTabAt(1)
                val findViewById = tabAt?.findViewById<TextView>(R.id.tv_new)
                findViewById?.text = countResponseBean.fwzCount
                val tabAt1 = viewpagertab?.getTabAt(1)
                val findViewById1 = tabAt1?.findViewById<TextView>(R.id.tv_new)
                findViewById1?.visibility = View.VISIBLE
            }
            if (countResponseBean.drkCount == "0") {
                val tabAt = viewpagertab?.getTabAt(2)
                val findViewById = tabAt?.findViewById<TextView>(R.id.tv_new)
                findViewById?.visibility = View.GONE
            } else {
                val tabAt = viewpagertab?.getTabAt(2)
                val findViewById = tabAt?.findViewById<TextView>(R.id.tv_new)
                findViewById?.text = countResponseBean.drkCount
                val tabAt1 = viewpagertab?.getTabAt(2)
                val findViewById1 = tabAt1?.findViewById<TextView>(R.id.tv_new)
                findViewById1?.visibility = View.VISIBLE
            }
            if (countResponseBean.wcCount == "0") {
                val tabAt = viewpagertab?.getTabAt(3)
                val findViewById = tabAt?.findViewById<TextView>(R.id.tv_new)
                findViewById?.visibility = View.GONE
            } else {
                val tabAt = viewpagertab?.getTabAt(3)
                val findViewById = tabAt?.findViewById<TextView>(R.id.tv_new)
                findViewById?.text = countResponseBean.wcCount
                val tabAt1 = viewpagertab?.getTabAt(3)
                val findViewById1 = tabAt1?.findViewById<TextView>(R.id.tv_new)
                findViewById1?.visibility = View.VISIBLE
            }
            if (countResponseBean.cancelCount == "0") {
                val tabAt = viewpagertab?.getTabAt(4)
                val findViewById = tabAt?.findViewById<TextView>(R.id.tv_new)
                findViewById?.visibility = View.GONE
            } else {
                val tabAt = viewpagertab?.getTabAt(4)
                val findViewById = tabAt?.findViewById<TextView>(R.id.tv_new)
                findViewById?.text = countResponseBean.cancelCount
                val tabAt1 = viewpagertab?.getTabAt(4)
                val findViewById1 = tabAt1?.findViewById<TextView>(R.id.tv_new)
                findViewById1?.visibility = View.VISIBLE
            }

        } catch (e: java.lang.Exception) {
            // An exception is printed and swallowed, so tabs after the one that failed keep their
            // old badges.
            e.printStackTrace()
        }
    }

    override fun showLoading(s: String) {
    }

    override fun hideLoading() {
    }

    /**
     * Error handling is passed to UIUtils.checkErrorLogin together with the code, message and host
     * activity.
     */
    override fun showError(code: String?, errorMsg: String?) {
        UIUtils.checkErrorLogin(code, errorMsg, activity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the subscription made in initView, so the consumer no longer touches the
        // destroyed views or the pager.
        RxBus.getInstance().unSubcribe(this)
    }

    override fun configInfoQueryResult(countResponseBean: ArrayList<ConfigInfoRequestBean>) {
    }

    /**
     * The returned trace id is stored on XzxApplication before the service starts, so the service
     * can read it. activity!! throws if the fragment is detached when the result arrives.
     */
    override fun gOrderTraceCreateResult(string: String) {
        //创建行程成功存储ID
        XzxApplication.awyTrids = string
        //启动服务
        activity!!.startService(Intent(activity, LocAwayManagerServer::class.java))
    }

}
