/*
 * Manages files and directories. delete first empties a directory through clearDir and then
 * removes the entry itself, while clearDir calls delete on each child. Together the two methods
 * recurse down to the leaves, so nested trees are removed bottom-up.
 */
package com.dorredor.baseframe.utils;

import java.io.File;

/**
 * 文件与目录操作
 */
public class FileUtil {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean mkdirs(String path) {
        File dir = new File(path);
        // Succeeds if the directory is already there or can be created with all of its missing
        // parents.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * 删除文件或整个目录
     */
    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    static boolean delete(File file) {
        // For a plain file, listFiles returns null and clearDir does nothing.
        clearDir(file);
        // A path that is already gone counts as successfully deleted.
        return !file.exists() || file.delete();
    }

    /**
     * 删除目录下的全部内容，目录本身保留
     */
    static void clearDir(File dir) {
        if (dir == null) {
            return;
        }
        // listFiles returns null for non-directories and on I/O errors, and both cases are
        // skipped.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }
}
