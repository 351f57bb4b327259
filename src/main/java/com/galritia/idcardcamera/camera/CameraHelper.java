/*
 * Small launcher for ID card photos: with wraps the calling Activity, and openCamera starts
 * IdCardCameraActivity with the side type as an extra. The photo path never comes back to this
 * helper; it arrives only as an event posted by that activity.
 */
package com.galritia.idcardcamera.camera;

import android.app.Activity;
import android.content.Intent;

/**
 * 身份证拍照：openCamera(1) 拍正面，openCamera(2) 拍反面；照片路径通过 RxBus 事件 19003 返回
 */
public class CameraHelper {

    public static final int TYPE_FRONT = 1;
    public static final int TYPE_BACK = 2;

    private final Activity mActivity;

    private CameraHelper(Activity activity) {
        mActivity = activity;
    }

    public static CameraHelper with(Activity activity) {
        return new CameraHelper(activity);
    }

    /**
     * type is not checked; any int is passed on and ends up in the saved file name.
     */
    public void openCamera(int type) {
        Intent intent = new Intent(mActivity, IdCardCameraActivity.class);
        intent.putExtra(IdCardCameraActivity.EXTRA_TYPE, type);
        mActivity.startActivity(intent);
    }
}
