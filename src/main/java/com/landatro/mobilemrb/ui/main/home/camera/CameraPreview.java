/*
 * Shows a live camera preview, cycles the flash mode, and saves pictures as JPEG files in the
 * app's external Pictures directory. A picture can come from a capture or from a picked content
 * Uri. The constructor opens the camera. surfaceDestroyed releases it, and surfaceCreated reopens
 * it and reapplies the stored flash mode. Both save paths end in the private byte-array
 * savePicture, which reports the new file path through CameraPreviewCallback. Flash changes are
 * reported through the same callback.
 */
package com.landatro.mobilemrb.ui.main.home.camera;

import android.content.Context;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 相机预览：打开相机、切换闪光灯、拍照并把照片存成文件
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Null after surfaceDestroyed until surfaceCreated reopens it, so code that touches the camera
     * checks for null first.
     */
    private Camera mCamera;
    /**
     * Kept apart from the camera so the chosen mode survives a release and is reapplied when the
     * camera is opened again.
     */
    private String mFlashMode = Camera.Parameters.FLASH_MODE_AUTO;
    private CameraPreviewCallback mCallback;

    public CameraPreview(Context context) {
        super(context);
        getHolder().addCallback(this);
        mCamera = Camera.open();
        applyFlashMode();
    }

    public void setFileCallBack(CameraPreviewCallback callback) {
        mCallback = callback;
    }

    /**
     * 闪光灯 自动 -> 打开 -> 关闭 -> 自动
     */
    public void switchFlashMode() {
        // Cycles auto to on, on to off, and anything else back to auto. Starting from auto, three
        // calls return to auto.
        if (Camera.Parameters.FLASH_MODE_AUTO.equals(mFlashMode)) {
            mFlashMode = Camera.Parameters.FLASH_MODE_ON;
        } else if (Camera.Parameters.FLASH_MODE_ON.equals(mFlashMode)) {
            mFlashMode = Camera.Parameters.FLASH_MODE_OFF;
        } else {
            mFlashMode = Camera.Parameters.FLASH_MODE_AUTO;
        }
        // The mode is pushed to the camera, if one is open, before the listener hears about it.
        applyFlashMode();
        if (mCallback != null) {
            mCallback.onFlashModeChanged(mFlashMode);
        }
    }

    public void takePicture() {
        if (mCamera == null) {
            return;
        }
        // Only the JPEG callback is given; shutter and raw are null, so data holds the compressed
        // image bytes.
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // The camera stops its preview after a capture, so preview is restarted before the
                // file is written.
                camera.startPreview();
                savePicture(data);
            }
        });
    }

    /**
     * 相册选的图片也存成文件，和拍的照片一样回调
     */
    public void savePicture(Uri uri) {
        try {
            // Reads the whole picked image into memory and then reuses the byte-array save. On an
            // IOException the trace is printed and no callback fires.
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read stops returning bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            savePicture(out.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void savePicture(byte[] data) {
        try {
            // createTempFile inserts a unique part between "IMG_" and ".jpg", so each save makes a
            // new file rather than overwriting.
            File file = File.createTempFile("IMG_", ".jpg", getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
            // Called only after the bytes are written and the stream closed. A failed write
            // reports nothing.
            if (mCallback != null) {
                mCallback.onFileSaved(file.getAbsolutePath());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void applyFlashMode() {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(mFlashMode);
            mCamera.setParameters(parameters);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Reopens after a release and reapplies mFlashMode, so a flash choice made while the
            // surface was gone still takes effect.
            if (mCamera == null) {
                mCamera = Camera.open();
                applyFlashMode();
            }
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops preview and releases the camera. Null marks it closed for the other methods.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * onFileSaved receives an absolute path. onFlashModeChanged receives one of the
     * Camera.Parameters flash constants.
     */
    public interface CameraPreviewCallback {
        void onFileSaved(String filePath);

        void onFlashModeChanged(String flashMode);
    }
}
