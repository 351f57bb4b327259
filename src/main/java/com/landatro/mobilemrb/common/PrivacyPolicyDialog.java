/*
 * Builds a two-button privacy-policy dialog that can never be dismissed by Back or an outside
 * touch. As in LoginDialog, the Builder inflates the layout and attaches it in its constructor.
 * Setters only store labels, text and listeners, and create applies them all to the one dialog it
 * returns. Besides confirm and cancel, create wires two more listeners to the service-agreement
 * and privacy-policy entries, so taps on those reach the caller while the dialog stays open.
 */
package com.landatro.mobilemrb.common;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hessian.jxzlyy.R;

public class PrivacyPolicyDialog extends Dialog {
    public PrivacyPolicyDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private View contentView;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private View.OnClickListener positiveListener;
        /**
         * Handlers for the service-agreement and privacy-policy entries; if one is left unset, its
         * entry gets a null listener in create.
         */
        private View.OnClickListener agreeServiceListener;
        private View.OnClickListener agreePrivacyListener;
        private View.OnClickListener negativeListener;
        private PrivacyPolicyDialog dialog;
        private View customView;

        public Builder(Context context) {
            // Uses the same Dialog style resource as LoginDialog.
            dialog = new PrivacyPolicyDialog(context, com.hessian.jxzlyy.R.style.Dialog);
            contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.dialog_privacy_policy_layout, null);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String confirmName,
                                         View.OnClickListener listener) {
            this.positiveText = confirmName;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Only stored here; create attaches it to the agree_group_service_agree view.
         */
        public Builder setAgreeServiceListener(View.OnClickListener listener) {
            this.agreeServiceListener = listener;
            return this;
        }

        public Builder setAgreePrivacyListener(View.OnClickListener listener) {
            this.agreePrivacyListener = listener;
            return this;
        }

        public Builder setNegativeButton(String cancleName,
                                         View.OnClickListener listener) {
            this.negativeText = cancleName;
            this.negativeListener = listener;
            return this;
        }

        public PrivacyPolicyDialog create() {
            showTwoButtonLayout();
            contentView.findViewById(com.hessian.jxzlyy.R.id.ensure).setOnClickListener(positiveListener);
            contentView.findViewById(com.hessian.jxzlyy.R.id.cancle).setOnClickListener(negativeListener);
            // All four listeners are attached unconditionally, so an unset one clears any click
            // handler on its view.
            contentView.findViewById(com.hessian.jxzlyy.R.id.agree_group_service_agree).setOnClickListener(
                    agreeServiceListener);
            contentView.findViewById(com.hessian.jxzlyy.R.id.agree_group_private_policy)
                    .setOnClickListener(agreePrivacyListener);
            // With no label given, the buttons fall back to the fixed default texts below.
            if (positiveText != null) {
                ((TextView) contentView.findViewById(com.hessian.jxzlyy.R.id.ensure))
                        .setText(positiveText);
            } else {
                ((TextView) contentView.findViewById(com.hessian.jxzlyy.R.id.ensure))
                        .setText("是");
            }

            if (negativeText != null) {
                ((TextView) contentView.findViewById(com.hessian.jxzlyy.R.id.cancle))
                        .setText(negativeText);
            } else {
                ((TextView) contentView.findViewById(com.hessian.jxzlyy.R.id.cancle))
                        .setText("否");
            }
            applyContent();
            return dialog;
        }

        private void applyContent() {
            if (title != null) {
                ((TextView) contentView.findViewById(butterknife.R.id.title))
                        .setText(title);
            }
            // The message is only written when setMessage was called; otherwise the layout's text
            // stays.
            if (message != null) {
                ((TextView) contentView.findViewById(com.umeng.cconfig.R.id.message))
                        .setText(message);
            } else if (customView != null) {
                ((LinearLayout) contentView.findViewById(com.umeng.cconfig.R.id.content)).removeAllViews();
                ((LinearLayout) contentView.findViewById(com.umeng.cconfig.R.id.content)).addView(customView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            dialog.setContentView(contentView);
            // Cancellation is fixed off here with no setter, so the user must press a button, and
            // those listeners must dismiss the dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }

        /**
         * Hides the single-button row and shows the two-button row, as create always uses two
         * buttons.
         */
        private void showTwoButtonLayout() {
            contentView.findViewById(R.id.singleButtonLayout).setVisibility(View.GONE);
            contentView.findViewById(R.id.twoButtonLayout).setVisibility(View.VISIBLE);
        }
    }
}
