package cn.org.bjca.anysign.android.api.core.domain;

/**
 * 签名类型
 */
public enum SignatureType {
}
