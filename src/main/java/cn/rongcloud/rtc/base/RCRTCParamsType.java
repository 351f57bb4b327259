/*
 * Holder for parameter enums; LeaveRoomReason gives each reason an int code, with
 * NETWORK_NOT_AVAILABLE being 1.
 */
package cn.rongcloud.rtc.base;

public class RCRTCParamsType {

    public enum LeaveRoomReason {
        NETWORK_NOT_AVAILABLE(1);

        private final int value;

        LeaveRoomReason(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
