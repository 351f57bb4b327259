package cn.org.bjca.anysign.android.api.core.domain;

/**
 * 签名结果
 */
public class SignatureResult {
}
