/*
 * Returns a file's length in bytes, or 0 when there is none.
 */
package com.dorredor.baseframe.utils;

import java.io.File;

/**
 * 文件信息
 */
public class FileUtils {

    /**
     * 文件大小（字节），文件不存在时为 0
     */
    public static long getFileSize(String path) {
        if (path == null) {
            return 0L;
        }
        File file = new File(path);
        // Directories also give 0, because isFile is false for them.
        return file.isFile() ? file.length() : 0L;
    }
}
