/*
 * A session holder: getInstance replaces the static instance with a fresh object, then reset sets
 * that object's callback to null.
 */
package cn.org.bjca.anysign.android.R3.api.b;

import cn.org.bjca.anysign.android.R3.api.BioSessionCallback;

public class BioSession {

	private volatile static BioSession instance;
	private BioSessionCallback callback;
	private String defaultPin = "999999";
	
	private BioSession(){

	}

	// 每次调用都创建新的实例
	public static BioSession getInstance(){
		instance = new BioSession();
		instance.reset();
		return instance;
	}

	public void reset(){
		this.callback = null;
	}
}
