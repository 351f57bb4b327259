/*
 * Builds place search requests for the Tencent location service and sends each through a new
 * TencentSearch. Keyword search is limited to a city; nearby search is a circle around a point.
 * Both ask for pages of 20 results.
 */
package com.landatro.mobilemrb.amap;

import android.app.Activity;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.map.tools.net.http.HttpResponseListener;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.HashMap;
import java.util.Map;

/**
 * 地点搜索（腾讯位置服务）：按关键字（城市内）或按坐标周边，分页
 */
public class AmapSearch {

    /**
     * Results per page for both searches.
     */
    private static final int PAGE_SIZE = 20;

    private static AmapSearch instance;

    public static AmapSearch getInstance() {
        if (instance == null) {
            instance = new AmapSearch();
        }
        return instance;
    }

    public void searchByKeyword(Activity activity, String keywords, String city, int page, HttpResponseListener listener) {
        Map<String, Object> request = new HashMap<>();
        request.put("keyword", keywords);
        // For city Hangzhou the boundary reads region(Hangzhou,0).
        request.put("boundary", "region(" + city + ",0)");
        // Page index is passed through unchanged; the caller picks which page to fetch.
        request.put("page_index", page);
        request.put("page_size", PAGE_SIZE);
        new TencentSearch(activity).getPois(request, listener);
    }

    public void searchNearby(Activity activity, String keywords, LatLng center, int page,
                             com.tencent.lbssearch.httpresponse.HttpResponseListener listener) {
        Map<String, Object> request = new HashMap<>();
        request.put("keyword", keywords);
        // For a centre at 30.25, 120.16 the boundary reads nearby(30.25,120.16,1000), where 1000
        // is the search radius.
        request.put("boundary", "nearby(" + center.latitude + "," + center.longitude + ",1000)");
        request.put("page_index", page);
        request.put("page_size", PAGE_SIZE);
        new TencentSearch(activity).getPois(request, listener);
    }
}
