/*
 * Opens a hybrid service module by packing its parameters into a map and passing it to
 * H5Bridge.sendToH5, through a lazily created singleton. openModule is the short form, with no
 * data and an empty token.
 */
package com.landatro.mobilemrb.view;

import android.content.Context;

import com.google.gson.Gson;
import com.landatro.mociremrb.common.H5Bridge;

import java.util.HashMap;

/**
 * 打开混合（H5）服务模块：服务编码、模块类型与页面地址交给 H5Bridge
 */
public class ModuleRouter {

    private static ModuleRouter instance;

    public static ModuleRouter getInstance() {
        if (instance == null) {
            instance = new ModuleRouter();
        }
        return instance;
    }

    /**
     * @param consultType 模块类型（如 "9"、"12"）
     * @param data        随服务一起带给页面的数据，可为 null
     */
    public void route(Context context, String serviceCode, String consultType, String serviceTag,
                      Object data, String url, String token) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("serviceCode", serviceCode);
        params.put("serviceTag", serviceTag);
        params.put("consultType", consultType);
        // The same url goes under both healthConversationUrl and commonUrl.
        params.put("healthConversationUrl", url);
        params.put("commonUrl", url);
        params.put("token", token);
        if (data != null) {
            // data is sent as a Gson JSON string, not as the object itself. When data is null, the
            // key is absent.
            params.put("data", new Gson().toJson(data));
        }
        H5Bridge.getInstance().sendToH5(params);
    }

    public void openModule(Context context, String consultType, String url, String serviceCode) {
        // serviceCode is passed twice, so it also serves as serviceTag.
        route(context, serviceCode, consultType, serviceCode, null, url, "");
    }
}
