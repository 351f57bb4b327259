/*
 * Collects the signed-in user, cached hospital and key settings into a parameter map and passes it
 * as JSON to HybridNavigator to open H5 pages or conversation screens. The static key fields are
 * shared state: applyKeyConfig and the two key getters all overwrite them, and every launch path
 * runs fillCommonParams, which re-reads both keys from the "privateKeySwitch" entry of the
 * "staticPage" config. sendServiceRequest resolves a service asynchronously and then calls
 * startConversation.
 */
package com.landatro.mociremrb.common;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.HospitalData;
import com.landatro.mociremrb.bean.HospitalInfo;
import com.landatro.mociremrb.bean.PageConf;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.net.ServiceApi;
import com.landatro.mociremrb.net.callback.ServiceCallback;
import com.landatro.mociremrb.store.AppConfigStore;
import com.landatro.mociremrb.store.CacheStore;
import com.google.gson.Gson;
import com.galritia.hybrid.launcher.HybridNavigator;
import com.dorredor.baseframe.BaseApplication;
import com.dorredor.baseframe.utils.AppInfoUtil;
import com.dorredor.baseframe.utils.LogUtils;
import com.dorredor.baseframe.utils.PreferenceHelper;
import com.dorredor.baseframe.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class H5Bridge {
    /**
     * Shared by all callers; reset on every getPrivateKey call, so a value set by applyKeyConfig
     * lasts only until the next getter call.
     */
    static String privateKey = "";//RSA私钥
    static String aesKey = "";//AES密钥
    public static H5Bridge instance;//初始化单例

    public static <T> boolean isListEmpty(List<T> list) {
        return (list == null || list.isEmpty());
    }

    /**
     * Double-checked locking: the class lock is taken only while no instance exists, and the inner
     * check stops two racing threads from each creating one.
     */
    public static H5Bridge getInstance() {
        if(instance == null) {
            synchronized(H5Bridge.class) {
                if(instance == null) {
                    instance = new H5Bridge();
                }
            }
        }
        return instance;
    }


    //获取医院列表中第一个医院的编号
    public static String getFirstHospitalNo() {
        // Stays the empty string when the cache has no hospital data, no page info or an empty
        // list; otherwise only the first entry's number is used.
        String hospitalNo = "";
        HospitalData hospitalData = CacheStore.getInstance().get("hospitalData", HospitalData.class);
        if (hospitalData != null && hospitalData.getPageInfo() != null) {
            List<HospitalInfo> hospitals = hospitalData.getPageInfo().getList();
            if (!isListEmpty(hospitals)) {
                hospitalNo = hospitals.get(0).getHospitalNo();
            }
        }
        return hospitalNo;
    }

    public static void applyKeyConfig(String type) {
        // Only "2" selects a different key pair; "0" and every other value, null aside, which a
        // string switch rejects, give the same pair.
        switch (type) {
            case "0":
                privateKey = "YOUR_RSA_PRIVATE_KEY";
                aesKey = "YOUR_AES_KEY";
                break;
            case "2":
                privateKey = "";
                aesKey = "";
                break;
            default:
                privateKey = "YOUR_RSA_PRIVATE_KEY";
                aesKey = "YOUR_AES_KEY";
                break;
        }
    }

    public static String getPrivateKey() {
        // The switch is re-evaluated on every call, so a config change takes effect at the next
        // launch without restarting.
        switch (ConfigUtils.getValue(AppConfigStore.getInstance().getList("staticPage", PageConf.class), "privateKeySwitch")) {
            case "0":
                privateKey = "YOUR_RSA_PRIVATE_KEY";
                break;
            case "2":
                privateKey = "";
                break;
            default:
                privateKey = "YOUR_RSA_PRIVATE_KEY";
                break;
        }
        return privateKey;
    }

    public static String getAesKey() {
        switch (ConfigUtils.getValue(AppConfigStore.getInstance().getList("staticPage", PageConf.class), "privateKeySwitch")) {
            case "0":
                aesKey = "YOUR_AES_KEY";
                break;
            case "2":
                aesKey = "";
                break;
            default:
                aesKey = "YOUR_AES_KEY";
                break;
        }
        return aesKey;
    }

    //向h5发送参数，参数不可为空
    public void sendToH5(HashMap<String, Object> params) {
        // Fills the caller's map in place, so the caller sees the added entries afterwards.
        fillCommonParams(params);

        HybridNavigator.getInstance().launch(BaseApplication.appContext, new Gson().toJson(params));
    }

    private static void fillCommonParams(HashMap<String, Object> params) {
        // Expects a stored user, since its fields are read directly below.
        User user = AppConfigStore.getInstance().getUser();
        // Keys already in params with these names are overwritten by the common values.
        params.put("appCode", "491005905_1");
        params.put("userInfo",new Gson().toJson(user));
        params.put("hospitalNo", getFirstHospitalNo());
        params.put("userId", user.getUserId());
        params.put("wechat_app_id", "YOUR_WECHAT_APP_ID");
        params.put("mobile", user.getMobile());
        params.put("appVersion", AppInfoUtil.getVersionName());
        params.put("ticket",PreferenceHelper.getInstance().getString("ticket"));
        params.put("appAesKey",getAesKey());
        params.put("privateKey",getPrivateKey());
        // The nested map repeats userId and mobile in a second shape of the same data.
        HashMap<String,Object> accountInfo = new HashMap<>();
        accountInfo.put("userId", user.getUserId());
        accountInfo.put("mobile", user.getMobile());
        params.put("accountInfo", accountInfo);

        // 日志中不输出密钥和凭证
        HashMap<String, Object> logParams = new HashMap<>(params);
        logParams.remove("ticket");
        logParams.remove("appAesKey");
        logParams.remove("privateKey");
        LogUtils.log("--H5混合参数---" + new Gson().toJson(logParams));
    }

    //根据服务编码获取服务信息，再以服务的targetUrl打开会话界面
    public void sendServiceRequest(Context context, String consultType, String serviceCode,
                                 Map<String, Object> params) {
        if (!StringUtil.isEmpty(serviceCode)) {
            // serviceCode is a JSON text, not a bare code: for example {"serviceCode":"A1"} gives
            // serviceTag "A1", while empty input, unparsable-to-null input or a missing key leaves
            // the method without any action.
            JSONObject object = JSONObject.parseObject(serviceCode);
            if (object != null&&object.containsKey("serviceCode")) {
                String serviceTag = object.getString("serviceCode");
                // Only the success callback is handled here; the conversation opens after the
                // service lookup returns its targetUrl.
                ServiceApi.getInstance().requestService(context, serviceTag, new ServiceCallback() {
                    @Override
                    public void onSuccess(AisAppPubService service) {
                        H5Bridge.getInstance().startConversation(context, consultType, service.getTargetUrl(), serviceTag, params);
                    }
                });
            }
        }
    }


    //会话界面启动方式
    public void startConversation(Context mContext, String consultType , String targetUrl , String serviceTag,
                                  Map<String, Object> params) {
        // "2".equals tolerates a null consultType, so null or any value other than "2" picks the
        // health conversation class.
        String conversationClass = "2".equals(consultType) ? "com.landatro.mobilemrb.qcloud.ui.NetReexConversationActivity"
                : "com.landatro.mobilemrb.qcloud.ui.HealthConversationActivity";
        HashMap<String, Object> configParams = new HashMap<>();
        configParams.put("consultType", consultType);
        configParams.put("healthConversationClass", conversationClass);
        configParams.put("healthConversationUrl", targetUrl);
        // Both URL keys carry the same targetUrl.
        configParams.put("commonUrl", targetUrl);
        configParams.put("appVersion", AppInfoUtil.getVersionName());
        configParams.put("serviceCode", serviceTag);

        fillCommonParams(configParams);
        // Unlike sendToH5, the caller's params travel separately from the JSON config rather than
        // being merged into it.
        HybridNavigator.getInstance().launch(mContext, new Gson().toJson(configParams), params);
    }

}
