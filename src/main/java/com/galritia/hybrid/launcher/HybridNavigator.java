/*
 * Opens a hybrid web page or a native consult screen from a JSON string of public parameters, and
 * sends callback results back into a page's JavaScript. Each launch method parses the JSON, when
 * it is neither null nor empty, into the shared params field. The two launch overloads then pick a
 * URL builder: a non-empty message type selects buildCommonUrl, and otherwise a consult URL is
 * built from the consult type, doctor and other fields. That body is serialized with Gson,
 * encrypted and appended URL-encoded as a data query parameter. The builders read params rather
 * than arguments, so they see whatever the latest launch parsed. sendNotice and
 * sendNoticeWithError wrap a callback id and a payload in JSON and dispatch it as a message event
 * in a WebView, while the static helpers open deep-link URIs in other apps.
 */
package com.galritia.hybrid.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.galritia.hybrid.HybridManager;
import com.galritia.hybrid.WebviewBridgeActivity;
import com.galritia.hybrid.bean.DataBean;
import com.galritia.hybrid.bean.DataHybean;
import com.galritia.hybrid.bean.HybridBean;
import com.galritia.hybrid.bean.HybridData;
import com.galritia.hybrid.bean.NoticeHtmlBean;
import com.galritia.hybrid.bean.NoticeHybridBean;
import com.galritia.hybrid.bean.PublicParams;
import com.galritia.hybrid.bean.SnOutpatient;
import com.dorredor.baseframe.utils.ResponseDecryptor;
import com.dorredor.baseframe.utils.StringUtil;
import com.dorredor.baseframe.utils.json.JsonUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 封装页面打开方式
 */
public class HybridNavigator {
    /**
     * Created lazily by getInstance; every launch, builder and notice call works on this one
     * object and its params.
     */
    private static HybridNavigator instance;
    private Context context;   // the application context of the last launch; an Activity is not kept
    /**
     * Parsed parameters of the latest launch. A launch with null or empty data leaves the previous
     * value in place, and before any parse it is null, so the reads of it below throw
     * NullPointerException.
     */
    public PublicParams params;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private HybridNavigator() {

    }

    /**
     * 获取HybridNavigator实例
     *
     * @return HybridNavigator实例
     */
    public static HybridNavigator getInstance() {
        // The outer check avoids taking the lock once the instance exists; the inner check, under
        // the class lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (HybridNavigator.class) {
                if (instance == null) {
                    instance = new HybridNavigator();
                }
            }
        }
        return instance;
    }


    /**
     * @param context
     * @param data    咨询类型|预约类型数据载体-- 公共url参数
     */
    public void launch(Context context, String data) {
        // HybridManager is reset before each page opened by this overload; the overload taking
        // extraPostData does not make this call.
        HybridManager.getInstance().reset();
        this.context = context.getApplicationContext();
        // With null or empty data nothing is parsed, and the URL below is built from the params
        // left by an earlier launch.
        if (data != null && !"".equals(data))
            params = JSON.parseObject(data, PublicParams.class);
        Intent intent = new Intent(context, WebviewBridgeActivity.class);
        // The raw JSON travels unchanged as the "data" extra, next to the URL built from it.
        intent.putExtra("data", data);


        // A non-empty msgType chooses the common page; for example msgType "17" yields a URL
        // ending in "#/registerForm", while an empty one falls through to the consult builder.
        if (!StringUtil.isEmpty(params.getMsgType())) {
            intent.putExtra("webUrl", buildCommonUrl()); //打开老的公共url
        } else {
            intent.putExtra("webUrl", buildConsultUrl()); //打开健康咨询
        }
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK on Android.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }


    /**
     * Same flow as launch, except that consult pages are built by buildConsultWebUrl, which merges
     * extraPostData into the posted data.
     */
    public void launch(Context context, String data,Map<String,Object> extraPostData) {
        this.context = context.getApplicationContext();
        if (data != null && !"".equals(data))
            params = JSON.parseObject(data, PublicParams.class);
        Intent intent = new Intent(context, WebviewBridgeActivity.class);
        intent.putExtra("data", data);

        if (!StringUtil.isEmpty(params.getMsgType())) {
            intent.putExtra("webUrl", buildCommonUrl()); //打开老的公共url
        } else {

            // extraPostData may be null; its entries are copied before the fields taken from
            // params are added.
            intent.putExtra("webUrl", buildConsultWebUrl(extraPostData)); //打开健康咨询
        }
        // No FLAG_ACTIVITY_NEW_TASK is added here, so this overload relies on context being an
        // Activity.
        context.startActivity(intent);

    }


    /**
     * @param context
     * @param data    咨询类型|预约类型数据载体-- 公共url参数
     */
    public void launchWithoutToolbar(Context context, String data) {
        HybridManager.getInstance().reset();
        this.context = context.getApplicationContext();
        if (data != null && !"".equals(data))
            params = JSON.parseObject(data, PublicParams.class);
        Intent intent = new Intent(context, WebviewBridgeActivity.class);
        intent.putExtra("data", data);
        // The common URL is passed as given, with no encrypted data appended, and hideToolbar=true
        // is set as an extra for the activity to read.
        intent.putExtra("webUrl", params.getCommonUrl());
        intent.putExtra("hideToolbar", true);
        context.startActivity(intent);
    }

    /**
     * Opens a native conversation screen instead of a web page, passing the parsed params to it as
     * JSON.
     */
    public void launchConsult(Context context, String data) {
        this.context = context.getApplicationContext();
        if (data != null && !"".equals(data))
            params = JSON.parseObject(data, PublicParams.class);


        String consultType = params.getConsultType();
        Class conversationActivity;
        String serviceCode = params.getServiceCode();
        try {
            getInstance().params.setConsultBillId(params.getConsultBillId());
            // Success is set to "2" on the shared params before serialization, so the JSON below
            // carries that value.
            getInstance().params.setSuccess("2");
            // The screen is chosen by serviceCode and loaded by class name: "10011" gives
            // HealthConversationActivity, "10125" gives BreastConversationActivity, and any other
            // code, including null, gives NetReexConversationActivity.
            if ("10011".equals(serviceCode)) {
                conversationActivity = Class.forName("com.landatro.mobilemrb.qcloud.ui.HealthConversationActivity");
            } else if ("10125".equals(serviceCode)) {
                conversationActivity = Class.forName("com.landatro.mobilemrb.qcloud.ui.BreastConversationActivity");
            } else {
                conversationActivity = Class.forName("com.landatro.mobilemrb.qcloud.ui.NetReexConversationActivity");
            }
            // The Intent is built with the stored application context but started from the
            // caller's context; no NEW_TASK flag is added, so the caller's context is expected to
            // be an Activity.
            Intent intent = new Intent(this.context, conversationActivity);
            // Gson serializes the whole params object, and the screen receives it as the
            // "consult_info" extra.
            String json = new Gson().toJson(getInstance().params);
            intent.putExtra("consult_info", json);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("HybridNavigator", "consult screen not opened", e);
        }

    }


    /**
     * Builds the consult URL for the overload with extra data. Unlike buildConsultUrl it seeds
     * postData from extraPostData, sets no doctorUserId, checks platformType "bzDoctor" before
     * newRules, sends no configData, and in the fallback case rebuilds the URL as the base plus
     * "#/?data=". It returns "" when an exception occurs before the URL is assigned.
     */
    private String buildConsultWebUrl(Map<String,Object> extraPostData) {
        String url = "";


        try {
            HashMap<String, Object> hashMap = new HashMap<>();
            HashMap<String, Object> postData = new HashMap<>();
            // Entries are copied into a new map, so the caller's map is never changed; later puts
            // override equal keys, so extra doctorId "x" with params doctorId "7" sends "7".
            if( extraPostData!=null) {
                for (String key : extraPostData.keySet()) {
                    postData.put(key, extraPostData.get(key));
                }
            }
            HashMap<String, Object> referralData = new HashMap<>();

            String path = "";
            // The path is set by a chain of independent ifs, where a later match overwrites an
            // earlier one; with doctorId "9" and consultType "5", the path is "patlist", yet
            // doctorId is still posted.
            if (params.getDoctorId() == null || "".equals(params.getDoctorId())) {
                path = "";
            } else {
                postData.put("doctorId", params.getDoctorId());
                path = "doctorDetail";
            }
            // fromTypeId "4" selects advisoryRecord unless one of the consult types below sets the
            // path again.
            if (params.getFromTypeId() != null && !"".equals(params.getFromTypeId()) && "4".equals(params.getFromTypeId())) {
                path = "advisoryRecord";
            }
            if ("5".equals(params.getConsultType())) {
                path = "patlist";
            }
            //远程会诊
            if ("11".equals(params.getConsultType())) {
                path = "remoteVisit";
            }
            //预约挂号
            if ("12".equals(params.getConsultType())) {
                path = "registerVisit";
            }
            if ("13".equals(params.getConsultType())) {
                path = "hosSelectPatient";
            }
            if ("8".equals(params.getConsultType())) {
                path = "index";
            }
            if ("101".equals(params.getConsultType())) {
                path = "serviceDetail";
            }
            //床位预约
            if ("33".equals(params.getConsultType())) {
                path = "bedReserva";
            }
            //转诊处理
            if ("6".equals(params.getConsultType())) {
                // Referral: the postData JSON is parsed into HybridData, and its order and bill
                // ids are nested under "data", with "type" beside it. Any exception jumps to the
                // catch, and the method returns "" because url is not yet assigned.
                path = "redirect";
                HybridData data = JsonUtil.fromJson(params.getPostData(), HybridData.class);
                referralData.put("furthConsultOrderId", data.getData().getFurthConsultOrderId());
                referralData.put("consultBillId", data.getData().getConsultBillId());
                postData.put("data", referralData);
                postData.put("type", data.getType());
                hashMap.put("postData", postData);
            } else if ("15".equals(params.getConsultType())) {
                path = "doctorDetails";
                SnOutpatient snOutpatient = JsonUtil.fromJson(params.getPostData(), SnOutpatient.class);

                // For type 15 the parsed SnOutpatient object itself becomes postData, so the
                // copied extra entries are not sent.
                hashMap.put("postData", snOutpatient);
            } else if ("33".equals(params.getConsultType())) {
                postData.put("consultBillId", params.getConsultBillId());  //申请id
                postData.put("bedReservateId", params.getBedReservateId());  //床位id
                hashMap.put("postData", postData);
                path = "bedReserva";
            } else if ("34".equals(params.getConsultType())) {
                // Type 34 posts no postData key; surveyHistoryId and hospitalNo go at the top
                // level of the body instead.
                path = "hosConsultForm";
                hashMap.put("surveyHistoryId", params.getSurveyHistoryId());
                hashMap.put("hospitalNo", params.getHospitalNo());
            } else if ("119".equals(params.getConsultType())) {
                postData.put("patientId", params.getPatientId());
                postData.put("idNo", params.getIdNo());
                hashMap.put("postData", postData);
                path = "index";
            } else if ("120".equals(params.getConsultType())) {    //报告追踪
                path = "track";
                postData.put("patientId", params.getPatientId());
                postData.put("reportNo", params.getReportNo());
                hashMap.put("postData", postData);
            } else if ("121".equals(params.getConsultType())) {
                postData.put("userId", params.getUserId());
                postData.put("cardNo", params.getCardNo());
                postData.put("idNo", params.getIdNo());
                postData.put("idType", params.getIdType());
                hashMap.put("postData", postData);
                path = "index";
            } else if ("122".equals(params.getConsultType()) || "123".equals(params.getConsultType()) || "124".equals(params.getConsultType())) {
                // For types 122 to 124 the extraParams JSON becomes postData as a plain map, and
                // the path comes from urlEndStr, so any extraPostData entries are not sent.
                Map map = JSON.parseObject(params.getExtraParams(), Map.class); //通过json转换map，原有实体类不变
                hashMap.put("postData", map);
                path = params.getUrlEndStr();

            } else if ("bzDoctor".equals(params.getPlatformType())) {
                // For platformType "bzDoctor" the raw postData JSON is posted as a map, and the
                // path stays as the ifs above set it.
                Map map = JSON.parseObject(params.getPostData(), Map.class); //通过json转换map，原有实体类不变
                hashMap.put("postData", map);
            } else if ((params.getNewRules() != null) && (params.getNewRules().equals("1"))) {
                Map map = JSON.parseObject(params.getExtraParams(), Map.class); //通过json转换map，原有实体类不变
                hashMap.put("postData", map);
                path = params.getUrlEndStr();
            } else {
                hashMap.put("postData", postData);
            }

            // These fields are added for every branch, and redirectPath repeats the chosen path
            // inside the encrypted body.
            hashMap.put("ticket", params.getTicket());
            hashMap.put("accountInfo", JSON.parseObject(params.getAccountInfo(), Map.class));
            hashMap.put("token", params.getToken());
            hashMap.put("appCode", params.getAppCode()); //项目编码
            hashMap.put("serviceCode", params.getServiceCode()); //编码
            hashMap.put("appVersion", params.getAppVersion()); //接口版本
            hashMap.put("aesKey", params.getAppAesKey()); //aesKey
            hashMap.put("priKey", params.getPrivateKey()); //RSAkey
            hashMap.put("redirectPath", path);
            String strBody = new Gson().toJson(hashMap);
            // The Gson JSON body is encrypted by ResponseDecryptor.encrypt, and that ciphertext
            // string is what the URL carries.
            String data = ResponseDecryptor.encrypt("AES_KEY_16_BYTES", strBody);
            url = params.getHealthConversationUrl();                       //h5访问地址
            // A base URL without '#' gets "#/" plus the path, for example "/h5" becomes
            // "/h5#/patlist"; a base that already contains '#' is left unchanged, and the path
            // then travels only inside the body.
            if (url.indexOf("#") == -1) {
                url += "#/" + path;
            }
            // For the listed types, the data parameter is appended after the fragment, so "?data="
            // becomes part of the text after '#'.
            if ("1".equals(params.getConsultType()) || "5".equals(params.getConsultType()) || "6".equals(params.getConsultType()) ||
                    "11".equals(params.getConsultType()) ||
                    "12".equals(params.getConsultType()) || "8".equals(params.getConsultType()) || "13".equals(params.getConsultType())
                    || "15".equals(params.getConsultType()) || "101".equals(params.getConsultType()) || "33".equals(params.getConsultType()) || "34"
                    .equals(params.getConsultType())
                    || "119".equals(params.getConsultType()) || "120".equals(params.getConsultType()) || "121".equals(params.getConsultType())
                    || "122".equals(params.getConsultType()) || "123".equals(params.getConsultType()) || "124".equals(params.getConsultType())) {
                url += "?data=" + URLEncoder.encode(data, "UTF-8");

            } else if (params.getNewRules() != null && (params.getNewRules().equals("1"))) {
                url += "?data=" + URLEncoder.encode(data, "UTF-8");
            } else {
                // For any other type, the "#/path" added above is discarded and the URL is rebuilt
                // as the base plus "#/?data=", so the route is known only from redirectPath.
                url = params.getHealthConversationUrl() + "#/?data=" + java.net.URLEncoder.encode(data, "utf-8");
            }


        } catch (Exception e) {
            // The URL as it stood when the exception occurred is returned, which is "" if the
            // failure came before the base URL was read.
            Log.e("HybridNavigator", "consult url not built", e);
        }
        return url;
    }

    // 健康咨询跳转
    private String buildConsultUrl() {
        // Builds the consult URL for the two-argument launch. It differs from buildConsultWebUrl
        // in four ways: it also posts doctorUserId, sends configData, checks newRules before a
        // platformType equal to the literal "platformType", and in the fallback case keeps the
        // base URL while choosing the separator by the presence of '#'.
        String url = "";
        try {
            //封装的用户参数
            HashMap<String, Object> hashMap = new HashMap<>();
            HashMap<String, Object> postData = new HashMap<>();
            HashMap<String, Object> referralData = new HashMap<>();
            String path = "";
            if (params.getDoctorId() == null || "".equals(params.getDoctorId())) {
                path = "";
            } else {
                postData.put("doctorId", params.getDoctorId());
                // The same doctor id is posted under both keys.
                postData.put("doctorUserId", params.getDoctorId());
                path = "doctorDetail";
            }
            if (params.getFromTypeId() != null && !"".equals(params.getFromTypeId()) && "4".equals(params.getFromTypeId())) {
                path = "advisoryRecord";
            }
            if ("5".equals(params.getConsultType())) {
                path = "patlist";
            }
            //远程会诊
            if ("11".equals(params.getConsultType())) {
                path = "remoteVisit";

            }
            //预约挂号
            if ("12".equals(params.getConsultType())) {
                path = "registerVisit";
            }
            if ("13".equals(params.getConsultType())) {
                path = "hosSelectPatient";
            }
            if ("8".equals(params.getConsultType())) {
                path = "index";
            }
            if ("101".equals(params.getConsultType())) {
                path = "serviceDetail";
            }
            //床位预约
            if ("33".equals(params.getConsultType())) {
                path = "bedReserva";
            }
            //转诊处理
            if ("6".equals(params.getConsultType())) {
                path = "redirect";
                // Parsing failures here, or a missing nested data object, end in the catch below,
                // which makes the method return "".
                HybridData data = JsonUtil.fromJson(params.getPostData(), HybridData.class);
                referralData.put("furthConsultOrderId", data.getData().getFurthConsultOrderId());
                referralData.put("consultBillId", data.getData().getConsultBillId());
                postData.put("data", referralData);
                postData.put("type", data.getType());
                hashMap.put("postData", postData);
            } else if ("15".equals(params.getConsultType())) {
                path = "doctorDetails";
                SnOutpatient snOutpatient = JsonUtil.fromJson(params.getPostData(), SnOutpatient.class);

                hashMap.put("postData", snOutpatient);
            } else if ("33".equals(params.getConsultType())) {
                postData.put("consultBillId", params.getConsultBillId());  //申请id
                postData.put("bedReservateId", params.getBedReservateId());  //床位id
                hashMap.put("postData", postData);
                path = "bedReserva";
            } else if ("34".equals(params.getConsultType())) {
                path = "hosConsultForm";
                hashMap.put("surveyHistoryId", params.getSurveyHistoryId());
                hashMap.put("hospitalNo", params.getHospitalNo());
            } else if ("119".equals(params.getConsultType())) {
                postData.put("patientId", params.getPatientId());
                postData.put("idNo", params.getIdNo());
                hashMap.put("postData", postData);
                path = "index";
            } else if ("120".equals(params.getConsultType())) {    //报告追踪
                path = "track";
                postData.put("patientId", params.getPatientId());
                postData.put("reportNo", params.getReportNo());
                hashMap.put("postData", postData);
            } else if ("121".equals(params.getConsultType())) {
                postData.put("userId", params.getUserId());
                postData.put("cardNo", params.getCardNo());
                postData.put("idNo", params.getIdNo());
                postData.put("idType", params.getIdType());
                hashMap.put("postData", postData);
                path = "index";
            } else if ("122".equals(params.getConsultType()) || "123".equals(params.getConsultType()) || "124".equals(params.getConsultType())) {
                Map map = JSON.parseObject(params.getExtraParams(), Map.class); //通过json转换map，原有实体类不变
                hashMap.put("postData", map);
                path = params.getUrlEndStr();

            } else if ((params.getNewRules() != null) && (params.getNewRules().equals("1"))) {
                Map map = JSON.parseObject(params.getExtraParams(), Map.class); //通过json转换map，原有实体类不变
                hashMap.put("postData", map);
                path = params.getUrlEndStr();

            } else if (!TextUtils.isEmpty(params.getPlatformType()) && params.getPlatformType().equals("platformType")) {
                Map map = JSON.parseObject(params.getPostData(), Map.class); //通过json转换map，原有实体类不变
                hashMap.put("postData", map);
            } else {
                hashMap.put("postData", postData);
            }

            hashMap.put("ticket", params.getTicket());
            hashMap.put("accountInfo", JSON.parseObject(params.getAccountInfo(), Map.class));
            // configData is parsed from JSON into a map; of the two consult builders, only this
            // one sends it.
            hashMap.put("configData", JSON.parseObject(params.getConfigData(), Map.class));
            hashMap.put("token", params.getToken());
            hashMap.put("appCode", params.getAppCode()); //项目编码
            hashMap.put("serviceCode", params.getServiceCode()); //编码
            hashMap.put("appVersion", params.getAppVersion()); //接口版本
            hashMap.put("aesKey", params.getAppAesKey()); //aesKey
            hashMap.put("priKey", params.getPrivateKey()); //RSAkey
            hashMap.put("redirectPath", path);

            String strBody = new Gson().toJson(hashMap);
            String data = ResponseDecryptor.encrypt("AES_KEY_16_BYTES", strBody);
            url = params.getHealthConversationUrl();                       //h5访问地址

            // The '#' test and the "#/" plus path step work as in buildConsultWebUrl, so after
            // this step the URL contains '#'.
            if (url.indexOf("#") == -1) {
                url += "#/" + path;
            }
            if ("1".equals(params.getConsultType()) || "5".equals(params.getConsultType()) || "6".equals(params.getConsultType()) || "11".equals(params.getConsultType()) ||
                    "12".equals(params.getConsultType()) || "8".equals(params.getConsultType()) || "13".equals(params.getConsultType()) || "15".equals(params.getConsultType())
                    || "101".equals(params.getConsultType()) || "33".equals(params.getConsultType()) || "34".equals(params.getConsultType())
                    || "119".equals(params.getConsultType()) || "120".equals(params.getConsultType()) || "121".equals(params.getConsultType())
                    || "122".equals(params.getConsultType()) || "123".equals(params.getConsultType()) || "124".equals(params.getConsultType())) {
                url += "?data=" + URLEncoder.encode(data, "UTF-8");

            } else if (params.getNewRules() != null && (params.getNewRules().equals("1"))) {
                url += "?data=" + URLEncoder.encode(data, "UTF-8");
            } else {

                if (url.indexOf("#") == -1) {
                    url += "#/?data=" + java.net.URLEncoder.encode(data, "utf-8");
                } else {
                    url += "?data=" + URLEncoder.encode(data, "UTF-8");
                }
            }
        } catch (Exception e) {
            // Errors are logged with only their text, and the URL built so far is returned, which
            // is often "".
            Log.e("----", "" + e);
        }
        return url;
    }

    /**
     * Builds the page URL used when msgType is set: msgType "17" gives registerForm and "115"
     * gives recordDetails, both posting objectId as selfPatientId, while "116" gives recordList
     * and any other value gives index. Its body is not encrypted, and accountInfo holds only
     * userId and mobile. For msgType "116" the result is the commonUrl, then "?data=" with the
     * encoded JSON, then "#/recordList".
     */
    private String buildCommonUrl() {
        String url = "";
        try {
            //封装的用户参数
            String ticket = params.getTicket();
            HashMap hashMap = new HashMap<>();
            HashMap<String, Object> user = new HashMap<>();
            user.put("userId", params.getUserId());
            user.put("mobile", params.getMobile());
            HashMap<String, Object> postData = new HashMap<>();
            String path = "";
            //挂号使用
            if ("17".equals(params.getMsgType())) {
                postData.put("selfPatientId", params.getObjectId());
                hashMap.put("postData", postData);
                path = "registerForm";
            } else if ("115".equals(params.getMsgType())) {
                postData.put("selfPatientId", params.getObjectId());
                hashMap.put("postData", postData);
                path = "recordDetails";
            } else if ("116".equals(params.getMsgType())) {
                hashMap.put("postData", postData);
                path = "recordList";
            } else {
                hashMap.put("postData", postData);
                path = "index";
            }
            hashMap.put("ticket", ticket);
            hashMap.put("accountInfo", user);
            hashMap.put("token", params.getToken());
            hashMap.put("appCode", params.getAppCode()); //项目编码
            hashMap.put("serviceCode", params.getServiceCode()); //编码
            hashMap.put("appVersion", params.getAppVersion()); //接口版本


            String strBody = new Gson().toJson(hashMap);

            // The query is placed before the fragment here, unlike the consult builders, which
            // append it after '#'.
            url = params.getCommonUrl() + "?data=" + URLEncoder.encode(strBody, "UTF-8") + "#/" + path;


        } catch (Exception e) {

        }


        // The catch above swallows any exception without logging, so a failure yields "".
        return url;
    }

    public void clearSession() {
        // Ends the session through HybridManager; launch later calls reset on the same manager.
        HybridManager.getInstance().release();
    }


    /**
     * 通知WebView上的js回调
     *
     * @param callBackId   回调id
     * @param responseData 数据
     */
    public void sendNotice(String callBackId, String responseData, WebView webview) {
        // The callback id and the string payload are nested as data.callbackId and
        // data.responseData, and the whole object is sent as the init dictionary of a message
        // event.
        NoticeHtmlBean noticeHtmlBean = new NoticeHtmlBean();
        DataBean dataBean = new DataBean();
        dataBean.setCallbackId(callBackId);
        dataBean.setResponseData(responseData);
        noticeHtmlBean.setData(dataBean);
        String noticeJson = new Gson().toJson(noticeHtmlBean);
        runJavascript(noticeJson, webview);
    }


    /**
     * 通知WebView上的js回调
     *
     * @param callBackId 回调id
     */
    public void sendNoticeWithError(String callBackId, String errCode, String errMsg, WebView webview) {
        // The error form nests an object holding errCode and errMsg as responseData, so the page
        // receives a structure rather than a string.
        NoticeHybridBean noticeHybridBean = new NoticeHybridBean();
        HybridBean hybridBean = new HybridBean();
        DataHybean responseData = new DataHybean();
        hybridBean.setCallbackId(callBackId);

        responseData.setErrCode(errCode);
        responseData.setErrMsg(errMsg);
        hybridBean.setResponseData(responseData);
        noticeHybridBean.setData(hybridBean);

        String noticeJson = new Gson().toJson(noticeHybridBean);
        runJavascript(noticeJson, webview);
    }

    /**
     * Wraps the notice JSON in a self-running script: the Gson output is inserted as an object
     * literal, and a MessageEvent of type "message" is created from it, so its "data" field
     * becomes event.data. If the constructor throws, the legacy createEvent and initMessageEvent
     * path is used instead. The event is dispatched on document, not window, and WebView calls
     * must be made on the WebView's thread.
     */
    private static void runJavascript(String noticeJson, WebView webView) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("(function () {");
            builder.append("var event;");
            builder.append("var data = ").append(noticeJson).append(";");
            builder.append("try {");
            builder.append("event = new MessageEvent('message', data);");
            builder.append("} catch (e) {");
            builder.append("event = document.createEvent('MessageEvent');");
            builder.append("event.initMessageEvent('message', true, true, data.data, data.origin, data.lastEventId, data.source);");
            builder.append("}");
            builder.append("document.dispatchEvent(event);");
            builder.append("})();");
            webView.evaluateJavascript(builder.toString(), null);
        } catch (Exception e) {
            // Any failure is rethrown unchecked, so it reaches the sendNotice caller.
            throw new RuntimeException(e);
        }
    }



    /**
     * 打开支付宝小程序：path 为完整的 alipays:// 地址或其查询参数（appId=...&page=...）
     */
    public static void openAliPayMiniProgram(Context context, String path) {
        String uri = path != null && path.startsWith("alipays://") ? path : "alipays://platformapi/startapp?" + path;
        openUri(context, uri);
    }

    /**
     * 打开医保小程序：payType 为 "aliPay" 时在支付宝中打开，否则在微信中打开；场景与附加参数放在查询参数中
     */
    public static void openMedicalInsurance(Activity activity, String sceneId, String payType, String extrasJson) {
        // Both values are escaped with Uri.encode so their '&' and '=' cannot split the query.
        String query = "sceneId=" + Uri.encode(sceneId) + "&extras=" + Uri.encode(extrasJson);
        if ("aliPay".equals(payType)) {
            openAliPayMiniProgram(activity, query);
        } else {
            openUri(activity, "weixin://dl/business/?" + query);
        }
    }

    /**
     * Opens the URI with ACTION_VIEW. A device with no app for the scheme only logs a warning, so
     * callers get no error.
     */
    private static void openUri(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("HybridNavigator", "no app for " + uri);
        }
    }
}
