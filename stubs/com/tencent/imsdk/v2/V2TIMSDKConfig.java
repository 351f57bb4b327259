// Stand-in for the Tencent IM SDK: SDK settings (defaults only).
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
}
