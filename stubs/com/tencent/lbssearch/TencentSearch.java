// Stand-in for the Tencent LBS place search (a map web service that can't be had): the keyword is looked up with
// the device's Geocoder and the places found are answered in the service's result shape, one page at a time.
package com.tencent.lbssearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.map.tools.net.http.HttpResponseListener;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TencentSearch {
    private final Context context;

    public TencentSearch(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public void getPois(Map<String, Object> request, HttpResponseListener listener) {
        Object keyword = request.get("keyword");
        // A missing or non-Integer page_index or page_size falls back to page 1 of 10.
        int pageIndex = request.get("page_index") instanceof Integer ? (Integer) request.get("page_index") : 1;
        int pageSize = request.get("page_size") instanceof Integer ? (Integer) request.get("page_size") : 10;
        if (keyword == null || !Geocoder.isPresent()) {
            listener.onFailure(400, "place search not available", null);
            return;
        }
        List<Address> found;
        try {
            // The Geocoder is asked for every place up to the end of the wanted page, for example
            // 20 for page 2 of size 10, and the loop keeps indexes 10 to 19, so fewer matches give
            // a short or empty page.
            found = new Geocoder(context, Locale.CHINA).getFromLocationName(keyword.toString(), pageIndex * pageSize);
        } catch (Exception e) {
            listener.onFailure(500, e.getMessage(), e);
            return;
        }
        SearchResultObject result = new SearchResultObject();
        result.data = new ArrayList<>();
        for (int i = Math.max(0, (pageIndex - 1) * pageSize); found != null && i < found.size(); i++) {
            Address address = found.get(i);
            SearchResultObject.SearchResultData item = new SearchResultObject.SearchResultData();
            item.title = address.getFeatureName();
            item.address = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "";
            item.latLng = new LatLng();
            item.latLng.setLatitude(address.getLatitude());
            item.latLng.setLongitude(address.getLongitude());
            item.ad_info = new SearchResultObject.AdInfo();
            item.ad_info.province = address.getAdminArea();
            item.ad_info.city = address.getLocality();
            item.ad_info.district = address.getSubLocality();
            result.data.add(item);
        }
        listener.onSuccess(200, result);
    }
}
