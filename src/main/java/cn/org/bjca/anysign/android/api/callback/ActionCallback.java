/*
 * Two notifications, onStart and onStop, with no arguments or result.
 */
package cn.org.bjca.anysign.android.api.callback;

public interface ActionCallback {
	void onStart();
	void onStop();
}
