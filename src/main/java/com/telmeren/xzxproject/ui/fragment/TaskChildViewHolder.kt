/*
 * Binds a countdown to a recycled list row, counting from the current time to the order's
 * reserveTimeForYear in one-second ticks. Each bind cancels the timer this holder started before,
 * starts a new one and registers it in the caller's countDownMap, keyed by the hash of the row's
 * task_req_time TextView. Type 0 only toggles the overtime row when time runs out, while type 1
 * writes the remaining time as HH:mm:ss.
 */
package com.telmeren.xzxproject.ui.fragment

import android.os.CountDownTimer
import android.util.SparseArray
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.OrderBean
import com.telmeren.xzxproject.util.UIUtils

import java.text.SimpleDateFormat

class TaskChildViewHolder(itemView: View?) : BaseViewHolder(itemView) {

    var myTimeMillis: TextView? = null
    /**
     * Kept on the holder so that rebinding a recycled row first cancels the old timer, which would
     * otherwise keep updating views that now show another order.
     */
    var myCountDownTimer: CountDownTimer? = null
    /**
     * Set to now plus the remaining time, which is the target moment itself; onTick in type 1
     * recomputes from it using the wall clock instead of using millisUntilFinished.
     */
    var endTime: Long = 0
    fun bind(type: Int, item: OrderBean, countDownMap: SparseArray<CountDownTimer>) {
        when (type) {
            0 -> {
                myCountDownTimer?.cancel()
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                var date = TimeUtils.string2Date(item.reserveTimeForYear, simpleDateFormat)
                myTimeMillis = itemView.findViewById<View>(R.id.task_req_time) as TextView
                // A target time already in the past gives a negative or zero span.
                var remainTime = TimeUtils.date2Millis(date) - System.currentTimeMillis()
                endTime = System.currentTimeMillis() + remainTime
                // The overtime row stays hidden on every tick and is shown once the timer reaches
                // zero.
                myCountDownTimer = object : CountDownTimer(remainTime, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        (itemView.findViewById<View>(R.id.item_child_overtime_lin) as LinearLayout).visibility = View.GONE
                    }

                    override fun onFinish() {
                        (itemView.findViewById<View>(R.id.item_child_overtime_lin) as LinearLayout).visibility = View.VISIBLE
                    }
                }.start()
                // The same TextView gives the same key on each rebind, so the new timer replaces
                // the old entry in the map.
                countDownMap.put(if (myTimeMillis != null) myTimeMillis.hashCode() else 0, myCountDownTimer)

            }

            1 -> {
                myCountDownTimer?.cancel()

                myTimeMillis = itemView.findViewById<View>(R.id.task_req_time) as TextView
                var remainTime = UIUtils.getLongDate(item.reserveTimeForYear) - System.currentTimeMillis()
                endTime = System.currentTimeMillis() + remainTime
                myCountDownTimer = object : CountDownTimer(remainTime, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        var countTime = endTime - System.currentTimeMillis()
                        // For example, 3,723,500 ms gives day 0, hour 1, min 2, s 3 and ms 500.
                        var day = countTime / (1000 * 60 * 60 * 24)
                        var hour = (countTime - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60)
                        var min = (countTime - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60)
                        var s = (countTime - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60) - min * (1000 * 60)) / 1000
                        var ms = countTime - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60) - min * (1000 * 60) - s * 1000
                        //倒计时
                        var sDay = if ((day < 10)) "0" + day else "" + day //天
                        var sHour = if ((hour < 10)) "0" + hour else "" + hour //小时
                        var sMin = if ((min < 10)) "0" + min else "" + min //分钟
                        var sSecond = if ((s < 10)) "0" + s else "" + s //秒
                        var sMilliSecond = if ((ms < 10)) "0" + ms else "" + ms //毫秒
                        sMilliSecond = if ((ms < 100)) "0" + sMilliSecond else "" + sMilliSecond //毫秒
                        // Only hours, minutes and seconds are shown, so the example above is
                        // displayed as "01:02:03".
                        myTimeMillis!!.setText(sHour + ":" + sMin + ":" + sSecond)

                    }

                    override fun onFinish() {
                        // Shows an all-zero time when the countdown ends.
                        myTimeMillis!!.setText("00:00:00")
                    }
                }.start()
                countDownMap.put(if (myTimeMillis != null) myTimeMillis.hashCode() else 0, myCountDownTimer)

            }
        }
    }


}
