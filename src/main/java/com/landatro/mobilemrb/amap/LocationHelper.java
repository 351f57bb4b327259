/*
 * Gets one fresh position fix from the Tencent location SDK and delivers it to the given listener
 * on the main thread. startLocation is the same call under another name.
 */
package com.landatro.mobilemrb.amap;

import android.content.Context;
import android.os.Looper;

import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;

/**
 * 单次定位（腾讯定位 SDK），结果回到主线程的监听器
 */
public class LocationHelper {

    private static LocationHelper instance;

    public static LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    public void requestLocation(Context context, TencentLocationListener listener) {
        // The application context keeps the location manager from holding on to an activity, and
        // the main looper makes the listener run on the UI thread.
        TencentLocationManager.getInstance(context.getApplicationContext())
                .requestSingleFreshLocation(null, listener, Looper.getMainLooper());
    }

    /**
     * Also a single fix; it starts no continuous updates.
     */
    public void startLocation(Context context, TencentLocationListener listener) {
        requestLocation(context, listener);
    }
}
