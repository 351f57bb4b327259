// Stand-in for the Tencent face-check SDK (camera + identity server, can't be had): a session starts only with
// the order data a check needs; the check itself never passes, since no face is compared.
package com.tencent.cloud.huiyansdkface.facelight.api;

import android.content.Context;
import android.os.Bundle;

import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {
    private static WbCloudFaceVerifySdk instance;
    private InputData session;

    public static synchronized WbCloudFaceVerifySdk getInstance() {
        if (instance == null) {
            instance = new WbCloudFaceVerifySdk();
        }
        return instance;
    }

    public void initSdk(Context context, Bundle data, WbCloudFaceVerifyLoginListener listener) {
        InputData input = data == null ? null : (InputData) data.getSerializable("inputData");
        // Only these three fields are checked and no server is reached; the real SDK logs in with
        // the full input data.
        if (input == null || isEmpty(input.faceId) || isEmpty(input.agreementNo) || isEmpty(input.sign)) {
            listener.onLoginFailed(new WbFaceError("WBFaceErrorDomainParams", "11000", "missing input data"));
            return;
        }
        session = input;
        listener.onLoginSuccess();
    }

    public void startWbFaceVerifySdk(Context context, WbCloudFaceVerifyResultListener listener) {
        if (session == null) {
            listener.onFinish(null);
            return;
        }
        // Fails at once with no camera shown; the real SDK captures and compares a face first.
        listener.onFinish(new WbFaceVerifyResult(false,
                new WbFaceError("WBFaceErrorDomainNativeProcess", "41000", "no face captured")));
    }

    public void release() {
        session = null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static class InputData implements Serializable {
        final String faceId;
        final String agreementNo;
        final String sign;

        public InputData(String faceId, String agreementNo, String openApiAppId, String openApiAppVersion,
                         String openApiNonce, String openApiUserId, String openApiSign,
                         FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.faceId = faceId;
            this.agreementNo = agreementNo;
            this.sign = openApiSign;
        }
    }
}
