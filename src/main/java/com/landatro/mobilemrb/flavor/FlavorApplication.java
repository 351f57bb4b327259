/*
 * Application class for the release build. onCreate runs the base setup and then sets the global
 * build type to release. initThirdPartySdk first starts the push SDK picked by the distribution
 * channel, then configures the chat manager with an app id picked by the build environment. Each
 * time the app comes to the foreground, the base handling runs and the event is then passed on to
 * the chat UI kit's lifecycle helper.
 */
package com.landatro.mobilemrb.flavor;

import android.app.Activity;

import com.landatro.mobilemrb.getui.GetuiPushHelper;
import com.landatro.mobilemrb.mipush.MiPushHelper;
import com.landatro.mobilemrb.qcloud.im.ImManager;
import com.landatro.mociremrb.BusinessApplication;
import com.huawei.hms.push.HmsMessaging;
import com.tencent.qcloud.tim.uikit.utils.TIMActivityLifecycleUtil;
import com.dorredor.baseframe.utils.ChannelUtils;

/**
 * 自定义Application
 */
public class FlavorApplication extends BusinessApplication{

    @Override
    public void onCreate() {
        // The base setup runs before the build type is set to release, so anything read during the
        // base onCreate still sees the earlier value.
        super.onCreate();
        //发布版本
        env.EnvConfig.buildType = "release";
    }

    /***
     * Description:  - 第三方初始化
     */
    @Override
    public void initThirdPartySdk(){
        // Push setup comes before the chat manager is configured, and it does not depend on the
        // build environment.
        initPush();
        //初始化聊天SDK
        if ("_gray".equals(BusinessApplication.getBuildEnv()) || "_online".equals(BusinessApplication.getBuildEnv())){
            //正式版本SDKAPPID
            ImManager.getInstance().configure(this,1400342040,"");
        }else{
            //测试版本SDKAPPID
            ImManager.getInstance().configure(this,1400437916,"");
        }
    }

    // 按推送渠道初始化对应的推送SDK
    private void initPush(){
        // The channel's hash code picks a case and equals then confirms the exact name, so at most
        // one push SDK starts. A channel that matches no case leaves push uninitialised.
        String channel = ChannelUtils.getChannel();
        switch (channel.hashCode()){
            case 1956692846:
                if (channel.equals("")) {
                    // This turns on automatic initialisation of the messaging service for this
                    // context; no token is requested here.
                    HmsMessaging.getInstance(this).setAutoInitEnabled(true);
                }
                break;
            case 1956927330:
                if (channel.equals("")) {
                    MiPushHelper.getInstance().register(this);
                }
                break;
            case 1956691819:
                if (channel.equals("")) {
                    GetuiPushHelper.getInstance().initialize(this);
                }
                break;
        }
    }

    /***
     * Description:  - 应用切入前台
     * @param   activity 当前Activity
     */
    @Override
    protected void onAppForeground(Activity activity){
        super.onAppForeground(activity);
        // Base foreground handling runs first, then the UI kit is told that this activity brought
        // the app back.
        TIMActivityLifecycleUtil.getInstance().activityLifecleBack2Foreground(this,activity);
    }
}
