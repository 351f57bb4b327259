/*
 * Builds a bottom-sheet dialog in code with two rows: one dials the given phone number and one
 * cancels. The window is pinned to the bottom of the screen at full width. Each row dismisses the
 * dialog before doing anything else.
 */
package com.landatro.mobilemrb.view;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.hessian.jxzlyy.R;

/**
 * 底部弹出的服务电话：点号码拨打，点取消关闭
 */
public class BottomStyleDialog extends Dialog {

    public BottomStyleDialog(final String phone, final FragmentActivity activity) {
        // The theme comes from the app style. The layout is built below in code rather than
        // inflated.
        super(activity, R.style.transparentFrameWindowStyle);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(activity.getResources().getColor(R.color.white));
        TextView call = item(activity, "拨打 " + phone, R.color.colorPrimary);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before starting the call, so the dialog is already gone when the call
                // screen opens.
                dismiss();
                // ACTION_CALL places the call directly rather than opening the dialer. The
                // platform requires the CALL_PHONE permission for it, and throws SecurityException
                // without it.
                activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
            }
        });
        TextView cancel = item(activity, "取消", R.color.gray);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(call);
        root.addView(cancel);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Gravity and size are set after setContentView. MATCH_PARENT width stretches the
            // sheet across the screen.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView item(FragmentActivity activity, String text, int color) {
        TextView view = new TextView(activity);
        // Converts 16dp to pixels: at density 2.0 this is 32 px on every side.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextColor(activity.getResources().getColor(color));
        return view;
    }
}
