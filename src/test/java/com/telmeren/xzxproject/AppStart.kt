package com.telmeren.xzxproject

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import com.telmeren.xzxproject.ui.activity.SplashActivity
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The app's start, not a test (Surefire's default run leaves it out): the backend replacement, then
 * XzxApplication and SplashActivity under Robolectric. Prints each screen that shows and saves a
 * picture of it in target/screens/. Then logs in with the README's login and shows the main tabs.
 *   mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart : AppTest() {

    @Test
    fun start() {
        val splash = launch(SplashActivity::class.java)
        show(splash, "splash")
        idle(1100)
        val login = next(splash)
        show(login, "login")

        login.findViewById<EditText>(R.id.et_phone).setText(System.getProperty("login.phone", "13800000009"))
        login.findViewById<EditText>(R.id.login_pwd_edit).setText(System.getProperty("login.pwd", "123456"))
        login.findViewById<AppCompatCheckBox>(R.id.login_service_cb).isChecked = true
        login.findViewById<TextView>(R.id.login_btn).performClick()
        idle()
        show(next(login), "main")
    }

    private fun show(activity: Activity, name: String) {
        println("== screen: ${activity.javaClass.simpleName}")
        visibleTexts(activity).forEach { println("   $it") }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile!!.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   (picture: ${file.path})")
    }
}
