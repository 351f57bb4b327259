/*
 * All pay entry points, including payMedicalRecordPrint, funnel into sendPay with a kind string,
 * and the tag parameters play no part in the request. resultCodes maps each kind to its {success,
 * failure} codes for both sendPay and WXEntryActivity. The single static IWXAPI is created on
 * demand by getApi or directly by register, and it also sends the mini-program requests.
 */
package com.landatro.mobilemrb.wechat;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mvplib.rx.bus.RxBus;
import com.landatro.mvplib.rx.bus.RxEvent;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信开放平台：注册、支付、打开小程序。
 * 支付结果由 WXEntryActivity 按 extData 发出 RxBus 事件；微信不能接收请求时（未安装等）直接发出对应的失败事件。
 */
public class WechatApi {

    /**
     * Passed to both createWXAPI and registerApp, so one value identifies the app for creation and
     * for registration.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /** 支付种类（PayReq.extData），决定结果事件的 RxBus code：{成功, 失败} */
    static final String PAY = "pay";
    static final String PAY_NURSE = "payNurse";
    static final String PAY_SUB = "paySub";
    /**
     * Has no branch of its own in resultCodes, so it shares PAY's codes {10, 11}.
     */
    static final String PAY_SINGLE = "paySingle";

    /**
     * Shared by every caller. It is replaced on each register call and stays null until register
     * or getApi first runs.
     */
    private static IWXAPI api;

    public static IWXAPI register(Context context) {
        // Uses the application context so the static field does not hold on to an Activity that
        // was passed in.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        api.registerApp(APP_ID);
        return api;
    }

    /**
     * Lazy accessor used by WXEntryActivity and the send methods; the context matters only on the
     * call that creates the API.
     */
    static IWXAPI getApi(Context context) {
        if (api == null) {
            register(context);
        }
        return api;
    }

    /**
     * Does not create the API, so it returns false until register or getApi has run, even when
     * WeChat is installed.
     */
    public static boolean isWechatInstalled() {
        return api != null && api.isWXAppInstalled();
    }

    /**
     * Index 0 is the success code and index 1 the failure code. Any unmatched kind, including
     * "pay", "paySingle" and null, gets {10, 11}.
     */
    static int[] resultCodes(String kind) {
        if (PAY_NURSE.equals(kind)) {
            return new int[]{14, 8};
        } else if (PAY_SUB.equals(kind)) {
            return new int[]{18001, 19001};
        }
        return new int[]{10, 11};
    }

    /** 处方/订单支付，orderInfo 为服务端返回的微信支付参数（JSON） */
    public static void pay(Context context, String orderInfo, String tag) {
        sendPay(context, orderInfo, PAY);
    }

    public static void payNurse(Context context, String orderInfo, String tag) {
        sendPay(context, orderInfo, PAY_NURSE);
    }

    public static void paySub(Context context, String orderInfo, String tag) {
        sendPay(context, orderInfo, PAY_SUB);
    }

    public static void paySingle(Context context, String orderInfo, String tag) {
        sendPay(context, orderInfo, PAY_SINGLE);
    }

    public static void payMedicalRecordPrint(Context context, String orderInfo) {
        sendPay(context, orderInfo, PAY);
    }

    private static void sendPay(Context context, String orderInfo, String kind) {
        // A null parse result skips the field copy, and the request is still sent with only
        // extData set.
        JSONObject json = JSON.parseObject(orderInfo);
        PayReq req = new PayReq();
        if (json != null) {
            // Each lowercase key of the server's payment JSON is copied into the matching PayReq
            // field.
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
        }
        req.extData = kind;
        // When sendReq returns false, WeChat never receives the request and no callback will come,
        // so the failure code is posted here instead; for paySub that is 19001.
        if (!getApi(context).sendReq(req)) {
            RxBus.getInstance().post(new RxEvent(resultCodes(kind)[1], "微信未能发起支付"));
        }
    }

    public static void launchMiniProgram(Context context, String userName, String path) {
        openMiniProgram(context, userName, path, WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE);
    }

    public static void openMiniProgram(Context context, String userName, String path, int miniprogramType) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = miniprogramType;
        // Unlike sendPay, no event is posted whatever sendReq returns.
        getApi(context).sendReq(req);
    }
}
