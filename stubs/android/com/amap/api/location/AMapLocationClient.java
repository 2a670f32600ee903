/*
 * Stand-in for the AMap location SDK (com.amap.api.location): the device's positioning and AMap's
 * service can't be had here, so the client reports the newest last-known location Android's
 * LocationManager holds (GPS and/or network provider by mode; under Robolectric a test sets it
 * through ShadowLocationManager), with address parts from android.location.Geocoder when asked.
 * With no location it reports error code 12. Reports go to the main looper, once or every interval.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Unlike AMap's client, which fixes position through its own service and reverse-geocodes on
 * AMap's servers, this one works out the fix and calls Android's Geocoder synchronously inside the
 * report posted to the main looper, so a slow geocoder holds up the main thread and the listener.
 */
public class AMapLocationClient {

    /**
     * Stands for every case where no provider holds a last-known fix, whether permission is
     * missing, providers are off or nothing has been fixed yet; AMap's SDK tells such causes apart
     * with separate codes.
     */
    private static final int ERROR_NO_LOCATION = 12;
    private static final int ERROR_MOCK_LOCATION = 15;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option;
    private boolean started = false;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = locate();
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, Math.max(1000, option.getInterval()));
            }
            listener.onLocationChanged(location);
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>();
        AMapLocationClientOption.AMapLocationMode mode = option.getLocationMode();
        if (mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }

    private AMapLocation locate() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : providers()) {
            try {
                Location last = lm.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: nothing from it
            }
        }
        if (best == null) {
            AMapLocation failed = new AMapLocation("lbs");
            failed.setErrorCode(ERROR_NO_LOCATION);
            failed.setErrorInfo("定位失败：系统没有可用的位置，请检查定位权限和定位开关");
            failed.setLocationDetail("no last known location from " + providers());
            return failed;
        }
        AMapLocation location = new AMapLocation(best);
        if (!option.isMockEnable() && best.isFromMockProvider()) {
            location.setErrorCode(ERROR_MOCK_LOCATION);
            location.setErrorInfo("定位失败：位置来自模拟定位");
            return location;
        }
        location.setErrorCode(0);
        location.setErrorInfo("success");
        location.setLocationDetail("last known location from " + best.getProvider());
        if (option.isNeedAddress()) {
            fillAddress(location);
        }
        return location;
    }

    private void fillAddress(AMapLocation location) {
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found == null || found.isEmpty()) {
                return;
            }
            Address a = found.get(0);
            location.setCountry(a.getCountryName());
            location.setProvince(a.getAdminArea());
            location.setCity(a.getLocality());
            location.setDistrict(a.getSubLocality());
            location.setStreet(a.getThoroughfare());
            location.setAddress(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
        } catch (Exception e) {
            // no geocoder answer: the fix goes out without address parts
        }
    }
}
