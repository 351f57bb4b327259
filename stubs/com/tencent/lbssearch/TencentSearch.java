// Stand-in for the Tencent LBS search SDK: the place-search web service can't be reached here, so every
// request is answered through the listener's failure callback.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.map.tools.net.http.HttpResponseListener;

public class TencentSearch {

    public TencentSearch(Context context) {
    }

    public <T> void getPois(Object request, final HttpResponseListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(-1, "search service unavailable", null);
            }
        });
    }
}
