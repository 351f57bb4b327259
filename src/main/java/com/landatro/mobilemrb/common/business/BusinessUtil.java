/*
 * Static helpers that send the user to React Native pages, H5 pages, hybrid pages and mini
 * programs, and that tell which hospital and build environment are active. React Native jumps hand
 * data across through static fields on CommonParams and ReactNativeActivity or through
 * PreferenceHelper, set just before turn2RN starts ReactNativeActivity, so the data must be set
 * before the jump. H5 jumps fill placeholders such as $token or $pid in the service's target URL
 * before opening HtmlActivity.
 */
package com.landatro.mobilemrb.common.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.dorredor.baseframe.BaseApplication;
import com.dorredor.baseframe.utils.PreferenceHelper;
import com.dorredor.baseframe.utils.json.JsonUtil;
import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.VisitRecordL;
import com.landatro.mociremrb.common.CommonParams;
import com.landatro.mociremrb.common.H5Bridge;
import com.landatro.mociremrb.common.WechatMiniProgramHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 业务跳转：RN 页面、H5/混合页面、小程序，以及医院与环境判断
 */
public class BusinessUtil {

    /** 打开 RN 页面（ReactNativeActivity 打开 CommonParams.rnPage） */
    public static void turn2RN(Context context, String pageName) {
        // A global field overwritten on every call; it is set before the activity starts so the
        // new page name is already in place.
        CommonParams.rnPage = pageName;
        Intent intent = new Intent(context, ReactNativeActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 打开 RN 页面，页面参数放在 ReactNativeActivity.ConfigParams */
    public static void turn2RN(Context context, String pageName, Map<String, ?> params) {
        // Serialised with fastjson, and it stays set after this jump until another call replaces
        // it.
        ReactNativeActivity.ConfigParams = JSON.toJSONString(params);
        turn2RN(context, pageName);
    }

    /** 当前配置的医院是否为 key */
    public static boolean isHospital(String key) {
        // The call is made on key, so a null key throws, while a null configured hospital just
        // gives false.
        return key.equals(BusinessConfig.getInstance().getHospital());
    }

    public static boolean isOnlineEnvironment() {
        // Compares against the build_env string resource; any value other than "online" or "gray"
        // makes both checks false.
        return "online".equals(BaseApplication.application.getString(R.string.build_env));
    }

    public static boolean isGrayEnvironment() {
        return "gray".equals(BaseApplication.application.getString(R.string.build_env));
    }

    /** 腾讯 IM 承载的问诊（消息、动态直接进入混合页面或小程序） */
    public static boolean isHosTencent() {
        // Reads the same HYBRID feature as BusinessManager.isHybridEnabled.
        return BusinessConfig.getInstance().has(BusinessConfig.HYBRID);
    }

    /** 服务地址里带 $ 占位参数（$pid、$token…）时，小程序要先选就诊人 */
    public static boolean isShouldWithPatientParams(AisAppPubService service) {
        return service.getTargetUrl() != null && service.getTargetUrl().contains("$");
    }

    /** 消息/动态标明跳转小程序 */
    public static boolean isSmallProgram(String serviceCode, String jumpAppletFlag) {
        // Only the exact string "1" counts; null or any other value gives false.
        return "1".equals(jumpAppletFlag);
    }

    /**
     * 打开服务配置的微信小程序
     *
     * @param extra 就诊人（Patient）、token（String）或 null
     */
    public static void operateMiniProgram(Activity activity, AisAppPubService service, ArrayList<VisitRecordL> records, Object extra) {
        JSONObject json = new JSONObject();
        json.put("serviceCode", service.getServiceCode());
        // Priority is a Patient extra, then a String token, then the first visit record; with none
        // of these, only serviceCode is sent.
        if (extra instanceof Patient) {
            json.put("pid", ((Patient) extra).getPid());
            json.put("patientName", ((Patient) extra).getName());
        } else if (extra instanceof String) {
            json.put("token", extra);
        } else if (records != null && !records.isEmpty()) {
            json.put("pid", records.get(0).getPid());
            json.put("patientName", records.get(0).getPatientName());
        }
        WechatMiniProgramHelper.getInstance().openMiniProgram(activity, json.toJSONString());
    }

    /** 复诊小程序 */
    public static void operVisitProgram(Context context) {
        JSONObject json = new JSONObject();
        json.put("serviceCode", "10049");
        WechatMiniProgramHelper.getInstance().openMiniProgram(context, json.toJSONString());
    }

    /** 按服务编码打开混合问诊页面（复诊 10049 为类型 "2"） */
    public static void setHybirdParams(String serviceCode) {
        JSONObject json = new JSONObject();
        json.put("serviceCode", serviceCode);
        // "10049" is sent with type "2" and every other code with "1", always through the
        // application context.
        H5Bridge.getInstance().sendServiceRequest(BaseApplication.application, "10049".equals(serviceCode) ? "2" : "1",
                json.toJSONString(), null);
    }

    public static void turn2HospitalIntroduce(Context context) {
        turn2RN(context, "HospitalIntroduce");
    }

    /** 服务地址中的 $token 换成取得的 token 后在 H5 页面打开 */
    public static void openHybridArgument(Activity activity, String token, AisAppPubService service, String flag) {
        // Every $token is replaced, with a null token becoming an empty string; a null target URL
        // throws.
        openHtml(activity, service, service.getTargetUrl().replace("$token", token == null ? "" : token));
    }

    /** 服务地址中的就诊人占位参数换成所选就诊人后在 H5 页面打开 */
    public static void dealWithNewHtml(Activity activity, AisAppPubService service, Patient patient,
                                       ArrayList<VisitRecordL> records, List<Patient> patients) {
        // Each placeholder is replaced, with null patient fields becoming empty strings; for
        // example "?pid=$pid" with pid "P1" becomes "?pid=P1".
        String url = service.getTargetUrl()
                .replace("$pid", patient.getPid() == null ? "" : patient.getPid())
                .replace("$patientName", patient.getName() == null ? "" : patient.getName());
        openHtml(activity, service, url);
    }

    private static void openHtml(Activity activity, AisAppPubService service, String url) {
        Intent intent = new Intent(activity, HtmlActivity.class);
        intent.putExtra("webUrl", url);
        // specialTag carries the service code to HtmlActivity along with the URL.
        intent.putExtra("specialTag", service.getServiceCode());
        activity.startActivity(intent);
    }

    /** 智能分诊：就诊人信息交给 RN 页面 */
    public static void turn2smartTriage(Activity activity, AisAppPubService service, String gender, String age,
                                        String pid, String name, String registryUrl) {
        // All five triage values go into preferences and the service into a static field before
        // the jump, and the React Native page name is the service code itself.
        PreferenceHelper.getInstance().put("triageGender", gender);
        PreferenceHelper.getInstance().put("triageAge", age);
        PreferenceHelper.getInstance().put("triagePid", pid);
        PreferenceHelper.getInstance().put("triageName", name);
        PreferenceHelper.getInstance().put("triageRegistryUrl", registryUrl);
        ReactNativeActivity.aisAppPubService = service;
        turn2RN(activity, service.getServiceCode());
    }

    /** 新设的默认就诊人成为当前就诊人 */
    public static void handleAddDefaultPatient(String patientJson, MainActivity activity) {
        Patient patient = JsonUtil.parse(patientJson, Patient.class);
        // Only a patient whose defaultIs is "1" replaces the current one; a null result or any
        // other value leaves it unchanged.
        if (patient != null && "1".equals(patient.getDefaultIs())) {
            ReactNativeActivity.CURRENT_PATIENT = patient;
        }
    }

    /** 预问诊：动态附带的问诊信息交给 RN 页面 */
    public static void openPreCounsation(Activity activity, String dynamicExtra) {
        PreferenceHelper.getInstance().put("preCounsationInfo", dynamicExtra);
        turn2RN(activity, "10025");
    }

    /** 模式切换后底部栏回到首页 */
    public static void setModelBottomItem(BottomNavigationBar bottomBar, int position) {
        if (bottomBar != null) {
            // Passing false stops the tab listener callbacks from firing for this selection.
            bottomBar.selectTab(position, false);
        }
    }
}
