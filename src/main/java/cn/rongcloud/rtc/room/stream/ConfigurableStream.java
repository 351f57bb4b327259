/*
 * A stream whose RCRTCStreamType can be changed after creation.
 */
package cn.rongcloud.rtc.room.stream;

import cn.rongcloud.rtc.base.RCRTCStreamType;

public interface ConfigurableStream {

    void setStreamType(RCRTCStreamType type);
}
