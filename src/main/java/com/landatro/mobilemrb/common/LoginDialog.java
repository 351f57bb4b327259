/*
 * Builds a two-button login dialog from an inflated layout. The Builder's constructor inflates the
 * layout and attaches it to a new LoginDialog, so the auth-code views can be fetched through the
 * getters and wired up before create is called. Setters only store values. create applies them: it
 * hides the single-button row, attaches the click listeners, fills button labels with defaults
 * when none were given, sets title and message, and applies the cancel flags. Each Builder holds
 * one dialog instance, so every create call returns that same object.
 */
package com.landatro.mobilemrb.common;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hessian.jxzlyy.R;

public class LoginDialog extends Dialog {
    public LoginDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private View contentView;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;
        /**
         * Both default to false, so the dialog ignores Back and outside touches unless
         * setCancelable(true) is called; only cancelable has a setter here.
         */
        private boolean cancelable = false;
        private boolean canceledOnTouchOutside = false;
        private LoginDialog dialog;
        private View customView;

        //     登录获取验证码布局
        private final TextView obtainAuthView;
        //        登录验证码
        private final EditText factorAuthEdit;
        private final TextView verCodeView;

        public Builder(Context context) {
            dialog = new LoginDialog(context, R.style.Dialog);
            contentView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.dialog_login_layout, null);
            // These lookups run in the constructor, so callers can attach listeners to these views
            // through the getters right after building.
            obtainAuthView = contentView.findViewById(R.id.tv_obtain_auth);
            factorAuthEdit = contentView.findViewById(R.id.factor_auth);
            verCodeView = contentView.findViewById(R.id.tv_vercode);
            // The view is added here and set again by setContentView in applyContent, which puts
            // the same view back as the whole content.
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public View getObtainAuthView() {
            return obtainAuthView;
        }

        public View getVerCodeView() {
            return verCodeView;
        }

        /**
         * Returned as View; a caller must cast to EditText to read the typed code.
         */
        public View getFactorAuthEdit() {
            return factorAuthEdit;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }


        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }


        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Only stores the label and listener; both take effect in create.
         */
        public Builder setPositiveButton(String confirmName,
                                         View.OnClickListener listener) {
            this.positiveText = confirmName;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String cancleName,
                                         View.OnClickListener listener) {
            this.negativeText = cancleName;
            this.negativeListener = listener;
            return this;
        }

        public LoginDialog create() {
            showTwoButtonLayout();
            // Listeners are attached even when null, which leaves the button without a handler. A
            // plain view click does not dismiss the dialog, so a listener that should close it
            // must call dismiss itself.
            contentView.findViewById(R.id.ensure).setOnClickListener(positiveListener);
            contentView.findViewById(R.id.cancle).setOnClickListener(negativeListener);
            // With no label given, the buttons fall back to the fixed default texts below.
            if (positiveText != null) {
                ((TextView) contentView.findViewById(R.id.ensure))
                        .setText(positiveText);
            } else {
                ((TextView) contentView.findViewById(R.id.ensure))
                        .setText("是");
            }

            if (negativeText != null) {
                ((TextView) contentView.findViewById(R.id.cancle))
                        .setText(negativeText);
            } else {
                ((TextView) contentView.findViewById(R.id.cancle))
                        .setText("否");
            }
            applyContent();
            return dialog;
        }

        private void applyContent() {
            // Title and message are only written when their setters were called; otherwise the
            // layout's own text stays.
            if (title != null) {
                ((TextView) contentView.findViewById(butterknife.R.id.title))
                        .setText(title);
            }
            if (message != null) {
                ((TextView) contentView.findViewById(com.umeng.cconfig.R.id.message))
                        .setText(message);
            } else if (customView != null) {
                ((RelativeLayout) contentView.findViewById(R.id.ll_add_group)).removeAllViews();
                ((RelativeLayout) contentView.findViewById(R.id.ll_add_group)).addView(customView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Content is set before the cancel flags, which are taken from the Builder fields at
            // create time.
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        }

        /**
         * The layout holds both a single-button and a two-button row; this dialog always shows the
         * two-button row.
         */
        private void showTwoButtonLayout() {
            contentView.findViewById(R.id.singleButtonLayout).setVisibility(View.GONE);
            contentView.findViewById(R.id.twoButtonLayout).setVisibility(View.VISIBLE);
        }
    }
}
