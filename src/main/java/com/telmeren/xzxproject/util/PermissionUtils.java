package com.telmeren.xzxproject.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运行时权限申请
 * The listener is kept per request code until the activity forwards its
 * onRequestPermissionsResult here; it is then called once and dropped.
 */
public class PermissionUtils {

    private static final Map<Integer, OnPermissionListener> listeners = new HashMap<>();
    private static final Map<Integer, String[]> requested = new HashMap<>();

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied(String[] deniedPermissions);
    }

    /**
     * Only the permissions not yet granted are asked for. When all are granted already, the
     * listener hears at once and no dialog shows.
     */
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, OnPermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        String[] ask = missing.toArray(new String[0]);
        listeners.put(requestCode, listener);
        requested.put(requestCode, ask);
        ActivityCompat.requestPermissions(activity, ask, requestCode);
    }

    /**
     * An interrupted request (empty results) counts as denied for everything asked.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        OnPermissionListener listener = listeners.remove(requestCode);
        String[] ask = requested.remove(requestCode);
        if (listener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (permissions.length == 0) {
            denied.addAll(Arrays.asList(ask));
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(denied.toArray(new String[0]));
        }
    }
}
