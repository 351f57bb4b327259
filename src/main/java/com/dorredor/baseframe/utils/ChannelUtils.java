/*
 * Reads the channel string that the Walle library finds in the installed package.
 */
package com.dorredor.baseframe.utils;

import com.dorredor.baseframe.BaseApplication;
import com.meituan.android.walle.WalleChannelReader;

/**
 * 渠道号：读取安装包中写入的渠道，没有时为 ""
 */
public class ChannelUtils {

    public static String getChannel() {
        String channel = WalleChannelReader.getChannel(BaseApplication.getContext());
        // A null result from the reader becomes "", so callers never get null.
        return channel == null ? "" : channel;
    }
}
