/*
 * The immutable signalling form of a resource. It can be built from raw values, from a parsed
 * MediaResource or from a local output stream. getJsonObject gives the per-item JSON that
 * ResourceTools joins into the uris array.
 */
package cn.rongcloud.rtc.proxy.message.messagebeans;

import cn.rongcloud.rtc.api.stream.RCRTCOutputStream;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.impl.stream.MediaResource;
import cn.rongcloud.rtc.room.stream.ResourceStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One published resource as it travels in signalling: type, tag, uri and state.
 */
public class MediaResourceInfo {

    private final RCRTCMediaType type;
    private final String tag;
    private final String uri;
    private final RCRTCResourceState state;

    public MediaResourceInfo(RCRTCMediaType type, String tag, String uri, RCRTCResourceState state) {
        this.type = type;
        this.tag = tag;
        this.uri = uri;
        this.state = state;
    }

    public MediaResourceInfo(MediaResource resource) {
        // A parsed MediaResource carries no state, so NORMAL is assumed. The user id is dropped.
        this(resource.getType(), resource.getTag(), resource.getUri(), RCRTCResourceState.NORMAL);
    }

    public MediaResourceInfo(RCRTCOutputStream stream) {
        // Only streams that implement ResourceStream, such as StreamImpl, supply a real state. Any
        // other output stream reports NORMAL.
        this(stream.getMediaType(), stream.getTag(), stream.getUri(), stream instanceof ResourceStream
                ? ((ResourceStream) stream).getResourceState() : RCRTCResourceState.NORMAL);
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

    /**
     * Enum values are written by name, for example "AUDIO" and "NORMAL". Android's JSONObject.put
     * removes the key for a null value, so a null tag or uri leaves its key out.
     */
    public JSONObject getJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type.name());
            json.put("tag", tag);
            json.put("uri", uri);
            json.put("state", state.name());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
