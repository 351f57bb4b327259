/*
 * The two media kinds, each with the lowercase text name that getDescription returns.
 */
package cn.rongcloud.rtc.base;

public enum RCRTCMediaType {
    AUDIO("audio"),
    VIDEO("video");

    private final String description;

    RCRTCMediaType(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
