/*
 * Keeps one eagerly created shared instance whose clearAll empties the app's internal and external
 * cache directories through FileUtil.clearDir, keeping both directories in place.
 */
package com.dorredor.baseframe.utils;

import android.content.Context;

import com.dorredor.baseframe.BaseApplication;

import java.io.File;

/**
 * 应用缓存数据（内部与外部缓存目录）
 */
public class DataCacheManager {

    private static final DataCacheManager instance = new DataCacheManager();

    public static DataCacheManager getInstance() {
        return instance;
    }

    /**
     * 清空缓存目录下的全部文件
     */
    public void clearAll() {
        Context context = BaseApplication.getContext();
        FileUtil.clearDir(context.getCacheDir());
        // getExternalCacheDir returns null when shared storage is unavailable, and clearDir
        // returns early for null.
        FileUtil.clearDir(context.getExternalCacheDir());
    }
}
