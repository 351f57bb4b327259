package cn.org.bjca.anysign.android.R3.api;

/**
 * 生物特征类型
 */
public enum BioType {
}
