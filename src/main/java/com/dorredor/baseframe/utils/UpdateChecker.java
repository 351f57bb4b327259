/*
 * Asks a server whether a newer app version exists and hands the update data to a registered
 * callback. checkUpdate calls requestVersion, which sets up OkGo's global HTTP client with default
 * TLS trust, posts the request JSON and reads the reply on the main thread. The reply's "data"
 * field is decrypted first for 4.x.y API versions. It supplies a version that VersionUtils
 * compares with the installed versionName. A loading dialog is created on subscription and
 * dismissed through dismissSafely in the response, error and completion handlers. The callback
 * must be set on the shared getInstance object before the response arrives.
 */
package com.dorredor.baseframe.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.ProgressBar;

import com.baseframe.utils.VersionUtils;
import com.dorredor.baseframe.BaseApplication;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {
    private LoadingDialog loadingDialog;


    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    /**
     * Receives the data JSON only when an update is needed; while null, a needed update notifies
     * no one.
     */
    private UpdateCallback callback;

    public interface UpdateCallback {
        void onUpdateInfo(String updateInfoJson);
    }
    private static UpdateChecker instance = null;

    /**
     * Creates the instance lazily on the first call and returns that same object afterwards, so
     * every caller shares one callback and one dialog field.
     */
    public static UpdateChecker getInstance() {
        if (instance == null) {
            instance = new UpdateChecker();
        }
        return instance;
    }

    public void checkUpdate(Context context, com.lzy.okgo.https.HttpsUtils.SSLParams sslParams, String domain_url, String api_version, JSONObject requestJson) {
        // Passes null for temp, which reaches ResponseDecryptor.decrypt only when api_version
        // matches the 4.x.y pattern.
        requestVersion(context, sslParams, domain_url, api_version, requestJson,null);
    }
    public static String PASSWORD = "YOUR_PASSWORD";
    public static String TEMP_2023_FIRST = "hessian2023.temp";
    public static String TEMP_2024_FIRST = "hessian2024.temp";
    public static String TEMP_2024_SECOND = "kongte2024.temp";
    public static String TEMP_2024_SECOND_NEW = "kongte2024new.temp";
    public static String TEMP_2023_THIRD = "fssy2023.temp";
    public static String TEMP_2024_THIRD = "fssy2024.temp";
    public static String TEMP_2023_FOURTH = "hnyxy2023.temp";
    public static String TEMP_2024_FOURTH = "hnyxy2024.temp";
    public static String TEMP_2025_FIFTH = "bjcy2025.temp";
    public static String TEMP_2024_SIXTH = "beijingeys2024.temp";

    /**
     * Reads the installed version, replaces OkGo's client with one using platform-default TLS
     * trust, then posts requestJson with an api-version header.
     */
    private void requestVersion(Context context, com.lzy.okgo.https.HttpsUtils.SSLParams sslParams, String domain_url, String api_version, JSONObject requestJson,String temp) {
        PackageManager pm = BaseApplication.getContext().getPackageManager();

        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(BaseApplication.getContext().getPackageName(), 0);

            // A failure building this TLS context throws GeneralSecurityException, caught at the
            // end, so no request is sent.
            X509TrustManager trustManager = defaultTrustManager();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                    .hostnameVerifier(SslConfig.getHostnameVerifier());
            // Reinitialises OkGo's shared instance and replaces whatever client it held, including
            // one built from sslParams by an earlier call.
            com.lzy.okgo.OkGo.getInstance()
                    .init((Application) BaseApplication.getContext())
                    .setOkHttpClient(builder.build());
            Observable<String> observable = com.lzy.okgo.OkGo.<String>post(domain_url)
                    .headers("api-version", api_version)
                    .upJson(requestJson)
                    .converter(new com.lzy.okgo.convert.Converter<String>() {

                        @Override
                        public String convertResponse(Response response) throws Throwable {
                            return readBody(response);
                        }

                        // Joins the body's lines without line breaks
                        public String readBody(Response response) throws Throwable {
                            ResponseBody responseBody = response.body();
                            String body = "";
                            // A missing body gives null, while an empty body gives an empty
                            // string.
                            if (responseBody == null) {
                                return null;
                            } else {
                                BufferedReader bf = new BufferedReader(responseBody.charStream());
                                String line;
                                // For a body "ab\ncd" the loop builds "abcd".
                                while ((line = bf.readLine()) != null) {
                                    body = body + line;
                                }
                                return body;
                            }
                        }
                    }).adapt(new com.lzy.okrx2.adapter.ObservableBody<String>());

            // The request runs on the IO scheduler, and the handlers below run on the main thread,
            // where the dialog and callback are used.
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Only this handler creates the dialog; the others dismiss it through
                            // dismissSafely, which ignores a null dialog.
                            loadingDialog = LoadingDialog.create(context, 4, new ProgressBar(context));
                        }

                        @Override
                        public void onNext(String s) {
                            handleResponse(s);
                        }


                        public void handleResponse(String responseString) {
                            if (responseString != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(responseString);
                                    String dataJson = jsonObject.getString("data");
                                    if (dataJson != null) {
                                        // The dots are unescaped and each \d is one digit, so
                                        // "4.1.2" is decrypted, while "4.10.2" or "3.1.2" are
                                        // parsed as plain JSON.
                                        if (api_version.matches("^4.\\d.\\d$")) {
                                            dataJson = ResponseDecryptor.decrypt(temp,dataJson);
                                        }
                                        JSONObject data = new JSONObject(dataJson);
                                        String serverVersion = data.getString("version");
                                        // needUpdate compares the installed versionName with the
                                        // server's version string; the callback receives dataJson
                                        // after any decryption.
                                        if (VersionUtils.getInstance().needUpdate(context, packageInfo.versionName, serverVersion)) {
                                            if (callback != null) {
                                                callback.onUpdateInfo(dataJson);
                                            }
                                        }
                                        // Once the reply has parsed, puts the caller's SSL factory
                                        // and trust manager into OkGo's current client for the
                                        // requests that follow.
                                        if (sslParams != null) {
                                            com.lzy.okgo.OkGo.getInstance().init((BaseApplication) BaseApplication.getContext()).setOkHttpClient(com.lzy.okgo.OkGo.getInstance().getOkHttpClient()
                                                    .newBuilder().sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                                                    .build());
                                        }
                                    }
                                    dismissSafely(loadingDialog, context);
                                } catch (JSONException e) {
                                    // A malformed reply or a missing "data" or "version" key ends
                                    // here without calling the callback.
                                    dismissSafely(loadingDialog, context);
                                    e.printStackTrace();
                                }
                            }
                            dismissSafely(loadingDialog, context);
                            Log.e("appVersion---", responseString);
                        }


                        @Override
                        public void onError(Throwable e) {
                            // Network or conversion failures end here, and the callback is not
                            // called.
                            dismissSafely(loadingDialog, context);
                        }

                        @Override
                        public void onComplete() {
                            dismissSafely(loadingDialog, context);
                        }
                    });

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null KeyStore makes the factory use the platform's default trust store. The first
     * X509TrustManager found is returned; if there is none, KeyStoreException, a
     * GeneralSecurityException, is thrown.
     */
    private static X509TrustManager defaultTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new KeyStoreException("No X509TrustManager available");
    }

    /**
     * Dismisses only when the dialog exists and the context is an Activity that is not finishing.
     */
    public static void dismissSafely(Dialog dialog, Context context) {
        if (dialog != null && isActivityAlive(context)) {
            dialog.dismiss();
        }
    }

    public static boolean isActivityAlive(Context context) {
        // Any non-Activity context, such as the Application, counts as not alive, so dismissSafely
        // then does nothing.
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return !activity.isFinishing();
    }

}
