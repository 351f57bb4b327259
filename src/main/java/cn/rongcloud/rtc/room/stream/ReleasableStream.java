/*
 * A stream that can drop its resources. StreamImpl clears its track and uri.
 */
package cn.rongcloud.rtc.room.stream;

public interface ReleasableStream {

    void release();
}
