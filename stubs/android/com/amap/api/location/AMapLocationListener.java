/*
 * Stand-in for the AMap location SDK (com.amap.api.location), whose positioning service can't be
 * had here: told each fix (or failure) the client reports.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
