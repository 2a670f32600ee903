/*
 * Downloads an APK from the URL in the "updateUrl" extra, shows its progress in a notification,
 * and opens the package installer only when the file is complete and signed like the running app.
 * onStartCommand starts at most one download per service instance. DownloadTask does the work in
 * AsyncTask order: onPreExecute posts the notification on the main thread, doInBackground streams
 * the body to mDownloadFilePath, and onPostExecute updates the notification, starts the installer
 * on success and stops the service. onDestroy cancels a running task, and onCancelled then removes
 * the notification.
 */
package com.telmeren.xzxproject.ui.server;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.LogUtils;
import com.telmeren.xzxproject.R;
import com.telmeren.xzxproject.data.network.Const;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 类描述：APP升级
 */
public class UpdateService extends Service {

    /**
     * The running download, kept so onDestroy can cancel it.
     */
    private DownloadTask mTask;
    private String mUpdateUrl;
    private String mDownloadFilePath;
    /**
     * Result codes returned by doInBackground and tested in onPostExecute.
     */
    private static final int DOWNLOAD_SUCCESS = 1;
    private static final int DOWNLOAD_FAILED = 2;
    /**
     * Every notify and cancel call uses this id, so each progress or result update replaces the
     * same notification.
     */
    private static final int UPDATE_NOTIFICATION_ID = 2;
    /**
     * Set when the first start command is handled; later start commands to this instance are
     * ignored, including any new URL. stopSelf ends the instance, so the next start gets a fresh
     * onCreate with the flag cleared.
     */
    private boolean isStartUpdate;

    @Override
    public void onCreate() {
        isStartUpdate = false;
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no URL, so the service stops instead of downloading.
        if (intent == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        if (!isStartUpdate) {
            mUpdateUrl = intent.getStringExtra("updateUrl");
            LogUtils.d("mUpdateUrl==>" + mUpdateUrl);
            // The target path is fixed, so each download overwrites the previous APK.
            mDownloadFilePath = Const.getExtraDataDir() + "/xzx_preject.apk";
            isStartUpdate = true;
            downloadFile();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void downloadFile() {
        mTask = new DownloadTask(UpdateService.this);
        mTask.execute();
    }

    @Override
    public void onDestroy() {
        // cancel(true) interrupts the worker thread, and the copy loop also checks isCancelled
        // before writing each chunk.
        if (null != mTask && !mTask.isCancelled()) {
            mTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Reads the package name and signatures from the downloaded archive. It returns true only when
     * the package name equals this app's and both signature arrays are equal element by element in
     * the same order. An unparsable archive gives a null PackageInfo and returns false, as does a
     * missing signature array or a NameNotFoundException.
     */
    private boolean isSignedLikeInstalledApp(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The result of mkdirs is not checked; if the folder cannot be created, the FileOutputStream
     * constructor throws and doInBackground reports the download as failed.
     */
    private void createFolder() {
        File folder = new File(Const.getExtraDataDir());
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * Takes no parameters, publishes percentages as Integer progress, and returns DOWNLOAD_SUCCESS
     * or DOWNLOAD_FAILED.
     */
    private class DownloadTask extends AsyncTask<Void, Integer, Integer> {
        private Boolean bExit = false;
        private Context mContext;
        private NotificationManager mNotificationManager;
        NotificationCompat.Builder builder = null;

        public DownloadTask(Context context) {
            mContext = context;
        }

        /**
         * Runs on the main thread before doInBackground and creates the builder that every later
         * callback reuses. On API 26 and up it registers a low-importance, silent channel named
         * "default"; below that the channel id stays null.
         */
        @Override
        protected void onPreExecute() {
            LogUtils.d("onPreExecute : ");
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String id = null;
            // 大于等于26 + 必须写这一段代码
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                id = "default";
                NotificationChannel notificationChannel = new NotificationChannel(id, "Android_xzx", NotificationManager.IMPORTANCE_LOW);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED); // 设置指示灯
                notificationChannel.setShowBadge(true);
                notificationChannel.setSound(null, null);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            builder = new NotificationCompat.Builder(UpdateService.this, id).setProgress(100, 0, false)
                    .setContentText("")
                    .setContentTitle("正在下载")
                    .setTicker("正在下载")
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.logo))
                    .setSmallIcon(R.mipmap.logo)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setOngoing(true)
                    .setOnlyAlertOnce(true);
            // Shows an ongoing notification at 0 of 100.
            mNotificationManager.notify(UPDATE_NOTIFICATION_ID, builder.build());
        }

        /**
         * Only HTTP 200 reaches the copy loop. Any other status posts an indeterminate failure
         * notification and returns DOWNLOAD_FAILED. Network or file exceptions are printed and
         * fall through to the final DOWNLOAD_FAILED.
         */
        @Override
        protected Integer doInBackground(Void... params) {
            LogUtils.d("doInBackground : " + mUpdateUrl);
            OkHttpClient client = new OkHttpClient().newBuilder().build();
            Request request = new Request.Builder()
                    .url(mUpdateUrl)
                    .build();
            Response response = null;
            FileOutputStream fileOutputStream = null;
            try {
                response = client.newCall(request).execute();
                if (response.code() == 200) {
                    long downloadLength = response.body().contentLength();
                    LogUtils.d("download length :" + downloadLength);
                    InputStream is = response.body().byteStream();
                    if (is != null) {
                        createFolder();
                        File file = new File(mDownloadFilePath);
                        fileOutputStream = new FileOutputStream(file);
                        // Copies in 1 KB chunks.
                        byte[] buf = new byte[1024];
                        int ch;
                        long count = 0;
                        int percent = 0;
                        int lastPercent = 0;
                        while ((ch = is.read(buf, 0, buf.length)) != -1) {
                            // A cancel request stops the loop before the next write and leaves a
                            // partial file, which then fails the length check below.
                            if (!bExit && !isCancelled()) {
                                fileOutputStream.write(buf, 0, ch);//write
                                count += ch;
                                // count is a long, so count*100 cannot overflow int. Example: with
                                // a length of 2,000,000, count 1,024 gives 102,400 / 2,000,000 = 0
                                // and count 20,480 gives 1. Progress is published only when the
                                // whole percentage changes, so there are at most about 100
                                // notification updates.
                                percent = (int) ((count * 100) / downloadLength);
                                if (lastPercent != percent) {
                                    lastPercent = percent;
                                    publishProgress(percent);
                                    LogUtils.d("download percent :" + percent);
                                }
                            } else {
                                break;
                            }
                        }
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        // The signature is checked only when every declared byte arrived. A
                        // complete file that fails the signature check is deleted and the method
                        // falls through to DOWNLOAD_FAILED.
                        if (downloadLength == count) {
                            if (isSignedLikeInstalledApp(file)) {
                                return DOWNLOAD_SUCCESS;
                            }
                            file.delete();
                        }
                    }
                } else {
                    mNotificationManager.notify(UPDATE_NOTIFICATION_ID, builder.setContentTitle("下载失败").setProgress(0, 0, true).build());
                    return DOWNLOAD_FAILED;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            } finally {
                // Runs on every path, including the early returns. It closes the stream if the
                // loop threw before closing it, and closes the response to release the connection.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception ignored) {
                    }
                }
                if (response != null) {
                    response.close();
                }
            }
            return DOWNLOAD_FAILED;
        }

        @Override
        protected void onCancelled() {
            // After a cancel, onCancelled runs on the main thread instead of onPostExecute and
            // removes the notification, which may not exist if onPreExecute never ran.
            if (mNotificationManager != null) {
                mNotificationManager.cancel(UPDATE_NOTIFICATION_ID);
            }
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Integer result) {
            LogUtils.d("onPostExecute : " + result);
            // Runs on the main thread after doInBackground returns. Both outcomes end with
            // stopSelf.
            if (result == DOWNLOAD_SUCCESS) {
                Intent intent = new Intent("android.intent.action.VIEW");
                //判断是否是AndroidN以及更高的版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    //临时授予权限
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri apkUri = FileProvider.getUriForFile(mContext, "com.telmeren.xzxproject.fileProvider", new File(mDownloadFilePath));
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(new File(mDownloadFilePath)), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // The notification becomes dismissable, and tapping it reopens the installer
                // intent. FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code
                // 0.
                mNotificationManager.notify(UPDATE_NOTIFICATION_ID,
                        builder.setContentTitle("下载成功").setProgress(0, 0, false).setContentText("").setOngoing(false)
                                .setContentIntent(PendingIntent.getActivity(UpdateService.this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)).build());
                //下载完成后自动安装apk
                mContext.startActivity(intent);
            } else {
                mNotificationManager.notify(UPDATE_NOTIFICATION_ID,
                        builder.setContentText("")
                                .setProgress(0, 0, false)
                                .setOngoing(false)
                                .setContentTitle("下载失败")
                                .build());
            }
            // Stopping the service lets a later start command begin a new download.
            stopSelf();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            LogUtils.d("onPostExecute : " + values[0]);
            // values[0] is the percentage published by doInBackground; the bar and the "N%" text
            // advance together.
            mNotificationManager.notify(UPDATE_NOTIFICATION_ID, builder.setProgress(100, values[0], false).setContentText(values[0] + "%").build());
        }

    }

}
