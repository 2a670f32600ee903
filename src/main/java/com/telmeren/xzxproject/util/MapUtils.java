/*
 * Opens a destination, given as latitude, longitude and name, in an installed map app. gotoMap
 * asks checkInstalledPackage which of the three known packages are present, then builds a scheme
 * URI for the first of them in MAP_PACKAGES order and starts it. If none is installed, it shows a
 * toast. The values travel in a map under fixed keys; the coordinates go into the URIs as given,
 * while the name is URI-encoded.
 */
package com.telmeren.xzxproject.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import cn.jpush.android.helper.Logger;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.telmeren.xzxproject.XzxApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapUtils {
    public static final String AUTONAVI_PACKAGENAME="com.autonavi.minimap";
    public static final String BAIDUMAP_PACKAGENAME="com.baidu.BaiduMap";
    public static final String QQMAP_PACKAGENAME="com.tencent.map";
    /**
     * Keys shared by gotoMap and the invoke methods for passing the destination values.
     */
    private static final String DESTINATION="destination";
    private static final String GCJO2_LAT="gd_lat";
    private static final String GCJO2_LNG="gd_lng";
    /**
     * The order here sets priority, because gotoMap launches the first installed package in this
     * order.
     */
    private static final String[] MAP_PACKAGES= {AUTONAVI_PACKAGENAME, BAIDUMAP_PACKAGENAME,     QQMAP_PACKAGENAME};

    public static List<String>  checkInstalledPackage(String... packages) {
        List<PackageInfo> infos = XzxApplication.context.getPackageManager().getInstalledPackages(0);
        List<String> supportPackages=new ArrayList<>();
        int pkgLen=packages.length;
        if (infos != null && infos.size() > 0) {
            for (String pkg:packages){
                for (int i = 0; i < infos.size(); i++) {
                    // Matching is by substring, so any installed package whose name contains pkg
                    // counts as a match.
                    if (infos.get(i).packageName.contains(pkg)){
                        supportPackages.add(pkg);
                        // Stops scanning once the result holds as many entries as packages were
                        // requested.
                        if (supportPackages.size()==pkgLen){
                            return supportPackages;
                        }
                    }
                }
            }

        }
        // Returns an empty list when nothing matches or the installed package list is empty.
        return supportPackages;
    }

    public static void gotoMap(Context context,String destLat,String destLng,String destName){

        Map<String, String> map = new HashMap<String, String>();
        map.put(GCJO2_LNG, destLng);
        map.put(GCJO2_LAT, destLat);
        map.put(DESTINATION,destName);
        List<String> supportPackages=checkInstalledPackage(MAP_PACKAGES);
        // Example: with only BAIDUMAP_PACKAGENAME and QQMAP_PACKAGENAME installed, the list keeps
        // that order and invokeBaiDuMap runs; each case returns, so later entries are never
        // launched.
        if (supportPackages.size() != 0) {
            //循环判断有安装哪些地图，打开第一个可用的
            for (String pkg : supportPackages) {
                switch (pkg) {
                    case AUTONAVI_PACKAGENAME:
                        invokeAuToNaveMap(context, map);
                        return;
                    case BAIDUMAP_PACKAGENAME:
                        invokeBaiDuMap(context, map);
                        return;
                    case QQMAP_PACKAGENAME:
                        invokeQQMap(context, map);
                        return;
                }
            }
        }else {
            ToastUtils.showShort("您的手机还没有安装地图应用,请先到市场下载!");
        }
    }

    private static void invokeBaiDuMap(Context context, Map<String, String> mMap){
        try {
            Uri uri = Uri.parse("baidumap://map/geocoder?location=" + mMap.get(GCJO2_LAT) + "," + mMap.get(GCJO2_LNG) + "&name=" + Uri.encode(mMap.get(DESTINATION)) + "&coord_type=gcj02");
            Intent intent = new Intent();
            // Pinning the package sends the intent only to that app, whereas invokeQQMap sets no
            // package and relies on the qqmap scheme alone.
            intent.setPackage(BAIDUMAP_PACKAGENAME);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {
            // If no activity handles the URI, startActivity throws and the exception is only
            // logged, so the user sees nothing.
            Logger.e(SimpleClickListener.TAG,e.getMessage());
        }
    }

    private static void invokeAuToNaveMap(Context context, Map<String, String> mMap){
        try {
            final Uri auto_uri = Uri.parse
                    ("androidamap://route?sourceApplication="+"{ExampleApp}"+"&dlat="+mMap.get(GCJO2_LAT)+"&dlon="+mMap.get(GCJO2_LNG)+"&dname="+Uri.encode(mMap.get(DESTINATION))+"&dev=0&m=0&t=0");
            // ACTION_VIEW with CATEGORY_DEFAULT lets the system resolve the androidamap URI to an
            // activity that can handle it.
            final Intent auto_intent = new Intent(Intent.ACTION_VIEW, auto_uri);
            auto_intent.addCategory(Intent.CATEGORY_DEFAULT);
            context.startActivity(auto_intent);
        } catch (Exception e) {
            Logger.e(SimpleClickListener.TAG,e.getMessage());
        }
    }

    private static void invokeQQMap(Context context, Map<String, String> mMap){
        try {
            Uri uri = Uri.parse("qqmap://map/routeplan?type=drive"+  "&to="+Uri.encode(mMap.get(DESTINATION))+
                    "&tocoord="+mMap.get(GCJO2_LAT)+","+mMap.get(GCJO2_LNG)+
                    "&referer="+"{ExampleApp}");
            Intent intent = new Intent();
            intent.setData(uri);
            context.startActivity(intent);

        } catch (Exception e) {
            Logger.e(SimpleClickListener.TAG,e.getMessage());
        }
    }
}
