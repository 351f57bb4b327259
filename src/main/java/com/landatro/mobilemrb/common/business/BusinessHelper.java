/*
 * Handles actions asked for by the React Native side: opening consultations, posting payment and
 * refresh events, opening evaluation pages and order popups, logging out of chat, and turning text
 * into a QR image. It extends BusinessManager to reuse its feature switches and openConsultation,
 * but keeps its own singleton, so its IM state and flavorService are separate from those of
 * BusinessManager.getInstance(). Most methods only forward: consultations go to HybridNavigator,
 * and payments become MessageEvents on EventBus for another screen to act on.
 */
package com.landatro.mobilemrb.common.business;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;
import android.view.Gravity;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorredor.baseframe.utils.ToastUtils;
import com.facebook.react.bridge.Promise;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.landatro.mobilemrb.rcloud.model.CaceleDataVo;
import com.landatro.mobilemrb.rcloud.view.CancelOrderPopup;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.landatro.mvplib.rx.bus.RxBus;
import com.landatro.mvplib.rx.bus.RxEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;

/**
 * RN 发起的问诊、咨询支付等业务（与 BusinessManager 共用开关与入口）
 */
public class BusinessHelper extends BusinessManager {

    /**
     * Width and height in pixels of the QR bitmap; 400 by 400 needs a pixel array of 160000
     * entries.
     */
    private static final int QR_SIZE = 400;

    /**
     * Separate from BusinessManager.instance, so calling BusinessManager.getInstance() never
     * returns this object.
     */
    private static BusinessHelper helper;

    public static BusinessHelper getInstance() {
        if (helper == null) {
            helper = new BusinessHelper();
        }
        return helper;
    }

    /** 支付直接由 PayUtils 发起（否则交给首页的支付流程） */
    public boolean useDirectPay() {
        return false;
    }

    public boolean isNewPayMode() {
        return false;
    }

    public boolean isAliPayEnabled() {
        return true;
    }

    /** 图文咨询 */
    public void startCounseling(Activity activity, String params) {
        // The three consultation kinds all open the same hybrid consult page, with params passed
        // through unchanged.
        openConsultation(activity, params);
    }

    /** 快速咨询 */
    public void startQuickCounseling(Activity activity, String params) {
        openConsultation(activity, params);
    }

    /** 复诊 */
    public void startSubsequentVisit(Activity activity, String params) {
        openConsultation(activity, params);
    }

    /** 医生接诊后刷新 RN 的咨询列表 */
    public void onConsultCallback(String params) {
        // Posted on RxBus, not EventBus, so only RxBus subscribers for event code 13 receive it.
        RxBus.getInstance().post(new RxEvent(13, params));
    }

    /** 图文咨询微信支付：走首页的处方微信支付流程 */
    public void wechatPayCounseling(Activity activity, String requestOrderId, String ip, String fromType) {
        // Posts the order id as a "wxPayImxpai" MessageEvent; the EventBus subscriber for that tag
        // runs the payment.
        EventBus.getDefault().post(new MessageEvent("wxPayImxpai", requestOrderId));
    }

    public void aliPayCounseling(Activity activity, String params) {
        EventBus.getDefault().post(new MessageEvent("aliPayImxpai", params));
    }

    /** 患者评价：H5 页面（参数里的 url） */
    public void openPatientVote(Activity activity, String params) {
        JSONObject json = JSON.parseObject(params);
        Intent intent = new Intent(activity, HtmlActivity.class);
        // A null params string gives a null object from fastjson and so an empty webUrl instead of
        // a crash.
        intent.putExtra("webUrl", json == null ? "" : json.getString("url"));
        activity.startActivity(intent);
    }

    /** 复诊订单的费用明细 */
    public void cancelFurtherConsultOrder(Activity activity, String params) {
        CancelOrderPopup popup = new CancelOrderPopup(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.bindData(JSON.parseObject(params, CaceleDataVo.class));
        // Shown anchored to the bottom of the window's decor view, at full width and content
        // height.
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /** 退出登录：断开 IM，退出聊天账号并清空会话 */
    public void onLogout() {
        // Clears this instance's own IM user first, then asks the flavor hooks to log out and drop
        // the sessions.
        connectRongImUser(null);
        flavorService.logoutIm();
        flavorService.clearImSessions();
    }

    /**
     * 1 活体检测（人脸识别 SDK 不在本构建中，提示不可用）；2 把内容生成二维码，以 PNG 的 data URI 交回 RN
     */
    public void handleMessage(String message, int type, Promise promise) {
        // Type 2 encodes the message; every other type only shows a toast.
        if (type == 2) {
            try {
                BitMatrix matrix = new QRCodeWriter().encode(message, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
                int[] pixels = new int[QR_SIZE * QR_SIZE];
                for (int y = 0; y < QR_SIZE; y++) {
                    for (int x = 0; x < QR_SIZE; x++) {
                        // BitMatrix.get takes (x, y) while the array is row-major, so pixel (x, y)
                        // sits at y * 400 + x; for example (5, 2) is index 805.
                        pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                    }
                }
                Bitmap bitmap = Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                // NO_WRAP keeps the base64 on one line so the data URI stays a single unbroken
                // string.
                promise.resolve("data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
            } catch (WriterException | IllegalArgumentException e) {
                promise.reject("QR_CODE", e.getMessage());
            }
        } else {
            ToastUtils.show("当前设备不支持人脸识别");
        }
    }
}
