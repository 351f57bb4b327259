// Stand-in for a media engine track (audio or video media of a stream): carries no media.
package cn.rongcloud.rtc.core;

public class MediaStreamTrack {
}
