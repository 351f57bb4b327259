// Stand-in for the media engine's session observer: the stand-in session reports no media events.
package cn.rongcloud.rtc.media;

public class MediaSessionObserver {
}
