/*
 * Checks the server for a newer app version, offers an update, downloads the APK with a progress
 * dialog and launches the installer. checkVersion posts the request, handleVersionResult compares
 * versions and opens the update dialog, whose button leads through showDownloadDialog to
 * downloadApk and, on completion, installApk. The progress views, apkName and apkFile are fields
 * set by showDownloadDialog and downloadApk and read by the download callbacks and installApk, so
 * a download must start through showDownloadDialog. The activity is only weakly held, and the
 * request is cut off when it is destroyed.
 */
package com.landatro.mobilemrb.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baseframe.utils.VersionUtils;
import com.landatro.mobilemrb.base.BaseAppMvpActivity;
import com.landatro.mobilemrb.common.helper.DownloadManager;
import com.landatro.mobilemrb.common.helper.SslErrorHandler;
import com.landatro.mocire.baserxmvp.app.manager.AppManager;
import com.landatro.mociremrb.bean.AppVersion;
import com.landatro.mociremrb.common.AppPaths;
import com.landatro.mociremrb.common.rx.ErrorSubscriber;
import com.landatro.mociremrb.common.rx.ObserverSubscriber;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestBodies;
import com.landatro.mociremrb.net.convert.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.hessian.jxzlyy.R;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.lzy.okgo.OkGo;
import com.lzy.okrx2.adapter.ObservableBody;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.dorredor.baseframe.utils.FileUtil;
import com.dorredor.baseframe.utils.StringUtil;
import com.dorredor.baseframe.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

/**
 * 功能: 检查新版本并下载安装
 */


public class UpdateChecker {
    /**
     * Weak so a pending check or download does not keep the activity alive; every use assumes it
     * is still reachable.
     */
    public WeakReference<RxAppCompatActivity> activityRef;
    private AlertDialog dialog;
    private ProgressBar progressBar;
    private File apkFile;
    private String apkName;
    private TextView progressText;
    private TextView errorText;

    public UpdateChecker(RxAppCompatActivity activity) {
        activityRef = new WeakReference<RxAppCompatActivity>(activity);
    }

    /**
     * needShowResult true is a user-triggered check: results go through ObserverSubscriber and a
     * "no update" toast is shown. False is a silent check that also hands SSL handshake failures
     * to SslErrorHandler.
     */
    public void checkVersion(boolean needShowResult) {
        Observable<BaseModel<AppVersion>> observable = fetchVersion();
        if (needShowResult) {
            observable.subscribe(new ObserverSubscriber<BaseModel<AppVersion>>(activityRef.get()) {
                @Override
                public void onNext(BaseModel<AppVersion> data) {
                    super.onNext(data);
                    handleVersionResult(data, needShowResult);
                }
            });
        } else {
            // The silent path uses ErrorSubscriber instead, with extra SSL handling in onError.
            observable.subscribe(new ErrorSubscriber<BaseModel<AppVersion>>(activityRef.get()) {
                @Override
                public void onNext(BaseModel<AppVersion> data) {
                    super.onNext(data);
                    handleVersionResult(data, needShowResult);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // Only an SSLHandshakeException is passed on; other errors are left to the
                    // superclass.
                    if (e instanceof SSLHandshakeException) {
                        SslErrorHandler.getInstance().
                                handle(activityRef.get());
                    }
                }
            });
        }
    }

    /**
     * APP_VERSION holds the endpoint path at index 0 and the api-version header value at index 1.
     * Network work runs on the IO scheduler, results arrive on the main thread, and the stream
     * ends when the activity reaches DESTROY.
     */
    private Observable<BaseModel<AppVersion>> fetchVersion() {
        return OkGo.<BaseModel<AppVersion>>post(ApiEndpoints.buildUrl(ApiEndpoints.APP_VERSION[0]))
                .headers("api-version", ApiEndpoints.APP_VERSION[1])
                .upJson(RequestBodies.fromMap(buildParams()))
                .converter(new ResponseConverter<BaseModel<AppVersion>>() {})
                .adapt(new ObservableBody<BaseModel<AppVersion>>())
                .subscribeOn(Schedulers.io()) //请求开始在IO线程
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activityRef.get().<BaseModel<AppVersion>>bindUntilEvent(ActivityEvent.DESTROY));
    }

    /**
     * A response that is not marked right or has no data is ignored without any message, even on a
     * user-triggered check.
     */
    private void handleVersionResult(BaseModel<AppVersion> versionBaseModel, boolean needShowResult) {
        if (versionBaseModel.isDataRight()
                && versionBaseModel.getData() != null) {
            AppVersion appVersion = versionBaseModel.getData();
            String newVersionName = appVersion.getVersion();
            // The local version is the literal "1.2.4", the same value sent as appVersion in
            // buildParams.
            String locVersionName = "1.2.4";
            boolean needUpdate = VersionUtils.getInstance().needUpdate(
                    activityRef.get(), locVersionName, newVersionName);
            if (needUpdate) {
                showUpdateDialog(versionBaseModel.getData());
            } else {
                // With nothing to update, any APK directory left from an earlier download is
                // deleted.
                if (FileUtil.exists(AppPaths.getApkDir())) {
                    FileUtil.delete(AppPaths.getApkDir());
                }
            }
            // Shown only for user-triggered checks when no update is needed.
            if (needShowResult && !needUpdate) {
                ToastUtils.show("当前已为最新版本,无需更新");
            }
        }
    }

    /**
     * Does nothing once the activity is gone. An empty server title falls back to "检测到新版本".
     */
    public void showUpdateDialog(final AppVersion appVersion) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }

        String title = TextUtils.isEmpty(appVersion.getTitle()) ? "检测到新版本" : appVersion.getTitle();
        String content = appVersion.getUpdateMsg();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activityRef.get())
                .title(title)
                .content(content)
                .positiveText("立即更新")
                .positiveColorRes(R.color.colorPrimary)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The activity must be a BaseAppMvpActivity, or this cast throws.
                        startUpdate(appVersion, (BaseAppMvpActivity) activityRef.get());
                    }
                })
                .cancelable(false);

        // forceUpdate 0 makes the dialog cancelable and adds a "以后再说" button; any other value
        // leaves only the update button and a dialog that can't be dismissed.
        if (appVersion.getForceUpdate() == 0) {
            //非强制更新
            builder.cancelable(true)
                    .negativeText("以后再说").negativeColorRes(R.color.colorPrimary);
        }
        builder.show();
    }

    /**
     * Goes straight to the download dialog with the version's URL.
     */
    public void startUpdate(final AppVersion appVersion, BaseAppMvpActivity activity) {
        showDownloadDialog(appVersion.getUrl(), appVersion.getVersionCode());
    }

    /**
     * Same forceUpdate rule as showUpdateDialog, but with a fixed message and "再等等" as the
     * optional button.
     */
    public void showForceUpgradeDialog(final AppVersion appVersion) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activityRef.get())
                .title("提示")
                .content("您需要升级到最新版本才能使用该功能")
                .positiveText("立即升级")
                .positiveColorRes(R.color.colorPrimary)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        showDownloadDialog(appVersion.getUrl(), appVersion.getVersionCode());
                    }
                })
                .cancelable(false);

        if (appVersion.getForceUpdate() == 0) {
            //非强制更新
            builder.cancelable(true)
                    .negativeText("再等等").negativeColorRes(R.color.colorPrimary);
        }
        builder.show();
    }

    /**
     * Body of the version request: app id, current version and platform "AD".
     */
    private Map<String, Object> buildParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("app", "YOUR_APP_ID_1");
        params.put("appVersion", "1.2.4");
        params.put("plat", "AD");
        return params;
    }

    /**
     * 下载安装包
     * 下载完成之后会自动调起安装
     */
    private void showDownloadDialog(final String url, String versionName) {
        //安装包的下载地址
        if (StringUtil.isEmpty(url)) {
            ToastUtils.showShort("未检测到新apk");
            return;
        }
        // The progress and error views are stored in fields because the download callbacks update
        // them later.
        final Activity activity = activityRef.get();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View v = LayoutInflater.from(activity).inflate(R.layout.view_softupdate_progress, null);
        progressBar = v.findViewById(R.id.update_progress);
        progressText = v.findViewById(R.id.tv_progress);
        errorText = v.findViewById(R.id.text_net_error);
        // Tapping the error text hides it and restarts the same download.
        errorText.setOnClickListener(v1 -> onRetryClick(activity, url, v1));
        builder.setView(v);
        dialog = builder.create();
        // Not cancelable, so the user can't leave the progress dialog by back or an outside touch.
        dialog.setCancelable(false);
        dialog.show();
        downloadApk(activity, url, "", apkName);
    }

    private void onRetryClick(final Activity activity, final String url, View v) {
        errorText.setVisibility(View.INVISIBLE);
        downloadApk(activity, url, "", apkName);
    }

    /**
     * 开始下载安装包,并显示进度
     */
    private void downloadApk(Context context, String url, String version, String path) {
        // The file name is fixed, so each download writes to the same file in the APK directory,
        // which is created first if missing.
        apkName = "MocirePatientdemo_online10204";
        FileUtil.mkdirs(AppPaths.getApkDir());
        apkFile = new File(AppPaths.getApkDir(), apkName + ".apk");
        // Completion starts installation; an error only reveals the retry text, leaving the dialog
        // open.
        DownloadManager.getInstance().download(url, apkFile.getPath(), new DownloadManager.DownloadListener() {
            @Override
            public void onCompleted(BaseDownloadTask task) {
                Log.i("Tag", "DownloadTask downLoadCompleted");
                installApk();
            }

            @Override
            public void onError(BaseDownloadTask task, Throwable throwable) {
                errorText.setVisibility(View.VISIBLE);
                Log.e("Tag", "loadNewAPK onError：" + throwable.getMessage());
            }

            @Override
            public void onProgress(BaseDownloadTask baseDownloadTask, int soFarBytes,
                                   int totalBytes) {
                // Bar values are in KiB: 512000 of 1024000 bytes gives max 1000 and progress 500.
                progressBar.setMax(totalBytes / 1024);
                progressBar.setProgress(soFarBytes / 1024);
                // The float cast keeps the ratio fractional; with integer division every value
                // below the total would show 0%. Here 512000 / 1024000f * 100 gives 50.
                int value = (int) (soFarBytes / (float) totalBytes * 100);
                progressText.setText(value + "%");

                Log.i("Tag", "DownloadTask downLoadProgress: " + soFarBytes + " / " + totalBytes);
                Log.i("\n\nTag", "DownloadTask Thread is Main: " + (Looper.myLooper() == Looper.getMainLooper()));
            }
        });
    }

    /**
     * Opens the system installer on the downloaded APK, then closes every activity AppManager has
     * registered.
     */
    public void installApk() {
        /****
         * Android 7.0 及以上对 apk 文件的访问需要通过 FileProvider
         */
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //provider authorities
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri = FileProvider.getUriForFile(activityRef.get(), "com.hessian.jxzlyy.fileprovider", apkFile);
            //Granting Temporary Permissions to a URI
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activityRef.get().startActivity(intent);

        // Runs right after the installer is started, closing the app's registered screens.
        AppManager.getInstance().finishAll();
    }

}
