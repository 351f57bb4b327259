package cn.org.bjca.anysign.android.R3.api.callback;

import cn.org.bjca.anysign.android.R3.api.BioType;

/**
 * 生物识别控件后状态回调接口类
 */
public abstract class BioCallback {
	/**
	 * 生物识别控件后状态回调
	 * @param code 具体状态码
	 * @param extra 可能含有的相关参数
	 * @param type 此事件的类型
	 */
	public abstract void onBioEvent(int code, Object extra, BioType type);
}
