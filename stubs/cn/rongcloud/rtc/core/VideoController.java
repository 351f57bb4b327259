// Stand-in for the camera/video controller of the device: no camera settings to put back.
package cn.rongcloud.rtc.core;

public class VideoController {

    public void reset() {
    }
}
