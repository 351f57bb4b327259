// Stand-in for ImmersionBar's bar-hiding modes (com.gyf.barlibrary, not served).
package com.gyf.barlibrary;

public enum BarHide {
    /** hide the status bar and the navigation bar */
    FLAG_HIDE_BAR
}
