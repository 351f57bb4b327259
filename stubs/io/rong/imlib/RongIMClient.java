// Stand-in for the IM library client: only its error codes are used.
package io.rong.imlib;

public class RongIMClient {

    public enum ErrorCode {
        RTC_JOIN_ROOM_REFUSED(50003);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
