// Stand-in for the live-stream manager of the media engine: keeps the input streams of the watched live stream.
package cn.rongcloud.rtc.live;

import cn.rongcloud.rtc.api.stream.RCRTCInputStream;

import java.util.ArrayList;
import java.util.List;

public class LiveStreamManager {

    private static final LiveStreamManager INSTANCE = new LiveStreamManager();
    private final List<RCRTCInputStream> inputStreams = new ArrayList<>();

    public static LiveStreamManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addInputStream(RCRTCInputStream stream) {
        inputStreams.add(stream);
    }

    public synchronized void clear() {
        inputStreams.clear();
    }
}
