/*
 * Engine error codes 50000 through 50006, each pairing a number with a short English reason;
 * RTCEngineImpl.notifyError logs both of them.
 */
package cn.rongcloud.rtc.base;

public enum RTCErrorCode {
    ILLEGALSTATE(50000, "illegal state"),
    RongRTCCodeParameterError(50001, "parameter error"),
    RongRTCCodeJoinRepeatedRoom(50002, "join room repeatedly"),
    RongRTCCodeJoinRoomRefused(50003, "join room refused"),
    RongRTCCodeSubscribeNotExistResources(50004, "subscribe resources that do not exist"),
    RongRTCCodeUnsubscribeNotExistResources(50005, "unsubscribe resources that do not exist"),
    RECONNECT_ERROR(50006, "reconnect failed");

    private final int value;
    private final String reason;

    RTCErrorCode(int value, String reason) {
        this.value = value;
        this.reason = reason;
    }

    public int getValue() {
        return value;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Maps an error value, such as one the IM library reports, to its code; null when none has it.
     */
    public static RTCErrorCode valueOf(int value) {
        // Linear scan of the seven codes, for example 50003 returns RongRTCCodeJoinRoomRefused;
        // this int overload sits beside the built-in valueOf(String), which looks up by constant
        // name.
        for (RTCErrorCode code : values()) {
            if (code.value == value) {
                return code;
            }
        }
        // Callers must check for null, for example when given 49999 or 50007.
        return null;
    }
}
