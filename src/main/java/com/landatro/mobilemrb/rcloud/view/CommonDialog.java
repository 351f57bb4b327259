package com.landatro.mobilemrb.rcloud.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.landatro.mobilemrb.rcloud.R;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Dialog whose content depends on the Builder type. The static helpers act only while the dialog
 * has an owner Activity that is not finishing (dismissDialog: not destroyed).
 */
public class CommonDialog extends Dialog {

	/**
	 * Every dialog made by createWaitDialog is added here. The set is created on first use and
	 * holds its dialogs weakly, so a dialog and its activity go once nothing else holds them.
	 */
	private static Set<CommonDialog> dialogs;

	public static CommonDialog createWaitDialog(Context context, String msg) {
		Builder builder = new Builder(context);
		builder.setType(4);
		builder.setMessage(msg);
		CommonDialog dialog = builder.create();
		if (dialogs == null) {
			dialogs = Collections.newSetFromMap(new WeakHashMap<CommonDialog, Boolean>());
		}
		dialogs.add(dialog);
		return dialog;
	}

	/**
	 * Does nothing for a null dialog, a dialog built without an Activity context, or one whose
	 * activity is finishing.
	 */
	public static void showDialog(CommonDialog dialog) {
		if (dialog != null) {
			Activity activity = dialog.getOwnerActivity();
			if (activity != null && !activity.isFinishing()) {
				dialog.show();
			}
		}
	}

	/**
	 * Dismisses also while the activity is finishing, so its window does not leak; only a dialog
	 * whose activity is already destroyed is left.
	 */
	public static void dismissDialog(CommonDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			Activity activity = dialog.getOwnerActivity();
			if (activity != null && !activity.isDestroyed()) {
				dialog.dismiss();
			}
		}
	}

	public CommonDialog(Context context, int theme) {
		super(context, theme);
		Activity activity = null;
		// Only an Activity context sets an owner. Any other context leaves the owner null, and the
		// static helpers then skip the dialog.
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
		if (activity != null) {
			this.setOwnerActivity(activity);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.getOwnerActivity();
	}

	public static class Builder {

		private Context context;

		private String title;
		private String message;
		private String positiveText;
		private String negativeText;

		private OnClickListener positiveListener;
		private OnClickListener negativeListener;

		private int type = 0;

		private View contentView;

		private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
		private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setType(int type) {
			this.type = type;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String text, OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public Builder setContentView(View contentView) {
			this.contentView = contentView;
			return this;
		}

		@SuppressWarnings("deprecation")
		public CommonDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CommonDialog dialog = new CommonDialog(context,
					R.style.Dialog);
			View layout = null;
			// Type 1 adds contentView, type 3 builds a title, message and two-button alert, and
			// type 4 builds the wait layout. A null view is not added (type 2 and others have none).
			switch (type) {
			case 1:
				if (contentView != null) {
					dialog.addContentView(contentView, new ViewGroup.LayoutParams(width,
							height));
				}
				break;
			case 2:
				if (layout != null) {
					dialog.addContentView(layout, new ViewGroup.LayoutParams(width,
							height));
				}
				break;
			case 3:
				layout = inflater.inflate(R.layout.common_alert_dialog, null);
				((TextView) layout.findViewById(R.id.title)).setText(title == null ? ""
						: title);
				((TextView) layout.findViewById(R.id.message))
						.setText(message == null ? "" : message);
				Button positiveBtn = ((Button) layout
						.findViewById(R.id.positive));
				positiveBtn.setText(positiveText);
				positiveBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The dialog is dismissed before the listener runs. With no listener, the
						// button only closes the dialog.
						dialog.dismiss();
						if (positiveListener != null) {
							positiveListener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
						}
					}
				});
				Button negativeBtn = ((Button) layout
						.findViewById(R.id.negative));
				negativeBtn.setText(negativeText);
				negativeBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						if (negativeListener != null) {
							negativeListener.onClick(dialog,
									DialogInterface.BUTTON_NEGATIVE);
						}
					}
				});
				dialog.addContentView(layout, new ViewGroup.LayoutParams(width,
						height));
				break;
			case 4:
				layout = inflater.inflate(R.layout.common_wait_dialog,
						null);
				// A null or empty message keeps the text already set in the layout.
				if (!TextUtils.isEmpty(message)) {
					((TextView) layout.findViewById(R.id.load_txt))
							.setText(message);
				}
				// The back key cannot close a wait dialog, so the caller must dismiss it.
				dialog.setCancelable(false);
				dialog.addContentView(layout, new ViewGroup.LayoutParams(width,
						height));
				break;
			default:
				if (layout != null) {
					dialog.addContentView(layout, new ViewGroup.LayoutParams(width,
							height));
				}
				break;
			}
			return dialog;
		}
	}
}
