/*
 * Receives seal library images: their count, each bitmap with its index, or an error code.
 */
package cn.org.bjca.anysign.android.R3.api.callback;

import android.graphics.Bitmap;

/**
 * 印章库背单个景图片返回接口
 */
public interface ImageCallback {
	void onBitmap(int index, Bitmap bitmap);		//返回获取的图片对象
	void onImageError(int code);					//返回错误码
	void onImageIndex(int count);					//返回图片的数量
}
