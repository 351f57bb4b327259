// Stand-in for the IM library's callback types used by RTC signalling.
package io.rong.imlib;

import io.rong.imlib.model.RTCUser;

import java.util.List;

public class IRongCallback {

    public interface IRTCJoinRoomCallbackEx<T> {

        void onSuccess(List<RTCUser> users, T extra);

        void onError(RongIMClient.ErrorCode errorCode);
    }

    public interface ISendMessageCallback {
    }
}
