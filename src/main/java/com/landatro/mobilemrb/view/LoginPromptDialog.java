/*
 * Builds a login prompt dialog in code: a message above two equal-width buttons. Cancel always
 * dismisses. The login button does nothing until setOnLoginClickListener gives it a listener, and
 * that listener must dismiss the dialog itself if needed.
 */
package com.landatro.mobilemrb.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hessian.jxzlyy.R;

/**
 * 游客使用需登录的服务时的提示：去登录 / 取消
 */
public class LoginPromptDialog extends Dialog {

    /**
     * Kept as a field so a listener can be attached after construction.
     */
    private final TextView loginView;

    public LoginPromptDialog(Context context) {
        super(context);
        // Converts 16dp to pixels, for example 48 px at density 3.0.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(context.getResources().getColor(R.color.white));
        content.setPadding(padding, padding, padding, padding);

        TextView message = new TextView(context);
        message.setText("该服务需要登录后使用");
        message.setGravity(Gravity.CENTER);
        message.setTextColor(context.getResources().getColor(R.color.black));
        content.addView(message);

        LinearLayout buttons = new LinearLayout(context);
        // Top padding only, which separates the buttons from the message.
        buttons.setPadding(0, padding, 0, 0);
        TextView cancelView = new TextView(context);
        cancelView.setText("取消");
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setTextColor(context.getResources().getColor(R.color.gray));
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        loginView = new TextView(context);
        loginView.setText("去登录");
        loginView.setGravity(Gravity.CENTER);
        loginView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        // Width 0 with weight 1 splits the row evenly between the two buttons.
        buttons.addView(cancelView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(loginView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        content.addView(buttons);
        setContentView(content);
    }

    public void setOnLoginClickListener(View.OnClickListener listener) {
        // Replaces any earlier listener. The dialog stays open unless the listener dismisses it.
        loginView.setOnClickListener(listener);
    }
}
