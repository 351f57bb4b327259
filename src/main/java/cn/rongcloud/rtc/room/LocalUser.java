package cn.rongcloud.rtc.room;

import cn.rongcloud.rtc.api.stream.RCRTCOutputStream;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;

import java.util.List;

public interface LocalUser {

    /**
     * A fresh copy: callers change it before the server answers.
     */
    List<RCRTCOutputStream> getStreams();

    void addStreams(List<RCRTCOutputStream> streams);

    void removeStream(RCRTCOutputStream stream);

    void updateResourceInfos(List<MediaResourceInfo> infos);

    void releaseStreams();
}
