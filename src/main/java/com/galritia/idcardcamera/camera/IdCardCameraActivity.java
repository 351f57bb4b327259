/*
 * Runs on top of the caller and at once asks the system camera for a picture. When the camera
 * returns a Bitmap, the activity writes it as JPEG into the ID card cache folder and posts its
 * path on RxBus with code 19003. It finishes after any result, including a cancel or a failed
 * save.
 */
package com.galritia.idcardcamera.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.galritia.idcardcamera.util.FileUtils;
import com.landatro.mvplib.rx.bus.RxBus;
import com.landatro.mvplib.rx.bus.RxEvent;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 调用相机拍摄身份证，照片存入缓存目录后以 RxEvent(19003, 路径) 发出
 */
public class IdCardCameraActivity extends Activity {

    public static final String EXTRA_TYPE = "idcard_type";
    public static final int EVENT_CODE = 19003;
    /**
     * Request code for the single camera call, checked again when the result comes back.
     */
    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation, so a recreated activity, for example after rotation, does not
        // open a second camera.
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "未找到相机", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no output location given, the camera app returns a small Bitmap under the extra
        // data; anything else, including a cancel, skips saving.
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && data != null
                && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            // Name built from the requested side: type 2 gives idcard_2.jpg, and a missing extra
            // falls back to idcard_1.jpg. A new shot of the same side overwrites the old file.
            File file = new File(FileUtils.getCacheDir(this),
                    "idcard_" + getIntent().getIntExtra(EXTRA_TYPE, CameraHelper.TYPE_FRONT) + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                // Posted only after the write inside the try, so a failed write shows a toast and
                // sends no event.
                RxBus.getInstance().post(new RxEvent(EVENT_CODE, file.getAbsolutePath()));
            } catch (Exception e) {
                Toast.makeText(this, "照片保存失败", Toast.LENGTH_SHORT).show();
            }
        }
        // Reached on every result path, so this camera host never stays on screen.
        finish();
    }
}
