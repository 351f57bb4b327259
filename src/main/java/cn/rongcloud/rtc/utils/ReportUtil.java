/*
 * Every reporting method ends as one info-level line under the "RTCReport" log tag. The eight lib
 * and app helpers put a fixed kind code before the TAG and the values. report builds its own line
 * from the pieces the caller passes. Nothing is buffered or sent anywhere else.
 */
package cn.rongcloud.rtc.utils;

import java.util.Arrays;
import java.util.List;

/**
 * Telemetry of the engine: tasks, results, errors and status changes, written to the log with
 * their tag and values.
 */
public class ReportUtil {

    private static final String LOG_TAG = "RTCReport";

    /**
     * Each constant's name is printed as-is in the log line.
     */
    public enum TAG {
        TRANSITIONTOSTATE, SENDEVENTMESSAGE, UNHANDLEDMESSAGE, ENGINESUBSCRIBELIVESTREAM, JOINROOM,
        RTCCONFIG, UNSUBSCRIBELIVESTREAM, MODIFYRESOURCE, RELEASEROOM, UNPUBLISHAVSTREAM,
        PUBLISHAVSTREAM, ENGINESUBSCRIBESTREAMS, RESUBSCRIBESTREAMS, UNSUBSCRIBEAVSTREAM,
        SWITCHSTREAMTINYORNORMAL, EXCHANGEVIDEOSIZE
    }

    public static void libStatus(TAG tag, Object... values) {
        // libTask(JOINROOM, "r1", 2) writes "L-T JOINROOM [r1, 2]". With no values it writes "L-S
        // JOINROOM []".
        write("L-S", tag, values);
    }

    public static void libTask(TAG tag, Object... values) {
        write("L-T", tag, values);
    }

    public static void libRes(TAG tag, Object... values) {
        write("L-R", tag, values);
    }

    public static void libError(TAG tag, Object... values) {
        write("L-E", tag, values);
    }

    public static void libErrorW(TAG tag, Object... values) {
        write("L-W", tag, values);
    }

    public static void appTask(TAG tag, Object... values) {
        write("A-T", tag, values);
    }

    public static void appRes(TAG tag, Object... values) {
        write("A-R", tag, values);
    }

    public static void appError(TAG tag, Object... values) {
        write("A-E", tag, values);
    }

    public static void report(String prefix, TAG tag, String suffix, int level, String keys, Object... values) {
        // Prefix, tag and suffix are joined with no spaces. Level, keys and the bracketed values
        // follow, each after a single space.
        FinLog.i(LOG_TAG, prefix + tag + suffix + " " + level + " " + keys + " " + Arrays.toString(values));
    }

    public static String resourceToString(List streams) {
        // Relies on the list's toString. A null list gives "null".
        return String.valueOf(streams);
    }

    private static void write(String kind, TAG tag, Object[] values) {
        FinLog.i(LOG_TAG, kind + " " + tag + " " + Arrays.toString(values));
    }
}
