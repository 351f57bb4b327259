/*
 * Gives the idcard folder under the app cache directory, creating it when needed, and deletes the
 * files in it.
 */
package com.galritia.idcardcamera.util;

import android.content.Context;

import java.io.File;

/**
 * 身份证照片的缓存目录
 */
public class FileUtils {

    public static File getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "idcard");
        // Created on demand, so callers can write into the returned folder right away.
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 删除缓存的身份证照片
     */
    public static void clearCache(Context context) {
        // listFiles returns null when the folder cannot be listed. Only the entries inside are
        // deleted: File.delete removes a non-empty subfolder only if it is already empty.
        File[] files = getCacheDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
