/*
 * Handles JPush broadcasts by their action. Registration, custom-message, rich-push and connection
 * actions are only logged, a tapped notification reopens MainActivity, and a received notification
 * has its EXTRA JSON string routed by processCustomMessage. That routing matches substrings of the
 * raw string, plays a bundled sound through playRing, and then posts an event on RxBus, records
 * trace ids and starts LocManagerServer, or only plays a sound. playRing keeps one Ringtone in
 * mRingtone across calls on this instance, while the new-order sound is throttled through a
 * timestamp held in CacheManager rather than in this class.
 */
package com.telmeren.xzxproject.ui.jpush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.XzxApplication
import com.telmeren.xzxproject.bean.LoginResponsBean
import com.telmeren.xzxproject.bean.ScanPushSonBean
import com.telmeren.xzxproject.bean.TracePushBean
import com.telmeren.xzxproject.bean.event.StorageScanEvent
import com.telmeren.xzxproject.bean.event.TaskEvent
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.data.network.JsonUtils
import com.telmeren.xzxproject.ui.activity.MainActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.server.LocManagerServer
import org.json.JSONException
import org.json.JSONObject

/**
 *@Describe 自定义接收器
 */
class MyReceiver : BroadcastReceiver() {
    private val TAG = "tag"
    /**
     * Created on the first playRing call from that call's raw resource, then reused by later
     * calls.
     */
    private var mRingtone: Ringtone? = null
    private var currentTime: Long = 0

    override fun onReceive(context: Context?, intent: Intent?) {

        // A null intent or null extras throws at the !! below, and the catch logs it, so such
        // broadcasts are not processed.
        try {
            val bundle = intent!!.extras
            // printBundle runs before the action is checked, so every action, handled or not,
            // first logs all of its extras.
            LogUtils.d(TAG, "[MyReceiver] onReceive - " + intent.action + ", extras: " + printBundle(bundle!!))

            if ("cn.jpush.android.intent.REGISTRATION" == intent.action) {
                val regId = bundle!!.getString("cn.jpush.android.REGISTRATION_ID")
                LogUtils.e(TAG, "[MyReceiver] 接收Registration Id : " + regId)

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED" == intent.action) {
                LogUtils.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle!!.getString("cn.jpush.android.MESSAGE"))

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED" == intent.action) {
                LogUtils.d(TAG, "[MyReceiver] 接收到推送下来的通知")
                val notifactionId = bundle!!.getInt("cn.jpush.android.NOTIFICATION_ID")
                LogUtils.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: $notifactionId")
                LogUtils.e("tag", "测试：" + bundle!!.getString("cn.jpush.android.ALERT"))
                LogUtils.e("tag", "测试2：" + bundle!!.getString("cn.jpush.android.EXTRA"))
                // Only this action feeds processCustomMessage; a custom message (MESSAGE_RECEIVED)
                // is logged and not dispatched.
                processCustomMessage(context, bundle)

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED" == intent.action) {
                LogUtils.d(TAG, "[MyReceiver] 用户点击打开了通知")
                val mainIntent = Intent(context, MainActivity::class.java)
                mainIntent.putExtras(bundle)
                // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                // Activity; CLEAR_TOP finishes activities above an existing MainActivity so it
                // comes to the front with the notification's extras.
                mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                if (context != null) {
                    context!!.startActivity(mainIntent)
                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK" == intent.action) {
                LogUtils.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle!!.getString("cn.jpush.android.EXTRA"))

            } else if ("cn.jpush.android.intent.CONNECTION" == intent.action) {
                // The connection flag is read from the intent and defaults to false when absent.
                val connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false)
                LogUtils.w(TAG, "[MyReceiver]" + intent.action + " connected state change to " + connected)
            } else {
                LogUtils.d(TAG, "[MyReceiver] Unhandled intent - " + intent.action)
            }
        } catch (e: Exception) {
            Log.e(TAG, "[MyReceiver] onReceive failed", e)
        }

    }

    // 打印所有的 intent extra 数据
    private fun printBundle(bundle: Bundle): String {
        val sb = StringBuilder()
        for (key in bundle.keySet()) {
            // Typed getters follow how these keys are stored: the notification id as an int, the
            // connection flag as a boolean, and every other key as a string.
            if ("cn.jpush.android.NOTIFICATION_ID" == key) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key))
            } else if ("cn.jpush.android.CONNECTION_CHANGE" == key) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key))
            } else if ("cn.jpush.android.EXTRA" == key) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtils.i(TAG, "This message has no Extra data")
                    // An empty or absent EXTRA adds no line to the output.
                    continue
                }

                try {
                    // Each top-level key of the EXTRA JSON becomes its own line, with nested
                    // values shown as their optString text; malformed JSON is logged and that key
                    // is left out without failing the whole printout.
                    val json = JSONObject(bundle.getString("cn.jpush.android.EXTRA"))
                    val it = json.keys()

                    while (it.hasNext()) {
                        val myKey = it.next()
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]")
                    }
                } catch (e: JSONException) {
                    LogUtils.e(TAG, "Get message extra JSON error!")
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key))
            }
        }
        return sb.toString()
    }

    private fun processCustomMessage(context: Context?, bundle: Bundle) {

        val extraString = bundle!!.getString("cn.jpush.android.EXTRA")
        // A missing or empty EXTRA ends processing with no sound and no event.
        if (StringUtils.isEmpty(extraString)) {
            return
        }

        // Branches test the raw JSON text with contains, in this order, so a string holding both
        // "scan" and "newOrder" anywhere, even inside a value, is treated as a scan push; if the
        // scan parse returns null the method just ends, because the else-if chain skips the
        // remaining branches.
        if (extraString!!.contains("scan")) {//处理扫描推送
            val scanPushBean = ScanPushSonBean.getPushString(extraString)
            if (scanPushBean != null) {
                //消息类型
                val event = StorageScanEvent()
                event.scanPushSonBean = scanPushBean
                // Event types: type "1" with code "-1" gives 6000, type "1" otherwise 6001, any
                // other type with code "-1" gives 6002, otherwise 6003; each has its own failure
                // or success sound.
                if (scanPushBean.type == "1") {//打卡信息

                    if (scanPushBean.code == "-1") {//打卡失败
                        event.type = 6000
                        playRing(R.raw.daka_failed, context)
                    } else {
                        event.type = 6001
                        playRing(R.raw.daka_success, context)
                    }
                } else {
                    if (scanPushBean.code == "-1") {
                        event.type = 6002
                        playRing(R.raw.scan_failed, context)
                    } else {
                        event.type = 6003
                        playRing(R.raw.scan_successd, context)
                    }
                }
                RxBus.getInstance().post(event)
                return
            }
        } else if (extraString!!.contains("newOrder")) {//有新单子
            // 10秒内只播放一次新单提示音
            if (System.currentTimeMillis() - CacheManager.getInstence().myPushPlayTime > 10000) {
                // With the last sound at t=0 ms, a push at 8000 ms stays silent (8000 is not over
                // 10000), and one at 10001 ms plays and stores the new time.
                CacheManager.getInstence().myPushPlayTime = System.currentTimeMillis()
                playRing(R.raw.order_new, context)
            }
            // The event is posted whether or not the sound was throttled.
            val notifactionId = bundle!!.getInt("cn.jpush.android.NOTIFICATION_ID")
            val event = TaskEvent()
            event.type = 1002
            event.notifyId = notifactionId
            RxBus.getInstance().post(event)

        }else if(extraString!!.contains("traceIds")){
            Log.d("myReceiver","traceIds——extraString==>"+extraString)
            val bean:TracePushBean? = JsonUtils.getInstance()!!.jsonToTracePushBean(extraString)
            if (bean!=null){
                // A null cached login makes the safe call give null, which is not "2", so nothing
                // further happens.
                val loginResponsBean:LoginResponsBean? = CacheManager.getInstence()!!.loginResponsBean
               //司机端（userType == 2）
                if(loginResponsBean?.userType=="2"){
                    val traceIds = bean!!.traceIds!!
                    // The ids reach the service through XzxApplication.trids; the start intent
                    // carries no extras.
                    XzxApplication.trids = traceIds
                    context!!.startService(Intent(context, LocManagerServer::class.java))
                }
            }
        }else if(extraString!!.contains("reminderOrder")) {//催单提醒
            Log.d("myReceiver","reminderOrder_extraString==>"+extraString)
            // Reminder pushes only play a sound and post no event.
            playRing(R.raw.msg, context)
        }
    }

    private fun playRing(raw_id: Int, context: Context?) {
        // Builds an android.resource URI from the package name followed by "/" and the numeric raw
        // resource id.
        val uri = Uri.parse(
            "android.resource://"
                    + context!!.packageName + "/" + raw_id
        )
        if (mRingtone == null) {
            // On first use the ringtone is created from this uri and started.
            mRingtone = RingtoneManager.getRingtone(
                context.applicationContext, uri
            )
            if (!mRingtone!!.isPlaying) {
                mRingtone!!.play()
            }
        } else {
            // Once mRingtone exists, later calls keep that same Ringtone and only restart it: a
            // sound still playing is stopped and play is called again, so a new push cuts off the
            // one in progress.
            if (mRingtone!!.isPlaying) {
                mRingtone!!.stop()
            }
            mRingtone!!.play()
        }
    }
}
