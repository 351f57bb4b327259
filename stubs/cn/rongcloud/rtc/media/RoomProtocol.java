// Stand-in for the media server's room protocol: accepts every request at once, unless set to refuse resource exchanges, and hands out resource uris.
package cn.rongcloud.rtc.media;

import android.util.Pair;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCStatusReportListener;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCLiveInfo;
import cn.rongcloud.rtc.api.stream.RCRTCOutputStream;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RoomProtocol {

    /**
     * Set to have resource exchanges refused.
     */
    public volatile boolean refuseExchange;
    private IRCRTCStatusReportListener statusReportListener;

    public void setStatusReportListener(IRCRTCStatusReportListener listener) {
        statusReportListener = listener;
    }

    public void publish(String roomId, String userId, String token, List<RCRTCOutputStream> all,
                        List newStreams, List<ManagedStream> subscribed,
                        IRCRTCResultDataCallback<Pair<List<MediaResourceInfo>, RCRTCLiveInfo>> callback) {
        callback.onSuccess(new Pair<>(resources(roomId, userId, all), new RCRTCLiveInfo()));
    }

    public void unpublish(String roomId, String userId, String token, List<RCRTCOutputStream> remaining,
                          List<ManagedStream> subscribed, List<RCRTCOutputStream> removed,
                          IRCRTCResultDataCallback<List<MediaResourceInfo>> callback) {
        callback.onSuccess(resources(roomId, userId, remaining));
    }

    public void subscribe(String roomId, String userId, String token, List<RCRTCOutputStream> local,
                          List<? extends ManagedStream> subscribed, IRCRTCResultCallback callback) {
        callback.onSuccess();
    }

    public void unsubscribe(String roomId, String userId, String token, List<RCRTCOutputStream> local,
                            List<ManagedStream> remaining, List<? extends RCRTCInputStream> removed,
                            IRCRTCResultCallback callback) {
        callback.onSuccess();
    }

    public void reconnect(String roomId, String userId, String token, boolean showError,
                          List<RCRTCOutputStream> local, List<ManagedStream> subscribed,
                          IRCRTCResultDataCallback<Pair<List<MediaResourceInfo>, RCRTCLiveInfo>> callback) {
        callback.onSuccess(new Pair<>(resources(roomId, userId, local), new RCRTCLiveInfo()));
    }

    public void exchangeResources(String roomId, String userId, String token, List<ManagedStream> local,
                                  List<ManagedStream> subscribed, IRCRTCResultCallback callback) {
        if (refuseExchange) {
            callback.onFailed(RTCErrorCode.ILLEGALSTATE);
        } else {
            callback.onSuccess();
        }
    }

    public void syncResources(boolean full, String roomId, String userId, String token,
                              List<RCRTCOutputStream> local, List<ManagedStream> subscribed,
                              IRCRTCResultDataCallback<Pair<List<MediaResourceInfo>, JSONObject>> callback) {
        callback.onSuccess(new Pair<>(resources(roomId, userId, local), new JSONObject()));
    }

    /**
     * The published set as the server lists it: each stream keeps its uri or gets one.
     */
    private List<MediaResourceInfo> resources(String roomId, String userId, List<RCRTCOutputStream> streams) {
        List<MediaResourceInfo> infos = new ArrayList<>();
        for (RCRTCOutputStream stream : streams) {
            // A stream that has no uri yet gets one built here from the room, user, tag and media
            // type. In the SDK, the media server's reply to the publish supplies the uris.
            String uri = stream.getUri() != null ? stream.getUri()
                    : "rtc://" + roomId + "/" + userId + "/" + stream.getTag() + "/" + stream.getMediaType().getDescription();
            infos.add(new MediaResourceInfo(stream.getMediaType(), stream.getTag(), uri, RCRTCResourceState.NORMAL));
        }
        return infos;
    }
}
