/*
 * Keeps at most one CustomVideoStream reference. release frees that stream and empties the slot.
 */
package cn.rongcloud.rtc.room.stream;

/**
 * Holds the custom video stream while it is published.
 */
public class CustomStreamManager {

    private CustomVideoStream customVideoStream;

    public CustomVideoStream getCustomVideoStream() {
        return customVideoStream;
    }

    public void setCustomVideoStream(CustomVideoStream stream) {
        customVideoStream = stream;
    }

    public void release() {
        if (customVideoStream != null) {
            // Clears the stream's track and uri before the reference is dropped. A second call
            // then finds null and does nothing.
            customVideoStream.release();
            customVideoStream = null;
        }
    }
}
