/*
 * Wraps MiPushClient for registration, aliasing, topic subscription and saving the registration
 * id, and routes incoming push payloads. handleRemarkPush parses the message as JSON and reads its
 * type and serviceCode. It then asks isTopActivity whether the app is in the foreground. If it is,
 * the message is stored through savePushState and an activity is started for a resolved route
 * action. If not, the message is stored and the app is relaunched through launchApp. The rest of
 * the app learns of the push only through the PreferenceHelper keys push_launcher, pushMsg and,
 * optionally, flavor_rnmodule. Static methods need only a Context; instance methods are reached
 * through getInstance.
 */
package com.landatro.mobilemrb.mipush;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mocire.baserxmvp.app.route.RouteActions;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.dorredor.baseframe.BaseApplication;
import com.dorredor.baseframe.utils.PreferenceHelper;
import com.dorredor.baseframe.utils.StringUtil;
import com.dorredor.baseframe.utils.LogUtils;

import java.util.List;

public class MiPushHelper {

    /**
     * Shared instance, created lazily by getInstance on its first call and returned by every later
     * call. Because it is public and static, other code can also read or replace it directly.
     */
    public static MiPushHelper instance;
    public static MiPushHelper getInstance() {
        if (instance == null) instance = new MiPushHelper();
        return instance;
    }

    /**
     * 注册小米推送
     */
    public void register(Context mContext) {
        // Starts registration with the push service. saveDeviceToken later reads back the
        // registration id through getRegId.
        MiPushClient.registerPush(mContext, "", "");
    }

    /**
     * 获取当前订阅主题
     */
    public static List<String> getTopics(Context context) {
        // Returns whatever topic list the push client reports for this context; subscribeTopic
        // checks it for both null and emptiness.
        return MiPushClient.getAllTopic(context);
    }

    /**
     * 订阅主题
     * @param topic     订阅主题
     */
    public static void subscribeTopic(Context context, String topic, String category) {
        // The current topic list only decides which log line is written; both branches subscribe
        // to the same topic with the same category.
        List<String> topics = getTopics(context);
        if (topics != null && topics.size() != 0) {
            MiPushClient.subscribe(context, topic, category);
            LogUtils.log("MU-PUSH-小米主题重新订阅成功：" + topic);
        } else {
            MiPushClient.subscribe(context, topic, category);
            LogUtils.log("MU-PUSH-小米主题订阅成功：" + topic);
        }
    }

    /**
     * 设置别名
     */
    public void setAlias(Context mContext, String alias) {
        MiPushClient.setAlias(mContext, alias, null);
    }

    /**
     * 保存推送token并订阅主题
     */
    public void saveDeviceToken(Context context) {
        // Reads the id the client holds at this moment and stores it under pushDeviceToken before
        // subscribing. If registration has not finished, the stored value is whatever getRegId
        // returns at that time.
        String regId = MiPushClient.getRegId(context);
        PreferenceHelper.getInstance().putString("pushDeviceToken", regId);
        subscribeTopic(context,"",null);
    }

    /**
     * 处理推送消息
     */
    public void handleRemarkPush(Context context, String message) {
        Log.e("MI-PUSH--remarkPush",String.valueOf(message));

        // A payload that fastjson cannot parse throws JSONException, which is swallowed here, so
        // jsonObject stays null and type becomes null below.
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(message);
        } catch (JSONException e) {
        }
        // type is null both when parsing failed and when the parsed object has no type field.
        String type = jsonObject == null ? null : jsonObject.getString("type");

        // Empty message or missing type: nothing is stored, the app is brought up with launchApp
        // and the method returns early. Example: a plain-text payload fails to parse, type is
        // null, and this branch is taken.
        if (StringUtil.isEmpty(message) || StringUtil.isEmpty(type)) {
            launchApp(context,"");
            return;
        }

        // serviceCode starts as an empty string and keeps that value if reading the field throws.
        String serviceCode = "";
        try {
            serviceCode = jsonObject.getString("serviceCode");
        } catch (Exception e) {
        }

        // Foreground path: the message is stored and a route activity is started from the current
        // activity. Otherwise the background path stores the message and relaunches the app.
        if (isTopActivity(context,"")) {
            //APP前台工作
            Activity currentActivity = BaseApplication.currentActivity;
            // The route action is resolved before the type switch and is used for the Intent after
            // it.
            String action = RouteActions.resolveAction("");

            // Every case, including default, calls savePushState with the raw message, so each
            // listed type and any unlisted one is stored the same way. Grouped labels share a
            // single call.
            switch (type) {
                case "10":
                    savePushState(message,"");
                    break;
                case "11":
                    savePushState(message,"");
                    break;
                case "12":
                    savePushState(message,"");
                    break;
                case "13":
                    savePushState(message,"");
                    break;
                case "17":
                    savePushState(message,"");
                    break;
                case "19":
                    savePushState(message,"");
                    break;
                case "89":
                    savePushState(message,"");
                    break;
                case "15":
                    // Type 15 also checks serviceCode, but the save after this if statement runs
                    // whatever the result.
                    if (!"".equals(serviceCode)){
                        savePushState(message,"");
                    }
                    savePushState(message,"");
                    break;

                case "90":
                case "91":
                    savePushState(message,"");
                    break;
                case "21":
                    savePushState(message,"");
                    break;
                case "22":
                    savePushState(message,"");
                    break;
                case "23":
                    savePushState(message,"");
                    break;
                case "24":
                case "25":
                    savePushState(message,"");
                    break;

                case "32":
                    savePushState(message,"");
                    break;
                case "33":
                    savePushState(message,"");
                    break;
                case "44":
                    savePushState(message,"");
                    break;
                case "88":
                    savePushState(message,"");
                    break;
                case "62":
                    savePushState(message,"");
                    break;
                case "83":
                    savePushState(message,"");
                    break;
                case "92":
                    savePushState(message,"");
                    break;

                case "100":
                    savePushState(message,"");
                    break;

                case "101":
                    savePushState(message,"");
                    break;

                case "116":
                    savePushState(message,"");
                    break;

                case "112":
                case "113":
                case "114":
                case "115":
                    savePushState(message,"");
                    break;

                case "119":
                    savePushState(message,"");
                    break;

                case "104":
                case "150":
                    savePushState(message,"");
                    break;

                case "122":
                case "141":
                case "142":
                case "143":
                case "144":
                case "145":
                    savePushState(message,"");
                    break;
                case "123":
                    savePushState(message,"");
                    break;
                case "124":
                    savePushState(message,"");
                    break;
                case "94":
                    savePushState(message,"");
                    break;
                case "107":
                    savePushState(message,"");
                    break;
                case "108":
                    savePushState(message,"");
                    break;
                default:
                    savePushState(message,"");
                    break;
            }

            // The app is relaunched only when both type and serviceCode equal the literal.
            // Otherwise an implicit Intent with the resolved action and the default category is
            // started from BaseApplication.currentActivity, so that field must be set when the app
            // is in the foreground.
            if (type.equals("")&& serviceCode.equals("")) {
                launchApp(context,"");
            } else {
                Intent intent = new Intent(action);
                // CATEGORY_DEFAULT is added so the implicit Intent can match activities whose
                // intent filters declare the default category.
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                currentActivity.startActivity(intent);
            }
        } else {
            //APP后台工作
            Log.e("",message);
            Log.e("","type====="+type);
            // Background path: the type string is first mapped to an integer target, and that
            // target then selects the save call.
            if (type != null && !"".equals(type)) {
                // 先按 hashCode 分派，再比较字符串
                int target = -1;
                // Two-step dispatch: this switch narrows by String.hashCode, and the equals check
                // confirms the exact string, because different strings can share a hash. A type
                // that matches no label, or whose string fails equals, keeps target at -1 and
                // reaches the default branch of the next switch.
                switch (type.hashCode()) {
                    case 1567:
                        if (type.equals("")) target = 0;
                        break;
                    case 1568:
                        if (type.equals("")) target = 1;
                        break;
                    case 1569:
                        if (type.equals("")) target = 2;
                        break;
                    case 1570:
                        if (type.equals("")) target = 3;
                        break;
                    case 1572:
                        if (type.equals("")) target = 5;
                        break;
                    case 1574:
                        // Example: a type whose hashCode is 1574 enters only this label, and
                        // target becomes 4 only if equals also succeeds; the target numbers need
                        // not follow the order of the hash labels.
                        if (type.equals("")) target = 4;
                        break;
                    case 1576:
                        if (type.equals("")) target = 6;
                        break;
                    case 1598:
                        if (type.equals("")) target = 7;
                        break;
                    case 1599:
                        if (type.equals("")) target = 8;
                        break;
                    case 1600:
                        if (type.equals("")) target = 9;
                        break;
                    case 1601:
                        if (type.equals("")) target = 14;
                        break;
                    case 1602:
                        if (type.equals("")) target = 12;
                        break;
                    case 1603:
                        if (type.equals("")) target = 15;
                        break;
                    case 1631:
                        if (type.equals("")) target = 10;
                        break;
                    case 1632:
                        if (type.equals("")) target = 16;
                        break;
                    case 1664:
                        if (type.equals("")) target = 17;
                        break;
                    case 1787:
                        if (type.equals("")) target = 18;
                        break;
                    case 1793:
                        if (type.equals("")) target = 20;
                        break;
                    case 1815:
                        if (type.equals("")) target = 21;
                        break;
                    case 1816:
                        if (type.equals("")) target = 22;
                        break;
                    case 1817:
                        if (type.equals("")) target = 19;
                        break;
                    case 1819:
                        if (type.equals("")) target = 26;
                        break;
                    case 48625:
                        if (type.equals("")) target = 24;
                        break;
                    case 48626:
                        if (type.equals("")) target = 25;
                        break;
                    case 48629:
                        if (type.equals("")) target = 33;
                        break;
                    case 48632:
                        if (type.equals("")) target = 23;
                        break;
                    case 48633:
                        if (type.equals("")) target = 11;
                        break;
                    case 48657:
                        if (type.equals("")) target = 13;
                        break;
                    case 48658:
                        if (type.equals("")) target = 27;
                        break;
                    case 48659:
                        if (type.equals("")) target = 28;
                        break;
                    case 48660:
                        if (type.equals("")) target = 29;
                        break;
                    case 48661:
                        if (type.equals("")) target = 30;
                        break;
                    case 48662:
                        if (type.equals("")) target = 31;
                        break;
                    case 48665:
                        if (type.equals("")) target = 32;
                        break;
                    case 48689:
                        if (type.equals("")) target = 34;
                        break;
                    case 48690:
                        if (type.equals("")) target = 35;
                        break;
                    case 48691:
                        if (type.equals("")) target = 36;
                        break;
                    case 48750:
                        if (type.equals("")) target = 37;
                        break;
                    case 48751:
                        if (type.equals("")) target = 38;
                        break;
                    case 48752:
                        if (type.equals("")) target = 39;
                        break;
                    case 48753:
                        if (type.equals("")) target = 40;
                        break;
                    case 48754:
                        if (type.equals("")) target = 41;
                        break;
                    default:
                        break;
                }
                // As in the foreground switch, every target value, including -1 through default,
                // stores the message with savePushState.
                switch (target) {
                    case 0:
                        savePushState(message,"");
                        break;
                    case 1:
                        savePushState(message,"");
                        break;
                    case 2:
                        savePushState(message,"");
                        break;
                    case 3:
                        savePushState(message,"");
                        break;
                    case 4:
                        savePushState(message,"");
                        break;
                    case 5:
                        // Target 5 also checks serviceCode, and the save that follows runs
                        // regardless of the result.
                        if (!serviceCode.equals("")){
                            savePushState(message,"");
                        }
                        savePushState(message,"");
                        break;
                    case 6:
                        savePushState(message,"");
                        break;
                    case 7:
                        savePushState(message,"");
                        break;
                    case 8:
                        savePushState(message,"");
                        break;
                    case 9:
                    case 10:
                    case 11:
                        savePushState(message,"");
                        break;
                    case 12:
                    case 13:
                        savePushState(message,"");
                        break;
                    case 14:
                        savePushState(message,"");
                        break;
                    case 15:
                        savePushState(message,"");
                        break;
                    case 16:
                        savePushState(message,"");
                        break;
                    case 17:
                        savePushState(message,"");
                        break;
                    case 18:
                        savePushState(message,"");
                        break;
                    case 19:
                        savePushState(message,"");
                        break;
                    case 20:
                        savePushState(message,"");
                        break;
                    case 21:
                    case 22:
                        savePushState(message,"");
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
                        savePushState(message,"");
                        break;
                    case 32:
                        savePushState(message,"");
                        break;
                    case 33:
                        savePushState(message,"");
                        break;
                    case 34:
                    case 35:
                    case 36:
                    case 37:
                    case 38:
                    case 39:
                    case 40:
                    case 41:
                        savePushState(message,"");
                        break;
                    default:
                        savePushState(message,"");
                        break;
                }
            }
            // Runs after the type handling whatever the type was, so a background push always ends
            // by trying to launch the app.
            launchApp(context,"");
        }
    }

    /**
     * Sets the push_launcher flag and stores the raw message under pushMsg. flavor_rnmodule is
     * written only when StringUtil.isEmpty reports skipModel as non-empty; otherwise any earlier
     * value stays in place.
     */
    private void savePushState(String message, String skipModel) {
        PreferenceHelper.getInstance().putBoolean("push_launcher", true);
        PreferenceHelper.getInstance().putString("pushMsg", message);
        if(!StringUtil.isEmpty(skipModel))
            PreferenceHelper.getInstance().putString("flavor_rnmodule", skipModel);
    }

    /**
     * 后台启动APP
     *
     * @param packageName 应用包名
     */
    public static void launchApp(Context context, String packageName) {
        Log.e("","launchApp");
        // getLaunchIntentForPackage returns null when the package manager finds no launchable
        // activity for the given name, and in that case nothing is started.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) context.startActivity(launchIntent);
    }

    //程序是否在前台运行 true 前台  false  后台
    public static boolean isTopActivity(Context context,String packageName) {
        boolean isTop = false;
        // Asks ActivityManager for at most one running task, so the list checked below holds zero
        // or one entry.
        ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // An empty task list means the app is reported as not in the foreground.
        if (tasks.isEmpty()) return isTop;
        ActivityManager.RunningTaskInfo runningTaskInfo = tasks.get(0);
        // Compares the package of the first task's top activity with packageName. On a mismatch,
        // the loop checks each returned task the same way, and any match makes the result true.
        if (runningTaskInfo.topActivity.getPackageName().equals(packageName)) {
            isTop = true;
        } else {
            for (ActivityManager.RunningTaskInfo taskInfo: tasks) {
                if (taskInfo.topActivity.getPackageName().equals(packageName)) {
                    isTop = true;
                    break;
                }
            }
        }
        return isTop;
    }
}
