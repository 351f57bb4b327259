/*
 * Lazily creates one shared Tencent SDK instance with a fixed app id and returns it on every later
 * call.
 */
package com.landatro.mobilemrb.tencent;

import android.content.Context;

import com.tencent.tauth.Tencent;

/**
 * QQ软件辅助工具:1.获取QQ实例.
 */

public class TencentHelper {

  public static Tencent instance;

  public static Tencent getInstance(Context context) {
    // The context only matters on the first call; later contexts are ignored.
    if (instance == null) {
      instance = Tencent.createInstance("YOUR_TENCENT_APP_ID",
          context);
    }
    return instance;
  }

}
