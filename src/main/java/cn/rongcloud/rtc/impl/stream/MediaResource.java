/*
 * Turns one user's published-resource JSON into MediaResource values and holds them. parse reads
 * each array item into type, tag and uri, all stamped with the given user id. It returns an empty
 * list whenever any part of the input cannot be read. Every field is final, so a parsed resource
 * never changes.
 */
package cn.rongcloud.rtc.impl.stream;

import android.text.TextUtils;

import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.utils.FinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A resource a user has published, as listed in the user's "uris" data: a JSON array of
 * {"type": "AUDIO"|"VIDEO", "tag": ..., "uri": ...}.
 */
public class MediaResource {

    private final String userId;
    private final RCRTCMediaType type;
    private final String tag;
    private final String uri;

    public MediaResource(String userId, RCRTCMediaType type, String tag, String uri) {
        this.userId = userId;
        this.type = type;
        this.tag = tag;
        this.uri = uri;
    }

    /**
     * Empty for a null, empty or malformed list.
     */
    public static List<MediaResource> parse(String userId, String json) {
        List<MediaResource> resources = new ArrayList<>();
        // A null or empty string returns before any parsing, so JSONArray never sees it.
        if (TextUtils.isEmpty(json)) {
            return resources;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // type must spell an RCRTCMediaType constant exactly: "VIDEO" parses, but "video"
                // makes valueOf throw IllegalArgumentException. A missing type or tag throws
                // JSONException. A missing uri gives null.
                resources.add(new MediaResource(userId, RCRTCMediaType.valueOf(item.getString("type")),
                        item.getString("tag"), item.optString("uri", null)));
            }
        } catch (JSONException | IllegalArgumentException e) {
            FinLog.e("MediaResource", "bad uris of " + userId + ": " + json);
            // One bad item drops the items already read, so callers get all of the resources or
            // none of them.
            resources.clear();
        }
        return resources;
    }

    public String getUserId() {
        return userId;
    }

    public RCRTCMediaType getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public String getUri() {
        return uri;
    }
}
