/*
 * Loads the guest home screen's data. Ads, app services, notes and page configs come as
 * Observables from the model and go through the shared request helper, which passes only
 * successful, non-empty lists on. Notice records are fetched directly with OkGo and parsed with
 * fastjson. Page configs are stored in MainApplication instead of being shown; every other result
 * goes to the view. The calls are independent and may run in any order.
 */
package com.landatro.guestmodemrb.fragment;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mociremrb.bean.NoticeBean;
import com.landatro.mociremrb.common.ConfigUtils;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.MvpPresenter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

/**
 * 游客首页的 Presenter：GuestHomePresenter 发请求，结果交给 GuestHomeView
 */
public class GuestHomeFragmentPresenter extends MvpPresenter<GuestHomeView, GuestHomePresenter> {

    /** 通知公告列表（与 NoticeListActivity 同一地址） */
    private static final String NOTICE_LIST_PATH = "weobt/YOUR_APP_CODE/spider/";

    /**
     * Request source built once for the fragment and reused by every request method.
     */
    private final GuestHomePresenter model;

    public GuestHomeFragmentPresenter(GuestHomeFragment fragment) {
        super(fragment);
        model = new GuestHomePresenter(fragment);
    }

    public void requestAds() {
        // REQUEST_FAILED_READ_CACHE lets OkGo fall back to the cached response when the network
        // request fails, so ads can still show offline.
        request(model.getAds(CacheMode.REQUEST_FAILED_READ_CACHE), data -> mView.updateAds(data));
    }

    public void requestAppServices() {
        request(model.getAppServices(CacheMode.REQUEST_FAILED_READ_CACHE), data -> mView.updateAppSer(data));
    }

    public void requestNotes() {
        request(model.getNotes(CacheMode.REQUEST_FAILED_READ_CACHE), data -> mView.updateNotes(data));
    }

    public void requestNoticeRecords() {
        // No cache mode or error handling is set here, so a failed request leaves the notice list
        // as it was.
        OkGo.<String>get(ApiEndpoints.buildUrl(NOTICE_LIST_PATH))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The response can arrive after the view has detached, so it is checked
                        // before use.
                        if (mView != null) {
                            mView.updateNoticeRecord(JSON.parseArray(response.body(), NoticeBean.class));
                        }
                    }
                });
    }

    public void requestPageConfs() {
        // An empty map sends no extra parameters. Because the helper checks mView, page configs
        // are stored only while a view is attached.
        request(model.getPageConfs(new HashMap<String, Object>()), data -> MainApplication.setPageConfs(data));
    }

    /** 只把非空的结果交给视图 */
    private <T> void request(Observable<Response<BaseModel<List<T>>>> observable, Consumer<List<T>> onData) {
        // No scheduler is applied here, so both callbacks run on whatever thread the model's
        // Observable emits on.
        observable.subscribe(response -> {
            BaseModel<List<T>> body = response.body();
            // Data reaches onData only with a view attached, a body, isDataRight true and a list
            // ConfigUtils does not judge empty; any other case is dropped silently and the view
            // keeps its current content. Errors are only logged under the tag GuestHome.
            if (mView != null && body != null && body.isDataRight() && !ConfigUtils.isEmpty(body.getData())) {
                onData.accept(body.getData());
            }
        }, e -> Log.w("GuestHome", e));
    }
}
