/*
 * Thumbnail item that inflates an image and a delete button from its layout and exposes both; the
 * caller loads the image and attaches all click handling.
 */
package com.landatro.mobilemrb.ui.main.home.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hessian.jxzlyy.R;

/** 
 * 带删除按钮的照片预览
 */
public class DeleteablePhotoView extends RelativeLayout {

	public DeleteablePhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public DeleteablePhotoView(Context context) {
		super(context);
		initViews(context);
	}
	private ImageView scalePreview;
	private ImageButton deletePreview;
	
	/**
	 * Inflating with a null root drops the layout_* attributes on the XML root, and addView then
	 * applies default params. The lookups come after addView so they find the inflated children.
	 */
	private void initViews(Context context) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View contentView = layoutInflater.inflate(R.layout.view_medicine_deleteable_photo_view, null);
		addView(contentView);
		scalePreview = (ImageView) findViewById(R.id.iv_scale_preview);
		deletePreview = (ImageButton) findViewById(R.id.iv_delete_preview);
	}
	
	

	public ImageView getScalePreview() {
		return scalePreview;
	}

	public ImageButton getDeletePreview() {
		return deletePreview;
	}

}
