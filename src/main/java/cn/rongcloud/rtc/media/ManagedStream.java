package cn.rongcloud.rtc.media;

/**
 * A stream the room protocol is told about: local output or remote input.
 */
public interface ManagedStream {
}
