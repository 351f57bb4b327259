/*
 * Reads a photo file back, re-encodes it as JPEG at quality 90 and returns the bytes as one Base64
 * string.
 */
package com.galritia.idcardcamera.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 身份证照片转 Base64（JPEG）
 */
public class ImageUtils {

    /**
     * @return 照片的 Base64 字符串，文件无法解码时为 ""
     */
    public static String toBase64(String path) {
        // A null path and a file that cannot be decoded both lead to the early return rather than
        // an exception.
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // NO_WRAP keeps the whole encoding on one line with no line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
