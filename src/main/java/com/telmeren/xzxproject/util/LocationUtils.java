/*
 * Runs continuous AMap location updates and turns each result into one callback carrying an
 * address string and coordinates. startLocate builds a new client with this object as its listener
 * and starts it; stopLocate stops that client and drops the reference. setLocationCallBack must be
 * called before startLocate, because onLocationChanged calls the callback without a null check.
 */
package com.telmeren.xzxproject.util;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 *  高德地图定位统一工具类
 */

public class LocationUtils implements AMapLocationListener {
    //声明AMapLocationClient类对象
    private AMapLocationClient aMapLocationClient;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption clientOption;
    private ILocationCallBack callBack;

    /**
     * 开始定位
     * @param context
     */
    public void startLocate(Context context) {
        //初始化定位
        aMapLocationClient = new AMapLocationClient(context);
        //设置定位回调监听
        aMapLocationClient.setLocationListener(this);
        clientOption = new AMapLocationClientOption();
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度
        clientOption.setNeedAddress(true);//是否返回地址描述信息
        // With single-shot mode off, the client keeps reporting at the 2000 ms interval set below
        // until stopLocate is called.
        clientOption.setOnceLocation(false);//是否单次定位
        clientOption.setOnceLocationLatest(true);
        // Mock locations are accepted, so results from a location simulator reach the callback
        // just like real ones.
        clientOption.setMockEnable(true);//设置是否允许模拟位置
        clientOption.setInterval(2000);//设置定位间隔
        aMapLocationClient.setLocationOption(clientOption);
        aMapLocationClient.startLocation();//启动定位
    }

    public void stopLocate() {
            // A second call, or a call before startLocate, does nothing because the client is
            // already null.
            if (aMapLocationClient != null) {
                aMapLocationClient.stopLocation();
                aMapLocationClient = null;
            }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null location is ignored and produces no callback.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //获取
                String countryName = aMapLocation.getCountry();//国家
                String provinceName = aMapLocation.getProvince();//省
                String cityName = aMapLocation.getCity();//城市
                String districtName = aMapLocation.getDistrict();//地区
                String streetName = aMapLocation.getStreet();//街道
                double mLatitude = aMapLocation.getLatitude();//获取纬度
                double mLongitude = aMapLocation.getLongitude();//获取经度

                // The parts are joined with no separator, in the order country, province, city,
                // district, street.
                String address = countryName + provinceName + cityName + districtName + streetName;
                callBack.callBack(address,mLatitude,mLongitude,aMapLocation);
            } else {
                //定位失败
                Log.e("AmapError","location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
                // On failure the address argument carries the error text and both coordinates are
                // 0, so callers should detect failure through location.getErrorCode() rather than
                // from these values.
                callBack.callBack("location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo(),0,0,aMapLocation);
            }
        }
    }

    public void setLocationCallBack(ILocationCallBack callBack) {
        this.callBack = callBack;
    }

    public interface ILocationCallBack{
        void callBack(String address,double latitude,double longitude,AMapLocation location);
    }
}
