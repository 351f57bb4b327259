// Stand-in for OkGo's call (com.lzy.okgo, not served): one OkHttp call, the converter, and the response cache
// (kept in memory for this process, by cache key) that REQUEST_FAILED_READ_CACHE answers from when the request fails.
package com.lzy.okgo.adapter;

import android.os.SystemClock;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.HttpUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public class Call<T> {
    /**
     * Held only in memory for this process, unlike OkGo, which keeps its cache in a database that
     * outlives the app.
     */
    private static final Map<String, Cached> CACHE = new ConcurrentHashMap<>();

    private final Request<T, ?> request;
    private volatile okhttp3.Call rawCall;
    private volatile boolean canceled;

    public Call(Request<T, ?> request) {
        this.request = request;
    }

    /** runs the request on the calling thread */
    public Response<T> execute() throws Throwable {
        okhttp3.Request raw = request.generateRequest();
        try {
            rawCall = OkGo.getInstance().getOkHttpClient().newCall(raw);
            if (canceled) {
                rawCall.cancel();
            }
            okhttp3.Response response = rawCall.execute();
            int code = response.code();
            if (code == 404 || code >= 500) {
                response.close();
                throw new IOException("HTTP " + code + " " + raw.url());
            }
            ResponseBody body = response.body();
            MediaType type = body == null ? null : body.contentType();
            byte[] bytes = body == null ? new byte[0] : body.bytes();
            T data = request.getConverter().convertResponse(response.newBuilder().body(ResponseBody.create(type, bytes)).build());
            if (request.getCacheMode() != CacheMode.NO_CACHE && request.getCacheKey() != null) {
                CACHE.put(request.getCacheKey(), new Cached(type, bytes, SystemClock.elapsedRealtime()));
            }
            return Response.success(data);
        } catch (Throwable e) {
            Cached cached = request.getCacheMode() == CacheMode.REQUEST_FAILED_READ_CACHE && request.getCacheKey() != null
                    ? CACHE.get(request.getCacheKey()) : null;
            if (canceled || cached == null
                    || (request.getCacheTime() >= 0 && SystemClock.elapsedRealtime() - cached.time > request.getCacheTime())) {
                throw e;
            }
            okhttp3.Response fromCache = new okhttp3.Response.Builder().request(raw).protocol(okhttp3.Protocol.HTTP_1_1)
                    .code(200).message("OK").body(ResponseBody.create(cached.type, cached.bytes)).build();
            return Response.success(request.getConverter().convertResponse(fromCache));
        }
    }

    /** runs the request on OkHttp's dispatcher threads and hands a good response to the callback on the main thread */
    public void enqueue(final Callback<T> callback) {
        OkGo.getInstance().getOkHttpClient().dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Response<T> response = execute();
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response);
                        }
                    });
                } catch (Throwable e) {
                    // A failure is only logged and the callback hears nothing, unlike OkGo, whose
                    // callbacks also get onError and onFinish.
                    Log.w("OkGo", "request failed: " + request.generateRequest().url(), e);
                }
            }
        });
    }

    public void cancel() {
        canceled = true;
        okhttp3.Call call = rawCall;
        if (call != null) {
            call.cancel();
        }
    }

    private static final class Cached {
        final MediaType type;
        final byte[] bytes;
        final long time;

        Cached(MediaType type, byte[] bytes, long time) {
            this.type = type;
            this.bytes = bytes;
            this.time = time;
        }
    }
}
