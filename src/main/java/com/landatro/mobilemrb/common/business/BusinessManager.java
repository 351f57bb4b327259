/*
 * Turns the current hospital's feature set in BusinessConfig into yes/no switches and offers the
 * entry points that screens call: chat login state, push setup, consultation launches, React
 * Native page jumps and channel payment. The IM state is just two fields, a ready flag and the
 * connected user id, set by initChat and connectRongImUser. Page jumps mostly store data in static
 * fields or preferences first and then open a React Native page through BusinessUtil.turn2RN.
 * Payment results come back asynchronously from PayChannel and are posted as MessageEvents for the
 * screen to report.
 */
package com.landatro.mobilemrb.common.business;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.dorredor.baseframe.utils.OverlayPermissionUtils;
import com.dorredor.baseframe.utils.PreferenceHelper;
import com.dorredor.baseframe.BaseApplication;
import com.galritia.hybrid.launcher.HybridNavigator;
import com.landatro.mobilemrb.flavor.FlavorPushService;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.landatro.mociremrb.flavor.BaseFlavorService;

import org.greenrobot.eventbus.EventBus;

import paychannel.PayChannel;

/**
 * 按医院配置的业务开关，以及问诊、支付渠道、IM 登录等业务入口
 */
public class BusinessManager {

    /** 悬浮窗权限设置页返回时的请求码（与 HomeFragment.REQUEST_OVERLAY 相同） */
    private static final int REQUEST_OVERLAY = 2000;

    /**
     * Lazily created singleton; the subclass BusinessHelper keeps a separate instance with its own
     * state.
     */
    private static BusinessManager instance;

    /** IM 已初始化、已连接的用户（IM SDK 不在本构建中，这里记录登录状态） */
    private boolean imReady;
    /**
     * Null means not connected; isRongImConnected tests exactly this.
     */
    private String imUserId;
    /** 本渠道的推送、聊天账号钩子 */
    protected final BaseFlavorService flavorService = new FlavorPushService();

    public static BusinessManager getInstance() {
        if (instance == null) {
            instance = new BusinessManager();
        }
        return instance;
    }

    /**
     * Reads the current BusinessConfig on every call, so switches follow a later setHospital.
     */
    private boolean has(String feature) {
        return BusinessConfig.getInstance().has(feature);
    }

    // ---------------------------------------------------------------- 开关

    public boolean isModelSwitchEnabled() {
        return has(BusinessConfig.MODEL_SWITCH);
    }

    public boolean isHomeMsgEnabled() {
        return has(BusinessConfig.HOME_MSG);
    }

    public boolean isWxPayNative() {
        return has(BusinessConfig.WX_PAY_NATIVE);
    }

    public boolean isWechatPayEnabled() {
        return has(BusinessConfig.WECHAT_PAY);
    }

    /** 订单走银联/聚合支付渠道，渠道结果按 PayInfoHolder 上报 */
    public boolean isUnionPayEnabled() {
        return has(BusinessConfig.UNION_PAY);
    }

    /** 支付参数接口的备用地址；当前配置的医院都用主地址 */
    public boolean isAlternatePayApi() {
        return false;
    }

    /** 视频问诊需要悬浮窗权限 */
    public boolean isOverlayRequired() {
        // Tied to the RONG_IM feature, the same key that isRongImNeeded reads.
        return has(BusinessConfig.RONG_IM);
    }

    public boolean isHybridEnabled() {
        return has(BusinessConfig.HYBRID);
    }

    public boolean isHybridConsult() {
        return has(BusinessConfig.HYBRID);
    }

    /** 宫格的行数：一行 4 个 */
    public int calcBusinessRows(int count) {
        // The row count comes from the flavor service, so the layout of the grid depends on that
        // implementation.
        return flavorService.getRowCount(count);
    }

    public int getRowCount(int count) {
        return calcBusinessRows(count);
    }

    // ---------------------------------------------------------------- IM

    public boolean isRongImNeeded() {
        return has(BusinessConfig.RONG_IM);
    }

    public boolean isRongImReady() {
        return imReady;
    }

    public boolean isRongImConnected() {
        return imUserId != null;
    }

    public void initChat(Activity activity) {
        imReady = true;
    }

    public void connectRongImUser(String userId) {
        imUserId = userId;
    }

    public void loginRongIm(Application application, Activity activity, String userId, String role, String token, boolean showNotice) {
        // Marks IM ready first and then records userId as the connected user.
        initChat(activity);
        connectRongImUser(userId);
    }

    public boolean shouldSyncUser() {
        // True when the hospital needs RONG_IM or when the flavor reports its own chat as enabled.
        return isRongImNeeded() || flavorService.isImEnabled();
    }

    /** 进入首页：按渠道取推送 token */
    public void initPushToken(Activity activity) {
        flavorService.initPushToken(activity);
    }

    /** 登录后：推送别名、聊天账号 */
    public void syncUser(String userId) {
        // The RONG_IM user is only recorded for hospitals with that feature, while push alias
        // binding and flavor IM login run for every user id.
        if (isRongImNeeded()) {
            connectRongImUser(userId);
        }
        flavorService.bindPushAlias(BaseApplication.getContext(), userId);
        flavorService.loginIm(userId);
    }

    // ---------------------------------------------------------------- 问诊 / 会话（混合页面）

    public void openConsultation(Activity activity, String json) {
        HybridNavigator.getInstance().launchConsult(activity, json);
    }

    public void openChatRoom(Activity activity, String json) {
        HybridNavigator.getInstance().launchConsult(activity, json);
    }

    public void openConversation(Activity activity, String json) {
        HybridNavigator.getInstance().launchConsult(activity, json);
    }

    public void openTencentConversation(Context context, String json) {
        HybridNavigator.getInstance().launchConsult(context, json);
    }

    public void openCustomerService(Context context, String json) {
        HybridNavigator.getInstance().launch(context, json);
    }

    // ---------------------------------------------------------------- 页面

    public void openHospitalGuide(Activity activity) {
        BusinessUtil.turn2RN(activity, "HospitalGuidance");
    }

    /** 支付成功页，结果信息放在 "paySuccessInfo" */
    public void openPaySuccess(Activity activity, String result) {
        // Stored before the jump so the result is in place when the PaySuccess page opens.
        PreferenceHelper.getInstance().put("paySuccessInfo", result);
        BusinessUtil.turn2RN(activity, "PaySuccess");
    }

    /** 为该就诊人绑定就诊卡 */
    public void bindPatient(Activity activity, Patient patient) {
        // Set before turn2RN so the patient is in place when the bindCard page opens.
        ReactNativeActivity.CURRENT_PATIENT = patient;
        BusinessUtil.turn2RN(activity, "bindCard");
    }

    /** 进入新服务前清掉上一个服务选定的就诊人 */
    public void resetServiceState() {
        // Both static patient fields are cleared so a new service cannot pick up the previous
        // selection.
        ReactNativeActivity.patient = null;
        ReactNativeActivity.CURRENT_PATIENT = null;
    }

    /** 视频问诊前申请悬浮窗权限；不授权则直接进入互联网医院 */
    public void showOverlayPermissionDialog(AisAppPubService service, final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(OverlayPermissionUtils.getPermissionTip())
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's own overlay permission settings; the outcome returns to
                        // the activity's onActivityResult under REQUEST_OVERLAY.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivityForResult(intent, REQUEST_OVERLAY);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining still goes on to the InternetHospital page, just without the
                        // overlay permission.
                        BusinessUtil.turn2RN(activity, "InternetHospital");
                    }
                })
                .show();
    }

    // ---------------------------------------------------------------- 支付渠道

    /**
     * 把订单交给聚合支付渠道（1 微信、2 支付宝）；渠道的结果通知页面（单独支付的 tag 以 "single" 开头），
     * 由页面把结果上报服务端并告诉 RN。
     */
    public void payByChannel(Activity activity, int channel, String orderInfo, String tag) {
        // Tags starting with "single" select the single-payment flags; a null tag counts as not
        // single.
        final boolean single = tag != null && tag.startsWith("single");
        PayChannel.pay(activity, channel, orderInfo, new PayChannel.Listener() {
            @Override
            public void onResult(boolean paid, String message) {
                // For example a paid result with tag "singleOrder" posts UNIONPAYSINGLE, and a
                // failed one with tag "batch" posts UNIONPAY_FAILE; the channel's message goes
                // along unchanged.
                String flag = paid ? (single ? "UNIONPAYSINGLE" : "UNIONPAY") : (single ? "UNIONPAY_SINGLEFAILE" : "UNIONPAY_FAILE");
                EventBus.getDefault().post(new MessageEvent(flag, message));
            }
        });
    }
}
