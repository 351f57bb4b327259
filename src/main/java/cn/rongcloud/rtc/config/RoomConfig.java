package cn.rongcloud.rtc.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide room options the caller sets before joining; leaving a room resets them.
 */
public class RoomConfig {

    public static final RoomConfig instance = new RoomConfig();

    private final Map<String, String> roomOptions = new HashMap<>();

    public Map<String, String> getRoomOptions() {
        return roomOptions;
    }

    public String getConfigInfo() {
        return roomOptions.toString();
    }

    public void reset() {
        roomOptions.clear();
    }
}
