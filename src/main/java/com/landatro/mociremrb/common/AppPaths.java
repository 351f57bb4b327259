/*
 * Builds the path of the apk folder under the app's external files directory.
 */
package com.landatro.mociremrb.common;

import com.dorredor.baseframe.BaseApplication;

import java.io.File;

/**
 * 应用文件目录
 */
public class AppPaths {

    /** 下载安装包的目录 */
    public static String getApkDir() {
        // Only the path is built; the directory is not created here, so callers must create it
        // before writing into it.
        return new File(BaseApplication.getContext().getExternalFilesDir(null), "apk").getAbsolutePath();
    }
}
