// Stand-in for NewbieGuide's listener (com.app.hubert.guide, not served): told when a page's layout is in place.
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
