// Stand-in for the device audio mixer: only remembers which local stream it mixes.
package cn.rongcloud.rtc.core.audio;

import cn.rongcloud.rtc.api.stream.RCRTCOutputStream;

public class AudioMixer {

    private static final AudioMixer INSTANCE = new AudioMixer();
    private RCRTCOutputStream defaultAudioStream;

    public static AudioMixer getInstance() {
        return INSTANCE;
    }

    public void setDefaultAudioStream(RCRTCOutputStream stream) {
        defaultAudioStream = stream;
    }
}
