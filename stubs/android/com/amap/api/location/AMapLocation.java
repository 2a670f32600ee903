/*
 * Stand-in for the AMap location SDK (com.amap.api.location), whose positioning service can't be
 * had here: a fix (an android.location.Location) with AMap's error code and address parts.
 */
package com.amap.api.location;

import android.location.Location;

/**
 * Only the error and address members are kept; AMap's AMapLocation also carries AOI and POI names,
 * city and area codes and a location type, none of which exist on this class.
 */
public class AMapLocation extends Location {

    private int errorCode = 0;
    private String errorInfo = "success";
    private String locationDetail = "";
    private String address;
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
