/*
 * Issues the home screen's network requests and hands each result back as an RxJava Observable:
 * patients, adverts, notices, visit and dynamic records, page config, payment parameters and
 * service switches. Every public method builds a JSON POST with OkGo. The URL comes from element 0
 * of an ApiEndpoints entry and the api-version header from element 1, unless a hospital check or
 * the alternate-pay switch picks another. The body comes from the caller's map or a private
 * build*Params helper. The class keeps no fields; user, hospital number and switches are read anew
 * on every call, so results follow whatever the app holds at that moment.
 */
package com.landatro.mobilemrb.ui.main.home;

import com.baseframe.utils.VersionUtils;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.ui.main.home.member.bean.PageInfoOfpatientHospital;
import com.landatro.mociremrb.bean.Advert;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.AisNotice;
import com.landatro.mociremrb.bean.DynamicHr;
import com.landatro.mociremrb.bean.DynamicRecord;
import com.landatro.mociremrb.bean.HospBindModeConfVo;
import com.landatro.mociremrb.bean.InHospitalToken;
import com.landatro.mociremrb.bean.IndexMsgVo;
import com.landatro.mociremrb.bean.PageConf;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.QueryAntcount;
import com.landatro.mociremrb.bean.VisitRecordL;
import com.landatro.mociremrb.bean.WxPayInfo;
import com.landatro.mociremrb.common.ConfigUtils;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestBodies;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.BaseMvpModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okrx2.adapter.ObservableBody;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.dorredor.baseframe.utils.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each request chain ends the same way: work runs on the IO scheduler, results arrive on the
 * Android main thread, and the inherited bindToLifecycle() transformer is applied last. Nothing is
 * sent until a caller subscribes to the returned Observable.
 */
public class HomePresenter extends BaseMvpModel {

    /**
     * The fragment goes straight to BaseMvpModel; the class keeps no reference to it itself.
     */
    public HomePresenter(RxFragment rxFragment) {
        super(rxFragment);
    }

    /**
     * Emits only the decoded body. The current user's id is read from MainApplication at call
     * time, so switching users between calls changes the request.
     */
    public Observable<BaseModel<List<Patient>>> fetchPatients() {
        // The empty braces create an anonymous ResponseConverter subclass, which keeps the full
        // generic type, here BaseModel<List<Patient>>, in its class signature where reflection can
        // read it; a plain instance would lose it to erasure.
        return OkGo.<BaseModel<List<Patient>>>post(ApiEndpoints.buildUrl(ApiEndpoints.PATIENT_LIST[0]))
                .headers("api-version", ApiEndpoints.PATIENT_LIST[1])
                .upJson(RequestBodies.toJson(buildUserParams()))
                .converter(new ResponseConverter<BaseModel<List<Patient>>>() {
                })
                .adapt(new ObservableBody<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }

    /**
     * Emits the OkGo Response wrapper rather than only the body, so the subscriber can inspect the
     * response itself, for example whether it was served from cache. The caller picks the cache
     * mode per call.
     */
    public Observable<Response<BaseModel<List<Advert>>>> fetchAdverts(CacheMode cacheMode) {
        return OkGo.<BaseModel<List<Advert>>>post(ApiEndpoints.buildUrl(ApiEndpoints.ADVERT_LIST[0]))
                .headers("api-version", ApiEndpoints.ADVERT_LIST[1])
                .cacheKey("GET_ADS")
                .cacheMode(cacheMode)
                .cacheTime(-1)
                .upJson(RequestBodies.toJson(buildAdParams()))
                .converter(new ResponseConverter<BaseModel<List<Advert>>>() {
                })
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }

    /**
     * Unlike fetchPatients, this request adds the configured hospital number and sends the body
     * through toJsonWrapped rather than toJson. It also returns the Response wrapper instead of
     * the bare body.
     */
    public Observable<Response<BaseModel<List<Patient>>>> fetchHospitalPatients() {
        return OkGo.<BaseModel<List<Patient>>>post(ApiEndpoints.buildUrl(ApiEndpoints.HOSPITAL_PATIENT_LIST[0]))
                .headers("api-version", ApiEndpoints.HOSPITAL_PATIENT_LIST[1])
                .upJson(RequestBodies.toJsonWrapped(buildPatientParams()))
                .converter(new ResponseConverter<BaseModel<List<Patient>>>() {
                })
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }

    /**
     * Sends the same body as fetchNotices, built by buildNoticeParams, but sets no cache key or
     * cache time.
     */
    public Observable<Response<BaseModel<List<AisAppPubService>>>> fetchAppServices(CacheMode cacheMode) {
        return OkGo.<BaseModel<List<AisAppPubService>>>post(ApiEndpoints.buildUrl(ApiEndpoints.APP_SERVICE_LIST[0]))
                .headers("api-version", ApiEndpoints.APP_SERVICE_LIST[1])
                .upJson(RequestBodies.toJson(buildNoticeParams()))
                .converter(new ResponseConverter<BaseModel<List<AisAppPubService>>>() {
                })
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }

    /**
     * Same caching scheme as fetchAdverts, but under a separate key. Adverts and notices therefore
     * never overwrite each other's stored entry.
     */
    public Observable<Response<BaseModel<List<AisNotice>>>> fetchNotices(CacheMode cacheMode) {
        return OkGo.<BaseModel<List<AisNotice>>>post(ApiEndpoints.buildUrl(ApiEndpoints.NOTICE_LIST[0]))
                .headers("api-version", ApiEndpoints.NOTICE_LIST[1])
                .cacheKey("GET_NOTES")
                .cacheMode(cacheMode)
                .cacheTime(-1)
                .upJson(RequestBodies.toJson(buildNoticeParams()))
                .converter(new ResponseConverter<BaseModel<List<AisNotice>>>() {
                })
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }

    /**
     * The cache mode is fixed here rather than chosen by the caller. REQUEST_FAILED_READ_CACHE
     * tries the network first and falls back to the user's stored "GET_LATEST_RECORD_" + userId
     * entry only when the request fails.
     */
    public Observable<BaseModel<List<VisitRecordL>>> fetchLatestVisitRecord(String userId) {
        return OkGo.<BaseModel<List<VisitRecordL>>>post(ApiEndpoints.buildUrl(ApiEndpoints.LATEST_VISIT_RECORD[0]))
                .headers("api-version", ApiEndpoints.LATEST_VISIT_RECORD[1])
                .cacheKey("GET_LATEST_RECORD_" + userId)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheTime(-1)
                .upJson(RequestBodies.toJson(buildVisitParams(userId)))
                .converter(new ResponseConverter<BaseModel<List<VisitRecordL>>>() {
                })
                .adapt(new ObservableBody<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }

    /**
     * The caller owns the whole body: the map goes through toJsonPlain untouched, and NO_CACHE
     * makes every subscription a fresh network call.
     */
    public Observable<Response<BaseModel<List<PageConf>>>> fetchPageConfs(Map<String, Object> requestParams) {
        return OkGo.<BaseModel<List<PageConf>>>post(ApiEndpoints.buildUrl(ApiEndpoints.PAGE_CONF[0]))
                .headers("api-version", ApiEndpoints.PAGE_CONF[1])
                .cacheMode(CacheMode.NO_CACHE)
                .upJson(RequestBodies.toJsonPlain(requestParams))
                .converter(new ResponseConverter<BaseModel<List<PageConf>>>() {
                })
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }


    /**
     * The header version depends on the hospital, and the first match wins. For "chaoyang" the
     * header is "2.0.2", for "bj_hryy" it is "2.0.4", and for any other hospital it is
     * DYNAMIC_RECORD_LIST[1]. The URL does not change.
     */
    public Observable<BaseModel<List<DynamicRecord>>> fetchDynamicRecords(String userId) {
        String useApiVersion = ApiEndpoints.DYNAMIC_RECORD_LIST[1];
        if (BusinessUtil.isHospital("chaoyang")) {
            useApiVersion = "2.0.2";
        } else if (BusinessUtil.isHospital("bj_hryy")) {
            useApiVersion = "2.0.4";
        }

        return OkGo.<BaseModel<List<DynamicRecord>>>post(ApiEndpoints.buildUrl(ApiEndpoints.DYNAMIC_RECORD_LIST[0]))
                .headers("api-version", useApiVersion)
                .upJson(RequestBodies.toJson(buildDynamicParams(userId)))
                .converter(new ResponseConverter<BaseModel<List<DynamicRecord>>>() {
                })
                .adapt(new ObservableBody<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }

    /**
     * The alternate-pay switch in BusinessManager picks both the path and the version from the
     * same entry, WX_PAY_INFO or WX_PAY_INFO_ALT, so the two values never come from different
     * entries. The caller's map is posted as given.
     */
    public Observable<BaseModel<WxPayInfo>> fetchWxPayInfo(HashMap<String, Object> params) {

        String useApi;
        String useApiVersion;
        if (!BusinessManager.getInstance().isAlternatePayApi()) {
            useApi = ApiEndpoints.WX_PAY_INFO[0];
            useApiVersion = ApiEndpoints.WX_PAY_INFO[1];
        }else {
            useApi = ApiEndpoints.WX_PAY_INFO_ALT[0];
            useApiVersion = ApiEndpoints.WX_PAY_INFO_ALT[1];
        }

        return OkGo.<BaseModel<WxPayInfo>>post(ApiEndpoints.buildUrl(useApi))
                .headers("api-version", useApiVersion)
                .upJson(RequestBodies.toJson(params))
                .converter(new ResponseConverter<BaseModel<WxPayInfo>>() {
                })
                .adapt(new ObservableBody<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }


    /**
     * 根据接口版本选择请求体格式获取支付参数
     */
    public Observable<BaseModel<WxPayInfo>> fetchVersionedPayInfo(HashMap<String, Object> params) {

        // The version is read once and used twice: as the header, and as the input that picks the
        // body format.
        String version = ApiEndpoints.VERSIONED_PAY_INFO[1];
        // When checkVersion("4.0.0", version) returns true the params go through toJsonWrapped;
        // otherwise they go through toJson. Changing VERSIONED_PAY_INFO[1] can therefore change
        // the body shape as well as the header.
        return OkGo.<BaseModel<WxPayInfo>>post(ApiEndpoints.buildUrl(ApiEndpoints.VERSIONED_PAY_INFO[0]))
                .headers("api-version", version)
                .upJson(VersionUtils.getInstance().checkVersion("4.0.0", version) ?
                        RequestBodies.toJsonWrapped(params) : RequestBodies.toJson(params))
                .converter(new ResponseConverter<BaseModel<WxPayInfo>>() {
                })
                .adapt(new ObservableBody<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }

    /**
     * The caller's map is sent through toJsonWrapped. The result arrives as a BaseModel holding a
     * String.
     */
    public Observable<BaseModel<String>> fetchPayResult(HashMap<String, Object> params) {
        return OkGo.<BaseModel<String>>post(ApiEndpoints.buildUrl(ApiEndpoints.PAY_RESULT[0]))
                .headers("api-version", ApiEndpoints.PAY_RESULT[1])
                .upJson(RequestBodies.toJsonWrapped(params))
                .converter(new ResponseConverter<BaseModel<String>>() {
                })
                .adapt(new ObservableBody<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }

    /**
     * Posts the caller's map with no alternate-pay or hospital branching; the path and version are
     * always PAY_INFO_DIRECT.
     */
    public Observable<BaseModel<WxPayInfo>> fetchPayInfoDirect(HashMap<String, Object> params) {

        return OkGo.<BaseModel<WxPayInfo>>post(ApiEndpoints.buildUrl(ApiEndpoints.PAY_INFO_DIRECT[0]))
                .headers("api-version", ApiEndpoints.PAY_INFO_DIRECT[1])
                .upJson(RequestBodies.toJson(params))
                .converter(new ResponseConverter<BaseModel<WxPayInfo>>() {
                })
                .adapt(new ObservableBody<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }

    /**
     * The hospital version overrides apply only when the alternate-pay switch is off. For example,
     * with the switch off and hospital "shijitan" the header is "2.0.6". With the switch on, the
     * same hospital gets HOSPITAL_PAY_INFO_ALT[1] and the ALT path.
     */
    public Observable<BaseModel<WxPayInfo>> fetchHospitalPayInfo(HashMap<String, Object> params) {
        String useApi;
        String useApiVersion;
        if (!BusinessManager.getInstance().isAlternatePayApi()) {
            useApi = ApiEndpoints.HOSPITAL_PAY_INFO[0];
            useApiVersion = ApiEndpoints.HOSPITAL_PAY_INFO[1];
            // 部分医院使用自定义版本
            if(BusinessUtil.isHospital("chaoyang")) {
                // Replaces only the header version; the URL stays HOSPITAL_PAY_INFO[0].
                useApiVersion = "2.0.1";
            }
            else if(BusinessUtil.isHospital("shijitan")) {
                useApiVersion = "2.0.6";
            }
        }else {
            useApi = ApiEndpoints.HOSPITAL_PAY_INFO_ALT[0];
            useApiVersion = ApiEndpoints.HOSPITAL_PAY_INFO_ALT[1];
        }

        return OkGo.<BaseModel<WxPayInfo>>post(ApiEndpoints.buildUrl(useApi))
                .headers("api-version", useApiVersion)
                .upJson(RequestBodies.toJson(params))
                .converter(new ResponseConverter<BaseModel<WxPayInfo>>() {
                })
                .adapt(new ObservableBody<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }

    /**
     * 获取支付信息
     */
    public Observable<BaseModel<WxPayInfo>> fetchAppPayInfo(HashMap<String, Object> params) {
        // Same switch pattern as fetchWxPayInfo, choosing between the APP_PAY_INFO and
        // APP_PAY_INFO_ALT entries, with no per-hospital version override.
        String useApi;
        String useApiVersion;
        if (!BusinessManager.getInstance().isAlternatePayApi()) {
            useApi = ApiEndpoints.APP_PAY_INFO[0];
            useApiVersion = ApiEndpoints.APP_PAY_INFO[1];
        }else {
            useApi = ApiEndpoints.APP_PAY_INFO_ALT[0];
            useApiVersion = ApiEndpoints.APP_PAY_INFO_ALT[1];
        }

        return OkGo.<BaseModel<WxPayInfo>>post(ApiEndpoints.buildUrl(useApi))
                .headers("api-version", useApiVersion)
                .upJson(RequestBodies.toJson(params))
                .converter(new ResponseConverter<BaseModel<WxPayInfo>>() {
                })
                .adapt(new ObservableBody<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }

    /**
     * 获取住院登陆的tokenKey
     */
    public Observable<BaseModel<InHospitalToken>> fetchInHospitalToken(HashMap<String, Object> params) {
        // The token request sends the caller's map through toJsonWrapped, not toJson.
        return OkGo.<BaseModel<InHospitalToken>>post(ApiEndpoints.buildUrl(ApiEndpoints.IN_HOSPITAL_TOKEN[0]))
                .headers("api-version", ApiEndpoints.IN_HOSPITAL_TOKEN[1])
                .upJson(RequestBodies.toJsonWrapped(params))
                .converter(new ResponseConverter<BaseModel<InHospitalToken>>() {
                })
                .adapt(new ObservableBody<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }

    /**
     * Posts the caller's map through toJson to ORDER_INFO and decodes the answer as WxPayInfo.
     */
    public Observable<BaseModel<WxPayInfo>> fetchOrderInfo(HashMap<String, Object> params) {
        return OkGo.<BaseModel<WxPayInfo>>post(ApiEndpoints.buildUrl(ApiEndpoints.ORDER_INFO[0]))
                .headers("api-version", ApiEndpoints.ORDER_INFO[1])
                .upJson(RequestBodies.toJson(params))
                .converter(new ResponseConverter<BaseModel<WxPayInfo>>() {
                })
                .adapt(new ObservableBody<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }

    /**
     * Same shape as fetchOrderInfo, but targets the REGISTER_INFO endpoint and version.
     */
    public Observable<BaseModel<WxPayInfo>> fetchRegisterInfo(HashMap<String, Object> params) {
        return OkGo.<BaseModel<WxPayInfo>>post(ApiEndpoints.buildUrl(ApiEndpoints.REGISTER_INFO[0]))
                .headers("api-version", ApiEndpoints.REGISTER_INFO[1])
                .upJson(RequestBodies.toJson(params))
                .converter(new ResponseConverter<BaseModel<WxPayInfo>>() {
                })
                .adapt(new ObservableBody<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }

    /**
     * Same shape as fetchOrderInfo, but targets the BILL_INFO endpoint and version.
     */
    public Observable<BaseModel<WxPayInfo>> fetchBillInfo(HashMap<String, Object> params) {
        return OkGo.<BaseModel<WxPayInfo>>post(ApiEndpoints.buildUrl(ApiEndpoints.BILL_INFO[0]))
                .headers("api-version", ApiEndpoints.BILL_INFO[1])
                .upJson(RequestBodies.toJson(params))
                .converter(new ResponseConverter<BaseModel<WxPayInfo>>() {
                })
                .adapt(new ObservableBody<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }

    public Observable<BaseModel<WxPayInfo>> fetchPaymentDetail(HashMap<String, Object> params) {
        String useApi;
        String useApiVersion;
        // The alternate-pay switch picks the PAYMENT_DETAIL or PAYMENT_DETAIL_ALT pair, with path
        // and version taken from the same entry.
        if (!BusinessManager.getInstance().isAlternatePayApi()) {
            useApi = ApiEndpoints.PAYMENT_DETAIL[0];
            useApiVersion = ApiEndpoints.PAYMENT_DETAIL[1];
        }else {
            useApi = ApiEndpoints.PAYMENT_DETAIL_ALT[0];
            useApiVersion = ApiEndpoints.PAYMENT_DETAIL_ALT[1];
        }

        return OkGo.<BaseModel<WxPayInfo>>post(ApiEndpoints.buildUrl(useApi))
                .headers("api-version", useApiVersion)
                .upJson(RequestBodies.toJson(params))
                .converter(new ResponseConverter<BaseModel<WxPayInfo>>() {
                })
                .adapt(new ObservableBody<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }

    /**
     * 提交订单号获取微信支付参数
     */
    public Observable<BaseModel<WxPayInfo>> fetchOrderPayInfo(String orderId) {
        // The caller supplies only an order id. buildWxPayParams fills in the remaining WeChat
        // fields, including the device IP read at call time.
        return OkGo.<BaseModel<WxPayInfo>>post(ApiEndpoints.buildUrl(ApiEndpoints.ORDER_PAY_INFO[0]))
                .headers("api-version", ApiEndpoints.ORDER_PAY_INFO[1])
                .upJson(RequestBodies.toJson(buildWxPayParams(orderId)))
                .converter(new ResponseConverter<BaseModel<WxPayInfo>>() {
                })
                .adapt(new ObservableBody<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }

    /**
     * Posts a body built by buildPayStatusParams to USER_PAY_RESULT and emits the String carried
     * in the BaseModel.
     */
    public Observable<BaseModel<String>> fetchUserPayResult(String orderId) {
        return OkGo.<BaseModel<String>>post(ApiEndpoints.buildUrl(ApiEndpoints.USER_PAY_RESULT[0]))
                .headers("api-version", ApiEndpoints.USER_PAY_RESULT[1])
                .upJson(RequestBodies.toJson(buildPayStatusParams(orderId)))
                .converter(new ResponseConverter<BaseModel<String>>() {
                })
                .adapt(new ObservableBody<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }

    /**
     * Uses the same hospital overrides as fetchHospitalPayInfo but never consults the
     * alternate-pay switch, so the path is always HOSPITAL_PAY_INFO[0]. For "chaoyang" the header
     * is "2.0.1".
     */
    public Observable<BaseModel<WxPayInfo>> fetchHospitalOrderPayInfo(String orderId) {
        // 部分医院使用自定义版本
        String useApiVersion = ApiEndpoints.HOSPITAL_PAY_INFO[1];
        // "chaoyang" is checked before "shijitan", so if both checks passed, "2.0.1" would be
        // used.
        if(BusinessUtil.isHospital("chaoyang")) {
            useApiVersion = "2.0.1";
        }
        else if(BusinessUtil.isHospital("shijitan")) {
            useApiVersion = "2.0.6";
        }

        return OkGo.<BaseModel<WxPayInfo>>post(ApiEndpoints.buildUrl(ApiEndpoints.HOSPITAL_PAY_INFO[0]))
                .headers("api-version", useApiVersion)
                .upJson(RequestBodies.toJson(buildWxPayParams(orderId)))
                .converter(new ResponseConverter<BaseModel<WxPayInfo>>() {
                })
                .adapt(new ObservableBody<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }

    /**
     * getCurrentUser() is dereferenced directly, so a current user must be set before any request
     * that uses this helper is built.
     */
    private Map<String, Object> buildUserParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("app", "YOUR_APP_CODE");
        params.put("userId", MainApplication.getCurrentUser().getUserId());
        return params;
    }

    /**
     * Contains only fixed values and no user or hospital data. Every call produces the same body,
     * which suits the fixed "GET_ADS" cache key.
     */
    private Map<String, Object> buildAdParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("app", "YOUR_APP_CODE");
        params.put("appVersion", "1.2.4");
        params.put("plat", "AD");
        params.put("locationCode", "Homepage");
        params.put("appUserType", 1);
        return params;
    }

    /**
     * Includes the current user's id under "pUserId". Because it reads getCurrentUser() directly,
     * it has the same logged-in precondition as buildUserParams. It is shared by fetchNotices and
     * fetchAppServices.
     */
    private Map<String, Object> buildNoticeParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("app", "YOUR_APP_CODE");
        params.put("appVersion", "1.2.4");
        params.put("locationCode", "Homepage");
        params.put("plat", "AD");
        params.put("targetApp", "2");
        params.put("pUserId", MainApplication.getCurrentUser().getUserId());
        return params;
    }

    /**
     * Uses the key "appCode" rather than "app" and adds the configured hospital number. The key
     * names follow each endpoint's own body.
     */
    private Map<String, Object> buildPatientParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appCode", "YOUR_APP_CODE");
        params.put("userId", MainApplication.getCurrentUser().getUserId());
        params.put("hospitalNo", ConfigUtils.getHospitalNo());
        return params;
    }

    /**
     * The caller's userId is sent as given; nothing here checks it for null or empty.
     */
    private Map<String, Object> buildVisitParams(String userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("app", "YOUR_APP_CODE");
        params.put("userId", userId);
        return params;
    }

    /**
     * Same three keys as buildPatientParams, but the user id comes from the argument rather than
     * from MainApplication.
     */
    private Map<String, Object> buildDynamicParams(String userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appCode", "YOUR_APP_CODE");
        params.put("userId", userId);
        params.put("hospitalNo", ConfigUtils.getHospitalNo());
        return params;
    }

    /**
     * Builds the same keys and values as buildDynamicParams from its argument.
     */
    private Map<String, Object> buildPayStatusParams(String userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appCode", "YOUR_APP_CODE");
        params.put("userId", userId);
        params.put("hospitalNo", ConfigUtils.getHospitalNo());
        return params;
    }

    /**
     * Returns a new HashMap on every call, so callers may change it freely. The IP lookup runs
     * each time, so a network change between payments is picked up.
     */
    private HashMap<String, Object> buildWxPayParams(String orderId) {
        // 获取设备IP地址
        String ip = NetworkUtils.getIpAddress(true);

        // The map carries the order id, the fixed WeChat app-side trade fields and the IP read
        // just above.
        HashMap<String, Object> wxPayParams = new HashMap<>();
        wxPayParams.put("openId", "");
        wxPayParams.put("orderId", orderId);
        wxPayParams.put("payAppid", "YOUR_WECHAT_APP_ID");
        wxPayParams.put("payOrigin", 1);
        wxPayParams.put("payway", "98");
        wxPayParams.put("qrtype", "app");
        wxPayParams.put("spbillCreateIp", ip);
        wxPayParams.put("wechatTradeType", "APP");
        return wxPayParams;
    }

    /**
     * 获取住院患者
     */
    public Observable<BaseModel<PageInfoOfpatientHospital>> fetchPatientHospitalPage(String serviceNo){
        // Always requests the first page with 20 rows. The serviceNo argument goes out under the
        // key "serviceCode", so later pages cannot be fetched through this method.
        HashMap<String, Object> params = new HashMap<>();
        params.put("appCode", "YOUR_APP_CODE");
        params.put("pageNum", 1);
        params.put("pageSize", 20);
        params.put("serviceCode", serviceNo);
        return OkGo.<BaseModel<PageInfoOfpatientHospital>>post(ApiEndpoints.buildUrl(ApiEndpoints.PATIENT_HOSPITAL_PAGE[0]))
                .headers("api-version", ApiEndpoints.PATIENT_HOSPITAL_PAGE[1])
                .upJson(RequestBodies.toJson(params))
                .converter(new ResponseConverter<BaseModel<PageInfoOfpatientHospital>>() {
                })
                .adapt(new ObservableBody<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }

    /**
     * 获取消息列表
     */
    public Observable<BaseModel<List<IndexMsgVo>>> fetchIndexMessages(String pageNo){
        HashMap<String, Object> params = new HashMap<>();
        params.put("appCode", "YOUR_APP_CODE");
        // "beizhong" changes only the header version. The separate "chaoyang" check on the next
        // lines changes only the body, so the two checks are independent and both may apply.
        String version = ApiEndpoints.INDEX_MESSAGES[1];
        if(BusinessUtil.isHospital("beizhong")) {
            version = "2.0.2";
        }
        // For "chaoyang" an empty hospitalNo is sent in place of ConfigUtils.getHospitalNo().
        params.put("hospitalNo", BusinessUtil.isHospital("chaoyang") ? "" : ConfigUtils.getHospitalNo());
        params.put("userId", pageNo);
        return OkGo.<BaseModel<List<IndexMsgVo>>>post(ApiEndpoints.buildUrl(ApiEndpoints.INDEX_MESSAGES[0]))
                .headers("api-version", version)
                .upJson(RequestBodies.toJson(params))
                .converter(new ResponseConverter<BaseModel<List<IndexMsgVo>>>() {
                })
                .adapt(new ObservableBody<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }

    /**
     * 获取动态详情
     * @param id    动态id
     */
    public Observable<BaseModel<DynamicHr>> fetchDynamicDetail(String id) {
        // The status value is fixed; only the dynamic id varies between calls.
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", "2");
        params.put("dynamicId", id);
        return OkGo.<BaseModel<DynamicHr>>post(ApiEndpoints.buildUrl(ApiEndpoints.DYNAMIC_DETAIL[0]))
                .headers("api-version", ApiEndpoints.DYNAMIC_DETAIL[1])
                .upJson(RequestBodies.toJson(params))
                .converter(new ResponseConverter<BaseModel<DynamicHr>>() {
                })
                .adapt(new ObservableBody<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }

    /**
     * Posts the caller's map through toJson to PAY_INFO_EXTRA, with no switch or hospital
     * branching.
     */
    public Observable<BaseModel<WxPayInfo>> fetchPayInfoExtra(HashMap<String, Object> params) {
        return OkGo.<BaseModel<WxPayInfo>>post(ApiEndpoints.buildUrl(ApiEndpoints.PAY_INFO_EXTRA[0]))
                .headers("api-version", ApiEndpoints.PAY_INFO_EXTRA[1])
                .upJson(RequestBodies.toJson(params))
                .converter(new ResponseConverter<BaseModel<WxPayInfo>>() {
                })
                .adapt(new ObservableBody<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }

    /**
     * 功能是否开启的查询
     */
    public Observable<BaseModel<Boolean>> checkServiceEnabled(String serviceCode) {
        // The answer is decoded as BaseModel<Boolean>. The body comes from buildServiceParams, so
        // the hospital number and fixed app fields are added around the given service code.
        return OkGo.<BaseModel<Boolean>>post(ApiEndpoints.buildUrl(ApiEndpoints.SERVICE_ENABLED[0]))
                .headers("api-version", ApiEndpoints.SERVICE_ENABLED[1])
                .upJson(RequestBodies.toJson(buildServiceParams(serviceCode)))
                .converter(new ResponseConverter<BaseModel<Boolean>>() {
                })
                .adapt(new ObservableBody<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }


    /**
     * Combines the fixed app fields with the configured hospital number and the given service
     * code. Each call builds a new map.
     */
    private Map<String, Object> buildServiceParams(String serviceCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appCode", "YOUR_APP_CODE");
        params.put("appVersion", "1.2.4");
        params.put("hospitalNo", ConfigUtils.getHospitalNo());
        params.put("plat", "AD");
        params.put("serviceCode", serviceCode);
        return params;
    }

    /**
     * 获取医院绑定方式的配置
     */
    public Observable<Response<BaseModel<HospBindModeConfVo>>> fetchHospBindModeConf() {
        // The body holds only the configured hospital number and goes through toJsonWrapped. The
        // Response wrapper is returned, so the caller can inspect more than the decoded body.
        return OkGo.<BaseModel<HospBindModeConfVo>>post(ApiEndpoints.buildUrl(ApiEndpoints.HOSP_BIND_MODE_CONF[0]))
                .headers("api-version", ApiEndpoints.HOSP_BIND_MODE_CONF[1])
                .upJson(RequestBodies.toJsonWrapped(buildHospitalParams()))
                .converter(new ResponseConverter<BaseModel<HospBindModeConfVo>>() {
                })
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }

    /**
     * The caller's map is sent through toJsonWrapped, and the result arrives wrapped in an OkGo
     * Response.
     */
    public Observable<Response<BaseModel<QueryAntcount>>> fetchQueryAntcount(HashMap<String, Object> params) {
        return OkGo.<BaseModel<QueryAntcount>>post(ApiEndpoints.buildUrl(ApiEndpoints.QUERY_ANTCOUNT[0]))
                .headers("api-version", ApiEndpoints.QUERY_ANTCOUNT[1])
                .upJson(RequestBodies.toJsonWrapped(params))
                .converter(new ResponseConverter<BaseModel<QueryAntcount>>() {
                })
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }

    /**
     * Used only by fetchHospBindModeConf. It reads the hospital number at call time, so a changed
     * configuration takes effect on the next request.
     */
    private Map<String, Object> buildHospitalParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("hospitalNo", ConfigUtils.getHospitalNo());
        return params;
    }
}
