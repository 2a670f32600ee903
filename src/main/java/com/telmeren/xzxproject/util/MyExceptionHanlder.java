/*
 * Handles an uncaught exception by logging a full report, clearing the stored login data and the
 * user map, then closing every Activity and killing the process. One lazily created shared
 * instance holds the Context from the first getInstance call. uncaughtException builds the report
 * and then calls crash, which carries out the shutdown.
 */
package com.telmeren.xzxproject.util;

import android.app.Activity;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.telmeren.xzxproject.data.cache.CacheManager;
import com.telmeren.xzxproject.ui.base.ActivityCollector;

/***
 * 重启程序帮助类
 */
public class MyExceptionHanlder implements Thread.UncaughtExceptionHandler {
    private static MyExceptionHanlder myExceptionHanlder; // 单例模式
    /**
     * Set once in the private constructor, so a Context passed to any later getInstance call is
     * ignored.
     */
    private Context mContext = null; // 程序Context对象

    private MyExceptionHanlder(Context context) {
        mContext = context;
    }

    public static MyExceptionHanlder getInstance(Context context) {
        if (myExceptionHanlder == null) {
            // Double-checked: the lock is taken only while no instance exists, and the second
            // check stops two threads from both creating one.
            synchronized (MyExceptionHanlder.class) {
                if (myExceptionHanlder == null) {
                    myExceptionHanlder = new MyExceptionHanlder(context);
                }
            }
        }
        return myExceptionHanlder;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // 在这里进行异常处理
        e.printStackTrace();
        if (e != null) {
            Log.i("UncaughtException", String.valueOf(e.getMessage()));
            // The report holds the message, the thread name, " Trace:" with one frame per line,
            // "Cause: " with the cause text, and then the cause's frames, each line ending in
            // CRLF.
            StringBuilder sbException = new StringBuilder();
            String exceptionMsg = e.getMessage();
            if (exceptionMsg != null) {
                sbException.append(exceptionMsg);
            }
            sbException.append("\r\n");
            // 获取出异常抛出的线程的名字及异常堆栈轨迹
            sbException.append(t.getName());
            sbException.append(" Trace: \r\n");
            StackTraceElement[] trace = e.getStackTrace();
            if (trace != null) {
                for (StackTraceElement element : trace) {
                    String traceMsg = element.toString();
                    if (traceMsg != null) {
                        sbException.append(traceMsg);
                    }
                    sbException.append("\r\n");
                }
            }

            sbException.append("Cause: ");
            Throwable cause = e.getCause();
            if (cause != null) {
                String causeMsg = cause.toString();
                if (causeMsg != null) {
                    sbException.append(causeMsg);
                }
            }
            sbException.append("\r\nCause Stack:\r\n");
            cause = e.getCause();
            if (cause != null) {
                StackTraceElement[] causeTrace = cause.getStackTrace();
                if (causeTrace != null) {
                    for (StackTraceElement element : causeTrace) {
                        String elementMsg = element.toString();
                        if (elementMsg != null) {
                            sbException.append(elementMsg);
                        }
                        sbException.append("\r\n");
                    }
                }
            }
            e.printStackTrace();
            Log.d("MyException", sbException.toString() + "\n");
            e.printStackTrace();
            Log.e("重启了", "我又重启了");
            // Clears the saved login response and the cached user id to user type map, so that
            // data does not outlive the crash.
            SPUtils.getInstance().put("responseLoginBean","");
            CacheManager.Companion.getInstence().getUserIdUserTypeMap().clear();

            MyExceptionHanlder.this.crash(mContext);
        }
    }

    private boolean crash(Context context) {

        // Activities are removed before the null check, so they close even when no Context was
        // kept.
        ActivityCollector.removeAllActivity(true);
        // With a null Context the method returns false before killProcess, which leaves the
        // process alive.
        if (null == context)
            return false;

        if (context instanceof Activity)
            ((Activity) context).finish();

        // Ends the current process by its own pid.
        Process.killProcess(Process.myPid());

        return true;
    }
}
