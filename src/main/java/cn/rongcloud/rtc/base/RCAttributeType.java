/*
 * Attribute kinds, each with an integer code that getValue returns; USER is 1.
 */
package cn.rongcloud.rtc.base;

public enum RCAttributeType {
    USER(1);

    private final int value;

    RCAttributeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
