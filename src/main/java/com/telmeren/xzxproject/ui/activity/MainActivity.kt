/*
 * Hosts three fragment pages in a pager with swiping turned off, which a bottom tab bar drives,
 * and for users whose userType is "2" shows a QR code. The code encodes an AES-encrypted JSON of
 * device id, user id and a timestamp corrected to the server clock. Presenter results come back
 * through the MainView callbacks: getSysTime stores a server/device clock pair, orderClockInResult
 * decides whether the code shows and whether the 30-second refresh timer runs, and
 * sysVersionListResult may open an update dialog. RxBus events open ScanResultActivity or repeat
 * the version check. onDestroy drops the subscriptions and the timer.
 */
package com.telmeren.xzxproject.ui.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.telmeren.xzxproject.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.ApkVersionResponseBean
import com.telmeren.xzxproject.bean.CodeContentBean
import com.telmeren.xzxproject.bean.event.StorageScanEvent
import com.telmeren.xzxproject.bean.event.SysEvent
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.data.network.JsonUtils
import com.telmeren.xzxproject.presenter.MainContract
import com.telmeren.xzxproject.presenter.impl.MainPresenterImpl
import com.telmeren.xzxproject.ui.base.ActivityCollector
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.BaseFragment
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.dialog.UpdateDialogFragment
import com.telmeren.xzxproject.ui.dialog.UpdateNoTextDialogFragment
import com.telmeren.xzxproject.ui.fragment.MainContainerFragment
import com.telmeren.xzxproject.ui.fragment.MeFragment
import com.telmeren.xzxproject.ui.fragment.UserToolFragment
import com.telmeren.xzxproject.ui.server.LocAwayManagerServer
import com.telmeren.xzxproject.ui.widget.ComfirmDialogHelper
import com.telmeren.xzxproject.ui.widget.MyViewPager
import com.telmeren.xzxproject.ui.widget.bottombar.BottomBarLayout
import com.telmeren.xzxproject.ui.widget.bottombar.TabEntity
import com.telmeren.xzxproject.util.AESUtil
import com.telmeren.xzxproject.util.MacUtils
import com.telmeren.xzxproject.util.NotificationsUtils
import com.telmeren.xzxproject.util.UIUtils
import com.telmeren.xzxproject.util.ZxingUtil

import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

class MainActivity : BaseActivity(), MainContract.MainView {

    private var id_viewpager: MyViewPager? = null
    private var bottom_nav: BottomBarLayout? = null
    /**
     * Page order in this list is also the tab index order, so index i must match tab i built in
     * loadBottom.
     */
    private var fragments: ArrayList<BaseFragment>? = null
    private var mAdapter: FragmentPagerAdapter? = null

    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * toast.
     */
    private var mExitTime: Long = 0

    /**
     * These six arrays are read in parallel by index in loadBottom, which loops over
     * tabText.indices, so all must keep the same length as tabText; the operator variants differ
     * from the defaults only at index 0.
     */
    private val tabText = arrayOf("任务", "功能", "我的")
    private val tabTextOpretor = arrayOf("定位", "功能", "我的")
    private val normalIcon = intArrayOf(R.mipmap.uncheckrenwu, R.mipmap.function_uncheck, R.mipmap.mineuncheck)
    private val selectIcon = intArrayOf(R.mipmap.chenckrenwu, R.mipmap.function_check, R.mipmap.minecheck)
    private val normalIconOpretor = intArrayOf(R.mipmap.operator_nopress, R.mipmap.function_uncheck, R.mipmap.mineuncheck)
    private val selectIconOpretor = intArrayOf(R.mipmap.operator_press, R.mipmap.function_check, R.mipmap.minecheck)
    private val normalTextColor = Color.parseColor("#ff8e8e93")
    private val selectTextColor = Color.parseColor("#FFF5C01B")
    private var tabEntityList: List<TabEntity>? = null

    private var main_code: RelativeLayout? = null
    private var main_refresh: TextView? = null
    private var dialog_code_imageview: ImageView? = null

    /**
     * A null timer means no refresh is running; orderClockInResult checks this so it never
     * schedules a second Timer.
     */
    private var timer: Timer? = null
    private var task: TimerTask? = null

    /**
     * Message code shared by the timer task, getSysTime and mHandler to ask for a QR redraw.
     */
    private val TIMER = 999

    /**
     * Refresh period in milliseconds (30,000).
     */
    private var time = 30 * 1000L


    override fun initPresenter() {
        presenter = MainPresenterImpl(this)
    }

    override fun initView() {
        id_viewpager = findViewById(R.id.id_viewpager)
        bottom_nav = findViewById(R.id.bottom_nav)
        main_code = findViewById(R.id.main_code)
        main_refresh = findViewById(R.id.main_refresh)
        dialog_code_imageview = findViewById(R.id.dialog_code_imageview)

        // FragmentPagerAdapter tags its pages "android:switcher:<pagerId>:<itemId>" and reuses a
        // fragment it finds under that tag instead of calling getItem. Removing restored ones here
        // makes the pager use the fresh instances that addFragment creates.
        clearFragmentCache(0)
        clearFragmentCache(1)
        clearFragmentCache(2)
        addFragment()
        loadBottom()
        mAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                // The !! relies on addFragment having filled the list before the adapter is set on
                // the pager.
                return fragments!!.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments!![position]
            }
        }

        id_viewpager?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Keeps the tab bar in step when the page changes, including changes started by a tab
            // click.
            override fun onPageSelected(position: Int) {
                id_viewpager?.setCurrentItem(position)
                bottom_nav?.showTabChange(position)
            }

            override fun onPageScrollStateChanged(arg0: Int) {

            }

            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {

            }
        })
        // With three pages, a limit of 2 keeps every page alive once created.
        id_viewpager?.offscreenPageLimit = 2
        id_viewpager?.adapter = mAdapter
        id_viewpager?.currentItem = 0
        id_viewpager?.setScanScroll(false)


        //获取系统时间
        (presenter as MainPresenterImpl).getSysTime()

        // Both subscriptions are keyed on this activity and released together by unSubcribe(this)
        // in onDestroy.
        RxBus.getInstance().subscribe(this, StorageScanEvent::class.java, consumer)
        RxBus.getInstance().subscribe(this, SysEvent::class.java, consumerSys)
        if (!NotificationsUtils.isPermissionOpen(this)) {
            ComfirmDialogHelper.build(this)
                    .setTitle("友情提示")
                    .setContent("请设置通知栏权限,否则部分消息可能无法更新!")
                    .setComfirmListenner(object : ComfirmDialogHelper.ComfirmListenner {
                        override fun comfirm() {
                            NotificationsUtils.openPermissionSetting(this@MainActivity)
                        }

                    })
                    .show()
        }

        // Request code 1000; the grant result arrives via onRequestPermissionsResult, which
        // forwards to PermissionUtils. The version check runs only once storage access is granted.
        PermissionUtils.requestPermissions(this, 1000, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), object : PermissionUtils.OnPermissionListener {
            override fun onPermissionGranted() {
                (presenter as MainPresenterImpl).sysVersionList(AppUtils.getAppVersionName())
            }

            override fun onPermissionDenied(deniedPermissions: Array<out String>) {
                val builder = StringBuilder()
                for (s in deniedPermissions) {
                    builder.append(s).append("、")
                }

                ComfirmDialogHelper.build(this@MainActivity)
                        .setTitle("请求提示")
                        .setContent("缺乏必要的权限:文件读写权限")
                        .setComfirmListenner(object : ComfirmDialogHelper.ComfirmListenner {
                            // Opens this app's system details page, then ends the process.
                            override fun comfirm() {
                                val intent = Intent()
                                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                                intent.data = Uri.fromParts("package", packageName, null)
                                startActivity(intent)
                                System.exit(0)
                            }
                        })
                        .setCancelListenner(object : ComfirmDialogHelper.CancelListenner {
                            override fun cancel() {
                                ActivityCollector.removeAllActivity(true)
                            }
                        })
                        .show()
            }
        })


        // Any exception in this block, such as the NullPointerException from userId!! when userId
        // is null, clears the saved login, empties the user map and restarts at LoginActivity in a
        // new, cleared task.
        try {
            // The code is drawn at once, then orderClockIn is asked; its result decides whether
            // the panel stays and whether the timer starts.
            if (CacheManager.instence.loginResponsBean?.userType == "2") {
                main_code?.visibility = View.VISIBLE
                createCodeImage()
                (presenter as MainPresenterImpl).orderClockIn(CacheManager.instence.loginResponsBean?.userId!!)

                main_refresh?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        (presenter as MainPresenterImpl).orderClockIn(CacheManager.instence.loginResponsBean?.userId!!)
                    }

                })
            } else {
                main_code?.visibility = View.GONE
            }

        } catch (e: Exception) {
            SPUtils.getInstance().put("responseLoginBean", "")
            CacheManager.instence.userIdUserTypeMap!!.clear()
            val intent = Intent(this, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
        // Checked again outside the try, so the service start does not depend on the QR setup
        // succeeding.
        if (CacheManager.instence.loginResponsBean?.userType == "2") {
            startService(Intent(this, LocAwayManagerServer::class.java))
        }

    }

    /**
     * Builds the same tag format the pager adapter uses; for position 1 it gives
     * "android:switcher:<id_viewpager id>:1".
     */
    private fun makeFragmentName(viewId: Int, id: Long): String {
        return "android:switcher:$viewId:$id"
    }


    private fun clearFragmentCache(position: Long) {
        val name = makeFragmentName(R.id.id_viewpager, position)
        val fragment = supportFragmentManager.findFragmentByTag(name)
        if (fragment != null) {
            supportFragmentManager.beginTransaction().remove(fragment).commit()
        }
    }

    /**
     * Order here sets page indices 0, 1 and 2 for the three tabs.
     */
    private fun addFragment() {
        try {
            fragments = ArrayList()
            fragments!!.add(MainContainerFragment())
            fragments!!.add(UserToolFragment())
            fragments!!.add(MeFragment())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun loadBottom() {
        tabEntityList = ArrayList()
        for (i in tabText.indices) {
            val entity = TabEntity()
            // userType "6" takes the alternate label and icon arrays for every tab; all other
            // values, including a null login bean, take the default ones.
            if (CacheManager.instence.loginResponsBean?.userType == "6") {
                entity.text = tabTextOpretor[i]
                entity.normalIconId = normalIconOpretor[i]
                entity.selectIconId = selectIconOpretor[i]
            } else {
                entity.text = tabText[i]
                entity.normalIconId = normalIcon[i]
                entity.selectIconId = selectIcon[i]
            }
            (tabEntityList as ArrayList<TabEntity>).add(entity)
        }

        bottom_nav?.setNormalTextColor(normalTextColor)
        bottom_nav?.setSelectTextColor(selectTextColor)
        bottom_nav?.setTabList(tabEntityList)
        bottom_nav?.setOnItemClickListener(object : BottomBarLayout.OnItemClickListener {
            override fun onItemClick(i: Int) {
                // Jumps without animation; the page listener then calls showTabChange for the new
                // position.
                id_viewpager?.setCurrentItem(i, false)
            }

        })


    }


    override fun onBackPressed() {
        _exit()
    }

    override fun showLoading(title: String) {

    }

    override fun hideLoading() {

    }

    /**
     * "0" hides the panel and stops and drops both timer and task. Any other value shows the
     * panel, starts the timer only if none runs, and redraws at once, so a fresh timer (which also
     * fires at delay 0) draws twice.
     */
    override fun orderClockInResult(string: String) {
        if (string.equals("0")) {
            main_code?.visibility = View.GONE
            timer?.cancel()
            timer = null
            task?.cancel()
            task = null
        } else {
            main_code?.visibility = View.VISIBLE
            if (timer == null) {
                initTimer()
            }
            createCodeImage()
        }
    }

    override fun getSysTime(string: String) {
        // serverTime and mobileTime form a pair: createCodeImage adds the device time elapsed
        // since mobileTime to serverTime. Example: serverTime 1,000,000, mobileTime 990,000 and
        // device now 995,000 give 1,005,000.
        CacheManager.instence.serverTime = UIUtils.parseLong(string)
        CacheManager.instence.mobileTime = System.currentTimeMillis()
        // A redraw happens only while the refresh timer is running, so a visible code picks up the
        // new clock offset at once.
        if (timer != null && task != null) {
            mHandler.sendEmptyMessage(TIMER)
        }
    }


    override fun showError(code: String?, errorMsg: String?) {
        UIUtils.checkErrorLogin(code, errorMsg, this)
    }

    private fun _exit() {
        // Two back presses within 2000 ms close all activities. Example: press at 10,000 shows the
        // toast; a press at 11,500 (gap 1,500) exits; a press at 12,500 (gap 2,500) would show the
        // toast again and reset the mark.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            ToastUtils.showShort("再按一次退出程序")
            mExitTime = System.currentTimeMillis()
        } else {
            ActivityCollector.removeAllActivity(true)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }


    /**
     * Created while the activity is built, so it handles messages on the main thread; the
     * TimerTask runs on the Timer's own thread and reaches the ImageView only through this
     * handler.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == TIMER) {
                createCodeImage()
            }
        }
    }

    private val consumer = Consumer<StorageScanEvent> { event ->
        val main = this@MainActivity
        // Types 6000, 6002 and 6003 open ScanResultActivity with the type and bean; 6001 also
        // repeats the clock-in query first. Any other type is ignored.
        when (event.type) {
            6000, 6002, 6003 -> {
                val bundle = Bundle()
                bundle.putInt("type", event.type!!)
                bundle.putSerializable("scanPushSonBean", event.scanPushSonBean)
                ActivityUtils.startActivity(bundle, main, ScanResultActivity::class.java)
            }
            6001 -> {
                (presenter as MainPresenterImpl).orderClockIn(CacheManager.instence.loginResponsBean?.userId!!)
                val bundle = Bundle()
                bundle.putInt("type", event.type!!)
                bundle.putSerializable("scanPushSonBean", event.scanPushSonBean)
                ActivityUtils.startActivity(bundle, main, ScanResultActivity::class.java)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun sysVersionListResult(apkVerison: ApkVersionResponseBean) {
        // Shows an update only when the parsed newVersion is greater than the installed version
        // code.
        if (UIUtils.parseInt(apkVerison?.newVersion) > AppUtils.getAppVersionCode()) {
            val bundle = Bundle()
            bundle.putSerializable("apkVerison", apkVerison)
            // The elvis binds before the comparison, so a null description counts as length 0.
            // Example: a 10-character description opens UpdateNoTextDialogFragment, while a
            // 20-character one opens UpdateDialogFragment.
            if (StringUtils.isEmpty(apkVerison?.updateDesc) || (apkVerison?.updateDesc?.length) ?: 0 < 14) {
                val updateNoTextDialogFragment = UpdateNoTextDialogFragment()
                updateNoTextDialogFragment.arguments = bundle
                updateNoTextDialogFragment.show(supportFragmentManager, "updateNoTextDialogFragment")
            } else {
                val updateDialogFragment = UpdateDialogFragment()
                updateDialogFragment.arguments = bundle
                updateDialogFragment.show(supportFragmentManager, "updateDialogFragment")
            }

        }
    }


    private val consumerSys = Consumer<SysEvent> { event ->
        when (event.type) {
            // Only type 5004 acts; it repeats the version check with the current version name.
            5004 -> {
                (presenter as MainPresenterImpl).sysVersionList(AppUtils.getAppVersionName())
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        RxBus.getInstance().unSubcribe(this)
        // Cancelling here stops further TIMER messages from reaching the handler after the
        // activity is gone.
        timer?.cancel()
        timer = null
        task?.cancel()
        task = null
    }

    private fun initTimer() {
        timer = Timer()
        task = object : TimerTask() {
            override fun run() {
                val msg = Message()
                msg.what = TIMER
                mHandler.sendMessage(msg)
            }
        }
        // First run has no delay, then one run every time milliseconds; each run only posts a
        // TIMER message.
        timer!!.schedule(task, 0, time)
    }

    private fun createCodeImage() {
        // Estimated server time: the stored server time plus device time elapsed since it was
        // received, so the timestamp follows the server clock, not the device clock.
        var timeNow = CacheManager.instence.serverTime + (System.currentTimeMillis() - CacheManager.instence.mobileTime)
        val bean = CodeContentBean()
        bean.devCode = MacUtils.getUniqueId(this)
        bean.userId = CacheManager.instence.loginResponsBean?.userId
        bean.timestamp = timeNow
        val beanStr = JsonUtils.toString(bean)
        LogUtils.d("createCodeImage == > $beanStr")
        val encrypt = AESUtil.encrypt("YOUR_AES_KEY_16B", beanStr)
        // The encrypted text is prefixed with a comma and drawn into a 300 by 300 bitmap.
        val bitmap = ZxingUtil.createImage("," + encrypt, 300, 300)
        dialog_code_imageview?.setImageBitmap(bitmap)
    }
}
