package cn.org.bjca.anysign.android.api.core.domain;

/**
 * 签名事件结果
 */
public class SignatureEventResult {
}
