/*
 * Builds a dialog in code that stacks the patient name, a supplied barcode bitmap and the card
 * number on a white padded panel; a tap on that panel dismisses it.
 */
package com.landatro.mobilemrb.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hessian.jxzlyy.R;
import com.landatro.mociremrb.bean.Patient;

/**
 * 就诊卡条码放大预览，点击关闭
 */
public class PatientCardDialog extends Dialog {

    public PatientCardDialog(Context context, Bitmap codeBitmap, Patient patient) {
        super(context);
        // 24 dp converted to pixels and truncated, used for all four sides; at a density of 2.75
        // this gives 66 px.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setBackgroundColor(context.getResources().getColor(R.color.white));
        content.setPadding(padding, padding, padding, padding);

        TextView nameView = new TextView(context);
        nameView.setTextColor(context.getResources().getColor(R.color.black));
        // A null patient leaves both text lines empty but still shows the bitmap.
        nameView.setText(patient == null ? "" : patient.getName());
        content.addView(nameView);

        ImageView codeView = new ImageView(context);
        codeView.setImageBitmap(codeBitmap);
        codeView.setAdjustViewBounds(true);
        // Full width, wrap-content height and adjustViewBounds let the image scale to the panel
        // width while keeping its aspect ratio.
        content.addView(codeView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView cardView = new TextView(context);
        cardView.setTextColor(context.getResources().getColor(R.color.gray));
        cardView.setText(patient == null ? "" : patient.getCardNo());
        content.addView(cardView);

        // The listener sits on the container, so taps on the plain text and image children, which
        // are not clickable themselves, also close the dialog.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(content);
    }
}
