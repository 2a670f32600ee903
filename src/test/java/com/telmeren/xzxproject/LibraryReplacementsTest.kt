/*
 * Checks the list adapter and the single-item picker on their own, in a bare Activity, with no app
 * server or login. The adapter is bound to a RecyclerView that the test measures and lays out by
 * hand. The picker is driven through the NumberPicker and the confirm text in its dialog.
 */
package com.telmeren.xzxproject

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.addapp.pickers.listeners.OnItemPickListener
import cn.addapp.pickers.picker.SinglePicker
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The replaced libraries the screens lean on hardest: the list adapter and the pickers. */
@RunWith(RobolectricTestRunner::class)
class LibraryReplacementsTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Flattens a view tree depth-first, parents before children, with the root included.
     */
    private fun views(root: View): List<View> =
            if (root is ViewGroup) listOf(root) + (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else listOf(root)

    @Test
    fun adapterBindsRowsAndAsksForMoreOnce() {
        var loadMoreCalls = 0
        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_about_layout, arrayListOf("a", "b")) {
            override fun convert(helper: BaseViewHolder, item: String) {
                helper.setText(R.id.item_about_title, item)
            }
        }
        val recycler = RecyclerView(activity)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = adapter
        // The load-more listener and flag are set before layout, so the first layout can already
        // ask for more.
        adapter.setOnLoadMoreListener { loadMoreCalls++ }
        adapter.setEnableLoadMore(true)
        activity.setContentView(recycler)
        ShadowLooper.idleMainLooper()
        // Lays the list out at a fixed 320 by 480. Both rows then bind and the end of the list
        // comes on screen.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 320, 480)
        ShadowLooper.idleMainLooper()

        val texts = views(recycler).filterIsInstance<TextView>().filter { it.id == R.id.item_about_title }.map { it.text.toString() }
        assertEquals(listOf("a", "b"), texts)
        // Reaching the end must ask for more exactly once, not once per layout pass.
        assertEquals(1, loadMoreCalls)
    }

    @Test
    fun singlePickerReturnsThePickedItem() {
        var picked: String? = null
        val picker = SinglePicker(activity, listOf("今天", "近7天", "近30天"))
        picker.setOnItemPickListener(OnItemPickListener { index, item -> picked = "$index:$item" })
        picker.show()
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        // Sets the wheel to index 2 directly, then confirms. The listener gets the index and the
        // item, here "2:近30天".
        views(root).filterIsInstance<NumberPicker>().single().value = 2
        views(root).filterIsInstance<TextView>().first { it.text == "确定" }.performClick()
        assertEquals("2:近30天", picked)
    }
}
