/*
 * Receives signature and annotation events: a start and a stop for an index and SignatureType, and
 * the final SignatureResult.
 */
package cn.org.bjca.anysign.android.api.callback;

import cn.org.bjca.anysign.android.api.core.domain.SignatureResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

/**
 * 签名、批注相关回调接口
 */
public interface SignatureCallback {
	/**
	 * 请求手写签名对话框时，由接口调用此函数来返回最后签名结果
	 * @param result 签名结果
	 */
	public void onSignatureResult(SignatureResult result);

	void onSignatureStart(int index, SignatureType signatureTyp);

	void onSignatureStop(int index, SignatureType signatureTyp);
}
