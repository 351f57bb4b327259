/*
 * Starts the camera or the gallery through startActivityForResult and turns the returned picture
 * into a single-line Base64 string. The caller's onActivityResult tells the two apart by
 * REQUEST_PICK and REQUEST_CAMERA, then calls uriToBase64 or bitmapToBase64.
 */
package com.landatro.mobilemrb.common.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照（请求码 2，结果为 "data" 缩略图）与相册选图（请求码 1，结果为图片 Uri），以及转 Base64
 */
public class ImagePicker {

    public static final int REQUEST_PICK = 1;
    public static final int REQUEST_CAMERA = 2;

    private static ImagePicker instance;

    public static ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public void openCamera(Activity activity) {
        // No output Uri is given, so the camera app returns only a small bitmap in the result
        // extras.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void choosePicture(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    public String uriToBase64(Activity activity, Uri uri) {
        // try-with-resources closes the stream on every path, including the early empty return.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                // An empty string, not null, marks failure, so callers test with isEmpty.
                return "";
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop; the 8192-byte buffer
            // is reused for each chunk.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    public String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80 shrinks the data, and any alpha channel is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
