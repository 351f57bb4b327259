/*
 * Builds non-cancelable dialogs from one shared layout that holds both a single-button row and a
 * two-button row. A Builder inflates the layout into its own dialog up front, setters only record
 * text and listeners, and one of the two create methods then shows the matching button row, wires
 * the buttons, fills the title and message, and returns that same dialog.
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

/**
 * <pre>
 *     描述: 封装了自定义Dialog
 * </pre>
 */
public class CustomDialog extends Dialog {

    /**
     * The theme is a style resource id; the Builder passes R.style.Dialog.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Setters return the builder for chaining; nothing is applied to the views until
     * createSingleButtonDialog or createTwoButtonDialog runs.
     */
    public static class Builder {
        //提示相关
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private String singleText;

        //自定义视图
        private View customView;

        //点击事件
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;
        private View.OnClickListener singleListener;

        /**
         * Created once per Builder, so calling a create method twice hands back the same dialog
         * instance.
         */
        private CustomDialog dialog;
        private View layout;

        public Builder(Context context) {
            dialog = new CustomDialog(context, R.style.Dialog);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the layout params for the root come from the
            // addContentView call below.
            layout = inflater.inflate(R.layout.dialog_custom_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text,
                                         View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text,
                                         View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setSingleButton(String text,
                                         View.OnClickListener listener) {
            this.singleText = text;
            this.singleListener = listener;
            return this;
        }

        /**
         * Shows the single-button row and hides the two-button row; the button uses the
         * singleListener, which may be null, in which case a click does nothing.
         */
        public CustomDialog createSingleButtonDialog() {
            showSingleButton();
            layout.findViewById(R.id.single_ensure).setOnClickListener(singleListener);
            // With no text set, the button falls back to "返回".
            if (singleText != null) {
                ((TextView) layout.findViewById(R.id.single_ensure)).setText(singleText);
            } else {
                ((TextView) layout.findViewById(R.id.single_ensure)).setText("返回");
            }
            applyViews();
            return dialog;
        }


        /**
         * Hides the single-button row; each button gets its own listener, and nothing in the
         * builder dismisses the dialog on click.
         */
        public CustomDialog createTwoButtonDialog() {
            showTwoButtons();
            // set the confirm button
            layout.findViewById(R.id.ensure).setOnClickListener(
                    positiveListener);
            // set the cancel button
            layout.findViewById(R.id.cancle).setOnClickListener(
                    negativeListener);
            // Missing texts fall back to "是" for the confirm button and "否" for the cancel button.
            if (positiveText != null) {
                ((TextView) layout.findViewById(R.id.ensure))
                        .setText(positiveText);
            } else {
                ((TextView) layout.findViewById(R.id.ensure))
                        .setText("是");
            }
            if (negativeText != null) {
                ((TextView) layout.findViewById(R.id.cancle))
                        .setText(negativeText);
            } else {
                ((TextView) layout.findViewById(R.id.cancle))
                        .setText("否");
            }
            applyViews();
            return dialog;
        }

        private void applyViews() {
            // Title and message are only written when set, so otherwise the layout's own text
            // stays in place.
            if (title != null) {
                ((TextView) layout.findViewById(butterknife.R.id.title)).setText(title);
            }
            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(com.umeng.cconfig.R.id.message)).setText(message);
            } else if (customView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(com.umeng.cconfig.R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(com.umeng.cconfig.R.id.content)).
                        addView(customView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The same layout is set again as content; the dialog can't be closed by back or an
            // outside touch, so the buttons are the only way out.
            dialog.setContentView(layout);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }

        /**
         * The two rows are toggled together so exactly one of them is visible.
         */
        private void showTwoButtons() {
            layout.findViewById(R.id.singleButtonLayout).setVisibility(View.GONE);
            layout.findViewById(R.id.twoButtonLayout).setVisibility(View.VISIBLE);
        }
        private void showSingleButton() {
            layout.findViewById(R.id.singleButtonLayout).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.twoButtonLayout).setVisibility(View.GONE);
        }

    }
}
