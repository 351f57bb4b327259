/*
 * Exposes a React Native native module named "MocireApp" that lets the JavaScript side drive
 * native screens, payments, map navigation, camera and QR scanning, face verification and request
 * signing. Most one-way commands go through operateNative, a string switch that starts an
 * activity, calls a payment or business helper, or reposts the raw payload as an EventBus
 * MessageEvent for whichever native screen listens for that tag. The synchronous methods hand
 * WritableMaps or strings straight back to JS. Results that arrive later return to JS through a
 * Promise (QR scan via mPromise, face verification) or as device events emitted on the static
 * mReactContext, which the constructor sets and the static helpers share. The constructor also
 * registers the activity-result listener that turns picker, camera and scanner results into those
 * events and promise outcomes.
 */
package com.landatro.mobilemrb.rn;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baseframe.utils.blacklist.BlacklistHelper;
import com.baseframe.utils.blacklist.bean.SendReMsg;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.amap.AmapSearch;
import com.landatro.mobilemrb.amap.MapLocation;
import com.landatro.mobilemrb.common.PermissionDialogs;
import com.landatro.mobilemrb.common.business.BusinessHelper;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.common.business.ShareHelper;
import com.landatro.mobilemrb.common.business.map.MapNavigator;
import com.landatro.mobilemrb.common.util.ImagePicker;
import com.landatro.mobilemrb.common.util.LogUtils;
import com.landatro.mobilemrb.common.util.PayUtils;
import com.landatro.mobilemrb.common.util.UrlConfig;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mobilemrb.ui.HtmlPayActivity;
import com.landatro.mobilemrb.ui.PdfActivity;
import com.landatro.mobilemrb.ui.RecepeHtmlActivity;
import com.landatro.mobilemrb.ui.login.LoginActivity;
import com.landatro.mobilemrb.ui.main.emr.dcmScan.DcmImageShowActivity;
import com.landatro.mobilemrb.ui.main.home.camera.CameraActivity;
import com.landatro.mobilemrb.ui.main.home.camera.ImagePreViewActivity;
import com.landatro.mobilemrb.view.DialogHelper;
import com.landatro.mobilemrb.wechat.WechatApi;
import com.landatro.mocire.baserxmvp.app.manager.AppManager;
import com.galritia.hybrid.launcher.HybridNavigator;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.ConsultAttach;
import com.landatro.mociremrb.bean.DocIndex;
import com.landatro.mociremrb.bean.DoctorInfo;
import com.landatro.mociremrb.bean.Liocation;
import com.landatro.mociremrb.bean.MapInfo;
import com.landatro.mociremrb.bean.PageConf;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.PoiGSearch;
import com.landatro.mociremrb.bean.PoiResultMap;
import com.landatro.mociremrb.bean.RNPicInfo;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.landatro.mociremrb.common.CommonParams;
import com.landatro.mociremrb.common.ConfigUtils;
import com.landatro.mociremrb.common.H5Bridge;
import com.landatro.mociremrb.common.WechatMiniProgramHelper;
import com.landatro.mociremrb.common.rx.RxSubscriber;
import com.landatro.mociremrb.net.ApiConfig;
import com.landatro.mociremrb.net.RequestBodyBuilder;
import com.landatro.mociremrb.net.callback.JsonCallback;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mociremrb.net.sign.AesCipher;
import com.landatro.mociremrb.store.AppConfigStore;
import com.landatro.mociremrb.store.CacheStore;
import com.landatro.mvplib.rx.bus.RxBus;
import com.landatro.mvplib.rx.bus.RxEvent;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.hessian.jxzlyy.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.map.tools.net.http.HttpResponseListener;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.galritia.idcardcamera.camera.CameraHelper;
import com.galritia.sign.SignManager;
import com.dorredor.baseframe.BaseApplication;
import com.dorredor.baseframe.utils.Base64Utils;
import com.dorredor.baseframe.utils.DataCacheManager;
import com.dorredor.baseframe.utils.FileUtils;
import com.dorredor.baseframe.utils.ImageUtils;
import com.dorredor.baseframe.utils.NetworkUtils;
import com.dorredor.baseframe.utils.PermissionUtils;
import com.dorredor.baseframe.utils.PreferenceHelper;
import com.dorredor.baseframe.utils.ResourceUtils;
import com.dorredor.baseframe.utils.ResponseDecryptor;
import com.dorredor.baseframe.utils.StringUtil;
import com.dorredor.baseframe.utils.TimeUtils;
import com.dorredor.baseframe.utils.ToastUtils;
import com.dorredor.baseframe.utils.JsonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MocireApp extends ReactContextBaseJavaModule implements LifecycleEventListener {

    /**
     * Static so that the static helpers (couselingPayReSultDeal, commonHeahBack, initFaceVerify)
     * and other classes can reach the JS event emitter without a module instance. Each constructor
     * call overwrites it, so it holds the context of the most recently built module and stays null
     * until the first one exists; the emitting helpers check for null before emitting.
     */
    public static ReactApplicationContext mReactContext;

    /**
     * Pending promise of startQrcodeScanner, kept between launching the scanner with request code
     * 200 and the matching activity result. The listener clears it after every code-200 result, so
     * only one scan can be pending at a time; a second granted scan replaces the first promise,
     * which is then never settled.
     */
    private Promise mPromise;
    /**
     * Base URL used by openAppointment2CY. Nothing in this class assigns it, and that method does
     * nothing while it is null or empty.
     */
    public static String APPOINTMENT_CHAOYANG_URL;

    /**
     * Used by the activity-result listener and sendSearchMap to reach the device event emitter
     * through the shared static context.
     */
    public static ReactContext getReactContext() {
        return mReactContext;
    }

    @ReactMethod
    public void updatePrivacyPolicyIsReadedStatus(String params) {
            // The raw string is reposted under the tag "update_minefragment_red_point"; the
            // subscriber of that tag decides what the string means.
            EventBus.getDefault().post(new MessageEvent("update_minefragment_red_point",params));

    }

    @ReactMethod
    public void operateNative(String type, final String params) {
        switch (type) {
            case "popView":
            case "popRootView":
                // With params "popView_push", the app's launch intent is started first when
                // isAPPRunning reports only one activity in the top task, so closing the page does
                // not leave an empty task; every other params value just closes the page.
                if(!StringUtil.isEmpty(params)){
                    switch (params){
                        case "popView_push":
                            if (!isAPPRunning()){
                                // The package name is a fixed literal here, not read from the
                                // context, so it must match the application id for the relaunch to
                                // reach this app.
                                launchApp(mReactContext,"com.hessian.jxzlyy");

                            }
                            break;
                    }
                }
                finishReactActivity();
                break;
            case "loginOutAction":
                loginOutAction();
                break;
            case "changeMobile":     //手机号码变更
                // params is the new mobile number itself, not JSON.
                changeMobileAction(params);
                break;
            case "singleAppLogin":      //  单点访问登入
                singleAppLoginAction(params);
                break;
            case "changeMemberInfoList"://账单
                EventBus.getDefault().post(new MessageEvent("changeMemberInfoList", params));
                break;
            case "addOrDeleteCard":  //银行卡信息变更
                EventBus.getDefault().post(new MessageEvent("addOrDeleteCard", params));
                break;
            case "selectedOne":   //选择就诊人
                // The chosen patient is posted before the page closes, so listeners receive it
                // while this React page is still the current activity.
                EventBus.getDefault().post(new MessageEvent("selected_one", params));
                finishReactActivity();
                break;
            case "dcmScan":         // 报告查看 - 影像
                scanReportDCM(params);
                break;
            case "ShareReport":     // 报告查看 - 分享
                ShareHelper.getInstance().shareReport(getCurrentActivity(),params);
                break;
            case "feedBack":        // 意见反馈
                BusinessUtil.turn2RN(BaseApplication.getContext(),"MyFeedBack");
                break;
            case "sendShareParms":
                if (!TextUtils.isEmpty(params)) {
                    // An empty payload, or a null parse result, leaves the previously stored share
                    // parameters unchanged.
                    DoctorInfo doctorInfo = JsonUtils.fromJson(params,DoctorInfo.class);
                    if (doctorInfo != null ) {
                        ConfigUtils.setShareParams(doctorInfo.getPid(),doctorInfo.getPatientName());
                    }
                }
                break;
            case "ticketError":
                // The error text goes to the re-login dialog; an empty string is turned into null
                // first.
                showReLoginDialog(params);
                break;
            case "openCamera":      // 打开相机
                // Started from the current activity, so no NEW_TASK flag is needed.
                getCurrentActivity().startActivity(new Intent(getCurrentActivity(), CameraActivity.class));
                break;
            case "callMap":
                callMap(params);
                break;
            case "callMapWithLocation":
                callMapWithLocation(params);
                break;
            case "Evaluate":        //评价数据处理
                handleEvaluate(params);
                break;
            case "reloadMyDynamicList": // 删除订单后刷新订单列表
                EventBus.getDefault().post(new MessageEvent("reloadMyDynamicList", params));
                break;

            case "hud":
                // Empty text is ignored, so JS can send "hud" with no message without an empty
                // toast appearing.
                if (!TextUtils.isEmpty(params)) {
                    ToastUtils.show(params);
                }
                break;
            case "counseling":    //图文咨询
                BusinessHelper.getInstance().startCounseling(getCurrentActivity(),params);
                break;
            case "BZCustomerService":    //病种客服
                BusinessHelper.getInstance().openCustomerService(getCurrentActivity(),params);
                break;
            case "quickcounseling": //快速咨询
                // Every ReactNativeActivity is finished through the app's activity manager before
                // quick counseling starts from whatever getCurrentActivity() returns at that
                // moment.
                AppManager.getInstance().finishActivity(ReactNativeActivity.class);
                BusinessHelper.getInstance().startQuickCounseling(getCurrentActivity(), params);
                break;
            case "consultCallback": //医生接诊回调
                BusinessHelper.getInstance().onConsultCallback(params);
                break;
            case "weixinPrescription"://微信咨询支付
                // Two paths. With direct pay, PayUtils is prepared and runs the payment itself.
                // Otherwise, only when WeChat pay is enabled and the com.tencent.mm package is
                // installed, the payload is posted as "wxPayImxpai" for another component to start
                // the payment. The later payment cases repeat this install check or
                // prepare-then-pay pattern, each with its own event tag; when the pay type is
                // disabled, nothing happens and nothing is shown.
                if (BusinessHelper.getInstance().useDirectPay()){
                    PayUtils.getInstance().prepare();
                    PayUtils.getInstance().wechatPayPrescription(getCurrentActivity(), params);
                }else{
                    if (BusinessHelper.getInstance().isWechatPayEnabled()) {
                        if (MapNavigator.isAppInstalled(mReactContext, "com.tencent.mm")) {
                            EventBus.getDefault().post(new MessageEvent("wxPayImxpai", params));//微信支付
                        } else {
                            ToastUtils.show("未检测到微信");
                        }
                    }
                }

                break;
            case "weixinPaysingle"://微信门诊支付
                PayUtils.getInstance().wechatPayOutpatient(getCurrentActivity(), params);
                break;
            case "alipayPaysingle"://支付宝门诊支付
                PayUtils.getInstance().aliPayOutpatient(getCurrentActivity(), params);
                break;
            case "medicalALIPay"://医保支付宝支付
                // The medical-insurance payments use BaseApplication.topActivity instead of
                // getCurrentActivity(), so they run on the topmost activity the base application
                // tracks.
                PayUtils.getInstance().aliPayMedical(BaseApplication.topActivity, params);
                break;
            case "medicalWeXinPay"://医保微信支付
                PayUtils.getInstance().wechatPayMedical(BaseApplication.topActivity, params);
                break;
            case "weixinNurService"://微信护士服务支付
                if (BusinessHelper.getInstance().isWechatPayEnabled()) {
                    if (MapNavigator.isAppInstalled(mReactContext, "com.tencent.mm")) {
                        EventBus.getDefault().post(new MessageEvent("wxPayNursexpai", params));//微信支付
                    } else {
                        ToastUtils.show("未检测到微信");
                    }
                }
                break;
            case "WXPay_PreRegistry"://微信预约挂号支付
                if (BusinessHelper.getInstance().isWechatPayEnabled()) {
                    if (MapNavigator.isAppInstalled(mReactContext, "com.tencent.mm")) {
                        EventBus.getDefault().post(new MessageEvent("wxPaySubxpai", params));//微信支付
                    } else {
                        ToastUtils.show("未检测到微信");
                    }
                }
                break;
            case "alipayPrescription"://支付宝咨询支付
                // Unlike the WeChat branches, the Alipay prescription branch checks only whether
                // Alipay is enabled, not whether the app is installed.
                if (BusinessHelper.getInstance().isAliPayEnabled()) {
                    if (BusinessHelper.getInstance().useDirectPay()){
                        PayUtils.getInstance().prepare();
                        PayUtils.getInstance().aliPayPrescription(getCurrentActivity(), params);
                    }else{
                        //普通支付宝支付
                        EventBus.getDefault().post(new MessageEvent("aliPayImxpai", params));
                    }

                }
                break;
            case "toAnotherService":
                // A service code is required; an empty one shows a tip and posts nothing.
                if(StringUtil.isEmpty(params)){
                    ToastUtils.showTip("服务编码不能为空！");
                }else{
                    EventBus.getDefault().post(new MessageEvent("toAnotherService", params));
                }

                break;
            case "alipayNurService"://支付宝护士服务支付
                if (BusinessHelper.getInstance().isAliPayEnabled()) {
                    EventBus.getDefault().post(new MessageEvent("aliPayNursexpai", params));//支付宝支付
                }
                break;
            case "AliPay_PreRegistry"://支付宝预约挂号支付
                if (BusinessHelper.getInstance().isAliPayEnabled()) {
                    EventBus.getDefault().post(new MessageEvent("aliPaySubxpai", params));//支付宝支付
                }
                break;
            case "rongSubsequent":
                BusinessHelper.getInstance().startSubsequentVisit(getCurrentActivity(),params);
                break;
            case "closeNps":
                // This is the only event here that carries a Boolean (true) instead of the params
                // string.
                EventBus.getDefault().post(new MessageEvent("UPDATE_NPS", true));
                break;
            case "rongVistSequent":
                break;
            case "weixinAppointment":
                // The whole decision, including the direct-pay check, runs on the UI thread of the
                // current activity, while "weixinPrescription" decides inline on the module
                // thread.
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (BusinessHelper.getInstance().useDirectPay()){
                            PayUtils.getInstance().prepare();
                            PayUtils.getInstance().wechatPayAppointment(getCurrentActivity(), params);
                        }else{
                            if (BusinessHelper.getInstance().isWechatPayEnabled()) {
                                if (MapNavigator.isAppInstalled(mReactContext, "com.tencent.mm")) {
                                    EventBus.getDefault().post(new MessageEvent("order_wxPayImxpai", params));//微信支付
                                } else {
                                    ToastUtils.show("未检测到微信");
                                }
                            }
                        }
                    }
                });
                break;
            case "alipayAppointment":
                if (BusinessHelper.getInstance().useDirectPay()){
                    PayUtils.getInstance().prepare();
                    PayUtils.getInstance().aliPayAppointment(getCurrentActivity(), params);
                }else{
                    //普通支付宝支付
                    if (BusinessHelper.getInstance().isAliPayEnabled()) {
                        // Alipay installation is checked through MapNavigator.isAliPayInstalled
                        // rather than through a package name as in the WeChat branches.
                        if (MapNavigator.isAliPayInstalled(mReactContext)) {
                            EventBus.getDefault().post(new MessageEvent("order_aliPayImxpai", params));//订单支付宝支付
                        } else {
                            ToastUtils.showTip("未检测到支付宝");
                        }
                    }
                }
                    break;
            case "weixinCounseling":    //图文咨询微信支付
                if (BusinessHelper.getInstance().isWechatPayEnabled()) {
                    if (MapNavigator.isAppInstalled(mReactContext, "com.tencent.mm")) {
                        // The device IP from NetworkUtils.getIPAddress(true) is sent as the
                        // bill-creation IP; params must be JSON carrying requestOrderId and
                        // fromType.
                        String mspbillCreateIp = NetworkUtils.getIPAddress(true);
                        JSONObject jsonObject = JSON.parseObject(params);
                        String requestOrderId = jsonObject.getString("requestOrderId");

                        String fromType = jsonObject.getString("fromType");
                        BusinessHelper.getInstance().wechatPayCounseling(getCurrentActivity(), requestOrderId, mspbillCreateIp, fromType);
                    } else {
                        ToastUtils.show("未检测到微信");
                    }
                }
                break;
            case "alipayCounseling":     //图文咨询支付宝支付
                if (BusinessHelper.getInstance().isAliPayEnabled()) {
                    BusinessHelper.getInstance().aliPayCounseling(getCurrentActivity(), params);
                }
                break;
            case "patient_vote":
                BusinessHelper.getInstance().openPatientVote(getCurrentActivity(), params);
                break;
            case "callDrugStoreMap": //客户端拉起地图app

                // The map app is picked by a fixed priority: BAIDU_MAP first, then AMAP, then
                // TENCENT_MAP, and the first one installed wins. The string chosen here must match
                // the names medicineMap compares against.
                MapNavigator mapNavigator = new MapNavigator(getCurrentActivity());
                String mapType = "";
                if (MapNavigator.isAppInstalled(getCurrentActivity(),MapNavigator.BAIDU_MAP)){
                    mapType = "baidu";
                } else if(MapNavigator.isAppInstalled(getCurrentActivity(),MapNavigator.AMAP)) {
                    mapType = "gaode";
                } else if(MapNavigator.isAppInstalled(getCurrentActivity(),MapNavigator.TENCENT_MAP)) {
                    mapType = "tencent";
                } else {
                    ToastUtils.show("请安装第三方地图方可导航");
                    // This return leaves operateNative entirely; since nothing follows the switch,
                    // it has the same effect as break.
                    return;
                }

                if (!TextUtils.isEmpty(params)) {
                    MapInfo mapInfo = JsonUtils.fromJson(params,MapInfo.class);

                    medicineMap(mapType, mapInfo);
                } else {
                    ToastUtils.show("未匹配到目的地");
                }
                break;
            case "getLocationInfo"://获取位置信息

                Log.e("腾讯地图定位务123","getLocationInfo");
                // Location gate: stops with a dialog when location services are off, or when
                // either app-op check returns 1, and only otherwise posts "PRESCRI_PTION_EXPRESS".
                // Both returns exit operateNative.
                if (!PermissionUtils.isLocationEnabled(getCurrentActivity())) { // 未开启定位
                    PermissionDialogs.showLocationServiceDialog(getCurrentActivity());
                    return;
                }
                //只允许以下列举的情况开启定位
                int phoneUse = PermissionUtils.checkOp(getCurrentActivity(), 2, "android:fine_location");//位置权限 是否被禁
                // checkOp is called with both 2 and 1 for the same op name; a result of 1 from
                // either call blocks the request, the same rule that checkPermisson applies.
                int phoneUse2 = PermissionUtils.checkOp(getCurrentActivity(), 1, "android:fine_location");//位置权限 位置信息 是否被禁
                if (1 == phoneUse || 1 == phoneUse2) {
                    PermissionDialogs.showLocationPermissionDialog(getCurrentActivity());
                    return;
                }

                EventBus.getDefault().post(new MessageEvent("PRESCRI_PTION_EXPRESS", params));

                break;
            case "getPOISearchList"://获取搜索沿途搜索药店列表
                // The search runs asynchronously; results reach JS later as a "getPOISearchList"
                // event through sendSearchMap, and failures are only logged.
                PoiGSearch poiSearch = JSONObject.parseObject(params,PoiGSearch.class);
                doSearchQuery(poiSearch);

                break;
            case "ZJPayMRPrint"://病历打印
            case "WXPayMRPrint"://微信病历打印
                if (BusinessHelper.getInstance().isWechatPayEnabled()) {
                    if (MapNavigator.isAppInstalled(mReactContext, "com.tencent.mm")) {
                        // WechatApi.register runs before every payment of this type, not once at
                        // startup.
                        WechatApi.register(BaseApplication.getContext());
                        WechatApi.payMedicalRecordPrint(BaseApplication.topActivity, params);
                    } else {
                        ToastUtils.show("未检测到微信");
                    }
                }
                break;
            case "BluetoothLink": //蓝牙链接
                Intent intent=new Intent();
                // NEW_TASK is needed because the activity is started from the application context
                // rather than from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(!StringUtil.isEmpty(params)){

                    // "1" selects the bloodpress action; any other non-empty value, and an empty
                    // payload, select the suger action.
                    if(params.equals("1")){
                        intent.setAction("medicineDevice.action.bloodpress");
                    }else{
                        intent.setAction("medicineDevice.action.suger");
                    }

                }else{
                    intent.setAction("medicineDevice.action.suger");
                }
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                BaseApplication.getContext().startActivity(intent);
                break;
            case "FollowUp": //回访问卷
                // The real data is a JSON string nested under the key "parmas" (spelled that way),
                // so it is parsed a second time; when that inner parse yields null, nothing opens.
                JSONObject jb = JSON.parseObject(params);
                String dataJson = jb.getString("parmas");
                JSONObject data = JSON.parseObject(dataJson);
                if (data != null) {
                    String enterpatientId = data.getString("patientId");
                    String keys        = data.getString("param");
                    String wjUrl ="";

                    // Online and gray environments use a fixed survey base URL; every other
                    // environment uses UrlConfig.url.
                    if(BusinessUtil.isOnlineEnvironment()||BusinessUtil.isGrayEnvironment()){
                        wjUrl="https://bigdata.provider.example/self-service/sjt/wenjuan/";
                    }else{
                        wjUrl= UrlConfig.url;
                    }
                    Intent intent2=new Intent(mReactContext, HtmlActivity.class);
                    intent2.putExtra("webUrl",wjUrl);
                    intent2.putExtra("serviceCode","10092");
                    intent2.putExtra("param",keys);
                    User user = MainApplication.getUser();
                    if(user!=null){
                        intent2.putExtra("patientId", user.getUserId());
                    }
                    // patientId is put twice; this second put replaces the logged-in user's id
                    // with the patientId from the payload.
                    intent2.putExtra("patientId", enterpatientId);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mReactContext.startActivity(intent2);
                }
                break;
            case "CancelFurtherConsultOrderAlert":
                BusinessHelper.getInstance().cancelFurtherConsultOrder(getCurrentActivity(),params);
                break;
            case "browsePhotos":    // 预览多张图片
                Log.e("browsePhotos",params);
                Intent intent2=new Intent(mReactContext, ImagePreViewActivity.class);
                List<ConsultAttach> mAttachlist=JSON.parseArray(params,ConsultAttach.class);
                // The parsed list is cast to the raw ArrayList type so it can be passed as a
                // Serializable extra.
                intent2.putExtra("attachList",(ArrayList)mAttachlist);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mReactContext.startActivity(intent2);
                break;
            case "browsePhotosCY":    // 预览多张图片

                // Unlike "browsePhotos", the list goes to the preview screen through the static
                // ImagePreViewActivity.attachlist field, and only the page index travels as an
                // extra; any parse or start failure is shown as the exception message.
                String currentPage = "";
                String photos = "";

                try{
                    JSONObject jsonbjcy = JSON.parseObject(params);
                    currentPage = jsonbjcy.getString("currentPage");
                    photos = jsonbjcy.getString("photos");
                    Intent intentbjcy = new Intent(mReactContext, ImagePreViewActivity.class);
                    List<ConsultAttach> list = JSON.parseArray(photos, ConsultAttach.class);
                    ImagePreViewActivity.attachlist=list;
                    intentbjcy.putExtra("currentPage", currentPage);
                    getCurrentActivity().startActivity(intentbjcy);
                }catch(Exception e){
                    ToastUtils.showMessage(e.getMessage());
                }

                break;
            case "subAppointmentAliPay":
                PayUtils.subAppointmentAliPay(getCurrentActivity(), params);
                break;
            case "subSjtAppointmentAliPay":
                PayUtils.subSjtAppointmentAliPay(getCurrentActivity(), params);
                break;
            case "subSjtAppointmentWxPay":
                try {
                    // The try covers only scheduling the Runnable; an exception thrown later
                    // inside run() on the UI thread is not caught here.
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PayUtils.subSjtAppointmentWxPay(getCurrentActivity(), params);
                        }
                    });
                }catch (Exception e){
                    ToastUtils.showMessage(e.getMessage());
                }

                break;
            case "subAppointmentWxPay":
                try {
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PayUtils.subAppointmentWxPay(getCurrentActivity(), params);
                        }
                    });
                }catch (Exception e){
                    ToastUtils.showMessage(e.getMessage());
                }

                break;
            case "NativeCamera":
                ImagePicker.getInstance().openCamera(getCurrentActivity());
                break;
            case "NativeChoosePicture":
                ImagePicker.getInstance().choosePicture(getCurrentActivity());
                break;
            case  "creamIdcard":
                // The raw flag is stored under "PatientCameraIdCard" before the camera opens,
                // where the camera result handling can read it back. "0" opens mode 1 and any
                // other value opens mode 2.
                PreferenceHelper.getInstance().put("PatientCameraIdCard", params);
                if(params.equals("0")){
                    CameraHelper.with(getCurrentActivity()).openCamera(1);
                }else{
                    CameraHelper.with(getCurrentActivity()).openCamera(2);
                }
                break;
            case "InHospitalNavigation":
                WechatMiniProgramHelper.getInstance().openMiniProgram(mReactContext,params);
                break;
            case "gotoH5FirstVisitRegistration":
               // The "otherService" flag rides along with service code "12" to H5Bridge, and the
               // sign manager is refreshed after the request is sent.
               Map<String,Object> map = new HashMap<>();
              map.put("otherService","1");
                H5Bridge.getInstance().sendServiceRequest(getCurrentActivity(),"12",params,map);
                SignManager.getInstance().refresh();
                break;
            case "setSignInfomation":
                SignManager.getInstance().refresh();
                break;
            case "operateNative":

                // "operateNative" and "resetDefaultPatient" do the same thing: the parsed patient
                // becomes the logged-in user's default and the user is saved. Both are ignored
                // when the payload is empty or nobody is logged in.
                if(!StringUtil.isEmpty(params)){
                    Patient patient = JSON.parseObject(params, Patient.class);
                    if(MainApplication.getUser()!=null){
                        User user = MainApplication.getUser();
                        user.setDefaultPatient(patient);
                        AppConfigStore.getInstance().saveUser(user);
                    }
                }
                break;
            case "resetDefaultPatient":
                if(!StringUtil.isEmpty(params)){
                    Patient patient = JSON.parseObject(params, Patient.class);
                    if(MainApplication.getUser()!=null){
                        User user = MainApplication.getUser();
                        user.setDefaultPatient(patient);
                        AppConfigStore.getInstance().saveUser(user);
                    }
                }
                break;
            case "tipRevisitMiniPrograms": // 提示复诊（进入小程序）
                try {
                    BusinessUtil.operVisitProgram(getCurrentActivity());
                } catch (Exception e) {
                    ToastUtils.showTip("异常");
                }

                break;
            case "Pharmacist_Consult":
                // The payload is parked in a static field of ReactNativeActivity, from which the
                // "BjcyPharmacistConsult" RN page it opens next can read it.
                ReactNativeActivity.BjcyPharmacistConsult_Patient_info =params;
                BusinessUtil.turn2RN(getCurrentActivity(),"BjcyPharmacistConsult");
                break;
            case "alipayTest"://测试支付宝支付
                PayUtils.getInstance().aliPayTest(getCurrentActivity(), params);
                break;
            case "weixinpayTest"://测试微信支付
                PayUtils.getInstance().wechatPayTest(getCurrentActivity(), params);
                break;
            case "unionpayTest"://测试银联支付
                PayUtils.getInstance().unionPayTest(getCurrentActivity(), params);
                break;
            case "sendMobileMessage":    //发送短信
                // The message bean is parsed from params and sent from
                // BaseApplication.topActivity.
                SendReMsg mobileMessageBean = JSON.parseObject(params,SendReMsg.class);
                BlacklistHelper.sendMessage(BaseApplication.topActivity,mobileMessageBean);
                break;
            case "makeAppointment": // 预约检查、检验
            case "openMakeAppointment":
                // The page URL comes from the service registry for code "10068"; when no page is
                // registered it is the empty string, and it is still passed on unchanged.
                String bookingUrl = getRegistryUrl("10068");
                setHybirdParams("15","", bookingUrl ,params,"","10068");
                break;
            case "openAppService":

                // For code "10186", setHybirdParams expects params as JSON with pageName and
                // postData, and appends pageName to the registered URL.
                String appService = getRegistryUrl("10186");
                setHybirdParams("","", appService ,params,"","10186");
                break;
            case "linkUrl":                     //普通h5链接跳转
                openBrowser(params);
                break;
            case "IndexTracking"://首页指标订阅
                String serviceCode = "10244";
                String indexTrackingUrl = getRegistryUrl(serviceCode);
                // This is the only registry-based case that checks for a missing URL and shows a
                // tip instead of sending.
                if(StringUtil.isEmpty(indexTrackingUrl)){
                    ToastUtils.showMessage("首页暂未配置指标订阅服务");
                }else{
                    setHybirdParams("120","",indexTrackingUrl ,params,"",serviceCode);
                }

                break;
            case "FastingTips"://禁食提示
                String serCode = "10249";
                String fastingTipsUrl = getRegistryUrl(serCode);
                setHybirdParams("123","",fastingTipsUrl ,params,"diningServiceervice",serCode);
                break;
            case "openIntelligentCustomer"://智能客服
                String serCode2 = "10210";
                String intelligentCustomerUrl = getRegistryUrl(serCode2);
                setHybirdParams("","",intelligentCustomerUrl ,params,"",serCode2);
                break;
            case "bzQuestionnaire": // 病种量表
                try {
                    // The questionnaire host comes from the payload instead of the service
                    // registry; code "10049" makes setHybirdParams add newRules and extraParams.
                    // Any parse failure shows a department-data tip.
                    JSONObject jsonobject = JSON.parseObject(params);
                    String questionHost = jsonobject.getString("questionHost");
                    if(!StringUtil.isEmpty(questionHost)){
                        setHybirdParams("","",questionHost ,params,"","10049");
                    }else{
                        ToastUtils.showTip("请配置问卷地址");
                    }
                }catch (Exception e){
                    ToastUtils.showTip("科室数据异常");
                }
                break;
            case "jumpAlipayApplet": // 跳转支付宝小程序
                if (MapNavigator.isAliPayInstalled(mReactContext)) {
                    // params must be a complete URI; it is opened with ACTION_VIEW only when
                    // Alipay is installed, and NEW_TASK is set because the start uses the React
                    // application context.
                    Intent alipayIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(params));
                    alipayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mReactContext.startActivity(alipayIntent);
                } else {
                    ToastUtils.showTip("未检测到支付宝");
                }
                break;
            case "openMiniProgram":     // 打开小程序
                try {
                    JSONObject jsonobject = JSON.parseObject(params);
                    String miniprogramPlatform = jsonobject.getString("miniprogramPlatform");
                    String path = jsonobject.getString("path");
                    String userName = jsonobject.getString("userName");
                    // getInteger returns an Integer, so a missing miniprogramType stays null; any
                    // platform other than "aliPay", including a missing one, takes the WeChat path
                    // on the UI thread.
                    Integer miniprogramType = jsonobject.getInteger("miniprogramType");
                    if (!TextUtils.isEmpty(miniprogramPlatform) && miniprogramPlatform.equals("aliPay")){    // 支付宝小程序
                        HybridNavigator.openAliPayMiniProgram(mReactContext,path);
                    }else{  // 微信小程序
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WechatApi.openMiniProgram(mReactContext, userName, path, miniprogramType);
                            }
                        });
                    }
                } catch (Exception e) {
                    ToastUtils.showMessage(e.getMessage());
                }
                break;
            case "openMiniProgramMedicalInsurance":     // 打开医保小程序
                try {
                    JSONObject jsonobject = JSON.parseObject(params);
                    String payType = jsonobject.getString("payType");
                    String sceneId = jsonobject.getString("sceneId");
                    String pageAuthCode = jsonobject.getString("pageAuthCode");
                    // sceneId and pageAuthCode from the payload, plus the transId from
                    // ConfigUtils, are sent to the navigator as a single JSON string serialized by
                    // Gson.
                    HashMap<String, String> extras = new HashMap<>();
                    extras.put("sceneId", sceneId);
                    extras.put("pageAuthCode", pageAuthCode);
                    extras.put("transId", ConfigUtils.getTransId());
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HybridNavigator.openMedicalInsurance(getCurrentActivity(), sceneId, payType,
                                    new Gson().toJson(extras));
                        }
                    });
                } catch (Exception e) {
                    ToastUtils.showMessage(e.getMessage());
                }
                break;
            case "openBindCard": // 绑定银行卡
                if (!StringUtil.isEmpty(params)) {
                    // Only "10074" and "000001" are handled; any other code does nothing.
                    switch(params){
                        case "10074":
                            List<String> mList = getTargetPageType(params);
                            // getTargetPageType adds entries only when the page type is "6", so
                            // whenever the list has more than one element its second element is
                            // "6"; the check therefore amounts to "registered as type 6".
                            // Otherwise the RN page named "10074" opens.
                            if(mList.size() > 1 && mList.get(1).equals("6")){
                                String mTargetUrl2 = mList.get(0);
                                DialogHelper.getInstance().openPage(BaseApplication.getContext(), "12",mTargetUrl2,"10074");
                            }else{
                                BusinessUtil.turn2RN(BaseApplication.getContext(), params);
                            }
                            break;
                        case "000001": // RN银行卡
                            BusinessUtil.turn2RN(BaseApplication.getContext(), "bindCard");
                            break;
                    }
                }
                break;
        }
    }

    private void openBrowser(String targetUrl) {
        // Hands the URL to whichever app handles ACTION_VIEW, starting from the current activity,
        // so no NEW_TASK flag is set.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(targetUrl);
        intent.setData(content_url);
        getCurrentActivity().startActivity(intent);
    }


    private void setHybirdParams(String consultType,String token,String url,String postData,String urlEndStr,String serviceCode) {
        // Builds the map H5Bridge.sendToH5 consumes, putting the URL under both
        // healthConversationUrl and commonUrl. Example for code "10186" with postData
        // {"pageName":"p","postData":"x"} and registered URL U: commonUrl becomes "Up", and
        // postData and extraParams both become "x", with newRules "1".
        HashMap<String,Object> params = new HashMap<>();
        if(serviceCode.equals("10186")){
            JSONObject jsonobject = JSON.parseObject(postData);
            String pageName = jsonobject.getString("pageName");
            // From here on postData holds only the inner value, so the outer pageName is never
            // sent.
            postData = jsonobject.getString("postData");  // 覆盖原数据
            url = url + pageName;
            params.put("newRules","1");
            params.put("extraParams",postData);
        }
        if(serviceCode.equals("10049")){
            params.put("newRules","1");
            params.put("extraParams",postData);
        }

        params.put("serviceCode",serviceCode);
        params.put("consultType",consultType);
        params.put("healthConversationUrl",url);
        params.put("commonUrl",url);
        params.put("token",token);
        params.put("postData",postData);
        params.put("urlEndStr",urlEndStr);
        // consultType "120" requires postData to be JSON with patientId and reportNo, which are
        // also copied to top-level keys.
        if(consultType.equals("120")){
            JSONObject jsonobject = JSON.parseObject(postData);
            String patientId = jsonobject.getString("patientId");
            String reportNo = jsonobject.getString("reportNo");
            params.put("patientId",patientId);
            params.put("reportNo",reportNo);
        }
        H5Bridge.getInstance().sendToH5(params);
    }

    /**
     * 获取服务的页面地址
     */
    private String getRegistryUrl(String serviceCode) {
        // Walks the configured services. Entries with classifyType "2" are groups whose children
        // are searched; other entries are compared directly. Only matches whose targetPageType is
        // "6" count, and since the loop never stops early, the last match wins. Returns "" when
        // nothing matches.
        String mTargetUrl = "";
        List<AisAppPubService> dataList =AppConfigStore.getInstance().getServiceList();
        for (int i = 0; i < dataList.size(); i++){
            if(dataList.get(i).getClassifyType().equals("2")){  // 当分类的时候
                List<AisAppPubService> lsit = dataList.get(i).getAisAppPublicServicesVos();
                for (int j = 0; j < lsit.size(); j++) {
                    if(lsit.get(j).getServiceCode().equals(serviceCode)){
                        if(lsit.get(j).getTargetPageType().equals("6")){
                            mTargetUrl =lsit.get(j).getTargetUrl();
                        }
                    }
                }

            }else{
                if(dataList.get(i).getServiceCode().equals(serviceCode)){
                    if(dataList.get(i).getTargetPageType().equals("6")){
                        mTargetUrl = dataList.get(i).getTargetUrl();
                    }
                }
            }
        }
        return mTargetUrl;
    }

    /**
     * 获取地址以及页面类型
     */
    private List<String> getTargetPageType(String serviceCode) {
        // Same walk as getRegistryUrl, but each match appends two elements, its URL and then its
        // page type, so the list is [url1, "6", url2, "6", ...] in registry order, or empty when
        // nothing matches.
        List<String> mList = new ArrayList<>();
        List<AisAppPubService> dataList =AppConfigStore.getInstance().getServiceList();
        for (int i = 0; i < dataList.size(); i++){
            if(dataList.get(i).getClassifyType().equals("2")){  // 当分类的时候
                List<AisAppPubService> lsit = dataList.get(i).getAisAppPublicServicesVos();
                for (int j = 0; j < lsit.size(); j++) {
                    if(lsit.get(j).getServiceCode().equals(serviceCode)){
                        if(lsit.get(j).getTargetPageType().equals("6")){
                            String mTargetUrl =lsit.get(j).getTargetUrl();
                            String pageType = lsit.get(j).getTargetPageType();
                            mList.add(mTargetUrl);
                            mList.add(pageType);
                        }
                    }
                }

            }else{
                if(dataList.get(i).getServiceCode().equals(serviceCode)){
                    if(dataList.get(i).getTargetPageType().equals("6")){
                        String mTargetUrl =dataList.get(i).getTargetUrl();
                        String pageType = dataList.get(i).getTargetPageType();
                        mList.add(mTargetUrl);
                        mList.add(pageType);
                    }
                }
            }
        }
        return mList;
    }

    private void notifyUpdateEvaStatus() {
        // Posted after a successful evaluation-status update in handleEvaluate, with empty
        // content.
        EventBus.getDefault().post(new MessageEvent("updateEvaluateStatus", ""));
    }

    @ReactMethod
    public void finishReactActivity() {
        // Callable from JS too; it does nothing when no activity is current.
        Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @ReactMethod
    public void faceRecognition(String Arr_Params, final Promise promise) {
        // The promise is settled only by the face SDK callbacks inside initFaceVerify.
        initFaceVerify(mReactContext, Arr_Params, promise);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap operateNativeForBack(String type, ReadableMap Arr_Params) {
        WritableMap result = Arguments.createMap();
        switch (type) {
            case "signParams":
                // 公共参数-加密签名
                String bizContent = "";
                // bizContent is the "Arr_Params" string when the map has that key, otherwise the
                // whole map as JSON, and "" when JS passes null. Example: {"Arr_Params":"abc"}
                // gives "abc", while {"a":1} gives the JSON of that map.
                if (Arr_Params == null) {
                    bizContent = "";
                } else {
                    // Assumes the bridge hands over a ReadableNativeMap, which the cast requires.
                    HashMap<String, Object> params = ((ReadableNativeMap) Arr_Params).toHashMap();
                    if (params.containsKey("Arr_Params")) {
                        bizContent = (String) params.get("Arr_Params");
                    } else {
                        bizContent = JsonUtils.toJson(params);
                    }
                }
                // Copying means the entries added below never touch the map returned by
                // CommonParams.build().
                HashMap<String, String> commonParams = new HashMap<>(CommonParams.build());
                commonParams.put("bizContent", bizContent);
                commonParams.put("timestamp", TimeUtils.currentTimestamp());
                commonParams.put("ticket", PreferenceHelper.getInstance().getString("ticket", ""));
                // The signature is computed last, over every entry already in the map, so any
                // entry added after this line would not be covered by it.
                commonParams.put("sign", AesCipher.sign(commonParams));
                result = hash2Writable(result, commonParams);
                break;
            case "ipAddress":
                result.putString("ip", NetworkUtils.getIPAddress(true));
                break;
            case "WXAppId":
                result.putString("appId", "wx_app_id_placeholder");
                break;
            case "scalePhoto":
                // Expects a "base64Str" entry; unlike the signing cases, Arr_Params is not checked
                // for null here.
                HashMap<String, Object> params = ((ReadableNativeMap) Arr_Params).toHashMap();
                HashMap<String,String> commonParams2 = new HashMap<>();
                commonParams2.put("scaledBase64", ConfigUtils.scaleBase64((String)params.get("base64Str")));
                result = hash2Writable(result, commonParams2);
                break;
            case "signParams_aes":
                String bizContent2 = "";
                if (Arr_Params == null) {
                    bizContent2 = "";
                } else {
                    HashMap<String, Object> params2 = ((ReadableNativeMap) Arr_Params).toHashMap();
                    if (params2.containsKey("Arr_Params")) {
                        bizContent2 = (String) params2.get("Arr_Params");
                    } else {
                        bizContent2 = JsonUtils.toJson(params2);
                    }
                }
                HashMap<String, String> commonParams_aes = new HashMap<>(CommonParams.build());
                // Differs from "signParams" only here: bizContent is AES-encrypted with the
                // H5Bridge key before signing, so the signature covers the ciphertext, not the
                // plain JSON.
                commonParams_aes.put("bizContent", ResponseDecryptor.encrypt(H5Bridge.getAesKey(), bizContent2));
                commonParams_aes.put("timestamp", TimeUtils.currentTimestamp());
                commonParams_aes.put("ticket", PreferenceHelper.getInstance().getString("ticket", ""));
                commonParams_aes.put("sign", AesCipher.sign(commonParams_aes));
                result = hash2Writable(result, commonParams_aes);
                break;
            default:
                // 没有对应case返回空
                break;
        }
        return result;
    }

    /**
     * 打开pdf预览界面
     * @param url
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public void openPdfUrl(final String url) {
        // Although declared blocking, it only schedules work on the UI thread and returns at once.
        // The PDF screen opens only when every requested storage permission is granted; a denial,
        // or a failure to start it, produces nothing visible here.
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // descriptions is a shared static map, so it is cleared before the storage
                // rationale is set, which keeps texts from earlier requests out of this prompt.
                PermissionUtils.descriptions.clear();
                PermissionUtils.descriptions.put(BaseApplication.topActivity.getString(R.string.write_external_storage_permission), "为了保证您能正常加载原始单据，需要授权存储权限。如果您拒绝授权，原始单据功能将无法使用，不影响您其他功能的使用。");
                PermissionUtils.request((FragmentActivity) BaseApplication.topActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new PermissionUtils.ResultCallback() {
                    @Override
                    public void onResult(boolean isOk, List<String> SucList, List<String> FailList) {
                        if (isOk) {
                            try {
                                Intent intent = new Intent(BaseApplication.topActivity, PdfActivity.class);
                                intent.putExtra("url", url);
                                BaseApplication.topActivity.startActivity(intent);
                            } catch (Exception e) {}
                        }
                    }
                });
            }
        });
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String AESDecrypt(String encryStr) {
        // Uses the same H5Bridge AES key that "signParams_aes" encrypts with, so it reverses that
        // encryption.
        return ResponseDecryptor.decrypt(H5Bridge.getAesKey(), encryStr);
    }
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String operateImgAsBase64Img(String type, String params) {
        // Only "transformBase64Img" is handled; every other type, and every failure, returns "".
        String base64Img = "";
        switch (type) {
            case "transformBase64Img":
                RNPicInfo mPicInfo = JsonUtils.fromJson(params, RNPicInfo.class);

                String realPath = mPicInfo.getUri();
                if (mPicInfo.getUri().startsWith("file://")) {
                    realPath = mPicInfo.getUri().substring(7, mPicInfo.getUri().length());
                }

                if (TextUtils.isEmpty(realPath)) {
                    break;

                }

                try {
                    Bitmap bitmap;
                    long fileSize = FileUtils.getFileSize(realPath);
                    // Files larger than 1024 * 1024 = 1,048,576 bytes are decoded with argument 4
                    // instead of 0.
                    if (fileSize > 1024 * 1024) {
                        bitmap = ImageUtils.decodeFile(realPath, 4);
                    } else {
                        bitmap = ImageUtils.decodeFile(realPath, 0);
                    }

                    if (bitmap == null) {
                        break;
                    }
                    base64Img = Base64Utils.encode(ImageUtils.compress(bitmap, 100));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return base64Img;

    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String decodeDicFromBase64String(String str) {
        // android.util.Base64.decode throws IllegalArgumentException on malformed input, and that
        // exception is not caught; the UTF-8 catch can never fire because every Java platform
        // supports UTF-8.
        byte[] bfile = Base64.decode(str, Base64.DEFAULT);
        String imageDisplayText = "";
        try {
            imageDisplayText = new String(bfile,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return imageDisplayText;
    }


    @Override
    public String getName() {
        // The name JS uses to reach this module through NativeModules.
        return "MocireApp";
    }

    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
    }

    public void wxPayOKAndPushMsg2Rn(){

    }

    public MocireApp(ReactApplicationContext reactContext) {
        super(reactContext);
        // Instance field initializers run before this constructor body, so activityEventListener
        // is already built when it is registered.
        this.mReactContext = reactContext;

        //添加监听事件
        reactContext.addActivityEventListener(activityEventListener);
    }
    /*************************************************
     * 功能说明: 启动第三方app
     * PacketName 包名
     ***************************************************/
    public static void launchApp(Context context, String packageName){
        // Uses the launch intent the package manager reports for the package; the caller passes
        // mReactContext.
        context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
    }

    /************************************************

     * 功能说明: 判断application是否在运行
     * @return true 在运行，false 已关闭

     ***************************************************/
    public static   boolean  isAPPRunning(){
        // Returns true when the top running task holds more than one activity. The activity
        // manager is reached through BaseApplication.topActivity, so that activity must exist.
        ActivityManager am =  (ActivityManager)BaseApplication.topActivity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
        String shortClassName =  info.topActivity.getPackageName(); //获取包名
        String className = info.topActivity.getClassName();//获取包名+类名
        String shortClassName2 = info.baseActivity.getClassName();//获取包名+类名
        return (info.numActivities > 1); //大于1证明程序已经运行

    }


    private void loginOutAction(){
        // Order matters: the staticPage list and two preferences are read before everything is
        // cleared and written back afterwards, so they are the only stored values that survive
        // logout.
        List<PageConf> pageConfs = AppConfigStore.getInstance().getList("staticPage",PageConf.class);

        String pushDeviceToken=PreferenceHelper.getInstance().get("pushDeviceToken");
        String PrivacyPolicyIsReaded=PreferenceHelper.getInstance().get("PrivacyPolicy");
        //清空preference
        PreferenceHelper.getInstance().clear();
        PreferenceHelper.getInstance().put("PrivacyPolicy", PrivacyPolicyIsReaded);
        PreferenceHelper.getInstance().put("pushDeviceToken", pushDeviceToken);
        DataCacheManager.getInstance().clearAll();

        AppConfigStore.getInstance().putList("staticPage",pageConfs);

        MainApplication.setUser(null);
        MainApplication.setPageConfs(null);
        try {
            // Any exception while finishing the activities is ignored, so logout still continues
            // to the login screen.
            AppManager.getInstance().finishAllActivity();
        }catch (Exception e){

        }

        BusinessHelper.getInstance().onLogout();

        // 其他退出动作
        Intent i =  new Intent(BaseApplication.getContext(), LoginActivity.class);
        // NEW_TASK is needed because the login screen is started from the application context.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        BaseApplication.getContext().startActivity(i);
        finishReactActivity();
    }

    // 手机号码变更
    private void changeMobileAction(String mobile){
         // Assumes a logged-in user: the in-memory user is changed and then persisted.
         User user = MainApplication.getUser();
        user.setMobile(mobile);
        AppConfigStore.getInstance().saveUser(user);

    }
    // 单点登入访问
    private void singleAppLoginAction(final String params){
        Activity mActivity = getCurrentActivity();
        User mUser = MainApplication.getUser();
        // Passes the raw params as the fourth argument; showReLoginDialog makes the same call but
        // turns an empty string into null first.
        ConfigUtils.showReLogin(mActivity, mUser, null, params);
    }
    // 影像报告
    private void scanReportDCM(final String params) { // 打开PACS影像
        // params must be DocIndex JSON; the bean travels to the image screen as a Serializable
        // extra named "docIndex".
        DocIndex bean = JsonUtils.fromJson(params, DocIndex.class);

        Activity mActivity = getCurrentActivity();
        Intent intent = new Intent(mActivity, DcmImageShowActivity.class);

        Bundle mBundle = new Bundle();
        mBundle.putSerializable("docIndex", bean);
        intent.putExtras(mBundle);
        mActivity.startActivity(intent);
    }

    private WritableMap hash2Writable(WritableMap result, HashMap<String, String> commonParams) {
        // Copies every entry as a string into the map it is given and returns that same map, so
        // callers can assign the result or ignore it.
        List<String> keys = new ArrayList<>(commonParams.keySet());
        for (String key : keys) {
            result.putString(key, commonParams.get(key));
        }
        return result;
    }
    // 弹出重新登入
    private void showReLoginDialog(final String params) {
        String error = TextUtils.isEmpty(params) ? null : params;
        Activity mActivity = getCurrentActivity();
        User mUser = MainApplication.getUser();
        ConfigUtils.showReLogin(mActivity, mUser, null, error);
    }

    private void medicineMap(String type, MapInfo mapInfo) {
        // The type strings must match those chosen in "callDrugStoreMap"; an unknown type does
        // nothing.
        MapNavigator navi = new MapNavigator(getCurrentActivity());
        if ("baidu".equals(type)) {
            navi.navigateBaidu(mapInfo);
        } else if ("gaode".equals(type)) {
            navi.navigateGaode(mapInfo);
        } else if ("tencent".equals(type)) {
            navi.navigateTencent(mapInfo);
        }
    }
    /**
     * 地图导航拉起
     * @param type
     */
    private void callMap(String type) {
        // params is just the map name; the map app is opened with no destination, and an unknown
        // name does nothing.
        MapNavigator navi = new MapNavigator(getCurrentActivity());
        if ("baidu".equals(type)) {
            navi.openBaidu();
        } else if ("gaode".equals(type)) {
            navi.openGaode();
        } else if ("tencent".equals(type)) {
            navi.openTencent();
        }
    }
    /**
     * 评价数据处理
     * @param data
     */
    private void handleEvaluate(String data) {

        // Expects JSON with "RnPage" and a nested "parmas" object; a missing key or an empty
        // payload returns silently. The cast of "parmas" relies on JsonUtils producing a Gson
        // LinkedTreeMap for nested objects.
        if (TextUtils.isEmpty(data))
            return;
        HashMap<String,Object> postData = JsonUtils.fromJson(data,
                HashMap.class);

        if (postData.containsKey("RnPage") == false)
            return;
        if (postData.containsKey("parmas") == false)
            return;

        LinkedTreeMap<String, String> params = (LinkedTreeMap<String, String>)postData.get("parmas");
        String hospitalNo = params.get("hospitalNo");
        String patientId = params.get("patientId");
        String visitId = params.get("visitId");
        String doctorId = params.get("doctorId");
        String chargeItemId = params.get("reportNo");


        // The "notEvaluate" page posts status "3" to the evaluation service, adding reportNo only
        // when it is present. Nothing is sent without a cached currentPatient.
        if ("notEvaluate".equals(postData.get("RnPage"))) {
            HashMap<String, String> postData2 = new HashMap<>();
            postData2.put("hospitalNo", hospitalNo);
            postData2.put("patientId", patientId);
            postData2.put("visitId", visitId);
            if (TextUtils.isEmpty(chargeItemId) == false)
                postData2.put("reportNo", params.get("reportNo"));
            postData2.put("statue", "3");
            postData2.put("appCode", "app_code_placeholder");
            Patient currentPatient  = CacheStore.getInstance().get("currentPatient", Patient.class);
            if (null == currentPatient) {
                return;
            }
            postData2.put("pid", currentPatient.getPid());
            User mUser =  MainApplication.getUser();
            postData2 .put("userId", mUser.getUserId());

            // The URL and the api-version header come from the first and second entries of
            // ApiConfig.UPDATE_EVALUATE. The request runs on an io thread and the result is
            // delivered on the main thread, where a success triggers notifyUpdateEvaStatus.
            OkGo.<BaseModel<Boolean>>post(ApiConfig.buildUrl(ApiConfig.UPDATE_EVALUATE[0])).headers(
                    "api-version", ApiConfig.UPDATE_EVALUATE[1]).upJson(
                    RequestBodyBuilder.build(postData2)).converter(new JsonCallback<BaseModel<Boolean>>() {

            }).adapt(new ObservableResponse<BaseModel<Boolean>>()).subscribeOn(
                    Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    new RxSubscriber<Response<BaseModel<Boolean>>>(getCurrentActivity()) {
                        @Override
                        public void onNext(Response<BaseModel<Boolean>> t) {
                            super.onNext(t);
                            notifyUpdateEvaStatus();
                        }
                    });
        } else {
            // Every other RnPage opens an evaluation web page instead of calling the service,
            // again only when a currentPatient is cached.
            Patient currentPatient  = CacheStore.getInstance().get("currentPatient", Patient.class);
            if (null == currentPatient) {
                return;
            }
            HashMap<String, String> reportParams = new HashMap<>();
            reportParams.put("appCode", "app_code_placeholder");
            reportParams.put("hospitalNo", hospitalNo);
            reportParams.put("patientId", patientId);
            reportParams.put("pid", currentPatient.getPid());
            reportParams.put("realName", currentPatient.getName());
            reportParams.put("userId", MainApplication.getUser().getUserId());
            reportParams.put("visitId", visitId);
            if (TextUtils.isEmpty(chargeItemId) == false)
                reportParams.put("reportNo", chargeItemId);

            if ("visiteRecord".equals(postData.get("RnPage"))) {
                reportParams.put("deptName", params.get("visitDept"));
                reportParams.put("deptCode", params.get("visitDeptCode"));
            } else if ("reportRecord".equals(postData.get("RnPage"))) {

            }

            String urlStr = "";
            // For the "shijitan" and "hnyxyyy" hospitals, the survey page is opened through
            // DialogHelper with a smaller JSON payload, and the method returns before the generic
            // URL logic runs.
            if (BusinessUtil.isHospital("shijitan") || BusinessUtil.isHospital("hnyxyyy")) {
                HashMap<String, String> temp = new HashMap<>();
                temp.put("pid", currentPatient.getPid());

                if ("visiteRecord".equals(postData.get("RnPage"))) {
                    temp.put("deptCode", params.get("visitDeptCode"));
                    temp.put("deptName", params.get("visitDept"));
                } else if ("reportRecord".equals(postData.get("RnPage"))) {

                }

                 temp.put("visitId", visitId);
                 temp.put("doctorId", doctorId);
                 temp.put("patientId", patientId);
                 temp.put("realName", currentPatient.getName());
                String param = JsonUtils.toJson(temp);

                if (BusinessUtil.isOnlineEnvironment()) {
                    // The survey URL string is chosen by environment and, online or gray, by
                    // whether the hospital is "hnyxyyy"; the test environment always uses the same
                    // string.
                    urlStr = String.format(ResourceUtils.getString(BusinessUtil.isHospital("hnyxyyy") ? R.string.hnyxy_txt_emr_eva_survey_online : R.string.txt_emr_eva_survey_online));
                } else if (BusinessUtil.isGrayEnvironment()) {
                    urlStr = String.format(ResourceUtils.getString(BusinessUtil.isHospital("hnyxyyy") ? R.string.hnyxy_txt_emr_eva_survey_gray : R.string.txt_emr_eva_survey_gray));
                } else {
                    urlStr = String.format(ResourceUtils.getString(R.string.txt_emr_eva_survey_test));
                }

                DialogHelper.getInstance().openEvaluatePage(BaseApplication.topActivity, urlStr,
                        "", "evaluate", param);

                return;
            }

            String param = JsonUtils.toJson(reportParams);
            // The generic evaluation URL format is filled with the same app code string used in
            // the requests for the four listed hospitals, and with "default" for all others. The
            // gray environment uses the online format.
            if (BusinessUtil.isOnlineEnvironment()) {
                if (BusinessUtil.isHospital("shijitan")
                        || BusinessUtil.isHospital("tongliao")
                        || BusinessUtil.isHospital("beizhong")
                        || BusinessUtil.isHospital("sjzfyyy")) {
                    urlStr = String.format(ResourceUtils
                            .getString(R.string.txt_emr_eva_url_online), "app_code_placeholder");
                } else {
                    urlStr = String.format(ResourceUtils
                            .getString(R.string.txt_emr_eva_url_online), "default");
                }

            } else if (BusinessUtil.isGrayEnvironment()) {
                if (BusinessUtil.isHospital("shijitan")
                        || BusinessUtil.isHospital("tongliao")
                        || BusinessUtil.isHospital("beizhong")
                        || BusinessUtil.isHospital("sjzfyyy"))
                    urlStr = String
                            .format(ResourceUtils
                                    .getString(R.string.txt_emr_eva_url_online), "app_code_placeholder");
                else
                    urlStr = String
                            .format(ResourceUtils
                                    .getString(R.string.txt_emr_eva_url_online), "default");
            } else {
                if (BusinessUtil.isHospital("shijitan")
                        || BusinessUtil.isHospital("tongliao")
                        || BusinessUtil.isHospital("beizhong")
                        || BusinessUtil.isHospital("sjzfyyy")) {
                    urlStr = String.format(ResourceUtils
                            .getString(R.string.txt_emr_eva_url_test), "app_code_placeholder");
                } else {
                    urlStr = String.format(ResourceUtils
                            .getString(R.string.txt_emr_eva_url_test), "default");
                }
            }
            try {
                if (TextUtils.isEmpty(urlStr) == false) {
                    Activity mActivity = BaseApplication.topActivity;
                    // The JSON is URL-encoded, then Base64-encoded without line breaks, and
                    // appended as bizContent. "...eva?" becomes "...eva?bizContent=X", and
                    // "...eva" becomes "...eva?bizContent=X".
                    String encode = Base64.encodeToString(URLEncoder.encode(param, "utf-8").getBytes(), Base64.NO_WRAP);
                    final String url = (urlStr + (urlStr.endsWith("?") ? ("bizContent=" + encode) : ("?bizContent=" + encode)));
                    Intent intent = new Intent(mActivity, HtmlActivity.class);
                    intent.putExtra("webUrl", url);
                    intent.putExtra("specialTag", "reportVote");
                    mActivity.startActivity(intent);

                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Emits "PaySucceed" whatever the result string is, so JS must read "result" to tell success
     * from failure. It is silently skipped while no React context exists.
     */
    public static void couselingPayReSultDeal(String result,String requestOrderId) { // 把支付结果传回给RN
        WritableMap map = Arguments.createMap();
        map.putString("result", result);
        map.putString("requestOrderId", requestOrderId);
        if (mReactContext != null) {
            mReactContext.getJSModule(
                    DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("PaySucceed", map);
        }
    }

    public static void commonHeahBack(String notificationName ,String params) {
        // params must be JSON. "BluetoothBlood" and "Bluetooth" copy four reading fields each; any
        // other name emits an event of that name with an empty map.
        JSONObject dic = JSON.parseObject(params);
        WritableMap map = Arguments.createMap();
        switch (notificationName){
            case "BluetoothBlood":
                String bloodSugarVal = dic.getString("bloodSugarVal");
                String measuringTime = dic.getString("measuringTime");
                String measuringPoint = dic.getString("measuringPoint");
                String dataResource = dic.getString("dataResource");

                map.putString("bloodSugarVal", bloodSugarVal);
                map.putString("measuringTime", measuringTime);
                map.putString("measuringPoint", measuringPoint);
                map.putString("dataResource", dataResource);

                break;
            case "Bluetooth":
                String date = dic.getString("date");
                String height = dic.getString("height");
                String low = dic.getString("low");
                String heat = dic.getString("heat");

                map.putString("date", date);
                map.putString("height", height);
                map.putString("low", low);
                map.putString("heat", heat);

                break;
        }
        if (mReactContext != null) {
            mReactContext
                    .getJSModule(
                            DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(notificationName, map);
        }
    }

    // 监听支付结果事件（1108）并回传给RN
    private void rxbus() {
        // Forwards payment results: events with code 1108 carry JSON with resultToRN and
        // requestOrderId, which are passed to couselingPayReSultDeal. Completion and errors are
        // ignored.
        RxBus.getInstance().toFlowable(RxEvent.class).subscribe(new Subscriber<RxEvent>() {
            @Override
            public void onSubscribe(Subscription subscription) {
                // A reactive-streams Subscriber receives nothing until it requests, so requesting
                // Long.MAX_VALUE asks for every event without limit.
                subscription.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(RxEvent event) {
                String content = event.getContent();
                if (event.getCode() == 1108) {
                    JSONObject jsonObject = JSON.parseObject(content);
                    couselingPayReSultDeal(jsonObject.getString("resultToRN"), jsonObject.getString("requestOrderId"));
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    /*设置监听器*/
    private final ActivityEventListener activityEventListener = new BaseActivityEventListener() {

        /*获取图片回调*/
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
            super.onActivityResult(activity, requestCode, resultCode, intent);
            // REQUEST_PICK and REQUEST_CAMERA results are turned into Base64 strings and emitted
            // as "RntakePicture"; request code 200 belongs to startQrcodeScanner and settles
            // mPromise. Other codes are ignored.
            switch (requestCode) {
                case ImagePicker.REQUEST_PICK:
                    if (intent != null) {
                        Uri uri = intent.getData();
                        String mScalePicBase64 = ImagePicker.getInstance().uriToBase64(getCurrentActivity(), uri);
                        Log.e(this.getClass().getName(),"Uri:"+uri);
                        WritableMap arguments = Arguments.createMap();
                        // The event payload is the Base64 string itself, not a map.
                        MocireApp.getReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("RntakePicture",mScalePicBase64);
                    }
                    break;
                case ImagePicker.REQUEST_CAMERA:
                    // Only a successful camera result is read; the bitmap comes from the "data"
                    // extra of the returned intent.
                    if (resultCode != Activity.RESULT_OK)
                        break;
                    Bundle bundle = intent.getExtras();
                    Bitmap imageBitmap = (Bitmap) bundle.get("data");
                    String mScalePicBase64 = ImagePicker.getInstance().bitmapToBase64(imageBitmap);
                    MocireApp.getReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("RntakePicture",mScalePicBase64);
                    Log.e(this.getClass().getName(),"imageBitmap:"+intent.toString());
                    break;

                case 200:

                    if(requestCode != 200) return;
                    if (resultCode == Activity.RESULT_OK && intent != null ) {
                        try{
                            // The scanned text comes from the "codedContent" extra; any exception
                            // while resolving is swallowed.
                            String transId = intent.getStringExtra("codedContent");
                            mPromise.resolve(transId);
                        }catch (Exception e) {}
                    } else if (mPromise != null) {
                        mPromise.reject("", "Scan canceled");
                    }
                    // Cleared after every code-200 result, so a scan result settles its promise at
                    // most once.
                    mPromise = null;
                    break;

            }
        }
    };
    /**
     * Instance twin of the static couselingPayReSultDeal, emitting the same "PaySucceed" event.
     */
    public void couselingPayReSultDeal2(String result, String requestOrderId) { // 把支付结果传回给RN
        WritableMap map = Arguments.createMap();
        map.putString("result", result);
        map.putString("requestOrderId", requestOrderId);
        if (mReactContext != null) {
            mReactContext.getJSModule(
                    DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("PaySucceed", map);
        }
    }

    // 地图 搜索 地址
    private LatLng aroundLatLng = null;
    /**
     * Type "1" with keywords runs a keyword search in the given city and page. Anything else runs
     * a nearby search around the given coordinates, defaulting the keyword to "街道". The shared
     * aroundLatLng is created once and overwritten on each nearby search. Both searches hand their
     * results to sendSearchMap.
     */
    protected void doSearchQuery(PoiGSearch poiSearch) {

        if (poiSearch.getType().equals("1") && (!TextUtils.isEmpty(poiSearch.getKeywords()))){ // 关键字搜索
            AmapSearch.getInstance().searchByKeyword(getCurrentActivity(), poiSearch.getKeywords(), poiSearch.getCity(), poiSearch.getPage(), new HttpResponseListener() {
                @Override
                public void onSuccess(int i, Object o) {


                    BaseObject baseObject = (BaseObject) o;
                    sendSearchMap(baseObject);
                }

                @Override
                public void onFailure(int i, String s, Throwable throwable) {
                    LogUtils.print("---腾讯搜索--失败-" + i);
                }

            });
        }else{
            if (aroundLatLng==null){
                aroundLatLng = new LatLng();
            }
            aroundLatLng.setLatitude(poiSearch.getLatitude());
            aroundLatLng.setLongitude(poiSearch.getLongitude());

            if(aroundLatLng == null) return;

            if (StringUtil.isEmpty(poiSearch.getKeywords())){
                poiSearch.setKeywords("街道");
            }
            AmapSearch.getInstance().searchNearby(getCurrentActivity(), poiSearch.getKeywords(), aroundLatLng, poiSearch.getPage(), new com.tencent.lbssearch.httpresponse.HttpResponseListener() {

                @Override
                public void onSuccess(int i, Object o) {

                    BaseObject baseObject = (BaseObject) o;
                    sendSearchMap(baseObject);
                }

                @Override
                public void onFailure(int i, String s, Throwable throwable) {
                    LogUtils.print("---腾讯搜索--失败-" + i);
                }
            });
        }

    }

    /**
     * * 发消息给RN 坐标地址转换信息
     * @param baseObject
     */
    public void sendSearchMap(BaseObject baseObject){

        // Turns search results into PoiResultMap entries and emits them as one JSON string under
        // "pois" in the "getPOISearchList" event. A null result or null data emits nothing.
        if (baseObject == null) return;

        SearchResultObject searchResultObject = (SearchResultObject) baseObject;

        if(searchResultObject.data == null) return;

        List<SearchResultObject.SearchResultData> dataList = searchResultObject.data;

        List<PoiResultMap> list = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            PoiResultMap mModel = new PoiResultMap();
            SearchResultObject.SearchResultData model = dataList.get(i);
            Liocation mliocation = new Liocation();
            // Coordinates become strings through concatenation with "", so JS receives them as
            // text rather than numbers.
            mliocation.setLatitude(model.latLng.latitude+"");
            mliocation.setLongitude(model.latLng.longitude+"");
            mModel.setLocation(mliocation);
            mModel.setDistrict( model.ad_info.district);
            mModel.setProvince( model.ad_info.province);
            mModel.setCity( model.ad_info.city);
            mModel.setName( model.title);
            mModel.setAddress( model.address);
            list.add(mModel);
        }

        WritableMap arguments = Arguments.createMap();
        arguments.putString("pois", JsonUtils.toJson(list));
        getReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("getPOISearchList",arguments);

    }

    /**
     * Rejects at once when no activity is current; the permission prompt and scanner launch run on
     * the UI thread.
     */
    @ReactMethod
    public void startQrcodeScanner(final Promise promise) {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("", "Activity don't exist");
            return;
        }

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                PermissionUtils.descriptions.clear();
                PermissionUtils.descriptions.put(activity.getString(R.string.photo_permission), activity.getString(R.string.photo_permission_desc));
                PermissionUtils.descriptions.put(activity.getString(R.string.write_external_storage_permission), activity.getString(R.string.image_write_external_storage_permission_desc));
                // Camera and read-storage permission must both be granted; a denial rejects with
                // "Permission denied" and leaves mPromise untouched.
                PermissionUtils.request((FragmentActivity)activity, new String[]{"android.permission.CAMERA",  "android.permission.READ_EXTERNAL_STORAGE"}, new PermissionUtils.ResultCallback() {
                    @Override
                    public void onResult(boolean isOk, List<String> SucList, List<String> FailList) {
                        if (isOk) {
                            // The promise is stored only once the scanner is about to start, and
                            // request code 200 ties its result to the listener's case 200.
                            mPromise = promise;
                            try {
                                Intent intent = new Intent(activity, CaptureActivity.class);
                                activity.startActivityForResult(intent, 200);
                            } catch (Exception e) {
                                mPromise.reject("", e.getMessage());
                                mPromise = null;
                            }
                        } else {
                            promise.reject("", "Permission denied");
                        }
                    }
                });
            }
        });

    }

    /**
     * 人脸识别初始化
     */
    public static  void initFaceVerify(final Context context, String params, final Promise promise) {

        // The user id is "" when logged out. The payload's agreementNo is used as the order
        // number, and the SDK is initialized with the static mReactContext, not the context
        // argument.
        try {
            final User user = MainApplication.getUser();
            String userId="";
            if(user!=null){
                userId = user.getUserId();
            }
            MapLocation location = CacheStore.getInstance().get("amapLocation",MapLocation.class);
            double latitude = 0;
            double longitude = 0;
            if(location!=null){
                 latitude = location.getLatitude();
                 longitude = location.getLongitude();
            }

            String ip = NetworkUtils.getIPAddress(true);
            JSONObject object = JSON.parseObject(params);
            String faceId = "";
            String orderNo = "";
            String openApiSign = "";
            String nonceStr = "";
            if(object!=null){
                faceId = object.getString("faceId");
                orderNo = object.getString("agreementNo");
                openApiSign = object.getString("openApiSign");
                nonceStr = object.getString("nonceStr");
            }
            FaceVerifyStatus.Mode mode = FaceVerifyStatus.Mode.GRADE;
            Bundle extras = new Bundle();
            extras.putSerializable("inputData",
                    new WbCloudFaceVerifySdk.InputData(faceId, orderNo, "null", "1.0.0", nonceStr, userId,
                            openApiSign, mode, "null"));
            extras.putBoolean("showSuccessPage", false);
            extras.putBoolean("showFailPage", false);
            extras.putBoolean("videoUpload", false);
            extras.putBoolean("videoCheck", false);
            extras.putString("compareType", "idCard");

            // On login success, verification starts on AppManager's current activity. The outcome
            // always resolves, never rejects: auditState "2" on success, "3" when the error domain
            // is "WBFaceErrorDomainCompareServer", and "1" for any other failure or a null result.
            WbCloudFaceVerifySdk.getInstance().initSdk(mReactContext, extras, new WbCloudFaceVerifyLoginListener() {

                @Override
                public void onLoginSuccess() {
                    // 开始人脸识别获取结果的唯一入口
                    WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(AppManager.getInstance().currentActivity(),
                            new WbCloudFaceVerifyResultListener() {
                                @Override
                                public void onFinish(WbFaceVerifyResult result) {
                                    if (result != null) {

                                        if (result.isSuccess()) {
                                            //(1:审核中,2:审核通过,3:审核失败)
                                            WritableMap arguments = Arguments.createMap();
                                            arguments.putString("auditState", "2");
                                            promise.resolve(arguments);
                                        } else {
                                            WritableMap arguments = Arguments.createMap();
                                            arguments.putString("auditState", "1");
                                            WbFaceError error = result.getError();
                                            if (error != null && error.getDomain().equals("WBFaceErrorDomainCompareServer")) {
                                                arguments.putString("auditState", "3");
                                            }
                                            promise.resolve(arguments);
                                        }
                                    } else {
                                        WritableMap arguments = Arguments.createMap();
                                        arguments.putString("auditState", "1");
                                        promise.resolve(arguments);
                                    }
                                }
                            });
                }

                @Override
                public void onLoginFailed(WbFaceError error) {

                    LogUtils.print("人脸识别-----"+error);

                    // A login failure releases the SDK before rejecting, with the error's string
                    // form as the message.
                    WbCloudFaceVerifySdk.getInstance().release();
                    promise.reject("", String.valueOf(error));
                }
            });

        }catch (Exception e) {

        }
    }

    /**
     * 打印大段日志
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public void printLongLog(String msg) {
        // Blocking so the log call finishes before JS continues.
        LogUtils.print(msg);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void openHtmlPay(String url) {
        // Starts the payment web screen from the current activity with the URL as "webUrl".
        Intent intent = new Intent(getCurrentActivity(), HtmlPayActivity.class);
        intent.putExtra("webUrl", url);
        getCurrentActivity().startActivity(intent);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void goToSetting() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Exactly one branch applies, because the first covers API 9 and above and the second
        // covers API 8 and below; both open this app's details screen in system settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getCurrentActivity().getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getCurrentActivity().getPackageName());
        }
        getCurrentActivity().startActivity(localIntent);
    }


    /**
     * 检测手机系统设置是否关闭定位权限
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean checkPermisson() {
        // Returns true when location is blocked, meaning either app-op check returned 1, not when
        // permission is granted.
        int phoneUse = PermissionUtils.checkOp(getCurrentActivity(), 2, "android:fine_location");//位置权限 是否被禁
        int phoneUse2 = PermissionUtils.checkOp(getCurrentActivity(), 1, "android:fine_location");//位置权限 位置信息 是否被禁
        if (1 == phoneUse || 1 == phoneUse2 ) {
           return true;
        }else{
           return false;
        }
    }

    /**
     * 打开处方限外网界面
     * @param url
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public void openMedicalInsurance(String url) {
        // The "isfrom" value "receipe" is what RecepeHtmlActivity receives to identify this entry
        // point.
        Intent intent = new Intent(mReactContext, RecepeHtmlActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("isfrom", "receipe");
        getCurrentActivity().startActivity(intent);
    }

    /**
     * Returns order parameters for JS to submit. The map stays empty when Alipay is disabled or
     * not installed (the latter also shows a tip). payOrigin is an int and payway is "98".
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getOrderApliPayParams(String orderId) {

        WritableMap arguments = Arguments.createMap();

        if (BusinessHelper.getInstance().isAliPayEnabled()) {
            //普通支付宝支付
            if (MapNavigator.isAliPayInstalled(mReactContext)) {
                String mspbillCreateIp = NetworkUtils.getIPAddress(true);
                arguments.putString("openId", "");

                arguments.putString("orderId", orderId);

                arguments.putString("payAppid", "wx_app_id_placeholder");

                arguments.putInt("payOrigin", 1);

                arguments.putString("payway", "98");

                arguments.putString("qrtype", "app");


                arguments.putString("spbillCreateIp", mspbillCreateIp);

                arguments.putString("wechatTradeType", "APP");


            } else {
                ToastUtils.showTip("未检测到支付宝");
            }
        }
        return arguments;
    }

    /**
     * Registers WechatApi before building the map. New pay mode sends payOrigin as the string "1"
     * and the app id under "wechatpayAppid"; the old mode sends payOrigin as an int, payway "97",
     * an empty openId and the app id under "payAppid". The map stays empty when WeChat pay is
     * disabled or WeChat is not installed.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getOrderWxPayParams(String orderId) {

        WritableMap arguments = Arguments.createMap();

        if (BusinessHelper.getInstance().isWechatPayEnabled()) {

            if (MapNavigator.isAppInstalled(mReactContext, "com.tencent.mm")) {
                WechatApi.register(getCurrentActivity());
                String mspbillCreateIp = NetworkUtils.getIPAddress(true);

                if (BusinessHelper.getInstance().isNewPayMode()) {
                    arguments.putString("orderId", orderId);
                    arguments.putString("payOrigin", "1");
                    arguments.putString("spbillCreateIp", mspbillCreateIp);
                    arguments.putString("wechatTradeType", "APP");
                    arguments.putString("wechatpayAppid", "wx_app_id_placeholder");
                } else {
                    arguments.putString("openId", "");
                    arguments.putString("orderId", orderId);
                    arguments.putString("payAppid", "wx_app_id_placeholder");
                    arguments.putInt("payOrigin", 1);
                    arguments.putString("payway", "97");
                    arguments.putString("qrtype", "app");
                    arguments.putString("spbillCreateIp", mspbillCreateIp);
                    arguments.putString("wechatTradeType", "APP");
                }

            } else {
                ToastUtils.showTip("未检测到微信");
            }
        }
        return arguments;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void openAppointment2CY(final String params) {
        if (!StringUtil.isEmpty(APPOINTMENT_CHAOYANG_URL)) {
            // params is appended with no encoding or separator, so it must already carry any
            // needed "?" or "&"; base "X" with "?a=1" gives "X?a=1".
            String webUrl = APPOINTMENT_CHAOYANG_URL + params;
            Intent intent = new Intent(mReactContext, HtmlActivity.class);
            intent.putExtra("webUrl", webUrl);
            getCurrentActivity().startActivity(intent);
        }
    }

    /**
     * 活体检测
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public void faceLiveDetect(String message) {
        // Mode 1 with no promise; what happens depends entirely on BusinessHelper.handleMessage.
        BusinessHelper.getInstance().handleMessage(message,1,null);
    }

    /**
     * 第三方使用二维码
     */
    @ReactMethod
    public void getQRCode(String message,Promise promise) {
        // Same handler as faceLiveDetect but with mode 2, and the promise is handed over for
        // BusinessHelper to settle.
        BusinessHelper.getInstance().handleMessage(message, 2, promise);
    }

    /**
     * Expects JSON with selectedMap, destination, and a location JSON string holding one entry per
     * map name ("baidu", "gaode", "tencent"), each with lat and lon. Only the selected map's entry
     * is read; an empty payload, missing location or unknown map name does nothing.
     */
    private void callMapWithLocation(String data) {

        MapNavigator navi = new MapNavigator(getCurrentActivity());

        if (StringUtil.isEmpty(data) == false) {
            JSONObject json = JSON.parseObject(data);
            if (json != null) {

                String selectedMap = json.getString("selectedMap");
                String location = json.getString("location");
                String destination = json.getString("destination");
                if (StringUtil.isEmpty(location) == false) {
                    JSONObject dicLocation = JSON.parseObject(location);
                    if (StringUtil.isEmpty(selectedMap) == false) {
                        if ("baidu".equals(selectedMap)) {
                            if (dicLocation != null) {
                                JSONObject baiduLocation = JSON.parseObject( dicLocation.getString("baidu"));
                                navi.routeBaidu(destination,baiduLocation.getString("lat"), baiduLocation.getString("lon"));
                            }
                        } else if ("gaode".equals(selectedMap)) {
                            if (dicLocation != null) {
                                JSONObject gaodeLocation = JSON.parseObject( dicLocation.getString("gaode"));
                                navi.routeGaode(destination, gaodeLocation.getString("lat"), gaodeLocation.getString("lon"));
                            }
                        } else if ("tencent".equals(selectedMap)) {
                            if (dicLocation != null) {
                                JSONObject tencentLocation = JSON.parseObject( dicLocation.getString("tencent"));
                                navi.routeTencent(destination, tencentLocation.getString("lat"), tencentLocation.getString("lon"));
                            }
                        }
                    }
                }



            }
        }
    }


}
