package com.telmeren.xzxproject

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.SPUtils
import com.telmeren.xzxproject.bean.LoginRequestBean
import com.telmeren.xzxproject.bean.LoginResponsBean
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.data.network.Const
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.data.network.JsonUtils
import com.telmeren.xzxproject.server.BackendServer
import com.telmeren.xzxproject.ui.activity.MainActivity
import com.telmeren.xzxproject.util.AESUtil
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/** Runs the app against the backend replacement (stubs/server), started on a free port for each test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    lateinit var server: BackendServer

    /** The screens a test started, destroyed after it so that none stays subscribed to the app's RxBus. */
    private val started = ArrayList<ActivityController<out Activity>>()

    @Before
    fun startBackend() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        server = BackendServer.start(0)
        Const.BASE_URL = server.baseUrl()
        // utilcode's SPUtils and CacheManager outlive each test's application: start with nothing saved.
        SPUtils.getInstance().clear(true)
        CacheManager.instence.loginResponsBean = null
        // A fresh app process starts with no role → userId map (the Functions tab fills it).
        CacheManager.instence.userIdUserTypeMap?.clear()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE)
    }

    @After
    fun stopBackend() {
        started.asReversed().forEach { it.destroy() }
        server.stop()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /** Logs in through the app's own HttpClient and keeps the login as LoginActivity does. */
    fun loginAs(phone: String, pwd: String = "123456"): LoginResponsBean {
        val request = LoginRequestBean()
        request.mobile = phone
        request.pwd = AESUtil.encrypt("REPLACE_WITH_KEY", pwd)
        val login = HttpClient.getInstance().login(request).data
        CacheManager.instence.loginResponsBean = login
        SPUtils.getInstance().put("responseLoginBean", JsonUtils.gson.toJson(login))
        return login
    }

    fun <T : Activity> launch(cls: Class<T>, extras: Bundle? = null): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), cls)
        if (extras != null) intent.putExtras(extras)
        return start(cls, intent)
    }

    /** Starts the activity that [from] asked to start. */
    fun next(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return start(cls, intent)
    }

    private fun <T : Activity> start(cls: Class<T>, intent: Intent): T {
        val controller = Robolectric.buildActivity(cls, intent)
        started.add(controller)
        val activity = controller.setup().get()
        idle()
        return activity
    }

    fun idle(millis: Long = 0) {
        if (millis > 0) ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS) else ShadowLooper.idleMainLooper()
    }

    fun user(phone: String) = server.store().userByPhone(phone)

    /** Opens MainActivity as SplashActivity does for a saved login. */
    fun start(phone: String): MainActivity {
        loginAs(phone)
        return launch(MainActivity::class.java)
    }

    /** Taps the bottom bar's tab and returns the view of the page it shows. */
    fun <T : Fragment> tab(main: MainActivity, index: Int, page: Class<T>): View {
        main.findViewById<ViewGroup>(R.id.bottom_nav).getChildAt(index).performClick()
        idle()
        return main.supportFragmentManager.fragments.first { page.isInstance(it) }.requireView()
    }

    /** Stands in the served IWXAPI for one that remembers what was sent and what the SDK answered. */
    fun recordWeChat(): MutableList<Pair<BaseReq, Any?>> {
        val sent = mutableListOf<Pair<BaseReq, Any?>>()
        val real = XzxApplication.mWxapi
        XzxApplication.mWxapi = Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, m, args ->
            val out = m.invoke(real, *(args ?: emptyArray()))
            if (m.name == "sendReq") sent.add(args[0] as BaseReq to out)
            out
        } as IWXAPI
        return sent
    }
}

fun click(a: Activity, id: Int) {
    a.findViewById<View>(id).performClick()
    ShadowLooper.idleMainLooper()
}

fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)

fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

/** The first TextView under root that shows exactly the text. */
fun textView(root: View, text: String): TextView? {
    if (root is TextView && root.text.toString() == text) return root
    if (root is ViewGroup) (0 until root.childCount).forEach { i -> textView(root.getChildAt(i), text)?.let { return it } }
    return null
}

/** Taps the view with the id that holds the text, or is next to it. */
fun tap(root: View, text: String, id: Int) {
    var v: View = textView(root, text) ?: throw AssertionError("no \"$text\" in ${visibleTexts(root)}")
    while (v.findViewById<View>(id) == null) v = v.parent as View
    v.findViewById<View>(id).performClick()
    ShadowLooper.idleMainLooper()
}

/** The texts a person sees on the screen, in view order. */
fun visibleTexts(root: View): List<String> {
    if (!root.isShown) return emptyList()
    if (root is TextView) return if (root.text.isNullOrBlank()) emptyList() else listOf(root.text.toString())
    if (root is ViewGroup) return (0 until root.childCount).flatMap { visibleTexts(root.getChildAt(it)) }
    return emptyList()
}

fun visibleTexts(activity: Activity) = visibleTexts(activity.window.decorView)

/** The text of the last toast: utilcode's ToastUtils shows its own view, which ShadowToast.getTextOfLatestToast() doesn't read. */
fun latestToast(): String? {
    val toast = ShadowToast.getLatestToast() ?: return null
    return toast.view?.findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()
}
