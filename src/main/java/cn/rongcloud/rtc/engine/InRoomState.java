/*
 * Runs the engine's in-room phase as a state that turns numbered messages into room operations.
 * Publish, unpublish, subscribe, unsubscribe and stream-type requests are queued on
 * RoomStateHelper, and the public methods send engine.roomProtocol the full desired set of local
 * and subscribed streams. Protocol callbacks do no stream bookkeeping themselves. Instead they
 * post result codes (3001, 3081, 4001, 4041, 3091, 3051, 8001) or failure codes through
 * dispatchEvent, and handleMessage applies them. The subscribed set is not stored but rebuilt from
 * each remote stream's subscribe state, and failed resource reports wait in pendingStreams until
 * the next reconnect.
 */
package cn.rongcloud.rtc.engine;

import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.callback.IRCRTCFailedCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCStatusReportListener;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCLiveInfo;
import cn.rongcloud.rtc.api.stream.RCRTCOutputStream;
import cn.rongcloud.rtc.base.RCAttributeType;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCParamsType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.base.RCRTCStream;
import cn.rongcloud.rtc.base.RCRTCStreamType;
import cn.rongcloud.rtc.base.RCRTCSubscribeState;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.config.RoomConfig;
import cn.rongcloud.rtc.core.MediaStreamTrack;
import cn.rongcloud.rtc.engine.resource.RoomStateHelper;
import cn.rongcloud.rtc.engine.sync.RoomSyncManager;
import cn.rongcloud.rtc.media.ManagedStream;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;
import cn.rongcloud.rtc.room.LocalUser;
import cn.rongcloud.rtc.room.RoomManager;
import cn.rongcloud.rtc.room.stream.ConfigurableStream;
import cn.rongcloud.rtc.room.stream.CustomVideoStream;
import cn.rongcloud.rtc.room.stream.ReleasableStream;
import cn.rongcloud.rtc.room.stream.ResourceStream;
import cn.rongcloud.rtc.room.stream.SubscribableStream;
import cn.rongcloud.rtc.service.RoomService;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.NetUtils;
import cn.rongcloud.rtc.utils.ReportUtil;
import cn.rongcloud.rtc.utils.ResourceTools;
import cn.rongcloud.rtc.utils.RongRTCUtils;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.RTCStatusDate;
import io.rong.imlib.model.RTCUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InRoomState extends BaseState {
  /**
   * room and localUser are taken from engine.room in enter and set to null by leaveRoom,
   * so every method here relies on running between those two points.
   */
  private RoomManager room;
  /**
   * Built once per state object and reset on every enter and leaveRoom; handleMessage hands it
   * queued work by operation number (1, 2, 3, 5, 6, 7) together with the streams and the caller's
   * callback.
   */
  private RoomStateHelper resourceHandler;
  /**
   * Streams whose resource-state change could not be reported, added through message 3101 after a
   * failed setRTCUserData; reconnect takes them out and reports them again, and setResourceEnabled
   * drops a stream from here when it is toggled again.
   */
  private List<ResourceStream> pendingStreams = new ArrayList<>();
  /**
   * Recreated on each enter so it is bound to the room just entered; it receives the room's
   * signalling messages through message 7000.
   */
  private RoomSyncManager roomSyncManager;
  private LocalUser localUser;

  public InRoomState(RTCEngineImpl engine) {
    super(engine);
    resourceHandler = new RoomStateHelper(this);
  }

  @Override
  public void enter() {
    // room is read first because localUser is its local user; both are set
    // before super.enter runs.
    room = engine.room;
    localUser = room.getLocalUser();
    // Clears queued work and pending reports left over from an earlier stay in a room.
    getResourceHandler().reset();
    pendingStreams.clear();
    roomSyncManager = new RoomSyncManager(this, room);
    super.enter();
  }

  @Override
  public String getName() {
    return "InRoomState";
  }

  @Override
  public boolean handleMessage(Message msg, MessageArgs args) {
    // Returning true marks the message consumed; the default branch returns false for any code not
    // listed. Requests are queued or sent, and their result codes come back from the protocol
    // callbacks further down in this class.
    switch (msg.what) {
      // 2010 installs the listener from the payload and 2011 removes it.
      case 2010:
        engine.roomProtocol.setStatusReportListener(
            (IRCRTCStatusReportListener) args.getPayload());
        break;
      case 2011:
        engine.roomProtocol.setStatusReportListener(null);
        break;
      case 2060:
        addRemoteTrack((String) args.getArg(0),
            (String) args.getArg(1),
            (RCRTCMediaType) args.getArg(2),
            (MediaStreamTrack) args.getArg(3));
        break;
      // 3000 and 3010 both queue operation 1 with the stream list; they differ only in the
      // callback type cast here.
      case 3000:
        resourceHandler.enqueue(1,
            (List) args.getArg(0),
            (IRCRTCFailedCallback) args.getArg(1));
        break;
      case 3001: {
        finishPublish((List<RCRTCOutputStream>) args.getArg(0),
            (List<MediaResourceInfo>) args.getArg(1),
            (RCRTCLiveInfo) args.getArg(2),
            (IRCRTCResultDataCallback<RCRTCLiveInfo>) args.getArg(3));
        break;
      }
      // Failure results of publish (3002), exchange (3052), unpublish (3082), subscribe (4002) and
      // unsubscribe (4042) carry an Object[] payload that handleFailedCallbacks scans for the error
      // code and callback.
      case 3002:
      case 3052:
      case 3082:
      case 4002:
      case 4042:
        handleFailedCallbacks(msg, args);
        break;
      case 3010: {
        resourceHandler.enqueue(1,
            (List) args.getArg(0),
            (IRCRTCResultDataCallback) args.getArg(1));
        break;
      }
      // 3050 queues operation 7 with neither streams nor callback.
      case 3050:
        resourceHandler.enqueue(7, null, null);
        break;
      case 3051:
        // exchange accepted; a refused one comes as 3052
        ((IRCRTCResultDataCallback<Void>) args.getArg(1)).onSuccess(null);
        break;
      case 3080:
        resourceHandler.enqueue(2,
            (List) args.getArg(0),
            (IRCRTCResultCallback) args.getArg(1));
        break;
      case 3081: {
        finishUnpublish((List<RCRTCOutputStream>) args.getArg(0),
            (List<MediaResourceInfo>) args.getArg(1),
            (IRCRTCResultDataCallback) args.getArg(2));
        break;
      }
      // Queues operation 6 for the single input stream in arg 1; arg 0 goes along as the extra
      // value and arg 2 is the callback.
      case 3090:
        resourceHandler.enqueueWithExtra(6,
            Collections.singletonList((RCRTCInputStream) args.getArg(1)),
            args.getArg(0),
            (IRCRTCResultCallback) args.getArg(2));
        break;
      // 3091 (stream-type switch accepted) and 4001 (subscribe accepted) both mark the listed
      // streams subscribed and answer the callback.
      case 3091:
      case 4001: {
          onSubscribed((List<? extends RCRTCInputStream>) args.getArg(0),
              (IRCRTCResultDataCallback) args.getArg(1));
          break;
      }
      // Reverses the stream-type change that switchStreamType made before asking the server, then
      // answers the failure through the usual scan, which ignores the boolean and list in the
      // payload.
      case 3092: {
        applyStreamType((boolean) args.getArg(0), (List<RCRTCStream>) args.getArg(1));
        handleFailedCallbacks(msg, args);
        break;
      }
      case 3100:
        setResourceEnabled((ResourceStream) args.getArg(0),
            (boolean) args.getArg(1));
        break;
      case 3101: {
        // A failed report's streams are added unless all of them are already pending. reconnect's
        // retry posts back the copy of pendingStreams it reported, the list having been cleared.
        List streams = (List) args.getPayload();
        if (!pendingStreams.containsAll(streams)) {
          pendingStreams.addAll(streams);
        }
        break;
      }
      case 3301:
        room.getEventsListener()
            .onFirstRemoteVideoFrame((String) args.getArg(0), (String) args.getArg(1));
        break;
      // 3302 is consumed without any action.
      case 3302:
        break;
      // Room attribute set, delete and fetch, and message sending, go straight to RoomService for
      // the current room without the queue, carrying the caller's callback.
      case 3303:
        RoomService.getInstance().setAttribute(room.getRoomId(),
            (RCAttributeType) args.getArg(0),
            (String) args.getArg(1),
            (String) args.getArg(2),
            (MessageContent) args.getArg(3),
            (IRCRTCResultCallback) args.getArg(4));
        break;
      case 3304:
        RoomService.getInstance().deleteAttributes(room.getRoomId(),
            (RCAttributeType) args.getArg(0),
            (List) args.getArg(1),
            (MessageContent) args.getArg(2),
            (IRCRTCResultCallback) args.getArg(3));
        break;
      case 3305:
        RoomService.getInstance().getAttributes(room.getRoomId(),
            (RCAttributeType) args.getArg(0),
            (List) args.getArg(1),
            (IRCRTCResultDataCallback) args.getArg(2));
        break;
      case 3306:
        RoomService.getInstance().sendMessage(room.getRoomId(),
            (MessageContent) args.getArg(0),
            (IRongCallback.ISendMessageCallback) args.getArg(1));
        break;
      case 4000:
        resourceHandler.enqueue(3,
            (List) args.getArg(0),
            (IRCRTCResultCallback) args.getArg(1));
        break;
      case 4040:
        resourceHandler.enqueue(5,
            (List) args.getArg(0),
            (IRCRTCResultCallback) args.getArg(1));
        break;
      case 4041: {
          onUnsubscribed((List<? extends RCRTCInputStream>) args.getArg(0),
              (IRCRTCResultDataCallback) args.getArg(1));
          break;
      }
      // Sends a session request with the current room and session ids placed between the two
      // caller-supplied strings.
      case 5020:
        RoomService.getInstance()
            .sendSessionRequest((String) args.getArg(0),
                room.getRoomId(),
                room.getSessionId(),
                (String) args.getArg(1),
                (IRCRTCResultDataCallback) args.getArg(2));
        break;
      // Signalling messages for the room go to the sync manager created in enter.
      case 7000:
        roomSyncManager.onReceiveMessage((io.rong.imlib.model.Message) args.getPayload());
        break;
      // 8000 reconnects without raising RECONNECT_ERROR on failure; 8002 is the retry posted by a
      // failed reconnect and keeps the flag of the first attempt.
      case 8000:
        reconnect(false);
        break;
      // 8001 is a successful reconnect; only the resource list of the pair is applied.
      case 8001: {
        applyMediaResources((Pair<List<MediaResourceInfo>, RCRTCLiveInfo>)
            args.getPayload());
        break;
      }
      case 8002:
        boolean showErrorOnFailed = (boolean) args.getPayload();
        reconnect(showErrorOnFailed);
        break;
      // 8101 asks the user manager to sync users with the room token; 8102 applies a user list and
      // then reconnects with errors shown.
      case 8101:
        room.getUserManager().syncUsers(room.getToken());
        break;
      case 8102:
        updateRemoteUsers((List<RTCUser>) args.getPayload());
        break;
      // 9000 is a leave with the caller's callback; 9001 first tells the listener the network is
      // unavailable and leaves with no callback.
      case 9000:
        leaveRoom((IRCRTCResultCallback) args.getPayload());
        break;
      case 9001:
        if (room.getEventsListener() != null) {
          room.getEventsListener()
              .onLeaveRoom(RCRTCParamsType.LeaveRoomReason.NETWORK_NOT_AVAILABLE.getValue());
        }
        leaveRoom(null);
        break;
      // The engine is prepared and the message is handed to engine.deferMessage rather than
      // dropped, and leaveRoom then ends with the move to idleState.
      case 10000:
        engine.prepareLeave();
        engine.deferMessage(msg);
        leaveRoom(null);
        break;
      default:
        return false;
    }
    return true;
  }

  /**
   * Attaches a track that arrived for a remote stream. If the user, or its stream for that tag and
   * media type, is not known, the track is dropped silently; the listener hears onVideoTrackAdd
   * only for video, never for audio.
   */
  private void addRemoteTrack(String uid,
      String tag,
      RCRTCMediaType type,
      MediaStreamTrack track) {

    RCRTCRemoteUser remoteUser = this.room.getRemoteUser(uid);
    if (remoteUser == null)
      return;

    RCRTCInputStream rcrtcInputStream = remoteUser.getStream(tag, type);
    if (rcrtcInputStream == null)
      return;
    rcrtcInputStream.setMediaTrack(track);
    if (type == RCRTCMediaType.VIDEO) {
      room.getEventsListener().onVideoTrackAdd(uid, tag);
    }
  }

  /**
   * Applies a fresh remote user list and reconnects with showErrorOnFailed set, so a failure
   * raises RECONNECT_ERROR.
   */
  private void updateRemoteUsers(List<RTCUser> rtcUsers) {
    room.getUserManager().updateUsers(room, rtcUsers);
    reconnect(true);
  }

  /**
   * Rebuilds the media connection for the current room. With no network it logs and returns
   * without posting anything, which is also what ends the retry loop below. Pending resource
   * reports go out first, then the protocol gets the local streams and the currently subscribed
   * streams.
   */
  private void reconnect(final boolean showErrorOnFailed) {

    FinLog.d("InRoomState", "reconnected");

    if (!NetUtils.isNetConnected(engine.context)) {
      FinLog.e("InRoomState", "Net Work not Connected");
      return;
    }
    reportResourceChanges(new ArrayList<>(pendingStreams));
    pendingStreams.clear();
    engine.roomProtocol.reconnect(
        room.getRoomId(),
        room.getUserId(),
        room.getToken(),
        showErrorOnFailed,
        localUser.getStreams(),
        getSubscribedStreams(),
        new IRCRTCResultDataCallback<Pair<List<MediaResourceInfo>, RCRTCLiveInfo>>() {

          @Override
          public void onSuccess(Pair<List<MediaResourceInfo>, RCRTCLiveInfo> info) {
            onPairResult(info);
          }

          @Override
          public void onFailed(RTCErrorCode code) {
            FinLog.d("InRoomState", "reconnectConnection Failed: " + code);
            if (showErrorOnFailed) {
              engine.notifyError(RTCErrorCode.RECONNECT_ERROR);
            }
            dispatchEvent(8002, showErrorOnFailed);
          }

          public void onPairResult(Pair<List<MediaResourceInfo>, RCRTCLiveInfo> info) {
            dispatchEvent(8001, info);
          }
        });
  }

  /**
   * Only the resource list is used; the live info in the pair's second slot is not applied here.
   */
  private void applyMediaResources(Pair<List<MediaResourceInfo>, RCRTCLiveInfo> info) {
    localUser.updateResourceInfos(info.first);
  }

  /**
   * The flag means disabled: true sets DISABLED, false sets NORMAL, and the report logs its
   * inverse as isOpen. Example: a NORMAL stream with disabled true becomes DISABLED; if it sat in
   * pendingStreams from a failed report, it is removed and logged as code 0 with no network call,
   * otherwise the change is reported at once.
   */
  public void setResourceEnabled(ResourceStream stream, boolean disabled) {
    ReportUtil.TAG tag = ReportUtil.TAG.MODIFYRESOURCE;
    ReportUtil.appTask(tag, "media|isOpen",
        stream.getMediaType().getDescription(), !disabled);

    RCRTCResourceState state = stream.getResourceState();
    RCRTCResourceState newState = disabled ? RCRTCResourceState.DISABLED :
        RCRTCResourceState.NORMAL;
    if (state != newState) {
      stream.setResourceState(newState);
      if (pendingStreams.contains(stream)) {
        pendingStreams.remove(stream);
        ReportUtil.appRes(tag, "code", 0);
      } else {
        reportResourceChanges(Collections.singletonList(stream));
      }
    } else {
      // The state already matches, so nothing changes and success is logged immediately.
      ReportUtil.appRes(tag, "code", 0);
    }
  }

  /**
   * Writes the local user's resources to the room's user data. The uris list holds every local
   * output stream that has a URI; the ModifyResource entry holds only those that also appear in
   * the given list, matched by identity. If none do, nothing is sent. Example: published local
   * streams A and B, list holds B, so uris holds A and B and ModifyResource holds B.
   */
  private void reportResourceChanges(List<ResourceStream> streams) {
    if (RongRTCUtils.isEmpty(streams)) {
      return;
    }
    //  The attrContent with real resources changes.
    List<MediaResourceInfo> realAttrContents = new ArrayList<>();
    JSONArray uris = new JSONArray();
    for (RCRTCOutputStream s : localUser.getStreams()) {
      // A stream without a URI is not published yet and is left out of both lists.
      if (TextUtils.isEmpty(s.getUri())) {
        continue;
      }
      MediaResourceInfo info = new MediaResourceInfo(s);
      for (ResourceStream resourceStream : streams) {
        if (!TextUtils.isEmpty(resourceStream.getUri()) && resourceStream == s) {
          realAttrContents.add(info);
          break;
        }
      }
      uris.put(info.getJsonObject());
    }
    if (realAttrContents.isEmpty()) {
      return;
    }
    String urisJson = uris.toString();
    FinLog.i("InRoomState", "setRTCUserData publish " + urisJson);
    //  Put attr has already existed together into the broadcastUris.
    RTCStatusDate pubInfoDate = ResourceTools.getStatusDate("uris", urisJson);
    RTCStatusDate pubFullInfoDate = ResourceTools.getStatusDate("RCRTC:ModifyResource",
        ResourceTools.getURIS(realAttrContents, true, ""));
    // 上报资源变更
    RoomService.getInstance().setRTCUserData(room.getRoomId(), new RTCStatusDate[]{pubInfoDate}, "RCRTC:TotalContentResources", new RTCStatusDate[]{pubFullInfoDate}, new IRCRTCResultCallback() {
      @Override
      public void onSuccess() {
        ReportUtil.appRes(ReportUtil.TAG.MODIFYRESOURCE,
            "code", 0);
      }

      @Override
      public void onFailed(RTCErrorCode code) {
        ReportUtil.appError(ReportUtil.TAG.MODIFYRESOURCE,
                "code|desc",
                code.getValue(), code.getReason());
        dispatchEvent(3101, streams);
      }
    });
  }

  /**
   * Tears the room down locally, then tells the server. The queue, pending reports, global
   * configuration, custom rate and FPS flags, stream cache, video controller and custom streams
   * are reset before local streams and the room are released. The server leave is asynchronous,
   * but fields are cleared and the state moves to idleState right away, so the callback can run
   * after this state is left. callback is null on the 9001 and 10000 paths.
   */
  public void leaveRoom(final IRCRTCResultCallback callback) {
    ReportUtil.libTask(ReportUtil.TAG.RELEASEROOM, "roomId", getRoomTag());
    getResourceHandler().reset();
    pendingStreams.clear();
    // Process-wide settings and flags are put back to their defaults so the next room does not
    // inherit them.
    RoomConfig.instance.reset();
    RongRTCUtils.customRate = false;
    engine.streamCache.clear();
    RongRTCUtils.customFPS = false;
    engine.videoController.reset();
    engine.customStreamManager.release();
    // release stream in local user
    localUser.releaseStreams();
    room.release();
    // The id is copied before room is nulled below, because the server callback still needs it for
    // its report.
    final String roomId = room.getRoomId();
    RoomService.getInstance().leaveRoom(roomId, room.getToken(), room.getUserId(), new IRCRTCResultCallback() {
          @Override
          public void onFailed(RTCErrorCode code) {
            ReportUtil.libErrorW(ReportUtil.TAG.RELEASEROOM,
                code, "roomId", roomId);
            notifyFailed(code, callback);
          }

          @Override
          public void onSuccess() {
            ReportUtil.libRes(ReportUtil.TAG.RELEASEROOM, roomId);
            notifyResult(callback);
          }
        });

    // Cleared without waiting for the server's answer; the transition follows immediately.
    localUser = null;
    room = null;
    engine.room = null;
    FinLog.i("InRoomState", "releaseAll end");
    transitionTo(engine.idleState);
  }

  /**
   * Payload layouts differ by message, so the error code and callback are found by type, not
   * position, and extra entries such as stream lists or flags are skipped. If either is missing,
   * the failure is only logged and no callback is answered.
   */
  private void handleFailedCallbacks(Message msg, MessageArgs args) {
    Object[] objects = (Object[]) args.getPayload();
    IRCRTCFailedCallback callback = null;
    RTCErrorCode code = null;
    for (Object element : objects) {
      if (element instanceof RTCErrorCode) {
        code = ((RTCErrorCode) element);
      } else if (element instanceof IRCRTCFailedCallback) {
        callback = ((IRCRTCFailedCallback) element);
      }
    }
    if ( callback != null && code != null) {
      callback.onFailed(code);
    } else {
      FinLog.e("InRoomState", "onPubSubFailed: msg.what=" + msg.what
          + " , callback=" + (callback == null ? "null" : callback.toString())
          + " , errorCode=" + (code == null ? "null" : code.getValue()));
    }
  }

  /**
   * Unpublishing the default video stream also unpublishes the custom video stream when one
   * exists, by appending it to the caller's list. The server gets the local streams minus those
   * being removed, plus the removed ones separately. Success posts 3081 for finishUnpublish;
   * failure posts 3082 for handleFailedCallbacks.
   */
  public void unpublishStreams(List<RCRTCOutputStream> streams,
      final IRCRTCResultDataCallback callback) {
    ReportUtil.libTask(ReportUtil.TAG.UNPUBLISHAVSTREAM, "roomId", getRoomTag());
    for (RCRTCOutputStream stream : streams) {
      if (stream == engine.getDefaultVideoStream() && engine.customStreamManager.getCustomVideoStream() != null) {
        streams.add(engine.customStreamManager.getCustomVideoStream());
        // Leaving the loop right after adding to the list being iterated keeps the next iteration
        // step from throwing ConcurrentModificationException.
        break;
      }
    }
    List<RCRTCOutputStream> allStreams = localUser.getStreams();
    allStreams.removeAll(streams);
    engine.roomProtocol.unpublish(room.getRoomId(),
        room.getUserId(),
        room.getToken(),
        allStreams,
        getSubscribedStreams(),
        streams,
        new IRCRTCResultDataCallback<List<MediaResourceInfo>>() {
          @Override
          public void onSuccess(List<MediaResourceInfo> listResult) {
            onListResult(listResult);
          }

          @Override
          public void onFailed(RTCErrorCode code) {
            ReportUtil.libError(ReportUtil.TAG.UNPUBLISHAVSTREAM,
                code, "roomId", getRoomTag());
            dispatchEventArgs(3082,
                code, callback);
          }

          public void onListResult(List<MediaResourceInfo> listResult) {
            ReportUtil.libRes(ReportUtil.TAG.UNPUBLISHAVSTREAM, getRoomTag());
            dispatchEventArgs(3081,
                streams, listResult, callback);
          }
        });
  }

  /**
   * Runs on 3081 after the server accepted the unpublish. The default audio and video streams stay
   * alive and only lose their URI, so they can be published again. Any other stream is released,
   * and a custom video stream is also cleared from the custom stream manager. Each stream then
   * leaves the local user, whose resource list is replaced with the server's.
   */
  private void finishUnpublish(List<RCRTCOutputStream> streams,
      List<MediaResourceInfo> mediaResourceInfos,
      IRCRTCResultDataCallback callback) {
    for (RCRTCOutputStream stream : streams) {
      ResourceStream resourceStream = (ResourceStream)stream;
      resourceStream.onUnpublished();
      if ((stream == engine.getDefaultAudioStream()) || (stream == engine.getDefaultVideoStream())) {
        resourceStream.setUri(null);
      } else {
        ((ReleasableStream) stream).release();
        if (stream instanceof CustomVideoStream) {
          engine.customStreamManager.setCustomVideoStream(null);
        }
      }
      localUser.removeStream(stream);
    }
    //更新本地用户承载的资源信息
    localUser.updateResourceInfos(mediaResourceInfos);
    callback.onSuccess(null);
  }

  /**
   * When custom video is enabled and the default video stream is being published without a custom
   * stream, a CustomVideoStream is created, registered and appended to the caller's list so it is
   * published with it. The server gets the full set (local plus new) and the new streams
   * separately. Success posts 3001 for finishPublish; failure posts 3002 with code, streams and
   * callback, of which only code and callback are used.
   */
  public void publishStreams(final List streams,
      final IRCRTCResultDataCallback callback) {
    ReportUtil.libTask(ReportUtil.TAG.PUBLISHAVSTREAM, "roomId", getRoomTag());
    // 获取发流的集合
    List<RCRTCOutputStream> allStreams = localUser.getStreams();
    if (engine.customVideoEnabled
        && streams.contains(engine.getDefaultVideoStream())
        && engine.customStreamManager.getCustomVideoStream() == null) {
      CustomVideoStream stream = new CustomVideoStream(engine.context);
      engine.customStreamManager.setCustomVideoStream(stream);
      streams.add(stream);
    }
    allStreams.addAll(streams);
    engine.roomProtocol.publish(
        room.getRoomId(),
        room.getUserId(),
        room.getToken(),
        allStreams,
        streams,
        getSubscribedStreams(),
        new IRCRTCResultDataCallback<Pair<List<MediaResourceInfo>, RCRTCLiveInfo>>() {
          @Override
          public void onSuccess(Pair<List<MediaResourceInfo>, RCRTCLiveInfo> info) {
            onPairResult(info);
          }

          public void onPairResult(Pair<List<MediaResourceInfo>, RCRTCLiveInfo> info) {
            ReportUtil.libRes(ReportUtil.TAG.PUBLISHAVSTREAM, getRoomTag());
            dispatchEventArgs(
                3001, streams, info.first, info.second, callback);
          }

          @Override
          public void onFailed(RTCErrorCode code) {
            ReportUtil.libErrorW(ReportUtil.TAG.PUBLISHAVSTREAM,
                code, "roomId", getRoomTag());
            dispatchEventArgs(3002, code, streams, callback);
          }
        });
  }

  /**
   * Runs on 3001. After the new streams are added, every local stream is matched to a returned
   * info by media type and tag, first match wins, so earlier streams get refreshed info too.
   * onPublished fires only for streams in this call. Example: audio with tag T already published,
   * new video with tag T: both get their info, only the video gets onPublished.
   */
  private void finishPublish(List<RCRTCOutputStream> streams,
      List<MediaResourceInfo> infos,
      RCRTCLiveInfo liveInfo,
      IRCRTCResultDataCallback<RCRTCLiveInfo> callback) {
    localUser.addStreams(streams);
    for(RCRTCOutputStream outputStream : localUser.getStreams()) {
      for (MediaResourceInfo resourceInfo : infos) {
        if (resourceInfo.getType() == outputStream.getMediaType() &&
            resourceInfo.getTag().equals(outputStream.getTag())) {
          ResourceStream stream = (ResourceStream)outputStream;
          stream.setResourceInfo(resourceInfo);
          if (streams.contains(outputStream)) {
            stream.onPublished();
          }
          break;
        }
      }
    }
    callback.onSuccess(liveInfo);
  }


  /**
   * Fails at once with RongRTCCodeSubscribeNotExistResources if any requested stream is missing
   * from the remote users' current streams. Otherwise the protocol receives the whole desired set:
   * streams already subscribed plus the new ones, with duplicates skipped.
   */
  public void subscribeStreams(
      final List<? extends RCRTCInputStream> streams,
      final IRCRTCResultDataCallback callback) {

    ReportUtil.libTask(ReportUtil.TAG.ENGINESUBSCRIBESTREAMS, "roomId|streams",
        room.getRoomId(),
        ReportUtil.resourceToString(streams));
    // 检查是否资源存在于订阅流集合
    List<RCRTCInputStream> remoteUserInputStreams = new ArrayList<>();
    for (RCRTCRemoteUser remoteUser : room.getRemoteUsers()) {
      remoteUserInputStreams.addAll(remoteUser.getStreams());
    }
    if (RongRTCUtils.resourceNotExist(remoteUserInputStreams, streams)) {
      ReportUtil.libErrorW(ReportUtil.TAG.ENGINESUBSCRIBESTREAMS,
          RTCErrorCode.RongRTCCodeSubscribeNotExistResources,
          "roomId", room.getRoomId());
      callback.onFailed(RTCErrorCode.RongRTCCodeSubscribeNotExistResources);
      return;
    }
    List<ManagedStream> allStreams = getSubscribedStreams();
    for (RCRTCInputStream stream : streams) {
      if (!allStreams.contains(stream)) {
        allStreams.add(stream);
      }
    }
    sendSubscribe(allStreams, callback, ReportUtil.TAG.ENGINESUBSCRIBESTREAMS);
  }

  /**
   * Sends the current subscribed set again without changing it.
   */
  public void resubscribeStreams(IRCRTCResultDataCallback callback) {
    ReportUtil.libTask(ReportUtil.TAG.RESUBSCRIBESTREAMS, "roomId", getRoomTag());
    sendSubscribe(getSubscribedStreams(), callback, ReportUtil.TAG.RESUBSCRIBESTREAMS);
  }

  /**
   * Shared by subscribeStreams and resubscribeStreams; a null logTag skips the report. Success
   * posts 4001 with the whole set, so onSubscribed marks every stream in it, including ones
   * already subscribed; failure posts 4002.
   */
  private void sendSubscribe(List<? extends ManagedStream> allStreams,
      final IRCRTCResultDataCallback callback, final ReportUtil.TAG logTag) {
    engine.roomProtocol.subscribe(
        room.getRoomId(),
        room.getUserId(),
        room.getToken(),
        localUser.getStreams(),
        allStreams,
        new IRCRTCResultCallback() {
          @Override
          public void onSuccess() {
            if (logTag != null) {
              ReportUtil.libRes(logTag, getRoomTag());
            }
            dispatchEvent(4001, new Object[]{allStreams, callback});
          }

          @Override
          public void onFailed(RTCErrorCode code) {
            if (logTag != null) {
              ReportUtil.libErrorW(logTag, code, "roomId", getRoomTag());
            }
            dispatchEventArgs(4002, code, callback);
          }
        });
  }

  private void onSubscribed(List<? extends RCRTCInputStream> streams,
      IRCRTCResultDataCallback callback) {
    // Marking a stream SUBSCRIBED is what puts it into getSubscribedStreams, so later requests
    // include it in their desired set.
    for(RCRTCInputStream inputStream : streams) {
      SubscribableStream subscribableStream = (SubscribableStream) inputStream;
      subscribableStream.setSubscribeState(RCRTCSubscribeState.SUBSCRIBED);
    }
    callback.onSuccess(null);
  }

  /**
   * Validates like subscribeStreams, failing with RongRTCCodeUnsubscribeNotExistResources. The
   * protocol receives both the set that stays subscribed and the streams being dropped. Success
   * posts 4041 with only the dropped streams; failure posts 4042.
   */
  public void unsubscribeStreams(final List<? extends RCRTCInputStream> streams,
      final IRCRTCResultDataCallback callback) {
    ReportUtil.libTask(ReportUtil.TAG.UNSUBSCRIBEAVSTREAM, "roomId|streams",
        getRoomTag(), ReportUtil.resourceToString(streams));
    // 检查是否资源存在于订阅流集合
    List<RCRTCInputStream> remoteUserInputStreams = new ArrayList<>();
    for (RCRTCRemoteUser remoteUser : room.getRemoteUsers()) {
      remoteUserInputStreams.addAll(remoteUser.getStreams());
    }

    if (RongRTCUtils.resourceNotExist(remoteUserInputStreams, streams)) {
      ReportUtil.libErrorW(ReportUtil.TAG.UNSUBSCRIBEAVSTREAM,
          RTCErrorCode.RongRTCCodeUnsubscribeNotExistResources,
          "roomId", room.getRoomId());
      callback.onFailed(RTCErrorCode.RongRTCCodeUnsubscribeNotExistResources);
      return;
    }

    List<ManagedStream> allStreams = getSubscribedStreams();
    // 将所有流资源从本地集合中删除
    allStreams.removeAll(streams);
    engine.roomProtocol.unsubscribe(
        room.getRoomId(),
        room.getUserId(),
        room.getToken(),
        localUser.getStreams(),
        allStreams,
        streams,
        new IRCRTCResultCallback() {
          @Override
          public void onSuccess() {
            ReportUtil.libRes(ReportUtil.TAG.UNSUBSCRIBEAVSTREAM, getRoomTag());
            dispatchEvent(4041, new Object[]{streams, callback});
          }

          @Override
          public void onFailed(RTCErrorCode code) {
            ReportUtil.libErrorW(ReportUtil.TAG.UNSUBSCRIBEAVSTREAM, code, getRoomTag());
            dispatchEventArgs(4042, code, callback);
          }
        });
  }

  private String getRoomTag() {
    return engine.getRoomIdForReport();
  }

  private void onUnsubscribed(List<? extends RCRTCInputStream> streams,
      IRCRTCResultDataCallback callback) {
    // Resetting to INIT removes the streams from getSubscribedStreams, so they drop out of every
    // later subscribe, reconnect and sync request.
    for(RCRTCInputStream inputStream : streams) {
      SubscribableStream subscribableStream = (SubscribableStream) inputStream;
      subscribableStream.setSubscribeState(RCRTCSubscribeState.INIT);
    }
    callback.onSuccess(null);
  }

  /**
   * Sets the new type on each stream before asking the server, then resubscribes the full set,
   * which is already subscribed streams plus these. Success posts 3091, which also marks these
   * streams subscribed; failure posts 3092 carrying isTiny and the streams so applyStreamType can
   * reverse the change.
   */
  public void switchStreamType(boolean isTiny,
      final List<RCRTCInputStream> streams,
      final IRCRTCResultDataCallback callback) {

    ReportUtil.libTask(ReportUtil.TAG.SWITCHSTREAMTINYORNORMAL,
        "roomId|isTiny", getRoomTag(), isTiny);

    for (RCRTCStream stream : streams) {
      final RCRTCStreamType streamType;
      if (isTiny) {
        streamType = RCRTCStreamType.TINY;
      } else {
        streamType = RCRTCStreamType.NORMAL;
      }
      ((ConfigurableStream) stream).setStreamType(streamType);
    }
    List<ManagedStream> allStreams = getSubscribedStreams();
    for (RCRTCInputStream stream : streams) {
      if (!allStreams.contains(stream)) {
        allStreams.add(stream);
      }
    }
    engine.roomProtocol.subscribe(room.getRoomId(),
        room.getUserId(),
        room.getToken(),
        localUser.getStreams(),
        allStreams,
        new IRCRTCResultCallback() {
          @Override
          public void onSuccess() {
            ReportUtil.libRes(ReportUtil.TAG.SWITCHSTREAMTINYORNORMAL, "code", 0);
            dispatchEvent(3091, new Object[]{streams, callback});
          }

          @Override
          public void onFailed(RTCErrorCode code) {
            ReportUtil.libError(ReportUtil.TAG.SWITCHSTREAMTINYORNORMAL,
                "code|desc", code.getValue(), code.getReason());
            dispatchEventArgs(3092,
                isTiny,
                streams,
                code,
                callback);
          }
        });
  }

  // restores the previous stream type after a failed switch
  private void applyStreamType(boolean isTiny, List<RCRTCStream> streams) {
    // Example: a failed switch with isTiny true sets every listed stream to NORMAL, and isTiny
    // false sets TINY; the value set is always the opposite of the requested one.
    for (RCRTCStream stream : streams) {
      final RCRTCStreamType streamType;
      if (!isTiny) {
        streamType = RCRTCStreamType.TINY;
      } else {
        streamType = RCRTCStreamType.NORMAL;
      }
      ((ConfigurableStream) stream).setStreamType(streamType);
    }
  }

  /**
   * Asks the server to exchange resources using the local and subscribed sets. Success posts 3051
   * with the callback as the second argument, where handleMessage reads it; failure posts 3052.
   */
  public void exchangeVideoSize(IRCRTCResultDataCallback callback) {
    ReportUtil.libTask(ReportUtil.TAG.EXCHANGEVIDEOSIZE, "roomId", getRoomTag());
    engine.roomProtocol.exchangeResources(
        room.getRoomId(),
        room.getUserId(),
        room.getToken(),
        getOutputStreams(),
        getSubscribedStreams(),
        new IRCRTCResultCallback() {
          @Override
          public void onSuccess() {
            ReportUtil.libRes(ReportUtil.TAG.EXCHANGEVIDEOSIZE, "code", 0);
            dispatchEvent(3051, new Object[]{null, callback});
          }

          @Override
          public void onFailed(RTCErrorCode code) {
            ReportUtil.libError(ReportUtil.TAG.EXCHANGEVIDEOSIZE,
                "code|desc", code.getValue(), code.getReason());
            dispatchEventArgs(3052, code, callback);
          }
        });
  }

  /**
   * Copies the local output streams into a new list typed as ManagedStream, the element type the
   * protocol call takes.
   */
  private List<ManagedStream> getOutputStreams() {
    List<ManagedStream> allStreams = new ArrayList<>();
    allStreams.addAll(localUser.getStreams());
    return allStreams;
  }

  /**
   * Rebuilds the subscribed set on every call from remote streams whose state is SUBSCRIBED. The
   * result is a new list, so callers add to or remove from it without touching room data; with no
   * remote users it is empty.
   */
  private List<ManagedStream> getSubscribedStreams() {
    List<ManagedStream> managedStreams = new ArrayList<>();
    for (RCRTCRemoteUser remoteUser : room.getRemoteUsers()) {
      for (RCRTCInputStream stream : remoteUser.getStreams()) {
        SubscribableStream subscribableStream = (SubscribableStream) stream;
        if (subscribableStream.getSubscribeState() == RCRTCSubscribeState.SUBSCRIBED) {
          managedStreams.add(subscribableStream);
        }
      }
    }
    return managedStreams;
  }

  /**
   * Asks the protocol to sync resources, first flag false, with the local and subscribed sets;
   * neither the success nor the failure handler acts on the outcome.
   */
  public void refreshRemoteUser(RCRTCRemoteUser remoteUser) {
    engine.roomProtocol.syncResources(
        false,
        room.getRoomId(),
        room.getUserId(),
        room.getToken(),
        localUser.getStreams(),
        getSubscribedStreams(),
        new IRCRTCResultDataCallback<Pair<List<MediaResourceInfo>, JSONObject>>() {
          @Override
          public void onSuccess(Pair<List<MediaResourceInfo>, JSONObject> info) {
            onPairResult(info);
          }

          public void onPairResult(Pair<List<MediaResourceInfo>, JSONObject> info) {
          }

          @Override
          public void onFailed(RTCErrorCode errorCode) {

          }
        });
  }

  public RoomStateHelper getResourceHandler() {
    return resourceHandler;
  }
}
