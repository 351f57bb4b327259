/*
 * One eagerly created instance whose refresh writes the string "1" under the key BzCASign through
 * PreferenceHelper.
 */
package com.galritia.sign;

import com.dorredor.baseframe.utils.PreferenceHelper;

/**
 * 电子签名（CA）信息状态：进入互联网医院前置为 "0"，H5 设置签名信息后刷新为 "1"
 */
public class SignManager {

    /**
     * Public so other code can read or reset the same preference key.
     */
    public static final String KEY_SIGN = "BzCASign";

    private static final SignManager instance = new SignManager();

    public static SignManager getInstance() {
        return instance;
    }

    public void refresh() {
        PreferenceHelper.getInstance().put(KEY_SIGN, "1");
    }
}
