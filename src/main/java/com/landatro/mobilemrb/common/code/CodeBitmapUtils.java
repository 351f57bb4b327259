/*
 * Turns text into a Code 128 barcode bitmap: ZXing encodes the text into a bit matrix, then each
 * set module becomes a black pixel and each clear one a white pixel in an ARGB_8888 bitmap.
 */
package com.landatro.mobilemrb.common.code;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * 就诊卡号条码（Code 128）
 */
public class CodeBitmapUtils {

    /**
     * These are size hints for the encoder; the bitmap takes the matrix's real width and height.
     */
    private static final int WIDTH = 600;
    private static final int HEIGHT = 160;

    /**
     * @return 条码图片；卡号为空或无法编码时返回 null
     */
    public static Bitmap createCodeBitmap(String content) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, WIDTH, HEIGHT);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row: in a 600-wide matrix, x=3, y=2 lands at index
                    // 2*600+3=1203.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
