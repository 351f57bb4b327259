package cn.rongcloud.rtc.utils;

import cn.rongcloud.rtc.api.stream.RCRTCInputStream;

import java.util.Collection;
import java.util.List;

public class RongRTCUtils {

    /**
     * Process-wide capture settings; leaving a room puts them back to false.
     */
    public static boolean customRate;
    public static boolean customFPS;

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * True when any requested stream is not among the existing ones.
     */
    public static boolean resourceNotExist(List<RCRTCInputStream> existing, List<? extends RCRTCInputStream> requested) {
        return !existing.containsAll(requested);
    }
}
