/*
 * Runs continuous AMap positioning as a started service and, while XzxApplication.awyTrids holds
 * comma-separated trids, stores each fix once per trid in traceUploadLocBeans, the pending list
 * shared by the location callback, the upload workers and the handler. Each callback advances
 * checkTimeUpload: below TIME_TO_UPLOAD the pending list is cached as JSON, otherwise a copy is
 * uploaded on a worker thread and the cache is emptied. Workers answer through handler messages: 0
 * drops the uploaded points, 1 retries, 2 discards all, and 3 restarts positioning after getTrids
 * gets new trids. At start, initLastLoc reloads and uploads cached points, and an empty awyTrids
 * stops positioning and requests new trids.
 */
package com.telmeren.xzxproject.ui.server;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.StringUtils;
import com.telmeren.xzxproject.XzxApplication;
import com.telmeren.xzxproject.bean.OrderTraceCreateReqBean;
import com.telmeren.xzxproject.bean.ResultBean;
import com.telmeren.xzxproject.bean.TraceUploadLocBean;
import com.telmeren.xzxproject.bean.TraceUploadReRequestBean;
import com.telmeren.xzxproject.bean.TraceUploadRequestBean;
import com.telmeren.xzxproject.data.cache.CacheManager;
import com.telmeren.xzxproject.data.network.HttpClient;
import com.telmeren.xzxproject.data.network.JsonUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *  按 awyTrids 定位并上传轨迹的服务，定位点会缓存到本地
 */
public class LocAwayManagerServer extends Service implements AMapLocationListener {

    /**
     * Built by initLoc and set to null when positioning stops, so the next start builds a fresh
     * client; only onDestroy also calls the client's own onDestroy.
     */
    private AMapLocationClient aMapLocationClient = null;
    /**
     * Stays set once initLoc has run, even after the client is nulled; the start checks reuse the
     * client only when both fields are non-null.
     */
    private AMapLocationClientOption clientOption = null;
    /**
     * Location interval in ms (30 s), and also the step checkTimeUpload grows by on each callback,
     * so the counter tracks elapsed time only if callbacks arrive at this interval.
     */
    private final long TIME_TO_LOC = 1000 * 30;
    /**
     * Upload threshold: the counter goes 0, 30000 … 300000 over ten callbacks, and the eleventh
     * finds 300000, which is not below the limit, and uploads.
     */
    private final long TIME_TO_UPLOAD = 1000 * 60 * 5;
    /**
     * At most one entry per trid string; appended by onLocationChanged, trimmed or cleared by the
     * handler, and copied before each upload.
     */
    private ArrayList<TraceUploadRequestBean> traceUploadLocBeans = new ArrayList<>();
    /**
     * Counts callbacks in steps of TIME_TO_LOC, failed and null fixes included; reset to 0 on each
     * upload.
     */
    private long checkTimeUpload = 0;
    /**
     * Consecutive upload failures with codes other than 0 and -2; reset by a success or by the
     * give-up in uploadDo.
     */
    private int uploadError = 0;

    /**
     * Reuses an existing client, restarting it only if it is stopped, or else builds one and
     * uploads cached points. After a first start onCreate has already built the client, so this
     * usually takes the reuse branch. START_STICKY_COMPATIBILITY asks the system to restart the
     * service after its process is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("LocAwayManagerServer", "onStartCommand");
        if (null != aMapLocationClient && null != clientOption) {
            Log.d("LocAwayManagerServer", "aMapLocationClient not null");
            if (!aMapLocationClient.isStarted()) {
                aMapLocationClient.startLocation();
            }
        } else {
            Log.d("LocAwayManagerServer", "aMapLocationClient null");
            initLoc();
            initLastLoc();
        }
        return START_STICKY_COMPATIBILITY;
    }

    /**
     * Same start logic as onStartCommand; on a fresh instance both fields are null, so this builds
     * the client and uploads points cached by an earlier run.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("LocAwayManagerServer", "onCreate ==>onCreate");
        if (null != aMapLocationClient && null != clientOption) {
            Log.d("LocAwayManagerServer", "aMapLocationClient not null");
            if (!aMapLocationClient.isStarted()) {
                aMapLocationClient.startLocation();
            }
        } else {
            Log.d("LocAwayManagerServer", "aMapLocationClient null");
            initLoc();
            initLastLoc();
        }
    }

    /**
     * Stops and releases the client; pending points held in memory are not uploaded here.
     */
    @Override
    public void onDestroy() {
        if (null != aMapLocationClient) {
            aMapLocationClient.stopLocation();
            aMapLocationClient.onDestroy();
            aMapLocationClient = null;
        }
        super.onDestroy();
    }

    /**
     * Start-only service: binding is not offered.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 初始化定位
     */
    public void initLoc() {
        // Always builds a new client with this service as listener, so fixes arrive in
        // onLocationChanged every TIME_TO_LOC ms; both fields are replaced on each call.
        aMapLocationClient = new AMapLocationClient(this);
        aMapLocationClient.setLocationListener(this);
        clientOption = new AMapLocationClientOption();
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); //设置定位模式为高精度模式
        clientOption.setNeedAddress(true); //设置返回地址信息
        clientOption.setOnceLocation(false); //设置持续定位
        clientOption.setOnceLocationLatest(true); //设置是否返回最新上次缓存位置信息
        clientOption.setMockEnable(true); //设置允许模拟位置
        clientOption.setInterval(TIME_TO_LOC); //设置定位间隔,单位毫秒
        aMapLocationClient.setLocationOption(clientOption);
        aMapLocationClient.startLocation();
    }

    /**
     * Runs once per fix from the client. A successful fix is stored; then, whatever the fix
     * outcome, the upload counter advances and the end-of-trace check runs.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != aMapLocation) {
            // Only error code 0 adds points; any other code is just logged.
            if (aMapLocation.getErrorCode() == 0) {
                String country = aMapLocation.getCountry();
                String province = aMapLocation.getProvince();
                String city = aMapLocation.getCity();
                String district = aMapLocation.getDistrict();
                String street = aMapLocation.getStreet();
                String address = aMapLocation.getAddress();
                double lat = aMapLocation.getLatitude();
                double lgt = aMapLocation.getLongitude();
                Log.d("LocAwayManagerServer", "lat ==>" + lat + ", lgt==>" + lgt);
                Log.d("LocAwayManagerServer", "province ==>" + province + ", country==>" + country +
                        "city ==>" + city + ", district==>" + district + ", street==>" +
                        street + ",address =>" + address);
                Log.d("LocAwayManagerServer", "getLocationDetail ==>" + aMapLocation.getLocationDetail());
                // The text "null" counts as no trids, the same as an empty value.
                if (!StringUtils.isEmpty(XzxApplication.awyTrids) && !XzxApplication.awyTrids.equals("null")) {
                    // Example: "a,b" yields two trids, so one fix adds one point to the "a" entry
                    // and one to the "b" entry.
                    String[] trids = XzxApplication.awyTrids.split(",");
                    for (String string : trids) {
                        // 以服务器时间为准
                        long time = CacheManager.Companion.getInstence().getServerTime() + (System.currentTimeMillis() - CacheManager.Companion.getInstence().getMobileTime());

                        // time shifts the server time by the local time elapsed since mobileTime
                        // was stored: serverTime 1,000,000, mobileTime 990,000 and a clock reading
                        // of 995,000 give 1,005,000. Each trid gets its own point object with the
                        // same coordinates and address.
                        TraceUploadLocBean traceUploadLocBean = new TraceUploadLocBean();
                        traceUploadLocBean.setLatitude("" + lat);
                        traceUploadLocBean.setLongitude("" + lgt);
                        traceUploadLocBean.setTime("" + time);
                        traceUploadLocBean.setAddress(address);

                        // m records whether an entry for this trid already exists; the first
                        // matching entry receives the point.
                        boolean m = false;
                        for (TraceUploadRequestBean traceUploadRequestBean : traceUploadLocBeans) {
                            if (traceUploadRequestBean.getTrids().equals(string)) {
                                traceUploadRequestBean.getLocations().add(traceUploadLocBean);
                                m = true;
                                break;
                            }
                        }
                        // First point for this trid: a new entry is appended, which keeps one
                        // entry per trid.
                        if (!m) {
                            TraceUploadRequestBean traceUploadRequestBean = new TraceUploadRequestBean();
                            traceUploadRequestBean.setTrids(string);
                            traceUploadRequestBean.getLocations().add(traceUploadLocBean);
                            traceUploadLocBeans.add(traceUploadRequestBean);
                        }
                        // Pausing 1 ms before the next trid's clock read means points for
                        // different trids from one fix usually carry different times.
                        SystemClock.sleep(1);
                    }
                } else {
                    // No trids: positioning stops and unsent points are dropped; the counter step
                    // and end check below still run for this callback.
                    if (null != aMapLocationClient) {
                        aMapLocationClient.stopLocation();
                        aMapLocationClient = null;
                    }
                    traceUploadLocBeans.clear();
                }
            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息
                Log.d("LocAwayManagerServer", "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
            }
        }
        // Reached even when the fix failed or was null, so failed callbacks also bring the upload
        // closer.
        if (checkTimeUpload < TIME_TO_UPLOAD) {
            Log.d("LocAwayManagerServer", "checkTimeUpload < TIME_TO_UPLOAD");
            // The whole pending list is rewritten under locAwayServerPostion, so after each
            // caching callback the cache matches memory.
            checkTimeUpload += TIME_TO_LOC;
            // 每次更新后就缓存到 本地
            CacheUtils.getInstance().put("locAwayServerPostion", JsonUtils.getInstance().getGson().toJson(traceUploadLocBeans));
            Log.d("LocAwayManagerServer","CacheUtils ==> ok ");
        } else {
            // The counter restarts, so the next upload comes after ten more caching callbacks. The
            // cache is emptied before the server answers, so points from this upload stay only in
            // memory until the next caching callback writes them again.
            checkTimeUpload = 0;
            // Sends a copy of the pending list. Sent points are removed from the list by the
            // handler only once the server has answered.
            uploadLocation();
            // 上传了缓存也要置空
            CacheUtils.getInstance().put("locAwayServerPostion", "");
            Log.d("LocAwayManagerServer","CacheUtils ==> clear ");
        }
        // 如果停止了轨迹，就关闭
        if (StringUtils.isEmpty(XzxApplication.awyTrids) || XzxApplication.awyTrids.equals("null")) {
            // With no trids, pending points are dropped, positioning stops, and getTrids asks the
            // server for new trids; on success the handler restarts positioning.
            Log.d("LocAwayManagerServer", "判断是否结束=>" + XzxApplication.awyTrids);
            traceUploadLocBeans.clear();
            if (null != aMapLocationClient) {
                aMapLocationClient.stopLocation();
                aMapLocationClient = null;
            }
            getTrids();
        }
    }

    /**
     * 初始化缓存，启动初始化
     */
    private void initLastLoc(){
        // The cache is read only while trids are active. A null or empty parse result leaves the
        // cache as it is.
        if (!StringUtils.isEmpty(XzxApplication.awyTrids) && !XzxApplication.awyTrids.equals("null")) {
            String locJson = CacheUtils.getInstance().getString("locAwayServerPostion","");
            Log.d("LocAwayManagerServer", "locJson ==>" + locJson);
            if (!StringUtils.isEmpty(locJson)){
                ArrayList<TraceUploadRequestBean> traceUploadRequestBean = JsonUtils.getInstance().jsonToTraceUploadRequestBean(locJson);
                if (null != traceUploadRequestBean && traceUploadRequestBean.size() > 0){
                    Log.d("LocAwayManagerServer", "locJson ==> upload ");
                    // Cached points join the pending list and are uploaded on a background thread,
                    // so retries resend them. The cache entry is emptied straight after, without
                    // waiting for the result.
                    traceUploadLocBeans.addAll(traceUploadRequestBean);
                    uploadLocation();
                    CacheUtils.getInstance().put("locAwayServerPostion", "");
                }
            }
        }
    }

    /**
     * 如果为空，就再请求一下 trids
     */
    private void getTrids() {
        // Asks the server, on a worker thread, to create a trace of type "3". Only code 0 for a
        // user of type "2" stores the returned data as awyTrids and sends message 3, which
        // restarts positioning. An empty result, another code or another user type sends 4, which
        // only logs. An exception sends no message, so positioning stays stopped.
        Log.d("LocAwayManagerServer", "uploadDo");
        // Each call gets its own executor, so overlapping calls run in parallel.
        ExecutorService service = Executors.newSingleThreadExecutor();
        service.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OrderTraceCreateReqBean orderTraceCreateReqBean = new OrderTraceCreateReqBean();
                    orderTraceCreateReqBean.setType("3");
                    ResultBean resultBean = HttpClient.getInstance().gOrderTraceCreate(orderTraceCreateReqBean);
                    if (resultBean.code == 0 && CacheManager.Companion.getInstence().getLoginResponsBean().getUserType().equals("2")) {
                        // The cast expects data to be a String; any other type throws and is
                        // caught below.
                        XzxApplication.awyTrids = (String) resultBean.data;
                        Log.d("LocAwayManagerServer", "awyTrids==》" + resultBean.data);
                        if (StringUtils.isEmpty(XzxApplication.awyTrids)) {
                            handler.sendEmptyMessage(4);
                        } else {
                            handler.sendEmptyMessage(3);
                        }
                    } else {
                        handler.sendEmptyMessage(4);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("LocAwayManagerServer", "Exception==》" + e.getMessage());
                }
            }
        });
        service.shutdown();	//任务执行完毕后关闭线程池
    }


    /**
     * Handler() binds to the looper of the thread that builds the service; worker threads send
     * their results here, so the pending list and the client are changed on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    Log.d("LocAwayManagerServer", "handler==》0");
                    // 0 means the upload succeeded, so the points that were sent are dropped.
                    ArrayList<TraceUploadRequestBean> sent = (ArrayList<TraceUploadRequestBean>) msg.obj;
                    // Walks backwards, so removing index i leaves the lower, unvisited indices
                    // unchanged. Each sent entry's points are removed from every pending entry,
                    // whatever its trid; removeAll compares by equals, and the snapshot holds the
                    // same point objects as the pending list. Points added after the snapshot stay
                    // and go in the next upload.
                    for (int i = traceUploadLocBeans.size() - 1; i >= 0; i--) {
                        for (TraceUploadRequestBean sentBean : sent) {
                            traceUploadLocBeans.get(i).getLocations().removeAll(sentBean.getLocations());
                        }
                        // An entry with no points left is dropped. For example, "a" with three
                        // sent points and one new point keeps only the new one.
                        if (traceUploadLocBeans.get(i).getLocations().isEmpty()) {
                            traceUploadLocBeans.remove(i);
                        }
                    }
                    break;
                case 1:
                    Log.d("LocAwayManagerServer", "handler==》1");
                    // The retry sends a fresh snapshot, which also includes points that arrived
                    // since the failed attempt.
                    uploadLocation();
                    break;
                case 2:
                    Log.d("LocAwayManagerServer", "handler==》2");
                    // Give-up: all pending points are discarded, and the next caching callback
                    // overwrites the cache with the emptied list.
                    traceUploadLocBeans.clear();
                    break;
                case 3:
                    // New trids arrived: a new client is built and points cached by an earlier run
                    // are uploaded.
                    Log.d("LocAwayManagerServer", "成功生成轨迹");
                    // 上传 定位
                    initLoc();
                    initLastLoc();
                    break;
                case 4:
                    // No trace was created, and nothing here restarts positioning.
                    Log.d("LocAwayManagerServer", "没有生成轨迹");
                    break;
            }
        }
    };

    /**
     * 轨迹 定位上传
     */
    private void uploadLocation(){
        // The snapshot is built on the calling thread and handed to uploadDo. With no pending
        // entries, an empty list is still sent.
        Log.d("LocAwayManagerServer", "uploadLocation");
        ArrayList<TraceUploadRequestBean> traceUploadRequestBeans = new ArrayList<>();
        // Snapshot: each entry is copied with its own list of points, so trid entries and points
        // added later are not in the list being sent.
        for (TraceUploadRequestBean bean : traceUploadLocBeans) {
            TraceUploadRequestBean copy = new TraceUploadRequestBean();
            copy.setTrids(bean.getTrids());
            copy.getLocations().addAll(bean.getLocations());
            traceUploadRequestBeans.add(copy);
        }
        uploadDo(traceUploadRequestBeans);
    }

    /**
     * 轨迹上传
     */
    private void uploadDo(ArrayList<TraceUploadRequestBean> traceUploadRequestBean){
        // Sends the given list as one upload request of type "3" with the logged-in user id on a
        // worker thread, and reports the result to the handler. An exception, such as a failed
        // request, sends no message, so the points stay pending until the next upload.
        Log.d("LocAwayManagerServer", "uploadDo");
        ExecutorService service = Executors.newSingleThreadExecutor();
        service.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TraceUploadReRequestBean traceUploadReRequestBean = new TraceUploadReRequestBean();
                    traceUploadReRequestBean.setList(traceUploadRequestBean);
                    traceUploadReRequestBean.setType("3");
                    traceUploadReRequestBean.setUserId(CacheManager.Companion.getInstence().getLoginResponsBean().getUserId());
                    ResultBean resultBean = HttpClient.getInstance().gOrderTraceUpload(traceUploadReRequestBean);
                    if (resultBean.code == 0 ) {
                        uploadError = 0;
                        Log.d("LocAwayManagerServer", "上传成功");
                        // The sent list travels as msg.obj, so case 0 removes exactly those
                        // points.
                        handler.obtainMessage(0, traceUploadRequestBean).sendToTarget();
                    } else if (resultBean.code == -2){
                        // -2 ends the trace: on the handler thread awyTrids is cleared,
                        // positioning stops and pending points are dropped; no new trids are
                        // requested here.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                XzxApplication.awyTrids = "";
                                if (null != aMapLocationClient) {
                                    aMapLocationClient.stopLocation();
                                    aMapLocationClient = null;
                                }
                                traceUploadLocBeans.clear();
                            }
                        });
                    } else {
                        // Codes other than 0 and -2 are retried below.
                        // An initial failure is followed by up to three retries. uploadError goes
                        // 1, 2, 3, and the fourth failure resets it and sends message 2.
                        if (uploadError < 3) {
                            uploadError += 1;
                            handler.sendEmptyMessage(1);
                        } else {
                            uploadError = 0;
                            handler.sendEmptyMessage(2);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("LocAwayManagerServer", "Exception==》" + e.getMessage());
                }
            }
        });
        service.shutdown();	//任务执行完毕后关闭线程池
    }

}
