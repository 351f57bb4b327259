/*
 * Lazily created singleton around the Getui push SDK. It starts the SDK, caches the device
 * registration id and sets a tag, binds the user alias, and handles pass-through messages. An
 * incoming payload is parsed as JSON, and its type and serviceCode fields decide what saveMessage
 * writes to PreferenceHelper under push_launcher, pushMsg and flavor_rnmodule. They also decide
 * whether the app is relaunched or an activity is started on top of the current one. Foreground
 * state comes from ActivityManager's running task list.
 */
package com.landatro.mobilemrb.getui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mocire.baserxmvp.app.route.RouteActions;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.igexin.sdk.message.GTTransmitMessage;
import com.dorredor.baseframe.BaseApplication;
import com.dorredor.baseframe.utils.LogUtils;
import com.dorredor.baseframe.utils.PreferenceHelper;
import com.dorredor.baseframe.utils.StringUtil;

import java.util.List;

/**
 * 推送服务逻辑类
 *
 */
public class GetuiPushHelper {
    /**
     * The field is public and mutable; getInstance creates a new helper only while it is still
     * null.
     */
    public static GetuiPushHelper instance;
    public static GetuiPushHelper getInstance() {
        if (instance == null) {
            instance = new GetuiPushHelper();
        }
        return instance;
    }

    /**
     * Description:初始化推送
     * @param context
     */
    public void initialize(Context context){
        // Hands the context to the SDK's own initialise; registerDevice and bindAlias expect this
        // to have run first.
        PushManager.getInstance().initialize(context);
    }

    /**
     * Description:注册推送
     * @param context
     * @param registrationID
     */
    public void registerDevice(Context context, String registrationID){
        // One tag is built and sent. The current time in milliseconds, as a string, serves as the
        // serial number for the setTag request, so each call uses a different one.
        Tag tag = new Tag();
        tag.setName("");
        Tag[] tags = new Tag[]{tag};

        // The registration id is cached before the tag call, under the same key FlavorPushService
        // uses for its token, so whichever writes last wins.
        PreferenceHelper.getInstance().put("pushDeviceToken", registrationID);
        PushManager.getInstance().setTag(context,tags,System.currentTimeMillis()+"");
        LogUtils.info("个推注册成功："+registrationID);
    }

    /***
     * Description:  - 绑定别名
     * @param   context 上下文；alias 别名
     */
    public void bindAlias(Context context, String alias){
        PushManager.getInstance().bindAlias(context, alias);
        // The log line follows the call directly; the boolean that bindAlias returns is not read.
        LogUtils.info("个推别名绑定成功："+alias);
    }

    /**
     * Handles a pass-through message in three cases: a missing body or type relaunches the app; a
     * foreground app saves the message and routes from the current activity; a background app
     * saves it and relaunches. Only the last two cases send feedback to the SDK.
     */
    public void onMessageReceived(Context context, GTTransmitMessage message) {
        // The payload bytes are decoded with the platform's default charset.
        String messageBody = new String(message.getPayload());
        Log.e("",messageBody);
        JSONObject jsonObject = null;
        // A JSON parse error is swallowed and leaves jsonObject null, so type becomes null below.
        // The message then takes the plain relaunch branch instead of throwing.
        try {
            jsonObject = JSON.parseObject(messageBody);
        } catch (JSONException e) {
        }
        String type = jsonObject == null ? null : jsonObject.getString("type");//消息类型
        // With no body or no type, the app is only brought up. Nothing is written to preferences
        // and no feedback is sent, since the feedback call is inside the else branch.
        if (StringUtil.isEmpty(messageBody) || StringUtil.isEmpty(type)) {
            launchApp(context,"");
        } else {
            // serviceCode is read only in this branch and may be null when the payload lacks it.
            String code = jsonObject.getString("serviceCode");
            // The foreground check picks between starting an activity on top of the current one
            // and relaunching through the package launch intent.
            boolean isForeground = isAppInForeground(context,"");
            if (isForeground) {
                // currentActivity is a static kept by BaseApplication. When it is null, control
                // goes to the log-only branch and nothing is saved.
                Activity activity = BaseApplication.currentActivity;
                if (!StringUtil.isEmpty(type) && activity != null) {
                    // The action is resolved once, before the type switch, and is used only for
                    // the intent started after it.
                    String action = RouteActions.resolveAction("");
                    // Each type chooses what saveMessage writes. For type 15 the result depends on
                    // serviceCode, and the non-matching path writes twice, so the second call's
                    // values are what remain. Unknown types fall to default, so every non-empty
                    // type writes something.
                    switch (type) {
                        case "10":
                            saveMessage(messageBody,"");
                            break;
                        case "11":
                            saveMessage(messageBody,"");
                            break;
                        case "12":
                            saveMessage(messageBody,"");
                            break;
                        case "13":
                            saveMessage(messageBody,"");
                            break;
                        case "15":
                            if ("".equals(code)) {
                                saveMessage(messageBody,"");
                            } else {
                                saveMessage(messageBody,"");
                                saveMessage(messageBody,"");
                            }
                            break;
                        case "17":
                            saveMessage(messageBody,"");
                            break;
                        case "19":
                            saveMessage(messageBody,"");
                            break;
                        case "20":
                            saveMessage(messageBody,"");
                            break;
                        case "21":
                            saveMessage(messageBody,"");
                            break;
                        case "22":
                            saveMessage(messageBody,"");
                            break;
                        case "23":
                            saveMessage(messageBody,"");
                            break;
                        case "24":
                            saveMessage(messageBody,"");
                            break;
                        case "25":
                            saveMessage(messageBody,"");
                            break;
                        case "32":
                            saveMessage(messageBody,"");
                            break;
                        case "33":
                            saveMessage(messageBody,"");
                            break;
                        case "44":
                            saveMessage(messageBody,"");
                            break;
                        case "62":
                            saveMessage(messageBody,"");
                            break;
                        case "83":
                            saveMessage(messageBody,"");
                            break;
                        case "88":
                            saveMessage(messageBody,"");
                            break;
                        case "89":
                            saveMessage(messageBody,"");
                            break;
                        case "90":
                        case "91":
                            saveMessage(messageBody,"");
                            break;
                        case "92":
                            saveMessage(messageBody,"");
                            break;
                        case "119":
                            saveMessage(messageBody,"");
                            break;
                        case "94":
                        case "100":
                        case "101":
                        case "124":
                        case "113":
                        case "114":
                        case "115":
                        case "116":
                        case "141":
                        case "142":
                        case "143":
                        case "144":
                        case "145":
                        case "104":
                            saveMessage(messageBody,"");
                            break;
                        case "107":
                            saveMessage(messageBody,"");
                            break;
                        case "122":
                            saveMessage(messageBody,"");
                            break;
                        case "112":
                        case "123":
                            saveMessage(messageBody,"");
                            break;
                        default:
                            saveMessage(messageBody,"");
                            break;
                    }
                    // The app is relaunched only when both type and code equal the fixed values
                    // checked here. In every other case an implicit intent for the resolved action
                    // is started.
                    if (type.equals("") && code.equals("")){
                        launchApp(context,"");
                    }else{
                        // The intent is started from the activity rather than the context, so it
                        // opens in the current task without the new-task flag that a non-activity
                        // context would need.
                        Intent intent = new Intent(action);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        activity.startActivity(intent);
                    }
                } else {
                    // The app is in the foreground but no current activity is known: the body is
                    // only logged, yet the feedback call below still runs.
                    Log.e("MI-PUSH--主进程活跃中异常",messageBody);
                }
            } else {
                if (!StringUtil.isEmpty(type)) {
                    Log.e("",messageBody);
                    // typeIndex starts at -1, so a type that matches no case ends in the default
                    // save.
                    int typeIndex = -1;
                    // The hash of type picks a candidate case and equals confirms the exact string
                    // before an index is set. A different string with a colliding hash leaves the
                    // index at -1.
                    switch (type.hashCode()) {
                        case 1567:
                            if (type.equals("")) { typeIndex = 0; }
                            break;
                        case 1568:
                            if (type.equals("")) { typeIndex = 1; }
                            break;
                        case 1569:
                            if (type.equals("")) { typeIndex = 2; }
                            break;
                        case 1570:
                            if (type.equals("")) { typeIndex = 3; }
                            break;
                        case 1572:
                            if (type.equals("")) { typeIndex = 5; }
                            break;
                        case 1574:
                            if (type.equals("")) { typeIndex = 4; }
                            break;
                        case 1576:
                            if (type.equals("")) { typeIndex = 6; }
                            break;
                        case 1598:
                            if (type.equals("")) { typeIndex = 7; }
                            break;
                        case 1599:
                            if (type.equals("")) { typeIndex = 8; }
                            break;
                        case 1600:
                            if (type.equals("")) { typeIndex = 9; }
                            break;
                        case 1601:
                            if (type.equals("")) { typeIndex = 14; }
                            break;
                        case 1602:
                            if (type.equals("")) { typeIndex = 12; }
                            break;
                        case 1603:
                            if (type.equals("")) { typeIndex = 15; }
                            break;
                        case 1631:
                            if (type.equals("")) { typeIndex = 10; }
                            break;
                        case 1632:
                            if (type.equals("")) { typeIndex = 16; }
                            break;
                        case 1664:
                            if (type.equals("")) { typeIndex = 17; }
                            break;
                        case 1787:
                            if (type.equals("")) { typeIndex = 18; }
                            break;
                        case 1793:
                            if (type.equals("")) { typeIndex = 20; }
                            break;
                        case 1815:
                            if (type.equals("")) { typeIndex = 21; }
                            break;
                        case 1816:
                            if (type.equals("")) { typeIndex = 22; }
                            break;
                        case 1817:
                            if (type.equals("")) { typeIndex = 19; }
                            break;
                        case 1819:
                            if (type.equals("")) { typeIndex = 26; }
                            break;
                        case 48625:
                            if (type.equals("")) { typeIndex = 24; }
                            break;
                        case 48626:
                            if (type.equals("")) { typeIndex = 25; }
                            break;
                        case 48629:
                            if (type.equals("")) { typeIndex = 33; }
                            break;
                        case 48632:
                            if (type.equals("")) { typeIndex = 23; }
                            break;
                        case 48633:
                            if (type.equals("")) { typeIndex = 11; }
                            break;
                        case 48657:
                            if (type.equals("")) { typeIndex = 13; }
                            break;
                        case 48658:
                            if (type.equals("")) { typeIndex = 27; }
                            break;
                        case 48659:
                            if (type.equals("")) { typeIndex = 28; }
                            break;
                        case 48660:
                            if (type.equals("")) { typeIndex = 29; }
                            break;
                        case 48661:
                            if (type.equals("")) { typeIndex = 30; }
                            break;
                        case 48662:
                            if (type.equals("")) { typeIndex = 31; }
                            break;
                        case 48665:
                            if (type.equals("")) { typeIndex = 32; }
                            break;
                        case 48689:
                            if (type.equals("")) { typeIndex = 34; }
                            break;
                        case 48690:
                            if (type.equals("")) { typeIndex = 35; }
                            break;
                        case 48691:
                            if (type.equals("")) { typeIndex = 36; }
                            break;
                        case 48750:
                            if (type.equals("")) { typeIndex = 37; }
                            break;
                        case 48751:
                            if (type.equals("")) { typeIndex = 38; }
                            break;
                        case 48752:
                            if (type.equals("")) { typeIndex = 39; }
                            break;
                        case 48753:
                            if (type.equals("")) { typeIndex = 40; }
                            break;
                        case 48754:
                            if (type.equals("")) { typeIndex = 41; }
                            break;
                        default:
                            break;
                    }
                    // Indices are not in hash order (hash 1572 sets 5, hash 1574 sets 4), so find
                    // a type's handling by its index value, not by its position in the first
                    // switch. Index 5 again branches on serviceCode and may write twice.
                    switch (typeIndex) {
                        case 0:
                            saveMessage(messageBody,"");
                            break;
                        case 1:
                            saveMessage(messageBody,"");
                            break;
                        case 2:
                            saveMessage(messageBody,"");
                            break;
                        case 3:
                            saveMessage(messageBody,"");
                            break;
                        case 4:
                            saveMessage(messageBody,"");
                            break;
                        case 5:
                            if (code.equals("")) {
                                saveMessage(messageBody,"");
                            } else {
                                saveMessage(messageBody,"");
                                saveMessage(messageBody,"");
                            }
                            break;
                        case 6:
                            saveMessage(messageBody,"");
                            break;
                        case 7:
                            saveMessage(messageBody,"");
                            break;
                        case 8:
                            saveMessage(messageBody,"");
                            break;
                        case 9:
                        case 10:
                        case 11:
                            saveMessage(messageBody,"");
                            break;
                        case 12:
                        case 13:
                            saveMessage(messageBody,"");
                            break;
                        case 14:
                            saveMessage(messageBody,"");
                            break;
                        case 15:
                            saveMessage(messageBody,"");
                            break;
                        case 16:
                            saveMessage(messageBody,"");
                            break;
                        case 17:
                            saveMessage(messageBody,"");
                            break;
                        case 18:
                            saveMessage(messageBody,"");
                            break;
                        case 19:
                            saveMessage(messageBody,"");
                            break;
                        case 20:
                            saveMessage(messageBody,"");
                            break;
                        case 21:
                        case 22:
                            saveMessage(messageBody,"");
                            break;
                        case 23:
                        case 24:
                        case 25:
                        case 26:
                        case 27:
                        case 28:
                        case 29:
                        case 30:
                        case 31:
                            saveMessage(messageBody,"");
                            break;
                        case 32:
                            saveMessage(messageBody,"");
                            break;
                        case 33:
                            saveMessage(messageBody,"");
                            break;
                        case 34:
                        case 35:
                        case 36:
                        case 37:
                        case 38:
                        case 39:
                        case 40:
                        case 41:
                            saveMessage(messageBody,"");
                            break;
                        default:
                            saveMessage(messageBody,"");
                            break;
                    }
                    // A background message always ends by relaunching the app after the save,
                    // whatever its type.
                    launchApp(context,"");
                }
            }
            // Feedback with code 90001 is sent for every message that had a body and a type, in
            // the foreground or background, including the case where no activity was available.
            PushManager.getInstance().sendFeedbackMessage(context, message.getTaskId(), message.getMessageId(), 90001);
        }
    }

    /**
     * Marks a push launch as pending and stores the raw body. The module key is written only for a
     * non-empty pushType, so an empty value keeps any earlier module entry.
     */
    private void saveMessage(String pushMsg,String pushType){
        PreferenceHelper.getInstance().put("push_launcher", true);
        PreferenceHelper.getInstance().put("pushMsg", pushMsg);
        if (!StringUtil.isEmpty(pushType)) {
            PreferenceHelper.getInstance().put("flavor_rnmodule", pushType);
        }
    }
    /**
     * Description:打开应用程序
     * @param context
     * @param packageName
     */
    public void launchApp(Context context, String packageName) {
        // getLaunchIntentForPackage returns null when the package has no launcher activity or is
        // not installed; in that case the method does nothing.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            context.startActivity(launchIntent);
        }
    }

    /**
     * Description:判断应用程序是否处于前台
     * @param context
     * @param packageName
     * @return
     */
    public static  boolean isAppInForeground(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asking for at most one task means the list holds zero or one entry, and the first is the
        // most recent.
        List<ActivityManager.RunningTaskInfo> appTask = manager.getRunningTasks(1);
        // An empty task list is treated as background.
        if (appTask.isEmpty()) {
            return false;
        }
        // Because at most one task is returned, the loop revisits the same entry. The result
        // depends only on the package of the latest task's top activity.
        if (appTask.get(0).topActivity.getPackageName().equals(packageName)) {
            return true;
        } else {
            for (ActivityManager.RunningTaskInfo running : appTask) {
                if (running.topActivity.getPackageName().equals(packageName) ) {
                    return true;
                }
            }
        }
        return false;
    }
}
