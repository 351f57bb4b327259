/*
 * Builds the JSON string passed to OkGo's upJson. toJson serializes the map with Gson;
 * toJsonWrapped, reached also through jsonBody, nests that JSON as a string under bizContent next
 * to the common parameters, timestamp, ticket and sign. Every other method returns plain toJson
 * output.
 */
package com.landatro.mociremrb.net;

import com.dorredor.baseframe.utils.PreferenceHelper;
import com.google.gson.Gson;
import com.landatro.mociremrb.common.CommonParams;
import com.landatro.mociremrb.net.crypto.AesCipher;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求体（交给 OkGo upJson）：普通 JSON，或签名封装
 * {公共参数, bizContent: 业务参数 JSON, timestamp, ticket, sign}（api-version 4.0.0 起的接口）。
 * 其余方法名是调用处对这两种写法的别名。
 */
public class RequestBodies {

    public static String toJson(Map<String, ?> params) {
        return new Gson().toJson(params);
    }

    public static String toJsonWrapped(Map<String, ?> params) {
        // Copying into a new HashMap keeps the map from CommonParams.build() untouched; a common
        // key named like one of the four added keys is overwritten.
        Map<String, String> body = new HashMap<>(CommonParams.build());
        body.put("bizContent", toJson(params));
        body.put("timestamp", String.valueOf(System.currentTimeMillis()));
        body.put("ticket", PreferenceHelper.getInstance().getString("ticket", ""));
        // Added last because sign skips its own key; an unset ticket is stored as an empty string,
        // sent in the body but left out of the signature.
        body.put("sign", AesCipher.sign(body));
        return toJson(body);
    }

    public static String jsonBody(Map<String, ?> params) {
        return toJsonWrapped(params);
    }

    public static String toJsonPlain(Map<String, ?> params) {
        return toJson(params);
    }

    public static String formBody(Map<String, ?> params) {
        return toJson(params);
    }

    public static String toJsonBody(Map<String, ?> params) {
        return toJson(params);
    }

    public static String create(Map<String, ?> params) {
        return toJson(params);
    }

    public static String build(Map<String, ?> params) {
        return toJson(params);
    }

    public static String fromMap(Map<String, ?> params) {
        return toJson(params);
    }

    public static String buildRequestJson(Map<String, ?> params) {
        return toJson(params);
    }

    public static String buildConfRequestJson(Map<String, ?> params) {
        return toJson(params);
    }
}
