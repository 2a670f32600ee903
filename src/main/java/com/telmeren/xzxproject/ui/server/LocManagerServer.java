/*
 * Runs continuous AMap positioning as a started service and, while XzxApplication.trids holds
 * comma-separated trids, stores each fix once per trid in the pending list traceUploadLocBeans.
 * Every callback advances checkTimeUpload, and once it reaches TIME_TO_UPLOAD a copy of the list
 * is uploaded on a worker thread. Workers answer through the handler: 0 drops uploaded points of
 * matching trids, 1 retries, 2 discards everything, and a -2 answer clears trids and stops
 * positioning. Nothing is kept on disk, and an empty trids releases the client and drops pending
 * points.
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
import com.blankj.utilcode.util.StringUtils;
import com.telmeren.xzxproject.XzxApplication;
import com.telmeren.xzxproject.bean.ResultBean;
import com.telmeren.xzxproject.bean.TraceUploadLocBean;
import com.telmeren.xzxproject.bean.TraceUploadReRequestBean;
import com.telmeren.xzxproject.bean.TraceUploadRequestBean;
import com.telmeren.xzxproject.data.cache.CacheManager;
import com.telmeren.xzxproject.data.network.HttpClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *  按 trids 定位并上传轨迹的服务
 */
public class LocManagerServer extends Service implements AMapLocationListener {

    /**
     * Built by initLoc and released by stopLocating, which nulls it so that init builds a new one.
     */
    private AMapLocationClient aMapLocationClient = null;
    /**
     * Never cleared after initLoc; init reuses the client only when both fields are set.
     */
    private AMapLocationClientOption clientOption = null;
    /**
     * Location interval (30 s), and also the step checkTimeUpload grows by on each callback.
     */
    private final long TIME_TO_LOC = 1000 * 30;
    /**
     * Upload threshold: the counter reaches 300000 after ten callbacks, and the eleventh callback
     * uploads.
     */
    private final long TIME_TO_UPLOAD = 1000 * 60 * 5;
    /**
     * Pending points, one entry per trid string; the handler removes uploaded points and empty
     * entries.
     */
    private ArrayList<TraceUploadRequestBean> traceUploadLocBeans = new ArrayList<>();
    /**
     * Counts callbacks, including failed and null fixes, not real time; reset to 0 when uploading.
     */
    private long checkTimeUpload = 0;
    /**
     * Consecutive upload failures with codes other than 0 and -2, counted up to 3 before the
     * give-up.
     */
    private int uploadError = 0;

    /**
     * Every start command runs init, so a stopped client is restarted or a released one is
     * rebuilt. START_STICKY_COMPATIBILITY asks the system to restart the service after its process
     * is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("LocManagerServer", "onStartCommand");
        init();
        return START_STICKY_COMPATIBILITY;
    }

    /**
     * Runs before the first onStartCommand, so the first start builds the client here and the init
     * that follows finds it already started.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("LocManagerServer", "onCreate ==>onCreate");
        init();
    }

    /**
     * Reuse needs both fields set; after stopLocating nulls the client, this falls through to
     * initLoc and a new client.
     */
    private void init(){
        if (null != aMapLocationClient && null != clientOption) {
            Log.d("LocManagerServer", "aMapLocationClient not null");
            if (!aMapLocationClient.isStarted()) {
                aMapLocationClient.startLocation();
            }
        } else {
            Log.d("LocManagerServer", "aMapLocationClient null");
            initLoc();
        }
    }

    /**
     * Releases the client; pending points held in memory are not uploaded.
     */
    @Override
    public void onDestroy() {
        stopLocating();
        super.onDestroy();
    }

    /** Stops the location client and releases it; the next initLoc builds a new one. */
    private void stopLocating() {
        // A second call finds the field null and does nothing.
        if (null != aMapLocationClient) {
            aMapLocationClient.stopLocation();
            aMapLocationClient.onDestroy();
            aMapLocationClient = null;
        }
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
        // Replaces both fields with a new client that listens on this service and delivers fixes
        // to onLocationChanged every TIME_TO_LOC ms.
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
     * Stores a successful fix per trid, then advances the upload counter and runs the end check,
     * whatever the fix outcome.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != aMapLocation) {
            // Only error code 0 adds points.
            if (aMapLocation.getErrorCode() == 0) {
                String country = aMapLocation.getCountry();
                String province = aMapLocation.getProvince();
                String city = aMapLocation.getCity();
                String district = aMapLocation.getDistrict();
                String street = aMapLocation.getStreet();
                String address = aMapLocation.getAddress();
                double lat = aMapLocation.getLatitude();
                double lgt = aMapLocation.getLongitude();
                Log.d("LocManagerServer", "lat ==>" + lat + ", lgt==>" + lgt);
                Log.d("LocManagerServer", "province ==>" + province + ", country==>" + country +
                        "city ==>" + city + ", district==>" + district + ", street==>" +
                        street + ",address =>" + address);
                Log.d("LocManagerServer", "getLocationDetail ==>" + aMapLocation.getLocationDetail());
                // The text "null" counts as no trids. Example: "a,b" adds one point to the "a"
                // entry and one to the "b" entry.
                if (!StringUtils.isEmpty(XzxApplication.trids) && !XzxApplication.trids.equals("null")) {
                    String[] trids = XzxApplication.trids.split(",");
                    for (String string : trids) {
                        // 以服务器时间为准
                        long time = CacheManager.Companion.getInstence().getServerTime() + (System.currentTimeMillis() - CacheManager.Companion.getInstence().getMobileTime());

                        // time shifts the server time by the local time elapsed since mobileTime:
                        // serverTime 1,000,000, mobileTime 990,000 and a clock reading of 995,000
                        // give 1,005,000.
                        TraceUploadLocBean traceUploadLocBean = new TraceUploadLocBean();
                        traceUploadLocBean.setLatitude("" + lat);
                        traceUploadLocBean.setLongitude("" + lgt);
                        traceUploadLocBean.setTime("" + time);
                        traceUploadLocBean.setAddress(address);

                        // m flags an existing entry for this trid; without one, a new entry is
                        // appended.
                        boolean m = false;
                        for (TraceUploadRequestBean traceUploadRequestBean : traceUploadLocBeans) {
                            if (traceUploadRequestBean.getTrids().equals(string)) {
                                traceUploadRequestBean.getLocations().add(traceUploadLocBean);
                                m = true;
                                break;
                            }
                        }
                        if (!m) {
                            TraceUploadRequestBean traceUploadRequestBean = new TraceUploadRequestBean();
                            traceUploadRequestBean.setTrids(string);
                            traceUploadRequestBean.getLocations().add(traceUploadLocBean);
                            traceUploadLocBeans.add(traceUploadRequestBean);
                        }
                        // A 1 ms pause before the next trid's clock read means points from one fix
                        // usually get distinct times.
                        SystemClock.sleep(1);
                    }
                } else {
                    // No trids: the client is released and unsent points are dropped.
                    stopLocating();
                    traceUploadLocBeans.clear();
                }
            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息
                Log.d("LocManagerServer", "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
            }
        }
        // Advances even for failed or null fixes, and an upload happens on every eleventh
        // callback.
        if (checkTimeUpload < TIME_TO_UPLOAD) {
            Log.d("LocManagerServer", "checkTimeUpload < TIME_TO_UPLOAD");
            checkTimeUpload += TIME_TO_LOC;
        } else {
            // Restarts the count, so the next upload comes after ten more callbacks.
            checkTimeUpload = 0;
            // Sends a copy of the pending list. The handler drops the sent points itself once the
            // server answers.
            uploadLocation();
        }
        // 如果停止了轨迹，就关闭
        if (StringUtils.isEmpty(XzxApplication.trids) || XzxApplication.trids.equals("null")) {
            // With no trids the client is released and pending points are dropped; if the branch
            // above already did this, the repeat changes nothing.
            Log.d("LocManagerServer", "判断是否结束=>" + XzxApplication.trids);
            stopLocating();
            traceUploadLocBeans.clear();
        }
    }

    /**
     * 轨迹 定位上传
     */
    private void uploadLocation(){
        // An empty pending list still sends a request with an empty list.
        Log.d("LocManagerServer", "uploadLocation");
        // Copy: the upload thread gets its own beans and location lists holding the same points.
        ArrayList<TraceUploadRequestBean> traceUploadRequestBeans = new ArrayList<>();
        for (TraceUploadRequestBean pending : traceUploadLocBeans) {
            TraceUploadRequestBean copy = new TraceUploadRequestBean();
            copy.setTrids(pending.getTrids());
            copy.getLocations().addAll(pending.getLocations());
            traceUploadRequestBeans.add(copy);
        }
        uploadDo(traceUploadRequestBeans);
    }

    /**
     * 轨迹上传
     */
    private void uploadDo(ArrayList<TraceUploadRequestBean> traceUploadRequestBean){
        // Sends the list with the logged-in user's id as one request on a worker thread; no type
        // is set here. Results come back as handler messages. An exception, such as a failed
        // request, sends none, which leaves the points pending for the next upload.
        Log.d("LocManagerServer", "uploadDo");
        // Overlapping uploads each get their own executor and may run at once.
        ExecutorService service = Executors.newSingleThreadExecutor();
        service.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TraceUploadReRequestBean traceUploadReRequestBean = new TraceUploadReRequestBean();
                    traceUploadReRequestBean.setList(traceUploadRequestBean);
                    traceUploadReRequestBean.setUserId(CacheManager.Companion.getInstence().getLoginResponsBean().getUserId());
                    ResultBean resultBean = HttpClient.getInstance().gOrderTraceUpload(traceUploadReRequestBean);
                    if (resultBean.code == 0 ) {
                        uploadError = 0;
                        Log.d("LocManagerServer", "上传成功");
                        // msg.obj carries the sent list, so case 0 removes exactly those points.
                        handler.obtainMessage(0, traceUploadRequestBean).sendToTarget();
                    } else if (resultBean.code == -2){
                        // -2: trids is cleared here on the worker thread, while stopping the
                        // client and clearing the list is posted to the handler thread.
                        XzxApplication.trids = "";
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                stopLocating();
                                traceUploadLocBeans.clear();
                            }
                        });
                    } else {
                        // Other codes allow up to three retries (uploadError 1, 2, 3); the fourth
                        // consecutive failure resets the count and sends 2.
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
                    Log.d("LocManagerServer", "Exception==》" + e.getMessage());
                }
            }
        });
        service.shutdown();	//任务执行完毕后关闭线程池
    }


    /**
     * Handler() binds to the looper of the thread that builds the service, so worker results are
     * applied on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    Log.d("LocManagerServer", "handler==》0");
                    // 0 means the upload succeeded, so the points it sent are dropped.
                    for (TraceUploadRequestBean sent : (ArrayList<TraceUploadRequestBean>) msg.obj) {
                        // Points are removed only from the pending entry with the same trid.
                        // removeAll matches by equals against the snapshot's points, which are the
                        // same objects, and points added after the snapshot remain.
                        for (TraceUploadRequestBean pending : traceUploadLocBeans) {
                            if (pending.getTrids().equals(sent.getTrids())) {
                                pending.getLocations().removeAll(sent.getLocations());
                            }
                        }
                    }
                    // Entries left with no points are dropped through the iterator, which avoids
                    // the ConcurrentModificationException that removing inside a for-each loop
                    // would raise.
                    Iterator<TraceUploadRequestBean> it = traceUploadLocBeans.iterator();
                    while (it.hasNext()) {
                        if (it.next().getLocations().isEmpty()) {
                            it.remove();
                        }
                    }
                    break;
                case 1:
                    Log.d("LocManagerServer", "handler==》1");
                    // The retry uses a fresh snapshot that also carries points added since the
                    // failed attempt.
                    uploadLocation();
                    break;
                case 2:
                    Log.d("LocManagerServer", "handler==》2");
                    // Give-up: all pending points are discarded.
                    traceUploadLocBeans.clear();
                    break;
            }
        }
    };

}
