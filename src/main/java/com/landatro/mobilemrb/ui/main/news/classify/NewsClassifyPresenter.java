/*
 * Builds two POST requests for the classify screen. getServices fetches the home-page service list
 * and emits the full OkGo response. checkServiceAvailable asks whether one service code is usable
 * and emits only the converted body. Both run on the IO scheduler, deliver on the main thread, and
 * are composed with the base class's bindToLifecycle. Nothing is sent until a caller subscribes.
 * The request bodies come from the two private parameter builders below.
 */
package com.landatro.mobilemrb.ui.main.news.classify;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.common.ConfigUtils;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestBodies;
import com.landatro.mociremrb.net.convert.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.BaseMvpModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableBody;
import com.lzy.okrx2.adapter.ObservableResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsClassifyPresenter extends BaseMvpModel {
    public NewsClassifyPresenter(BaseMvpActivity aty) {
        super(aty);
    }

    /**
     * 获取首页服务列表
     */
    public Observable<Response<BaseModel<List<AisAppPubService>>>> getServices(CacheMode cacheMode) {
        //请求网络
        PostRequest<BaseModel<List<AisAppPubService>>> preRequest = OkGo.<BaseModel<List<AisAppPubService>>>post(ApiEndpoints.getUrl(ApiEndpoints.SERVICES_API[0]))
                .headers("api-version", ApiEndpoints.SERVICES_API[1])
                .upJson(RequestBodies.create(buildClassifyParams()))
                .converter(new ResponseConverter<BaseModel<List<AisAppPubService>>>() {

                });
        // ObservableResponse emits OkGo's Response wrapper, so subscribers can read the status and
        // headers as well as the body.
        Observable<Response<BaseModel<List<AisAppPubService>>>> result
                = preRequest.adapt(new ObservableResponse<BaseModel<List<AisAppPubService>>>());
        return result.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }

    /**
     * 校验服务是否可用
     */
    public Observable<BaseModel<Boolean>> checkServiceAvailable(String serviceCode) {
        PostRequest<BaseModel<Boolean>> preRequest = OkGo.<BaseModel<Boolean>>post(ApiEndpoints.getUrl(ApiEndpoints.CHECK_SERVICE_API[0]))
                .headers("api-version", ApiEndpoints.CHECK_SERVICE_API[1])
                .upJson(RequestBodies.create(buildServiceParams(serviceCode)))
                .converter(new ResponseConverter<BaseModel<Boolean>>() {

                });
        // ObservableBody emits only the converted BaseModel, without the response wrapper.
        Observable<BaseModel<Boolean>> result
                = preRequest.adapt(new ObservableBody<BaseModel<Boolean>>());
        return result.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());

    }
    /**
     * Sends the fixed app code, version and platform values together with the hospital number and
     * the service code being checked.
     */
    private Map<String, Object> buildServiceParams(String serviceCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("appCode", "491005905_1");
        params.put("appVersion", "1.2.4");
        params.put("hospitalNo", ConfigUtils.getHospitalNo());
        params.put("plat", "AD");
        params.put("serviceCode", serviceCode);
        return params;
    }
    private Map<String, Object> buildClassifyParams() {
        Map<String, Object> params = new HashMap<>();
        // Here the app code goes under the key "app" rather than "appCode". The map also carries
        // the location "Homepage" and the current user id under pUserId.
        params.put("app", "491005905_1");
        params.put("appVersion", "1.2.4");
        params.put("locationCode", "Homepage");
        params.put("plat", "AD");
        params.put("targetApp", "2");
        params.put("pUserId", MainApplication.getInstance().getUserId());
        return params;
    }
}
