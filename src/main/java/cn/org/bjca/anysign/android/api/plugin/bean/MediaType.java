package cn.org.bjca.anysign.android.api.plugin.bean;

/**
 * 媒体类型
 */
public enum MediaType {
}
