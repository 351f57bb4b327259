/*
 * Full-screen custom camera screen that collects up to four photos and hands their paths to the
 * JavaScript side of a React Native app. A CameraPreview is placed in the preview frame and
 * reports each saved file through its callback. That callback adds the path to photo_filelist and
 * appends a DeleteablePhotoView thumbnail to the strip inside the Panel drawer. photo_filelist is
 * the shared state: the OK label, the strip, the four-photo cap and the final emit all read it.
 * Capture first passes a storage-permission check. Tapping a thumbnail opens PhotoScanActivity,
 * whose result rebuilds the list and strip. Confirming emits the paths as JSON and closes the
 * screen.
 */
package com.landatro.mobilemrb.ui.main.home.camera;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mobilemrb.common.CommonDialogUtil;
import com.landatro.mobilemrb.rn.MocireApp;
import com.landatro.mociremrb.bean.RNPicInfo;
import com.landatro.mociremrb.common.glide.GlideImageLoader;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.hessian.jxzlyy.R;
import com.dorredor.baseframe.utils.JsonUtils;
import com.dorredor.baseframe.utils.PermissionUtils;
import com.dorredor.baseframe.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 
 * 自定义相机拍照
 */
public class CameraActivity extends BaseAppActivity implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Created by initCameraPreview; the capture and flash handlers check it for null before using
	 * it.
	 */
	private CameraPreview mPreview;
	private ImageView mCaptureIv;
	private ImageView indicatorImg;
	private FrameLayout mLayout;
	private TextView camera_ok;
	private TextView camera_cancel;
	private LinearLayout photo_switch;
	private Panel rl_photo_preview;
	private LinearLayout ll_horiz_preview;
	public static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
	protected String mPageName = "BaseActivity";
	/**
	 * Paths of the photos kept in this session, in the order they were added. The children of
	 * ll_horiz_preview mirror this list, and its size drives the OK label and the four-photo cap.
	 */
	public ArrayList<String> photo_filelist = new ArrayList<String>();
	private HorizontalScrollView horiz_preview;
	private ImageView iv_open_camera_album;
	
	/**
	 * Request code matched in onRequestPermissionsResult, where a grant builds a new camera
	 * preview.
	 */
	private static final int REQUEST_CODE_SOME_FEATURES_PERMISSIONS = 1;

	private int isCameraPermission;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added to the window, so both
		// window calls come before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		// 清理以前拍的图片
		photo_filelist.clear();
	}

	private boolean isClickable = true;

	/**
	 * initData uses every field set here, so this lookup must have run before it.
	 */
	@Override
	public void initView() {
		mCaptureIv = (ImageView) findViewById(R.id.camera_capture);
		iv_opencameraflash = (ImageView) findViewById(R.id.iv_opencameraflash);
		iv_open_camera_album=(ImageView) findViewById(R.id.iv_open_camera_album);
		mLayout = (FrameLayout) findViewById(R.id.camera_preview_layout);
		camera_cancel = (TextView) findViewById(R.id.camera_cancel);
		camera_ok = (TextView) findViewById(R.id.camera_ok);
		photo_switch = (LinearLayout) findViewById(R.id.photo_switch);
		horiz_preview = (HorizontalScrollView) findViewById(R.id.horiz_priview);
		rl_photo_preview = (Panel) findViewById(R.id.rl_photo_preview);
		ll_horiz_preview = (LinearLayout) findViewById(R.id.ll_horiz_preview);
		indicatorImg = (ImageView) findViewById(R.id.indicator_img);
	}

	@Override
	public void initData() {
		// The list was just cleared in onCreate, so this shows the plain "确定" label and hides
		// photo_switch until the first photo arrives.
		showPicCount();
		if (photo_filelist == null) {
			photo_filelist = new ArrayList<String>();
			photo_switch.setVisibility(View.INVISIBLE);
		}
		//设置点击
		mCaptureIv.setOnClickListener(this);
		camera_cancel.setOnClickListener(this);
		camera_ok.setOnClickListener(this);
		//设置相机设备刚开始是自动的状态
		iv_opencameraflash.setImageResource(R.drawable.photo_flash_auto);
		iv_opencameraflash.setOnClickListener(this);
		iv_open_camera_album.setOnClickListener(this);
		//初始化预览信息
		initCameraPreview();
		//展开预览vIEW的时候 下拉图标
		rl_photo_preview.setOnPanelListener(new Panel.PanelListener() {
			@Override
			public void onPanelOpened(Panel panel) {
				indicatorImg.setImageResource(R.drawable.photo_up);
			}
			
			@Override
			public void onPanelClosed(Panel panel) {
				indicatorImg.setImageResource(R.drawable.photo_down);
			}
		});
		
	}

	/**
	 * Only request code 1 is handled here; any other code goes to the superclass. An empty result
	 * array, as when the request is interrupted, is treated as a denial and shows the toast.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case  REQUEST_CODE_SOME_FEATURES_PERMISSIONS:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				 
				initCameraPreview();
				
			}else {
				ToastUtils.show("相机授权被拒绝");
			}
			break;

		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}

	}

	/**
	 * 初始化相机 相机预览
	 */

	private void initCameraPreview() {
		mPreview = new CameraPreview(this);
		mLayout.addView(mPreview);
		/** 文件保存回调*/
		mPreview.setFileCallBack(new CameraPreview.CameraPreviewCallback() {
			/**
			 * 文件保存回调
			 */
			@Override
			public void onFileSaved(String filePath) {
				// A path already in the list is ignored, so a repeated save callback adds no
				// second thumbnail.
				if (!photo_filelist.contains(filePath)) {
					photo_filelist.add(filePath);
					showPicCount();
					showPhotoPreview(filePath, photo_filelist.size() - 1);
				}

			}



			@Override
			public void onFlashModeChanged(String falshMode){

				if (falshMode.equals("on")){
					iv_opencameraflash.setImageResource(R.drawable.selector_camera_flash);
				}else if(falshMode.equals("auto")){
					iv_opencameraflash.setImageResource(R.drawable.photo_flash_auto_selector);
				}else if(falshMode.equals("off")){
					iv_opencameraflash.setImageResource(R.drawable.photo_flash_close_selector);
				}

			}

		});

		/**抽屉打开 抽屉关闭 监听*/
		rl_photo_preview.setOnPanelListener(new Panel.PanelListener() {
			@Override
			public void onPanelOpened(Panel panel) {
				indicatorImg.setImageResource(R.drawable.photo_up);
			}

			@Override
			public void onPanelClosed(Panel panel) {
				indicatorImg.setImageResource(R.drawable.photo_down);
			}
		});

	}
	
	/**
	 * Keeps the OK label and photo_switch in step with the list. With three paths the label reads
	 * "确定(3)" and photo_switch is visible; with a null or empty list it reads "确定" and
	 * photo_switch is hidden.
	 */
	private void showPicCount() {
		if (photo_filelist != null && photo_filelist.size() > 0) {
			camera_ok.setText("确定(" + photo_filelist.size() + ")");
			camera_ok.invalidate();

			if(photo_filelist.size()==0){
				photo_switch.setVisibility(View.INVISIBLE);
			}else{
				photo_switch.setVisibility(View.VISIBLE);
			}

		} else {
			camera_ok.setText("确定");
			camera_ok.invalidate();
			photo_switch.setVisibility(View.INVISIBLE);
		}
	}


	/**
	 * Flash toggle button; its icon follows the flash mode the preview reports, not the click
	 * itself.
	 */
	private ImageView iv_opencameraflash;

	/**
	 * 显示拍照预览
	 */
	private void showPhotoPreview(final String filePath, final int position) {
		final DeleteablePhotoView deleteablePhotoView = new DeleteablePhotoView(
				CameraActivity.this);
		// The tag carries the path, so the delete handler can find the list entry that belongs to
		// this thumbnail.
		deleteablePhotoView.setTag(filePath);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// LayoutParams margins are in pixels: 2 px above and below, and 4 px on the left.
		layoutParams.bottomMargin = 2;
		layoutParams.topMargin = 2;
		layoutParams.leftMargin = 4;
		deleteablePhotoView.setLayoutParams(layoutParams);
		ImageView scalePreview = deleteablePhotoView.getScalePreview();
		final ImageButton deletePreview = deleteablePhotoView.getDeletePreview();
		GlideImageLoader.getInstance().loadImage(this,new File(filePath),scalePreview);
		scalePreviewToScan(scalePreview, filePath, position);
		/**删除预览图片*/
		deletePreview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Three getParent calls go up from the delete button, and the cast expects that
				// ancestor to be the LinearLayout holding this thumbnail. Changing the nesting of
				// the item layout changes which view is reached.
				LinearLayout llayout=(LinearLayout) deletePreview.getParent().getParent().getParent();
				llayout.removeView(deleteablePhotoView);
				String path = (String) deleteablePhotoView.getTag();
				// The thumbnail and its list entry are removed together, then the label is
				// recounted.
				if (path != null && photo_filelist.contains(path)) {
					photo_filelist.remove(path);
					showPicCount();
				}
				/**如果没有图片了，收起抽屉*/
				if (photo_filelist.isEmpty()) {
					hidePannel();
				}
			}
		});
		ll_horiz_preview.addView(deleteablePhotoView);
	}
	
	/**
	 * 收起预览抽屉
	 */
	private void hidePannel() {
		if (rl_photo_preview.isExpanded()) {
			rl_photo_preview.setExpanded(false, true);
		}
	}

	/**
	 * 点击预览图进入大图浏览
	 */
	private void scalePreviewToScan(final ImageView scalePreview,
			final String filePath, final int currentIndex) {
		scalePreview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CameraActivity.this,
						PhotoScanActivity.class);
				// The full list and the tapped photo's current index are sent. PhotoScanActivity returns the
				// remaining paths as "M_LIST", which onActivityResult uses to rebuild the strip.
				intent.putExtra("images", photo_filelist);
				// The index is looked up at tap time rather than taken from currentIndex, so it
				// stays correct after deletions. With [a, b, c] and b deleted, tapping c sends 1,
				// not 2.
				intent.putExtra("position", photo_filelist.indexOf(filePath));
				intent.putExtra("isdel", true);
				startActivityForResult(intent, REQUEST_FEEDBACK_PREVIEW);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.camera_capture:
				if (mPreview != null) {
					// The cap is checked at exactly four. The dialog's confirm button sends the
					// four photos and closes the screen; its other button has no callback and
					// changes nothing.
					if(photo_filelist.size()==4){
						CommonDialogUtil.showConfirmDialog(this, "单次连拍最多四张", "请先保存再继续拍摄.", "确定",
								"取消", new MaterialDialog.SingleButtonCallback() {
									@Override
									public void onClick(MaterialDialog dialog, DialogAction which) {
										confirmPhotos();

									}
								}, null);
						return;
					}
					// The shutter fires only inside the permission callback, after storage access
					// is granted.
					checkExternalStoragePermission();
				}
			break;
			//取消预览，退出
		case R.id.camera_cancel:
			// Closes the screen without emitting, so the JavaScript side receives none of the
			// photos.
			finish();
			break;
			//点击OK排出
		case R.id.camera_ok:
				confirmPhotos();
			break;

		/**切换闪光灯模式*/
		case R.id.iv_opencameraflash:
			if (mPreview!=null){
				mPreview.switchFlashMode();
			}
			break;

		/**从相册选图片*/
		case R.id.iv_open_camera_album:
			// Opens the system picker for any image type; the chosen Uri comes back in
			// onActivityResult under REQUEST_ALBUM.
			Intent album = new Intent(Intent.ACTION_GET_CONTENT);
			album.setType("image/*");
			startActivityForResult(album, REQUEST_ALBUM);
			break;
		}
	}

	/**
	 * 把拍好的照片发送给RN
	 */
	private void confirmPhotos(){
		List<RNPicInfo> picInfos=new ArrayList<>();
		for(String singlePath:photo_filelist){
			RNPicInfo rnPicInfo = new RNPicInfo();
			rnPicInfo.setUri(singlePath);
			picInfos.add(rnPicInfo);
		}
		// 发送字符串
		MocireApp.mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
				.emit("sendImgsToRN", JsonUtils.toJson(picInfos));
		finish();


	}

	/**
	 * 读取外部储存空间授权
	 */
	private void checkExternalStoragePermission() {
		//清理Map
		PermissionUtils.permissionDescMap.clear();
		/** 设置需要授权的权限的简单说明*/
		PermissionUtils.permissionDescMap.put(getString(R.string.write_external_storage_permission),
				getString(R.string.image_write_external_storage_permission_desc));

		/** 需要请求的权限*/
		String[] needRequestISPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		// A denial shows the settings dialog; a grant takes the picture. Each capture tap runs
		// this request again.
		PermissionUtils.requestPermissions(this, needRequestISPermissions, (isGranted, deniedPermissions, deniedPermissionDesc) -> {
			if (!isGranted) {
				alertSetPermission(); // 没有权限提醒去设置
			} else { // 获得权限后的操作
				//该权限授权通过以后，就做保存图片的事情。
				mPreview.takePicture();
			}
		});
	}

	/**
	 * 没有健康云存储的获取权限提醒
	 */
	private void alertSetPermission (){
		// The dialog cannot be dismissed by tapping outside it. "取消" closes the camera screen as
		// well, and "去设置" opens this app's details page in system settings, where the user can
		// grant storage access by hand.
		new AlertDialog.Builder(this).setCancelable(false)
				.setTitle("获取存储空间")
				.setMessage("我们需要获取存取空间，为你存储个人信息；否则，你将无法正常使用健康云\r\n设置路径：设置->应用->示例应用->权限")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				}).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						if (Build.VERSION.SDK_INT >= 9) {
							intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							intent.setData(Uri.fromParts("package", getPackageName(), null));
						} else if (Build.VERSION.SDK_INT <= 8) {
							intent.setAction(Intent.ACTION_VIEW);
							intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
							intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
						}
						startActivity(intent);
					}

				}).show();

	}


	/** 从预览图list进入扫描再删除某张图片 返回此界面时列表中没有该图片时，同时去除预览图中该图片***/
	private static int REQUEST_FEEDBACK_PREVIEW = 10;
	private static final int REQUEST_ALBUM = 11;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// When no data comes back, the list and strip stay as they were.
		if(requestCode == REQUEST_FEEDBACK_PREVIEW && data != null) {
			ArrayList<String> list = data.getStringArrayListExtra("M_LIST");
			if(list != null) {
				// The list and all thumbnails are rebuilt from the returned paths.
				photo_filelist.clear();
				photo_filelist.addAll(list);

				ll_horiz_preview.removeAllViews();
				// Thumbnails are rebuilt in list order, so strip children line up with list
				// indexes 0 to n-1 again.
				for (int i = 0; i < photo_filelist.size(); i++){
					showPhotoPreview(photo_filelist.get(i), i);
				}
				// showPicCount runs after this and makes the final choice, hiding photo_switch
				// again if the returned list is empty.
				photo_switch.setVisibility(View.VISIBLE);
				showPicCount();
				if (photo_filelist.isEmpty()) {
					hidePannel();
				}
			}
		} else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null && photo_filelist.size() < 4) {
			mPreview.savePicture(data.getData());
		}
	}
  
	public boolean isClickable() {
		return isClickable;
	}
  
	public void setClickable(boolean isClickable) {
		this.isClickable = isClickable;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Layout whose view ids initView looks up.
	 */
	@Override
	public int getContentViewId() {
		return R.layout.activity_custom_camera;
	}

	/**
	 * Returning false leaves every touch event to the view's normal handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
