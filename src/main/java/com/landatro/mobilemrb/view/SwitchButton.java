/*
 * Subclasses SwitchCompat without adding behaviour, offering the two constructors used from code
 * and from XML.
 */
package com.landatro.mobilemrb.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * 设置页的开关
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
