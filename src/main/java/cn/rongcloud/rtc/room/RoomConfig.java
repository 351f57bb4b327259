/*
 * The room id, context and options given when joining a room.
 */
package cn.rongcloud.rtc.room;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings one room was joined with.
 */
public class RoomConfig {

    private final String roomId;
    private final Context context;
    private final Map<String, String> options;

    public RoomConfig(String roomId, Context context, Map<String, String> options) {
        this.roomId = roomId;
        this.context = context;
        // The copy keeps later changes to the caller's map out of this config. A null map throws
        // NullPointerException.
        this.options = new HashMap<>(options);
    }
}
