// Stand-in for the IM library's RTC user-data entry: a key and its value.
package io.rong.imlib.model;

public class RTCStatusDate {

    private final String key;
    private final String value;

    public RTCStatusDate(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
