/*
 * Each public request method gets an Observable from the lazily built HomePresenter model,
 * subscribes through request, unwraps the body with dataOf, and calls a HomeView method. On most
 * success paths, missing data either skips the view or is passed on as null. Methods with a
 * two-consumer request report errors to the view; the rest only log them. Order creation goes
 * through PayOrder, which may record the order in PayInfoHolder before handing it to the view, and
 * the result-report methods call the view back once the server answers.
 */
package com.landatro.mobilemrb.ui.main.home;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dorredor.baseframe.utils.PreferenceHelper;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.config.PayInfoHolder;
import com.landatro.mobilemrb.ui.main.home.member.bean.PageInfoOfpatientHospital;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.AisNotice;
import com.landatro.mociremrb.bean.DynamicRecord;
import com.landatro.mociremrb.bean.HospBindModeConfVo;
import com.landatro.mociremrb.bean.InHospitalToken;
import com.landatro.mociremrb.bean.IndexMsgVo;
import com.landatro.mociremrb.bean.NoticeBean;
import com.landatro.mociremrb.bean.PageConf;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.VisitRecordL;
import com.landatro.mociremrb.bean.WxPayInfo;
import com.landatro.mociremrb.common.ConfigUtils;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mociremrb.store.AppConfigStore;
import com.landatro.mvplib.base.MvpPresenter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 首页 Presenter：三个首页（HomeFragment、HomeRevisionFragment、HomeSjtFragment）共用。
 * 每个请求只写一次（HomePresenter 为 Model），三个页面各自的方法名在类末尾转到对应的请求。
 */
public class HomePresenter2 extends MvpPresenter<HomeView, HomePresenter> {

    /** 通知公告列表（NoticeListActivity 用同一地址） */
    private static final String NOTICE_LIST_PATH = "weobt/YOUR_APP_CODE/spider/";

    /**
     * Kept as HomeView for the callbacks, and also cast to RxFragment when the model is built.
     */
    private final HomeView view;
    /**
     * Null until the first request; only model() assigns it.
     */
    private HomePresenter model;

    public HomePresenter2(HomeView view) {
        super(view);
        this.view = view;
    }

    /**
     * Lazy, so the RxFragment cast happens on the first request; a view that is not an RxFragment
     * throws ClassCastException there, not in the constructor.
     */
    private HomePresenter model() {
        if (model == null) {
            model = new HomePresenter((RxFragment) view);
        }
        return model;
    }

    /**
     * No operators are added here, so threading and lifecycle are whatever the model's Observable
     * carries. The returned Disposable is not kept, so nothing here cancels a request.
     */
    private <T> void request(Observable<T> observable, Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        observable.subscribe(onNext, onError);
    }

    /**
     * Errors are only logged under the tag "HomePresenter2"; the view is not told, so it keeps its
     * previous state.
     */
    private <T> void request(Observable<T> observable, Consumer<? super T> onNext) {
        observable.subscribe(onNext, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Log.w("HomePresenter2", throwable);
            }
        });
    }

    /**
     * A null model and isDataRight() being false both give null, so callers test a single value;
     * an error response that still carries data also yields null.
     */
    private static <T> T dataOf(BaseModel<T> model) {
        return model != null && model.isDataRight() ? model.getData() : null;
    }

    // ---------------------------------------------------------------- 首页数据

    /** 服务列表（存入 "appServices"）与滚动公告（两者共用同一组参数） */
    public void loadAppServices() {
        // With REQUEST_FAILED_READ_CACHE, OkGo tries the network first and falls back to the
        // cached response if that fails.
        request(model().fetchAppServices(CacheMode.REQUEST_FAILED_READ_CACHE), new Consumer<Response<BaseModel<List<AisAppPubService>>>>() {
            @Override
            public void accept(Response<BaseModel<List<AisAppPubService>>> response) {
                List<AisAppPubService> services = dataOf(response.body());
                if (services != null) {
                    AppConfigStore.getInstance().putList("appServices", services);
                }
                // The view is called in every case, with null when data is missing, and the error
                // consumer below also sends null.
                view.updateAppSer(services);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                view.updateAppSer(null);
            }
        });
        // Runs alongside the services request with no ordering between them. Notices are pushed
        // only when ConfigUtils.isEmpty reports them non-empty; errors are only logged.
        request(model().fetchNotices(CacheMode.REQUEST_FAILED_READ_CACHE), new Consumer<Response<BaseModel<List<AisNotice>>>>() {
            @Override
            public void accept(Response<BaseModel<List<AisNotice>>> response) {
                List<AisNotice> notices = dataOf(response.body());
                if (!ConfigUtils.isEmpty(notices)) {
                    view.updateNotes(notices);
                }
            }
        });
    }

    /** 轮播广告 */
    public void loadAds() {
        request(model().fetchAdverts(CacheMode.REQUEST_FAILED_READ_CACHE), new Consumer<Response<BaseModel<List<com.landatro.mociremrb.bean.Advert>>>>() {
            @Override
            public void accept(Response<BaseModel<List<com.landatro.mociremrb.bean.Advert>>> response) {
                List<com.landatro.mociremrb.bean.Advert> ads = dataOf(response.body());
                // A null list leaves the current ads in place, but an empty list is still passed
                // on.
                if (ads != null) {
                    view.updateAds(ads);
                }
            }
        });
    }

    /** 医院绑卡方式 */
    public void loadBindModeConfig() {
        request(model().fetchHospBindModeConf(), new Consumer<Response<BaseModel<HospBindModeConfVo>>>() {
            @Override
            public void accept(Response<BaseModel<HospBindModeConfVo>> response) {
                HospBindModeConfVo conf = dataOf(response.body());
                // Both the config and its bind mode must be non-null before the view is told.
                if (conf != null && conf.getBindMode() != null) {
                    view.isBindmode(conf.getBindMode());
                }
            }
        });
    }

    /** 本院就诊人（首页就诊人卡片） */
    public void loadHospitalPatients() {
        // fetchHospitalPatients emits a Response wrapper, while fetchPatients emits a bare
        // BaseModel; both end in showPatients.
        request(model().fetchHospitalPatients(), new Consumer<Response<BaseModel<List<Patient>>>>() {
            @Override
            public void accept(Response<BaseModel<List<Patient>>> response) {
                showPatients(dataOf(response.body()));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                view.isPatientError();
            }
        });
    }

    /** 用户的就诊人（刷新就诊人卡片） */
    public void loadPatients() {
        request(model().fetchPatients(), new Consumer<BaseModel<List<Patient>>>() {
            @Override
            public void accept(BaseModel<List<Patient>> model) {
                showPatients(dataOf(model));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                view.isPatientError();
            }
        });
    }

    /**
     * Null from missing data is reported as an error, while an empty list is shown as patient
     * info.
     */
    private void showPatients(List<Patient> patients) {
        if (patients == null) {
            view.isPatientError();
        } else {
            view.isPatientInfo(patients);
        }
    }

    /** 用户的就诊人，交给服务路由（选就诊人后再进入服务） */
    public void loadMemberList() {
        request(model().fetchPatients(), new Consumer<BaseModel<List<Patient>>>() {
            @Override
            public void accept(BaseModel<List<Patient>> model) {
                List<Patient> patients = dataOf(model);
                // Missing data becomes an empty list, so the view never receives null. Errors are
                // only logged, and the view is not called.
                view.updateMemberList(patients == null ? new ArrayList<Patient>() : patients);
            }
        });
    }

    /** 静态页面配置，存入 "staticPage" */
    public void loadPageConfs() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appCode", "YOUR_APP_CODE");
        params.put("hospitalNo", ConfigUtils.getHospitalNo());
        params.put("pageCode", "staticPage");
        request(model().fetchPageConfs(params), new Consumer<Response<BaseModel<List<PageConf>>>>() {
            @Override
            public void accept(Response<BaseModel<List<PageConf>>> response) {
                List<PageConf> confs = dataOf(response.body());
                // Only a present list is stored, both in the config store and on MainApplication;
                // a failed or empty response keeps the old values.
                if (confs != null) {
                    AppConfigStore.getInstance().putList("staticPage", confs);
                    MainApplication.setPageConfs(confs);
                }
            }
        });
    }

    /** 通知公告（首页列表，前三条） */
    public void loadNoticeRecords() {
        // Bypasses the model: OkGo calls back with the raw String, which fastjson parses as a
        // NoticeBean array. Only onSuccess is overridden.
        OkGo.<String>get(ApiEndpoints.buildUrl(NOTICE_LIST_PATH))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        view.updateNoticeRecord(JSON.parseArray(response.body(), NoticeBean.class));
                    }
                });
    }

    public void loadLatestVisitRecord(String userId) {
        request(model().fetchLatestVisitRecord(userId), new Consumer<BaseModel<List<VisitRecordL>>>() {
            @Override
            public void accept(BaseModel<List<VisitRecordL>> model) {
                List<VisitRecordL> records = dataOf(model);
                if (ConfigUtils.isEmpty(records)) {
                    view.showNoLatestRecord();
                } else {
                    // The view receives its own ArrayList copy of the records.
                    view.updateLatestRecord(new ArrayList<>(records));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                view.showErrorLatestRecord();
            }
        });
    }

    public void loadDynamicRecords(String userId) {
        request(model().fetchDynamicRecords(userId), new Consumer<BaseModel<List<DynamicRecord>>>() {
            @Override
            public void accept(BaseModel<List<DynamicRecord>> model) {
                // Missing data is passed through as null; only transport errors reach
                // showErrorDynamicRecord.
                view.updateDynamicRecord(dataOf(model));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                view.showErrorDynamicRecord();
            }
        });
    }

    /** 动态标为已读 */
    public void updateDynamicStatus(String dynamicId) {
        // The response is ignored and errors are only logged.
        request(model().fetchDynamicDetail(dynamicId), new Consumer<Object>() {
            @Override
            public void accept(Object o) {
            }
        });
    }

    /** 首页消息（我的订单/消息） */
    public void loadHomeMessages(String userId) {
        request(model().fetchIndexMessages(userId), new Consumer<BaseModel<List<IndexMsgVo>>>() {
            @Override
            public void accept(BaseModel<List<IndexMsgVo>> model) {
                view.updateMsgView(dataOf(model));
            }
        });
    }

    /** 用户是否已完成该类服务的绑定："1" 已绑定 */
    public void verifyBinding(String userId) {
        request(model().fetchUserPayResult(userId), new Consumer<BaseModel<String>>() {
            @Override
            public void accept(BaseModel<String> model) {
                // Anything but "1", including null from missing data, goes to bindVerifiy with
                // that value.
                String result = dataOf(model);
                if ("1".equals(result)) {
                    view.ybindVerifiy(result);
                } else {
                    view.bindVerifiy(result);
                }
            }
        });
    }

    /** 提供该服务的医院（护理服务） */
    public void queryServiceHospitals(String serviceCode) {
        request(model().fetchPatientHospitalPage(serviceCode), new Consumer<BaseModel<PageInfoOfpatientHospital>>() {
            @Override
            public void accept(BaseModel<PageInfoOfpatientHospital> model) {
                PageInfoOfpatientHospital page = dataOf(model);
                // A null page gives the view null, not an empty list.
                view.updateNurseService(page == null ? null : page.getList());
            }
        });
    }

    /** 混合页面所需的 token，服务为最近一次点击的服务（"servemodule"） */
    public void requestAppToken(Activity activity) {
        // Returns without a request when ConfigUtils reports the activity unavailable.
        if (ConfigUtils.isActivityUnavailable(activity)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("appCode", "YOUR_APP_CODE");
        params.put("serviceCode", PreferenceHelper.getInstance().getString("servemodule"));
        // getCurrentUser must be non-null here, or getUserId throws before any request is made.
        params.put("userId", MainApplication.getCurrentUser().getUserId());
        request(model().fetchInHospitalToken(params), new Consumer<BaseModel<InHospitalToken>>() {
            @Override
            public void accept(BaseModel<InHospitalToken> model) {
                InHospitalToken token = dataOf(model);
                if (token != null) {
                    view.resoleAppToken(token.getAppToken());
                }
            }
        });
    }

    /**
     * Same token request as requestAppToken, but with params built by the caller; the service is
     * handed back alongside the token.
     */
    public void requestHospitalToken(HashMap<String, Object> params, final AisAppPubService service) {
        request(model().fetchInHospitalToken(params), new Consumer<BaseModel<InHospitalToken>>() {
            @Override
            public void accept(BaseModel<InHospitalToken> model) {
                InHospitalToken token = dataOf(model);
                if (token != null) {
                    view.beHospitalToken(token.getAppToken(), service);
                }
            }
        });
    }

    /** 点开动态（source "0"）或消息（source "1"）前查询服务是否开通 */
    public void handleRecordClick(final DynamicRecord record, final String source, final IndexMsgVo msg) {
        // Only the object matching source is read: "0" reads record and any other value reads msg,
        // so the unused one may be null.
        String serviceCode = "0".equals(source) ? record.getServiceCode() : msg.getServiceCode();
        request(model().checkServiceEnabled(serviceCode), new Consumer<BaseModel<Boolean>>() {
            @Override
            public void accept(BaseModel<Boolean> model) {
                // Boolean.TRUE.equals treats null data as not enabled.
                if (Boolean.TRUE.equals(dataOf(model))) {
                    if ("0".equals(source)) {
                        view.isCheckService(record);
                    } else {
                        view.isMsgService(msg);
                    }
                } else {
                    view.isCheckError("该服务暂未开通，敬请期待");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                view.isCheckError("网络异常，请稍后重试");
            }
        });
    }

    /** 就诊流程数量（sjt） */
    public void queryAntCount(HashMap<String, Object> params) {
        request(model().fetchQueryAntcount(params), new Consumer<Response<BaseModel<com.landatro.mociremrb.bean.QueryAntcount>>>() {
            @Override
            public void accept(Response<BaseModel<com.landatro.mociremrb.bean.QueryAntcount>> response) {
                // Null data is passed to the view as is.
                view.setMedicalProcedure(dataOf(response.body()));
            }
        });
    }

    /** 服务点击记录 */
    public void fetchVersionedPayInfo(HashMap<String, Object> auditLog) {
        // The response is ignored and errors are only logged.
        request(model().fetchVersionedPayInfo(auditLog), new Consumer<Object>() {
            @Override
            public void accept(Object o) {
            }
        });
    }

    // ---------------------------------------------------------------- 支付：下单

    private abstract class PayOrder implements Consumer<BaseModel<WxPayInfo>> {
        /** "1" 处方、"0" 挂号/订单；护理、复诊不走支付渠道（null） */
        private final String payType;

        PayOrder(String payType) {
            this.payType = payType;
        }

        /**
         * Shared success path for orders. Missing data drops the response without calling the
         * view; otherwise the order is first offered to keepForChannel and then handed to the
         * subclass's pay.
         */
        @Override
        public void accept(BaseModel<WxPayInfo> model) {
            WxPayInfo info = dataOf(model);
            if (info != null) {
                keepForChannel(info, payType);
                pay(info);
            }
        }

        abstract void pay(WxPayInfo info);
    }

    /** 走支付渠道的医院：交给渠道的订单记在 PayInfoHolder，渠道结果回来时据此上报 */
    private static void keepForChannel(WxPayInfo info, String payType) {
        // A non-null payType and the enabled flag are both required. PayInfoHolder holds static
        // values, so each recorded order replaces the previous one.
        if (payType != null && BusinessManager.getInstance().isUnionPayEnabled()) {
            PayInfoHolder.payInfo = info;
            PayInfoHolder.payType = payType;
        }
    }

    /** 处方微信支付 */
    public void createWxPayOrder(HashMap<String, Object> params) {
        request(model().fetchWxPayInfo(params), new PayOrder("1") {
            @Override
            void pay(WxPayInfo info) {
                view.commitWxPay(info);
            }
        });
    }

    /** 订单微信支付 */
    public void createOrderWxPay(HashMap<String, Object> params) {
        request(model().fetchPayInfoDirect(params), new PayOrder("0") {
            @Override
            void pay(WxPayInfo info) {
                view.commitWxPay(info);
            }
        });
    }

    /** 处方支付宝支付 */
    public void createAliPayOrder(String orderId) {
        // Same payType as the WeChat prescription order; only the model call and the view callback
        // differ.
        request(model().fetchOrderPayInfo(orderId), new PayOrder("1") {
            @Override
            void pay(WxPayInfo info) {
                view.commitAliPay(info);
            }
        });
    }

    /** 订单支付宝支付 */
    public void createOrderAliPay(String orderId) {
        request(model().fetchHospitalOrderPayInfo(orderId), new PayOrder("0") {
            @Override
            void pay(WxPayInfo info) {
                view.commitAliPay(info);
            }
        });
    }

    /** 结算单支付，payType "wxpay" 或 "alipay"；失败时把消息交回结算弹窗 */
    public void createSinglePayOrder(HashMap<String, Object> params, final String payType) {
        request(model().fetchPaymentDetail(params), new Consumer<BaseModel<WxPayInfo>>() {
            @Override
            public void accept(BaseModel<WxPayInfo> model) {
                WxPayInfo info = dataOf(model);
                if (info == null) {
                    // Unlike PayOrder, missing data is reported: the view gets the server message,
                    // or an empty string when there is no body.
                    view.updateSingle(model == null ? "" : model.getErrMsg());
                } else if ("alipay".equals(payType)) {
                    keepForChannel(info, "1");
                    view.commitSingelAliPay(info);
                } else {
                    keepForChannel(info, "1");
                    view.commitSingelWxPay(info);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // getMessage can be null, and that null is passed on as is.
                view.updateSingle(throwable.getMessage());
            }
        });
    }

    /** 护理服务支付，payType "1" 支付宝、"2" 微信 */
    public void createNursePayOrder(HashMap<String, Object> params, final String payType) {
        // PayOrder(null) keeps this order out of PayInfoHolder. Any payType other than "1" goes to
        // the WeChat callback.
        request(model().fetchBillInfo(params), new PayOrder(null) {
            @Override
            void pay(WxPayInfo info) {
                if ("1".equals(payType)) {
                    view.commitNurAliPay(info);
                } else {
                    view.commitNurseWxPay(info);
                }
            }
        });
    }

    /** 复诊微信支付 */
    public void createSubWxPayOrder(HashMap<String, Object> params) {
        request(model().fetchPayInfoExtra(params), new PayOrder(null) {
            @Override
            void pay(WxPayInfo info) {
                view.commitSubWxPay(info);
            }
        });
    }

    // ---------------------------------------------------------------- 支付：结果上报

    /** 处方支付结果 */
    public void updatePayResult(HashMap<String, Object> params) {
        // Here and in the four methods below, only a successful response calls the view; the body
        // is ignored and errors are only logged.
        request(model().fetchHospitalPayInfo(params), new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                view.upDataWxPay();
            }
        });
    }

    /** 挂号/订单支付结果 */
    public void updateOrderPayResult(HashMap<String, Object> params) {
        // Reports through the same view callback as the prescription result, upDataWxPay.
        request(model().fetchRegisterInfo(params), new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                view.upDataWxPay();
            }
        });
    }

    /** 结算单支付结果 */
    public void updateSinglePayResult(HashMap<String, Object> params) {
        request(model().fetchAppPayInfo(params), new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                view.upDataSingleWxPay();
            }
        });
    }

    /** 护理服务支付结果 */
    public void updateNursePayResult(HashMap<String, Object> params) {
        request(model().fetchPayResult(params), new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                view.upDataNurWxPay();
            }
        });
    }

    /** 复诊支付结果 */
    public void updateSubPayResult(HashMap<String, Object> params) {
        request(model().fetchOrderInfo(params), new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                view.upDataSubWxPay();
            }
        });
    }

    /** 文件夹内服务的排列顺序 */
    public static class ServiceOrderComparator implements Comparator<AisAppPubService> {
        @Override
        public int compare(AisAppPubService o1, AisAppPubService o2) {
            // A null code counts as "" and so sorts first. Order is plain String.compareTo, so
            // "10" sorts before "9".
            String c1 = o1.getServiceCode() == null ? "" : o1.getServiceCode();
            String c2 = o2.getServiceCode() == null ? "" : o2.getServiceCode();
            return c1.compareTo(c2);
        }
    }

    /**
     * Adds nothing, so it orders exactly like ServiceOrderComparator.
     */
    public static class ServiceSortComparator extends ServiceOrderComparator {
    }

    // ---------------------------------------------------------------- HomeFragment 的方法名

    public void fetchHospitalPatients() { loadHospitalPatients(); }

    public void fetchHospBindModeConf() { loadBindModeConfig(); }

    /**
     * openHospitalService and openHybridService both end in requestAppToken.
     */
    public void openHospitalService(Activity activity) { requestAppToken(activity); }

    public void fetchInpatService(HashMap<String, Object> params, AisAppPubService service) { requestHospitalToken(params, service); }

    public void fetchLatestVisitRecord(String userId) { loadLatestVisitRecord(userId); }

    public void fetchDynamicRecords(String userId) { loadDynamicRecords(userId); }

    public void fetchDynamicDetail(String dynamicId) { updateDynamicStatus(dynamicId); }

    /**
     * fetchNoticeList and loadNotices both end in loadNoticeRecords.
     */
    public void fetchNoticeList() { loadNoticeRecords(); }

    public void openDynamicRecord(DynamicRecord record, String source, IndexMsgVo msg) { handleRecordClick(record, source, msg); }

    /**
     * These names match the model calls they end in, for example fetchWxPayInfo places a
     * prescription WeChat order through model().fetchWxPayInfo.
     */
    public void fetchWxPayInfo(HashMap<String, Object> params) { createWxPayOrder(params); }

    public void fetchSinglePay(HashMap<String, Object> params, String payType) { createSinglePayOrder(params, payType); }

    public void fetchNursePay(HashMap<String, Object> params, String payType) { createNursePayOrder(params, payType); }

    public void fetchPayInfoDirect(HashMap<String, Object> params) { createOrderWxPay(params); }

    public void fetchOrderPayInfo(String orderId) { createAliPayOrder(orderId); }

    public void fetchHospitalPayInfo(HashMap<String, Object> params) { updatePayResult(params); }

    public void fetchRegisterInfo(HashMap<String, Object> params) { updateOrderPayResult(params); }

    public void fetchAppPayInfo(HashMap<String, Object> params) { updateSinglePayResult(params); }

    /**
     * The exception is fetchNurePayInfo, whose request is model().fetchPayResult.
     */
    public void fetchNurePayInfo(HashMap<String, Object> params) { updateNursePayResult(params); }

    public void fetchOrderInfo(HashMap<String, Object> params) { updateSubPayResult(params); }

    // ---------------------------------------------------------------- HomeRevisionFragment 的方法名

    public void loadUserHomeData() { loadAppServices(); }

    public void loadNotices() { loadNoticeRecords(); }

    /**
     * refreshMemberList and proceedWithService both use fetchPatients but report to different view
     * methods, and only the first one reports errors.
     */
    public void refreshMemberList() { loadPatients(); }

    public void proceedWithService() { loadMemberList(); }

    public void openHybridService(Activity activity) { requestAppToken(activity); }

    public void submitInpatRequest(HashMap<String, Object> params, AisAppPubService service) { requestHospitalToken(params, service); }

    public void submitWxPay(HashMap<String, Object> params) { createWxPayOrder(params); }

    public void submitPayInfo(HashMap<String, Object> params) { createOrderWxPay(params); }

    /**
     * Places a prescription Alipay order through createAliPayOrder.
     */
    public void loadOrderPayInfo(String orderId) { createAliPayOrder(orderId); }

    public void submitSinglePay(HashMap<String, Object> params, String payType) { createSinglePayOrder(params, payType); }

    public void submitNursePay(HashMap<String, Object> params, String payType) { createNursePayOrder(params, payType); }

    /**
     * Among these forwarding methods, only submitSubPay reaches createSubWxPayOrder.
     */
    public void submitSubPay(HashMap<String, Object> params) { createSubWxPayOrder(params); }

    public void submitHospitalPay(HashMap<String, Object> params) { updatePayResult(params); }

    public void submitRegisterPay(HashMap<String, Object> params) { updateOrderPayResult(params); }

    public void submitAppPay(HashMap<String, Object> params) { updateSinglePayResult(params); }

    public void submitNursePayResult(HashMap<String, Object> params) { updateNursePayResult(params); }

    public void submitSubPayResult(HashMap<String, Object> params) { updateSubPayResult(params); }

    // ---------------------------------------------------------------- HomeSjtFragment 的方法名

    public void queryBindMode() { loadBindModeConfig(); }
}
