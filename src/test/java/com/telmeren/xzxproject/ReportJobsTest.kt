/*
 * Drives the report, review and trace screens through the app's activities against the test
 * server's store. Each assertion compares what a screen shows with a figure recomputed from the
 * same store tables. Because the helpers read the store's orders and traces live, expected totals
 * follow whatever data the store is seeded with, and edits made before start() are what the
 * screens load. The service test runs the two location services on their own upload threads, so it
 * polls with waitFor and reads traces under the store's lock. The @After hook clears the static
 * trace ids those services read.
 */
package com.telmeren.xzxproject

import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.google.gson.JsonObject
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.ui.activity.MainStaticDetailActivity
import com.telmeren.xzxproject.ui.activity.MainStaticSonDetailActivity
import com.telmeren.xzxproject.ui.activity.ReportStaticDetailActivity
import com.telmeren.xzxproject.ui.activity.ReportStaticRatioDetailActivity
import com.telmeren.xzxproject.ui.activity.ReportStatisticActivity
import com.telmeren.xzxproject.ui.activity.ServiceCommentActivity
import com.telmeren.xzxproject.ui.activity.TrackDetailActivity
import com.telmeren.xzxproject.ui.activity.TrackHistoryActivity
import com.telmeren.xzxproject.ui.activity.TrackUserActivity
import com.telmeren.xzxproject.ui.fragment.MainContainerFragment
import com.telmeren.xzxproject.ui.fragment.MainStaticFragment
import com.telmeren.xzxproject.ui.fragment.MeFragment
import com.telmeren.xzxproject.ui.fragment.UserToolFragment
import com.telmeren.xzxproject.ui.server.LocAwayManagerServer
import com.telmeren.xzxproject.ui.server.LocManagerServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.ZoneId

/** Reports, reviews and traces, from the user's login, against the backend replacement. */
/** A tall screen, so that every row of the short lists is laid out. */
@Config(qualifiers = "h2000dp")
class ReportJobsTest : AppTest() {

    /**
     * Runs after every test, passed or failed, so trace ids written to the application's static
     * fields are never picked up by another test's services.
     */
    @After
    fun noTraceLeft() {
        XzxApplication.trids = ""
        XzxApplication.awyTrids = ""
    }

    /** Taps the view with the id that holds the text, or is next to it. */
    private fun assertHas(texts: List<String>, vararg want: String) = assertTrue("$texts", texts.containsAll(want.toList()))

    /** The content of the popup the last tap opened. */
    private fun popup(): View = idle().let { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView }

    /**
     * Read afresh on each call, so the expected figures below always reflect the store as the
     * screen saw it, including any edits a test made first.
     */
    private fun orders() = server.store().table("orders")

    /**
     * Sums the money of orders whose status is "4" or "5", parsing each string amount. For
     * example, orders of "12.00" and "8.50" give 20.5, which "%.2f" renders as "20.50". Any order
     * with an unparsable amount would throw here.
     */
    private fun recycledMoney() = orders().filter { it.get("orderStatus").asString in setOf("4", "5") }
            .sumOf { it.get("money").asString.toDouble() }

    /** Waits for the location services' upload threads, running what they post to the main thread. */
    private fun waitFor(what: () -> Boolean) {
        // Polls at most 100 times, 50 ms apart, so it waits about five seconds in all. It returns
        // on the first true check, and between checks it runs whatever the threads posted to the
        // main thread.
        repeat(100) { if (what()) return; Thread.sleep(50); idle() }
        // Reached only when no check came true within the attempts.
        throw AssertionError("timed out")
    }

    /**
     * Locks the store object while reading a trace's location count. Gives 0 when the trace or its
     * locations array is missing.
     */
    private fun points(traceId: String): Int = synchronized(server.store()) {
        server.store().find("traces", "traceId", traceId)?.getAsJsonArray("locations")?.size() ?: 0
    }

    /**
     * Builds one trace point with every field as a string. The time is today at the given local
     * clock time, as epoch milliseconds; for example, "09:12" gives today 09:12 in the system
     * zone. The address carries the time so that each point's address differs.
     */
    private fun point(lng: Double, lat: Double, time: String) = JsonObject().apply {
        addProperty("longitude", "$lng"); addProperty("latitude", "$lat"); addProperty("address", "杭州市西湖区 $time")
        addProperty("time", "${LocalDate.now().atTime(java.time.LocalTime.parse(time)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()}")
    }

    /**
     * Logs in and checks the home tiles, the order trend chart before and after a period change,
     * and the partner split that both the trend and the withdrawal tile lead to.
     */
    @Test
    fun platformHomeShowsTotalsTheTrendFollowsThePeriodAndPartnersSplitIt() {
        val main = start("13800000009")
        // The home page is the fragment in MainContainerFragment's own container, so it is looked
        // up in that fragment's child manager, not the activity's.
        val home = main.supportFragmentManager.fragments.first { it is MainContainerFragment }
                .childFragmentManager.findFragmentById(R.id.container)!!
        assertTrue(home is MainStaticFragment)
        val tiles = visibleTexts(home.requireView())
        assertHas(tiles, "总下单量", "${orders().size}个", "总交易金额", "%.2f元".format(recycledMoney()), "已提现总额")

        tap(home.requireView(), "总下单量", R.id.item_main_static_con)
        val detail = next(main) as MainStaticDetailActivity
        val chart = detail.findViewById<LineChart>(R.id.lineChart1)
        // Before any period is picked, the chart's first data set is expected to hold 3 points.
        assertEquals(3, chart.data.dataSets[0].values.size)

        detail.findViewById<View>(R.id.main_staitc_detail_select).performClick()
        tap(popup(), "近1个星期", R.id.item_store_add_layout)
        assertEquals("近一个星期下单量", text(detail, R.id.main_static_bottom_r_t))
        val week = chart.data.dataSets[0].values
        assertEquals(7, week.size)
        // createTime starts with a yyyy-MM-dd date, which sorts as text in date order. Taking its
        // first ten characters and comparing them as strings therefore selects the last seven
        // days, today included, the same span as the chart's 7 points.
        val since = LocalDate.now().minusDays(6).toString()
        // Each point's y is that day's order count, so the points must add up to the orders
        // counted from the store.
        assertEquals(orders().count { it.get("createTime").asString.take(10) >= since }, week.sumOf { it.y.toDouble() }.toInt())

        detail.findViewById<View>(R.id.main_static_bottom_top_view).performClick()
        val partners = next(detail)
        assertTrue(partners is MainStaticSonDetailActivity)
        val rows = visibleTexts(partners.findViewById<View>(R.id.order_detail_recycleview))
        // Only partner names and "个" counts are kept from the rows. The first partner is expected
        // to carry every order and the second none.
        assertEquals(listOf("杭州西湖合伙人", "${orders().size}个", "杭州拱墅合伙人", "0个"), rows.filter { it.contains("合伙人") || it.endsWith("个") })

        // The withdrawal tiles open the partner split at once.
        tap(home.requireView(), "已提现总额", R.id.item_main_static_con)
        val withdrawn = next(main)
        assertEquals("已提现总额列表", text(withdrawn, R.id.order_detail_title))
        assertHas(visibleTexts(withdrawn.findViewById<View>(R.id.order_detail_recycleview)), "杭州西湖合伙人", "杭州拱墅合伙人")
    }

    @Test
    fun regionalReportShowsTotalsAndTheRankingFollowsThePeriod() {
        val main = start("13800000009")
        // Opens the Functions tab (index 1) and taps its report tile.
        tap(tab(main, 1, UserToolFragment::class.java), "报表统计", R.id.item_info_view)
        val report = next(main) as ReportStatisticActivity
        val total = "%.2f".format(recycledMoney())
        assertEquals(total, text(report, R.id.report_static_three_money))
        // The fourth figure is the number of distinct users who created orders; duplicates
        // collapse in the set.
        assertEquals("${orders().map { it.get("createUserId").asString }.toSet().size}", text(report, R.id.report_static_four_money))
        // For this login the fifth group must be shown, not hidden.
        assertEquals(View.VISIBLE, report.findViewById<View>(R.id.report_static_five_group).visibility)

        report.findViewById<View>(R.id.report_static_three_view).performClick()
        val ratio = next(report) as ReportStaticRatioDetailActivity
        assertEquals(total, text(ratio, R.id.order_detail_top_money))
        assertEquals("杭州西湖合伙人统计", text(ratio, R.id.order_detail_top_title))
        // Over the default period, the ranking's first row is the fence holding all the recycled
        // money, shown with "元".
        assertHas(visibleTexts(ratio.findViewById<View>(R.id.order_detail_recycleview)), "1", "文三围栏", "${total}元")
        ratio.findViewById<View>(R.id.order_detail_top_date).performClick()
        tap(popup(), "今日", R.id.item_store_add_layout)
        assertEquals("今日", text(ratio, R.id.order_detail_top_date))
        // After picking today's period the assertions expect no recycled money, so both the header
        // and the row read zero.
        assertEquals("0.00", text(ratio, R.id.order_detail_top_money))
        assertHas(visibleTexts(ratio.findViewById<View>(R.id.order_detail_recycleview)), "0.00元")

        report.findViewById<View>(R.id.report_static_one_view).performClick()
        val today = next(report) as ReportStaticDetailActivity
        assertEquals("今日回收金额", text(today, R.id.order_detail_title))
        assertHas(visibleTexts(today.findViewById<View>(R.id.order_detail_recycleview)), "文三围栏")
    }

    @Test
    fun collectorSeesTheAverageStarsAndTheReviewsNewestFirst() {
        val main = start("13800000002")
        tab(main, 2, MeFragment::class.java).findViewById<View>(R.id.me_center_pingl_lin).performClick()
        val reviews = next(main) as ServiceCommentActivity
        // The two reviews average 4.5 stars.
        assertEquals("4.5", text(reviews, R.id.comment_px_content))
        assertEquals("2", text(reviews, R.id.comment_pj_content))
        // Counts finished orders received by user "1001". The receiver may be missing or JSON
        // null, and asString on a JsonNull throws in Gson, so those orders are skipped by the
        // takeIf.
        val done = orders().count { it.get("receiver")?.takeIf { r -> !r.isJsonNull }?.asString == "1001" && it.get("orderStatus").asString in setOf("4", "5") }
        assertEquals("$done", text(reviews, R.id.comment_hs_content))
        val texts = visibleTexts(reviews.findViewById<View>(R.id.recycler))
        assertHas(texts, "匿名", "（较好）", "态度不错", "周女士", "（很满意）", "“准时上门” “服务热情” ")
        // The anonymous review is listed above the named one, which is the newest-first order the
        // test expects.
        assertTrue(texts.indexOf("匿名") < texts.indexOf("周女士"))
    }

    @Test
    fun managerFollowsACollectorsOrderTraceOnTheMapAndInTheHistory() {
        // Gives the order a receive time of today 09:00 and appends three points to its trace. Two
        // points sit at the same spot at 09:00 and 09:12, then a third lies 0.01° further east at
        // 09:30. The store is locked while it is edited.
        synchronized(server.store()) {
            server.store().find("orders", "orderId", "O202612160003").addProperty("receiveTime", "${LocalDate.now()} 09:00:00")
            val locations = server.store().find("traces", "traceId", "T9003").getAsJsonArray("locations")
            listOf(point(120.13, 30.28, "09:00"), point(120.13, 30.28, "09:12"), point(120.14, 30.28, "09:30")).forEach { locations.add(it) }
        }
        val main = start("13800000009")
        tap(tab(main, 1, UserToolFragment::class.java), "轨迹查询", R.id.item_info_view)
        val staff = next(main) as TrackUserActivity
        val rows = visibleTexts(staff.findViewById<View>(R.id.recycler))
        assertHas(rows, "张师傅", "回收员")
        // Staff shown for tracing are the users whose type list holds "2" or "6"; the header
        // number must equal that count.
        val tracked = server.store().users.count { u -> u.getAsJsonArray("userTypeList").any { it.asString in setOf("2", "6") } }
        assertEquals("$tracked", text(staff, R.id.customer_top_number))

        tap(staff.findViewById(R.id.recycler), "张师傅", R.id.item_customer_layout)
        val map = next(staff) as TrackDetailActivity
        map.findViewById<View>(R.id.order_detail_top_sx).performClick()
        // Filtering the map by the order's address is expected to draw that order's trace.
        tap(popup(), "学院路5号", R.id.item_store_add_layout)
        assertEquals("学院路5号", text(map, R.id.order_detail_top_sx))
        @Suppress("UNCHECKED_CAST")
        val lines = TrackDetailActivity::class.java.getDeclaredField("polylines").apply { isAccessible = true }.get(map) as List<com.amap.api.maps.model.Polyline>
        assertEquals(3, lines.single().points.size)

        map.findViewById<View>(R.id.order_detail_history).performClick()
        val history = next(map) as TrackHistoryActivity
        history.findViewById<View>(R.id.order_detail_top_time).performClick()
        tap(popup(), "学院路5号", R.id.item_store_add_layout)
        assertEquals("共3条轨迹记录", text(history, R.id.order_detail_history_content))
        // 0.01° of longitude at latitude 30.28 is about 111.32 km × cos 30.28° × 0.01 ≈ 0.96 km.
        // The time from 09:00 to 09:30 is 30 minutes.
        assertEquals("里程共0.96km，总耗时30分钟", text(history, R.id.order_detail_history_title))
        // The first two points share a position from 09:00 to 09:12, giving a 12-minute stay.
        assertHas(visibleTexts(history.findViewById<View>(R.id.recycle)), "停留12分钟")
    }

    @Test
    fun promotersHaveNoOrderFilterAndEmptyDaysSayThereIsNothing() {
        val main = start("13800000009")
        tap(tab(main, 1, UserToolFragment::class.java), "轨迹查询", R.id.item_info_view)
        val staff = next(main) as TrackUserActivity
        // The promoter's row sits further down the list, so the list is scrolled and laid out
        // before the tap looks for it.
        staff.findViewById<RecyclerView>(R.id.recycler).scrollToPosition(3)
        idle()
        tap(staff.findViewById(R.id.recycler), "钱推广", R.id.item_customer_layout)
        val promoter = next(staff) as TrackDetailActivity
        // Opening a promoter with no trace data toasts at once.
        assertEquals("没有对应的轨迹数据", latestToast())
        promoter.findViewById<TextView>(R.id.order_detail_top_sx).performClick()
        // The order filter refuses promoters with a toast instead of opening.
        assertEquals("推广员不需要筛选订单选项!!", latestToast())

        staff.findViewById<RecyclerView>(R.id.recycler).scrollToPosition(0)
        idle()
        tap(staff.findViewById(R.id.recycler), "李师傅", R.id.item_customer_layout)
        next(staff).findViewById<View>(R.id.order_detail_top_sx).performClick()
        idle()
        // For a collector with no orders on this day, the filter toasts that there is no order
        // data.
        assertEquals("没有对应的订单数据", latestToast())
    }

    @Test
    fun servicesUploadTheDevicesFixesToTheirTracesAndStopWhenTheLoginExpires() {
        val login = loginAs("13800000002")
        // Robolectric's LocationManager shadow is what the services read fixes from. GPS must be
        // enabled for simulated fixes to be delivered.
        val gps = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java))
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Each fix moves 0.001° north and carries a later time, so consecutive fixes differ. Fix
        // 10 lies at 30.28 + 10 × 0.001 = 30.29.
        fun fix(i: Int) = gps.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 30.28 + i * 0.001; longitude = 120.13; time = System.currentTimeMillis() + i
        })
        // A first fix exists before the services start.
        fix(0)
        // As the grab and the away trace leave them before their services are started.
        XzxApplication.trids = "T9003"
        XzxApplication.awyTrids = "T-away-1001"
        // Both services are created and started directly through Robolectric, with no intent.
        Robolectric.buildService(LocManagerServer::class.java).create().startCommand(0, 1)
        Robolectric.buildService(LocAwayManagerServer::class.java).create().startCommand(0, 1)
        idle()
        (1..10).forEach { fix(it); idle(30_000) }
        // Both traces must reach 11 points: fix 0 and the ten that follow.
        waitFor { points("T9003") == 11 && points("T-away-1001") == 11 }
        val stored = synchronized(server.store()) { server.store().find("traces", "traceId", "T9003").getAsJsonArray("locations") }
        // The latitude is stored as a string; only its first five characters are compared, so any
        // floating tail after 30.29 does not matter.
        assertEquals("30.29", (stored.last() as JsonObject).get("latitude").asString.take(5))
        // The away trace is stored with type "3".
        assertEquals("3", synchronized(server.store()) { server.store().find("traces", "traceId", "T-away-1001").get("type").asString })

        // An expired token in the cached login stands for a login the server no longer accepts.
        login.token = "expired"
        CacheManager.instence.loginResponsBean = login
        repeat(11) { idle(30_000) }
        // The trace service is expected to clear its static trace id once the login has expired.
        waitFor { XzxApplication.trids == "" }
        repeat(12) { idle(30_000) }
        // Further looper time and a short sleep give any late upload thread the chance to write
        // before counting.
        Thread.sleep(300)
        // Neither trace grew after expiry, so both still hold the 11 points from before.
        assertEquals(11, points("T9003"))
        assertEquals(11, points("T-away-1001"))
    }
}
