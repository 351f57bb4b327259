/*
 * Starts a WeChat, Alipay or UnionPay payment from a parameter string sent by RN. Every public
 * entry point reduces to one of three routes. wechat hands the extracted order string to
 * WechatApi.pay. aliPay runs Alipay's PayTask on a new thread and posts the outcome on RxBus.
 * unionPayTest passes the order to BusinessManager.payByChannel.
 */
package com.landatro.mobilemrb.common.util;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.dorredor.baseframe.BaseApplication;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.wechat.WechatApi;
import com.landatro.mociremrb.PayResult;
import com.landatro.mvplib.rx.bus.RxBus;
import com.landatro.mvplib.rx.bus.RxEvent;

import java.util.Map;

/**
 * RN 直接发起的支付：参数里带服务端下好的支付单（orderInfo）。
 * 微信结果由 WXEntryActivity 发出；支付宝结果以 RxBus 1108 {resultToRN, requestOrderId} 交回 RN。
 */
public class PayUtils {

    private static PayUtils instance;

    public static PayUtils getInstance() {
        if (instance == null) {
            instance = new PayUtils();
        }
        return instance;
    }

    /** 发起支付前注册微信 */
    public void prepare() {
        WechatApi.register(BaseApplication.application);
    }

    private static String orderInfo(String params) {
        // Only text that starts with { after trimming is parsed; malformed JSON there throws from
        // JSON.parseObject to the caller.
        JSONObject json = params != null && params.trim().startsWith("{") ? JSON.parseObject(params) : null;
        // Falls back to the raw params: {"orderInfo":"a=1"} gives a=1, plain a=1 stays a=1,
        // {"x":1} without orderInfo is returned whole, and null gives null.
        return json != null && json.containsKey("orderInfo") ? json.getString("orderInfo") : params;
    }

    private static void wechat(Activity activity, String params) {
        WechatApi.pay(activity, orderInfo(params), "PayUtils");
    }

    private static void aliPay(final Activity activity, String params) {
        JSONObject json = params != null && params.trim().startsWith("{") ? JSON.parseObject(params) : null;
        // Non-JSON params give an empty id; JSON without requestOrderId gives null from getString.
        final String requestOrderId = json == null ? "" : json.getString("requestOrderId");
        final String order = orderInfo(params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until Alipay returns, which is why this runs on its own thread
                // rather than the caller's.
                Map<String, String> result = new PayTask(activity).payV2(order, true);
                JSONObject back = new JSONObject();
                // Only status 9000 maps to 1; any other status maps to 0.
                back.put("resultToRN", "9000".equals(new PayResult(result).getResultStatus()) ? "1" : "0");
                back.put("requestOrderId", requestOrderId);
                // Posting through RxBus lets subscribers receive the result even though it is
                // produced on this background thread.
                RxBus.getInstance().post(new RxEvent(1108, back.toJSONString()));
            }
        }).start();
    }

    /**
     * The five wechatPay methods below behave identically and differ only in name.
     */
    public void wechatPayPrescription(Activity activity, String params) {
        wechat(activity, params);
    }

    public void wechatPayOutpatient(Activity activity, String params) {
        wechat(activity, params);
    }

    public void wechatPayMedical(Activity activity, String params) {
        wechat(activity, params);
    }

    public void wechatPayAppointment(Activity activity, String params) {
        wechat(activity, params);
    }

    public void wechatPayTest(Activity activity, String params) {
        wechat(activity, params);
    }

    /**
     * Likewise, the five aliPay methods all reach the same aliPay route.
     */
    public void aliPayPrescription(Activity activity, String params) {
        aliPay(activity, params);
    }

    public void aliPayOutpatient(Activity activity, String params) {
        aliPay(activity, params);
    }

    public void aliPayMedical(Activity activity, String params) {
        aliPay(activity, params);
    }

    public void aliPayAppointment(Activity activity, String params) {
        aliPay(activity, params);
    }

    public void aliPayTest(Activity activity, String params) {
        aliPay(activity, params);
    }

    public void unionPayTest(Activity activity, String params) {
        // Unlike the other routes, this hands off to BusinessManager, so the result path is
        // whatever payByChannel sets up.
        BusinessManager.getInstance().payByChannel(activity, 1, orderInfo(params), "single");
    }

    /**
     * These static variants reach the same aliPay and wechat routes without getInstance.
     */
    public static void subAppointmentAliPay(Activity activity, String params) {
        aliPay(activity, params);
    }

    public static void subSjtAppointmentAliPay(Activity activity, String params) {
        aliPay(activity, params);
    }

    public static void subAppointmentWxPay(Activity activity, String params) {
        wechat(activity, params);
    }

    public static void subSjtAppointmentWxPay(Activity activity, String params) {
        wechat(activity, params);
    }
}
