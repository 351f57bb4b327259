package cn.rongcloud.rtc.utils;

import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;

import io.rong.imlib.model.RTCStatusDate;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class ResourceTools {

    public static RTCStatusDate getStatusDate(String key, String value) {
        return new RTCStatusDate(key, value);
    }

    /**
     * The resources as a JSON array, each with its state when withState is set; emptyValue when
     * there are none.
     */
    public static String getURIS(List<MediaResourceInfo> infos, boolean withState, String emptyValue) {
        if (RongRTCUtils.isEmpty(infos)) {
            return emptyValue;
        }
        JSONArray array = new JSONArray();
        for (MediaResourceInfo info : infos) {
            JSONObject json = info.getJsonObject();
            if (!withState) {
                json.remove("state");
            }
            array.put(json);
        }
        return array.toString();
    }
}
