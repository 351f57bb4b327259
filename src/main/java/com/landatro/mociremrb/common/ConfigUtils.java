/*
 * Collects configuration lookups and small helpers used across the app. Page configuration comes
 * from AppConfigStore and is searched by key through getValue, and isTencentService builds on that
 * lookup. isTencentChatService, isServiceEnabled, isLoginInvalid, isNetworkUnavailable,
 * setShareParams, getTransId and configPopupWindow each just call another method here. The
 * remaining methods check login state, cache the current patient, make ids, shrink Base64 images,
 * show a re-login dialog and set up EditText hints and PopupWindows.
 */
package com.landatro.mociremrb.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorredor.baseframe.BaseApplication;
import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.ui.login.LoginActivity;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mociremrb.BusinessApplication;
import com.landatro.mociremrb.bean.PageConf;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.store.AppConfigStore;
import com.landatro.mociremrb.store.CacheStore;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import io.reactivex.disposables.Disposable;

/**
 * 配置读取与常用小工具。页面配置（服务端 conf/page，存于 "staticPage"）按 confKey 取 confValue。
 */
public class ConfigUtils {

    /** 本应用所属医院编号（字符串资源 hospital_no） */
    public static String getHospitalNo() {
        // Reads the resource through the application context, so it works without an Activity.
        return BaseApplication.getContext().getString(R.string.hospital_no);
    }

    /** 页面配置中 key 的值，没有时返回 "" */
    public static String getValue(List<PageConf> confs, String key) {
        if (confs != null) {
            for (PageConf conf : confs) {
                // key must be non-null, because equals is called on it; with duplicate keys the
                // first entry in list order wins.
                if (key.equals(conf.getConfKey())) {
                    // A matching entry with a null value also yields "", so callers cannot tell a
                    // missing key from an empty value.
                    return conf.getConfValue() == null ? "" : conf.getConfValue();
                }
            }
        }
        return "";
    }

    public static String getConfig(String key) {
        // Fetches the list stored under "staticPage" again on every call; if getList gives null,
        // getValue returns "".
        return getValue(AppConfigStore.getInstance().getList("staticPage", PageConf.class), key);
    }

    /** 服务编码是否在页面配置 tencentServices（逗号分隔）里，即走腾讯 IM 的问诊服务 */
    public static boolean isTencentService(String serviceCode) {
        // With no config, getConfig gives "", and "".split(",") yields one empty string, so only
        // an empty serviceCode would match. Codes are compared exactly: for "A, B" the list is
        // ["A", " B"], so "B" is not found.
        return serviceCode != null && Arrays.asList(getConfig("tencentServices").split(",")).contains(serviceCode);
    }

    public static boolean isTencentChatService(String serviceCode) {
        return isTencentService(serviceCode);
    }

    /**
     * Returns exactly isTencentService, so a service counts as enabled only when it is listed in
     * tencentServices.
     */
    public static boolean isServiceEnabled(String serviceCode) {
        return isTencentService(serviceCode);
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static void dispose(Disposable disposable) {
        // Checking isDisposed first skips null or already disposed handles, so calling this twice
        // is harmless.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public static boolean isActivityUnavailable(Activity activity) {
        // isDestroyed is an Activity method from API level 17 on; together with isFinishing it
        // keeps callers from touching a window that is going away.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** 页面不可用或没有登录用户时返回 true（调用处就此返回） */
    public static boolean isNotLoggedIn(Activity activity) {
        User user = MainApplication.getUser();
        // The order matters: getUserId() is reached only after user is known to be non-null, and a
        // null or empty id counts as logged out.
        return isActivityUnavailable(activity) || user == null || user.getUserId() == null || user.getUserId().isEmpty();
    }

    public static boolean isLoginInvalid(Activity activity) {
        return isNotLoggedIn(activity);
    }

    public static boolean isNetworkUnavailable(Activity activity) {
        // Same check as isNotLoggedIn; no network state is examined.
        return isNotLoggedIn(activity);
    }

    /** 记下当前就诊人（CacheStore "currentPatient"） */
    public static void setCurrentPatient(String pid, String name) {
        // Builds a new Patient with only pid and name, so any other fields of a previously cached
        // current patient are replaced, not merged.
        Patient patient = new Patient();
        patient.setPid(pid);
        patient.setName(name);
        CacheStore.getInstance().put("currentPatient", patient);
    }

    public static void setShareParams(String pid, String name) {
        // Only caches the current patient; nothing else is stored for sharing.
        setCurrentPatient(pid, name);
    }

    public static String newTransId() {
        // A random UUID string has 36 characters; dropping the four hyphens leaves 32 hex
        // characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getTransId() {
        // Returns a new id on each call, not a stored one.
        return newTransId();
    }

    /** 把 Base64 图片缩到最长边不超过 1080 像素，JPEG 质量 80，再转回 Base64 */
    public static String scaleBase64(String base64) {
        // Base64.decode throws IllegalArgumentException on malformed Base64, while bytes that are
        // not a decodable image make decodeByteArray return null and the input comes back
        // unchanged.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            return base64;
        }
        // Capping the factor at 1 means images already within 1080 px are never enlarged; for
        // 4000x3000 the factor is 1080/4000 = 0.27, giving 1080x810.
        float scale = Math.min(1f, 1080f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // Math.max(1, ...) keeps each side at least one pixel; a 5000x2 strip gets factor 0.216,
        // and its height 0.432 would otherwise round to 0.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Always re-encodes as JPEG at quality 80, even when the factor is 1, so PNG input loses
        // transparency and the result can differ in size from the input.
        scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** 登录失效提示：确定后回到登录页并带上原手机号 */
    public static void showReLogin(final Activity activity, final User user, MaterialDialog.SingleButtonCallback onCancel,
                                   String message) {
        // Shows nothing when the activity is finishing, destroyed or null.
        if (isActivityUnavailable(activity)) {
            return;
        }
        // A null message falls back to the default text; cancelable(false) stops back presses and
        // outside taps from dismissing, so the user has to pick a button.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .content(message == null ? "登录已失效，请重新登录" : message)
                .positiveText("重新登录")
                .theme(BusinessApplication.getDialogTheme())
                .cancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        // A null user sends an empty string in place of the mobile.
                        intent.putExtra(LoginActivity.RELOGIN_TAG, user == null ? "" : user.getMobile());
                        // NEW_TASK with CLEAR_TASK clears the current task, so the login page
                        // becomes the only activity and back cannot return to pages from the old
                        // session.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                    }
                });
        // Without onCancel the dialog has only the re-login button.
        if (onCancel != null) {
            builder.negativeText("取消").onNegative(onCancel);
        }
        builder.show();
    }

    /** 提示文字用 dimenRes 的字号 */
    public static void setHintWithSize(Context context, EditText editText, String hint, int dimenRes) {
        SpannableString span = new SpannableString(hint);
        // The span covers the whole hint, 0 to hint.length(); getDimensionPixelSize turns the
        // dimension into whole pixels, which the one-argument AbsoluteSizeSpan constructor
        // expects.
        span.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(dimenRes)), 0, hint.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(span);
    }

    /** 点外部可关闭的弹窗 */
    public static void initPopupWindow(PopupWindow popupWindow) {
        // Outside-touch dismissal depends on a background being set on older Android releases, so
        // a fully transparent ColorDrawable(0) is supplied; setFocusable(true) lets the popup take
        // key input such as back.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }

    public static void configPopupWindow(PopupWindow popupWindow) {
        // Same setup as initPopupWindow.
        initPopupWindow(popupWindow);
    }
}
