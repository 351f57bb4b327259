/*
 * Resolves a service code to an AisAppPubService and hands it to a ServiceCallback. requestService
 * searches the list saved in AppConfigStore first; on a miss it posts to APP_SERVICE_LIST on the
 * IO scheduler, handles the reply on the main thread, saves the returned list over the old one and
 * searches it. find walks the tree depth first, each service before its children.
 */
package com.landatro.mociremrb.net;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.common.rx.ObserverSubscriber;
import com.landatro.mociremrb.net.callback.ServiceCallback;
import com.landatro.mociremrb.net.convert.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mociremrb.store.AppConfigStore;
import com.lzy.okgo.OkGo;
import com.lzy.okrx2.adapter.ObservableBody;

import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 按服务编码（或含 serviceCode 的 JSON）查服务：先查已存的服务列表（含文件夹内的子服务），
 * 查不到时向服务端取一次服务列表并存下，找到后回调。
 */
public class ServiceApi {
    private static final ServiceApi INSTANCE = new ServiceApi();

    public static ServiceApi getInstance() {
        return INSTANCE;
    }

    public void requestService(final Context context, String serviceCode, final ServiceCallback callback) {
        // Null input returns at once and the callback is never called.
        if (serviceCode == null) {
            return;
        }
        // Input starting with "{" after trimming is parsed as JSON and its serviceCode field used,
        // e.g. {"serviceCode":"A1"} looks up A1; other input is used as given, untrimmed.
        final String code = serviceCode.trim().startsWith("{")
                ? JSONObject.parseObject(serviceCode).getString("serviceCode") : serviceCode;
        AisAppPubService service = find(AppConfigStore.getInstance().getServices(), code);
        if (service != null) {
            callback.onSuccess(service);
            return;
        }
        User user = MainApplication.getUser();
        HashMap<String, Object> params = new HashMap<>();
        params.put("app", "YOUR_APP_CODE");
        params.put("appVersion", "1.2.4");
        params.put("locationCode", "Homepage");
        params.put("plat", "AD");
        params.put("targetApp", "2");
        // With no logged-in user, pUserId is sent as an empty string.
        params.put("pUserId", user == null ? "" : user.getUserId());
        OkGo.<BaseModel<List<AisAppPubService>>>post(ApiEndpoints.buildUrl(ApiEndpoints.APP_SERVICE_LIST[0]))
                .headers("api-version", ApiEndpoints.APP_SERVICE_LIST[1])
                .upJson(RequestBodies.toJson(params))
                .converter(new ResponseConverter<BaseModel<List<AisAppPubService>>>() {
                })
                .adapt(new ObservableBody<BaseModel<List<AisAppPubService>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverSubscriber<BaseModel<List<AisAppPubService>>>(context) {
                    @Override
                    public void onNext(BaseModel<List<AisAppPubService>> model) {
                        super.onNext(model);
                        // The callback runs only if the reply reports success, carries data and
                        // the new list holds the code; on any other outcome, including a request
                        // error that ObserverSubscriber just logs, the caller is not notified.
                        if (model.isDataRight() && model.getData() != null) {
                            // Saved before searching, so later calls for any code in this list
                            // resolve locally without a request.
                            AppConfigStore.getInstance().putList("appServices", model.getData());
                            AisAppPubService found = find(model.getData(), code);
                            if (found != null) {
                                callback.onSuccess(found);
                            }
                        }
                    }
                });
    }

    private static AisAppPubService find(List<AisAppPubService> services, String code) {
        if (services == null) {
            return null;
        }
        for (AisAppPubService service : services) {
            // code is the receiver, so a service with a null code is simply skipped; a parent
            // match wins over matches among its children.
            if (code.equals(service.getServiceCode())) {
                return service;
            }
            AisAppPubService child = find(service.getAisAppPublicServicesVos(), code);
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
