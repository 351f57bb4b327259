// Stand-in for the device's EGL rendering context: there is no GPU context to hold.
package cn.rongcloud.rtc.core;

public class EglBase {

    public void detachCurrent() {
    }

    public void release() {
    }
}
