/*
 * Inflates the splash layout in a plain AppCompatActivity under Robolectric and checks that its
 * image and the application label resolve.
 */
package com.telmeren.xzxproject

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    @Test
    fun splashLayoutInflatesWithTheAppTheme() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val root = LayoutInflater.from(activity).inflate(R.layout.activity_splash, null) as ViewGroup
        // The layout's first child must be an ImageView with a drawable, so the image resource
        // resolves.
        assertNotNull((root.getChildAt(0) as ImageView).drawable)
        assertEquals("回收助手", activity.applicationInfo.loadLabel(activity.packageManager).toString())
    }
}
