/*
 * A ManagedStream that carries a subscribe state. StreamImpl starts that state at INIT.
 */
package cn.rongcloud.rtc.room.stream;

import cn.rongcloud.rtc.base.RCRTCSubscribeState;
import cn.rongcloud.rtc.media.ManagedStream;

public interface SubscribableStream extends ManagedStream {

    void setSubscribeState(RCRTCSubscribeState state);

    RCRTCSubscribeState getSubscribeState();
}
