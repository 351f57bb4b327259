/*
 * Receives media events, each a MediaType with an untyped payload object.
 */
package cn.org.bjca.anysign.android.api.callback;

import cn.org.bjca.anysign.android.api.plugin.bean.MediaType;

public abstract class MediaCallback {
	public abstract void onMediaEvent(MediaType mediaType, Object object);
}
