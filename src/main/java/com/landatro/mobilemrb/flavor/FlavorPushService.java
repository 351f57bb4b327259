/*
 * Flavour-specific implementation of the base service hooks. One channel fetches a push token and
 * caches it under pushDeviceToken, the same key GetuiPushHelper.registerDevice writes. Aliases are
 * bound through the push helper chosen by channel, with the same hash values
 * FlavorApplication.initPush uses. The class also logs the chat account in and out, opens the
 * consult page, clears chat sessions and reports which features are on. Every feature flag returns
 * a constant.
 */
package com.landatro.mobilemrb.flavor;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.landatro.mobilemrb.getui.GetuiPushHelper;
import com.landatro.mobilemrb.mipush.MiPushHelper;
import com.landatro.mobilemrb.qcloud.im.ImManager;
import com.landatro.mobilemrb.qcloud.session.QCloudSessionHelper;
import com.landatro.mociremrb.flavor.BaseFlavorService;
import com.landatro.mvplib.task.CallableTask;
import com.landatro.mvplib.task.RxTaskRunner;
import com.huawei.hms.aaid.HmsInstanceId;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.galritia.hybrid.launcher.HybridNavigator;
import com.dorredor.baseframe.utils.ChannelUtils;
import com.dorredor.baseframe.utils.PreferenceHelper;
import com.dorredor.baseframe.utils.StringUtil;

import io.reactivex.functions.Consumer;

public class FlavorPushService extends BaseFlavorService {

    @Override
    public void initPushToken(final Activity activity){
        // The token fetch runs only when both the channel's hash and its exact name match. Any
        // other channel returns without doing anything.
        String channel = ChannelUtils.getChannel();
        // 仅华为渠道需要主动获取推送Token
        if (channel.hashCode() == 1956692846 && channel.equals("")) {
            try{
                // The token lookup is wrapped in a CallableTask and given to RxTaskRunner. The
                // string it returns reaches the Consumer passed to subscribe.
                new RxTaskRunner<String>()
                        .execute(new CallableTask<String>() {

                            @Override
                            public String fetchToken() throws Exception {
                                return HmsInstanceId.getInstance(activity).getToken(
                                        "",
                                        "");
                            }
                        })
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String pushToken) throws Exception {
                                Log.e("华为移动服务--onHmsPushConnect--Token:",pushToken);
                                // An empty token is not stored, so a token cached earlier stays in
                                // preferences.
                                if (!StringUtil.isEmpty(pushToken)) {
                                    PreferenceHelper.getInstance().put("pushDeviceToken", pushToken);
                                }
                            }
                        });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /***
     * Description:  - 绑定别名
     * @param   alias 别名
     */
    @Override
    public void bindPushAlias(Context context, String alias){
        String channel = ChannelUtils.getChannel();
        // Only two channel cases bind an alias. The channel that fetches a token in initPushToken
        // has no case here, so for it and for unknown channels this method does nothing.
        switch (channel.hashCode()){
            case 1956927330:
                if (channel.equals("")) {
                    MiPushHelper.getInstance().setAlias(context,alias);
                }
                break;
            case 1956691819:
                if (channel.equals("")) {
                    GetuiPushHelper.getInstance().bindAlias(context,alias);
                }
                break;
        }
    }

    // 除以4后向上取整
    @Override
    public int getRowCount(int num){
        // Rows of four, rounded up: num 9 gives 9%4=1, so 9/4+1 = 3 rows; num 8 gives exactly 2;
        // num 0 gives 0.
        return num%4==0?(num/4):(num/4+1);
    }

    /***
     * Description:  - 登录聊天账号
     */
    @Override
    public void loginIm(String userId){
        // Both callbacks are empty, so a failed login is neither reported nor retried, and callers
        // cannot tell whether the login succeeded.
        ImManager.getInstance().login(userId, true, new V2TIMCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }

    /***
     * Description:  - 进入咨询页面
     */
    @Override
    public void openConsult(Context context, String accountId){
        HybridNavigator.getInstance().launchConsult(context,accountId);
    }

    /***
     * Description:  - 退出聊天账号
     */
    @Override
    public void logoutIm(){
        // The logout result is ignored in the same way; nothing here waits for it before
        // returning.
        TUIKit.logout(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    /***
     * Description:  - 清空聊天会话数据
     */
    @Override
    public void clearImSessions(){
        // Clears the locally kept chat session data and does not touch the login state.
        QCloudSessionHelper.clear();
    }


    /**
     * All feature flags below are fixed; the guide flag is the only one that returns false.
     */
    @Override
    public boolean isPushEnabled() {
        return true;
    }

    @Override
    public boolean isImEnabled() {
        return true;
    }

    @Override
    public boolean isConsultEnabled() {
        return true;
    }

    @Override
    public boolean isPaymentEnabled() {
        return true;
    }

    @Override
    public boolean isAppointmentEnabled() {
        return true;
    }

    @Override
    public boolean isReportEnabled() {
        return true;
    }

    @Override
    public boolean isRecordEnabled() {
        return true;
    }

    @Override
    public boolean isScanEnabled() {
        return true;
    }

    @Override
    public boolean isShareEnabled() {
        return true;
    }

    @Override
    public boolean isGuideEnabled() {
        return false;
    }

    @Override
    public boolean isLocationEnabled() {
        return true;
    }

    @Override
    public boolean isMessageEnabled() {
        return true;
    }

    @Override
    public boolean isVideoEnabled() {
        return true;
    }
}
