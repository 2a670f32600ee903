/*
 * Stand-in for the AMap location SDK (com.amap.api.location), whose positioning service can't be
 * had here: a latitude/longitude pair (the app makes one and reads nothing back).
 */
package com.amap.api.location;

public class DPoint {

    public DPoint(double latitude, double longitude) {
    }
}
