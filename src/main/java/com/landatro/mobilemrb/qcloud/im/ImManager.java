/*
 * Sets up Tencent IM and logs a user in with a UserSig built on the device. configure must run
 * first: it stores the SDK app id and the signing key that genUserSig reads, then initialises
 * V2TIMManager. login skips the network when the same user is already logged in and force is
 * false. Otherwise it signs and calls V2TIMManager.login, routing every outcome to the one
 * callback.
 */
package com.landatro.mobilemrb.qcloud.im;

import android.content.Context;
import android.util.Base64;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 腾讯云IM：初始化SDK、登录聊天账号
 */
public class ImManager {

    /**
     * Signature lifetime in seconds: 7*24*3600 = 604800, i.e. seven days.
     */
    private static final long EXPIRE_TIME = 7 * 24 * 3600;
    private static ImManager instance;
    private int sdkAppId;
    private String secretKey;

    public static ImManager getInstance() {
        if (instance == null) {
            instance = new ImManager();
        }
        return instance;
    }

    /***
     * Description:  - 初始化聊天SDK
     * @param   sdkAppId 应用SDKAPPID；secretKey 签名密钥
     */
    public void configure(Context context, int sdkAppId, String secretKey) {
        this.sdkAppId = sdkAppId;
        this.secretKey = secretKey;
        V2TIMManager.getInstance().initSDK(context.getApplicationContext(), sdkAppId, new V2TIMSDKConfig());
    }

    /***
     * Description:  - 登录聊天账号
     * @param   userId 用户ID；force 已登录同一账号时是否重新登录
     */
    public void login(String userId, boolean force, V2TIMCallback callback) {
        // Compares against the SDK's current login user; a null userId never matches, so it goes
        // on to signing.
        if (!force && userId != null && userId.equals(V2TIMManager.getInstance().getLoginUser())) {
            callback.onSuccess();
            return;
        }
        String userSig;
        try {
            userSig = genUserSig(userId);
        } catch (Exception e) {
            callback.onError(70003, "userSig: " + e.getMessage());
            return;
        }
        V2TIMManager.getInstance().login(userId, userSig, callback);
    }

    // 用签名密钥生成登录签名 UserSig
    private String genUserSig(String userId) throws Exception {
        // Seconds since the epoch; the same value goes into the signed text and into TLS.time.
        long time = System.currentTimeMillis() / 1000;
        // The signed text is four key:value lines, each ending in a newline, carrying the same
        // identifier, app id, time and expiry that the JSON below records.
        String content = "TLS.identifier:" + userId + "\n" + "TLS.sdkappid:" + sdkAppId + "\n"
                + "TLS.time:" + time + "\n" + "TLS.expire:" + EXPIRE_TIME + "\n";
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secretKey.getBytes("UTF-8"), "HmacSHA256"));
        String sig = Base64.encodeToString(mac.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);

        JSONObject json = new JSONObject();
        json.put("TLS.ver", "2.0");
        json.put("TLS.identifier", userId);
        json.put("TLS.sdkappid", sdkAppId);
        json.put("TLS.expire", EXPIRE_TIME);
        json.put("TLS.time", time);
        json.put("TLS.sig", sig);

        // The JSON is zlib-compressed; the loop drains the deflater in 2048-byte chunks until it
        // reports finished.
        Deflater deflater = new Deflater();
        deflater.setInput(json.toString().getBytes("UTF-8"));
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        // Standard Base64 becomes URL-friendly by mapping + to *, / to - and = to _.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
                .replace('+', '*').replace('/', '-').replace('=', '_');
    }
}
