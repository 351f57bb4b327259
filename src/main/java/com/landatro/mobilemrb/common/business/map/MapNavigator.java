/*
 * Checks whether given apps are installed and starts navigation in a map app through ACTION_VIEW
 * geo: URIs. The static navigate tries the three known map packages in a fixed order and pins the
 * intent to the first one installed, while the instance methods do the same for one chosen map
 * given a name and coordinates. When the chosen package is missing, the intent has no package and
 * Android lets any geo handler take it.
 */
package com.landatro.mobilemrb.common.business.map;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.landatro.mociremrb.bean.MapInfo;

/**
 * 第三方应用（地图、微信、支付宝）是否安装，以及用地图应用导航到某地
 */
public class MapNavigator {

    public static final String BAIDU_MAP = "com.baidu.BaiduMap";
    public static final String AMAP = "com.autonavi.minimap";
    public static final String TENCENT_MAP = "com.tencent.map";
    private static final String ALIPAY = "com.eg.android.AlipayGphone";

    private final Context context;

    public MapNavigator(Context context) {
        this.context = context;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which becomes the false case.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAliPayInstalled(Context context) {
        return isAppInstalled(context, ALIPAY);
    }

    /**
     * 用已安装的地图应用（百度、高德、腾讯依次优先）导航到目的地；都没有时交给系统的地图选择
     */
    public static void navigate(Context context, String destination) {
        // 0,0 with a q query asks the map to search by name rather than at fixed coordinates;
        // Uri.encode escapes spaces and non-ASCII text in the place name.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(destination)));
        // The array order sets the priority: if only the second and third packages are installed,
        // the second is used.
        for (String map : new String[]{BAIDU_MAP, AMAP, TENCENT_MAP}) {
            if (isAppInstalled(context, map)) {
                intent.setPackage(map);
                break;
            }
        }
        // With no map installed and no geo handler at all, startActivity throws
        // ActivityNotFoundException.
        context.startActivity(intent);
    }

    /**
     * These wrappers pass name, latitude and longitude to route with the matching package.
     */
    public void navigateBaidu(MapInfo info) {
        routeBaidu(info.getName(), info.getLatitude(), info.getLongitude());
    }

    public void navigateGaode(MapInfo info) {
        routeGaode(info.getName(), info.getLatitude(), info.getLongitude());
    }

    public void navigateTencent(MapInfo info) {
        routeTencent(info.getName(), info.getLatitude(), info.getLongitude());
    }

    public void openBaidu() {
        open(BAIDU_MAP);
    }

    public void openGaode() {
        open(AMAP);
    }

    public void openTencent() {
        open(TENCENT_MAP);
    }

    public void routeBaidu(String destination, String lat, String lon) {
        route(BAIDU_MAP, destination, lat, lon);
    }

    public void routeGaode(String destination, String lat, String lon) {
        route(AMAP, destination, lat, lon);
    }

    public void routeTencent(String destination, String lat, String lon) {
        route(TENCENT_MAP, destination, lat, lon);
    }

    /** 用指定的地图应用导航到坐标（未安装时交给系统的地图选择） */
    private void route(String map, String destination, String lat, String lon) {
        // For example lat "39.9", lon "116.4" and destination "A B" give
        // geo:39.9,116.4?q=39.9,116.4(A%20B), a pin labelled with the name.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:" + lat + "," + lon + "?q=" + lat + "," + lon + "(" + Uri.encode(destination) + ")"));
        if (isAppInstalled(context, map)) {
            intent.setPackage(map);
        }
        context.startActivity(intent);
    }

    /** 打开已安装的地图应用 */
    private void open(String map) {
        // Null when the package is not installed or has no launcher activity, in which case
        // nothing happens.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(map);
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
