/*
 * Installs a touch listener that sends taps on a TextView's right-hand compound drawable to a
 * callback and leaves every other touch to the view's normal handling.
 */
package com.dorredor.baseframe.utils;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 点击 TextView/EditText 右侧的 compound drawable 时回调
 */
public class DrawableClickHelper {

    /**
     * Declared as a class with an empty body, so a plain instance ignores clicks and a subclass
     * overrides only onDrawableClick.
     */
    public static class OnDrawableClickListener {
        public void onDrawableClick(View view, Drawable drawable) {
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public DrawableClickHelper(final TextView textView, final OnDrawableClickListener listener) {
        // A View holds a single touch listener, so this replaces any listener that was set before.
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 is the right drawable in the left, top, right, bottom order.
                Drawable right = textView.getCompoundDrawables()[2];
                if (right != null && event.getAction() == MotionEvent.ACTION_UP
                        && event.getX() >= textView.getWidth() - textView.getPaddingRight() - right.getBounds().width()) {
                    listener.onDrawableClick(textView, right);
                    // Returning true consumes the event, so the view's own click handling does not
                    // run for this tap.
                    return true;
                }
                return false;
            }
        });
    }
}
