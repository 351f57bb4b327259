package cn.org.bjca.anysign.android.R3.api;

/**
 * 生物特征会话回调
 */
public interface BioSessionCallback {
}
