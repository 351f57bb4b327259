/*
 * Builds the guest home page's network requests as RxJava Observables using OkGo. Each method
 * POSTs a JSON body to an endpoint and sends that endpoint's "api-version" header. The response is
 * converted into a BaseModel wrapper. The work runs on the io scheduler and results are delivered
 * on the Android main thread, bound to the fragment lifecycle through the base class's
 * bindLifecycle.
 */
package com.landatro.guestmodemrb.fragment;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mociremrb.bean.Advert;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.AisNotice;
import com.landatro.mociremrb.bean.PageConf;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestBodies;
import com.landatro.mociremrb.net.convert.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.BaseMvpModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuestHomePresenter extends BaseMvpModel {
    public GuestHomePresenter(RxFragment fragment) {
        super(fragment);
    }

    /**
     * The ads response is cached under the "GET_ADS" key using the caller's cache mode. A
     * cacheTime of -1 is OkGo's never-expire value, so a cached copy stays usable until it is
     * replaced.
     */
    public Observable<Response<BaseModel<List<Advert>>>> getAds(CacheMode cacheMode) {
        return OkGo.<BaseModel<List<Advert>>>post(ApiEndpoints.buildUrl(ApiEndpoints.adsApi[0]))
                .headers("api-version", ApiEndpoints.adsApi[1])
                .cacheKey("GET_ADS")
                .cacheMode(cacheMode)
                .cacheTime(-1)
                .upJson(RequestBodies.buildRequestJson(buildAdsParams()))
                .converter(new ResponseConverter<BaseModel<List<Advert>>>() {
                })
                .adapt(new ObservableResponse<BaseModel<List<Advert>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * Ad requests send appUserType 1 and no user id, unlike the common parameters.
     */
    private Map<String, Object> buildAdsParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("app", "YOUR_APP_ID");
        map.put("appVersion", "1.2.4");
        map.put("plat", "AD");
        map.put("locationCode", "Homepage");
        map.put("appUserType", 1);
        return map;
    }

    /**
     * No cache key or cache mode is set on this request, so the cacheMode argument has no effect
     * on it.
     */
    public Observable<Response<BaseModel<List<AisAppPubService>>>> getAppServices(CacheMode cacheMode) {
        return OkGo.<BaseModel<List<AisAppPubService>>>post(ApiEndpoints.buildUrl(ApiEndpoints.appServiceApi[0]))
                .headers("api-version", ApiEndpoints.appServiceApi[1])
                .upJson(RequestBodies.buildRequestJson(buildCommonParams()))
                .converter(new ResponseConverter<BaseModel<List<AisAppPubService>>>() {
                })
                .adapt(new ObservableResponse<BaseModel<List<AisAppPubService>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * Same caching setup as getAds, but stored under the "GET_NOTES" key.
     */
    public Observable<Response<BaseModel<List<AisNotice>>>> getNotes(CacheMode cacheMode) {
        return OkGo.<BaseModel<List<AisNotice>>>post(ApiEndpoints.buildUrl(ApiEndpoints.notesApi[0]))
                .headers("api-version", ApiEndpoints.notesApi[1])
                .cacheKey("GET_NOTES")
                .cacheMode(cacheMode)
                .cacheTime(-1)
                .upJson(RequestBodies.buildRequestJson(buildCommonParams()))
                .converter(new ResponseConverter<BaseModel<List<AisNotice>>>() {
                })
                .adapt(new ObservableResponse<BaseModel<List<AisNotice>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }


    /**
     * Shared by the service and notes requests. MainApplication.getCurrentUser() must return an
     * object here, since getUserId is called on it directly.
     */
    private Map<String, Object> buildCommonParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("app", "YOUR_APP_ID");
        map.put("appVersion", "1.2.4");
        map.put("locationCode", "Homepage");
        map.put("plat", "AD");
        map.put("targetApp", "2");
        map.put("pUserId", MainApplication.getCurrentUser().getUserId());
        return map;
    }

    /**
     * The caller supplies the body map, which is wrapped by buildConfRequestJson rather than
     * buildRequestJson. Results are never cached.
     */
    public Observable<Response<BaseModel<List<PageConf>>>> getPageConfs(Map<String, Object> params) {
        return OkGo.<BaseModel<List<PageConf>>>post(ApiEndpoints.buildUrl(ApiEndpoints.pageConfApi[0]))
                .headers("api-version", ApiEndpoints.pageConfApi[1])
                .cacheMode(CacheMode.NO_CACHE)
                .upJson(RequestBodies.buildConfRequestJson(params))
                .converter(new ResponseConverter<BaseModel<List<PageConf>>>() {
                })
                .adapt(new ObservableResponse<BaseModel<List<PageConf>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }
}
