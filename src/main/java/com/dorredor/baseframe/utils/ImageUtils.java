/*
 * Decodes image files with optional downsampling, and JPEG-encodes bitmaps into byte arrays held
 * in memory.
 */
package com.dorredor.baseframe.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片解码与压缩
 */
public class ImageUtils {

    /**
     * @param inSampleSize 采样率（大于 1 时按比例缩小，0 或 1 为原图）
     */
    public static Bitmap decodeFile(String path, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Zero or negative rates are clamped to 1. A rate of 4 decodes at a quarter of the width
        // and height, which is one sixteenth of the pixels.
        options.inSampleSize = Math.max(1, inSampleSize);
        // BitmapFactory returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * JPEG 压缩为字节
     */
    public static byte[] compress(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // quality runs from 0 to 100, where higher values give larger output.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
