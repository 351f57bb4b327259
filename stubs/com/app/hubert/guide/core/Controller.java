// Stand-in for NewbieGuide's controller (com.app.hubert.guide, not served): lays the guide pages one after another
// over the activity's content, once per label (remembered in SharedPreferences).
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.app.hubert.guide.model.GuidePage;

public class Controller {
    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private Activity activity;
    private GuideLayout current;
    private int index;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        activity = builder.fragment.getActivity();
        if (activity == null || builder.pages.isEmpty()) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        if (prefs.getInt(builder.label, 0) > 0) {
            return;
        }
        prefs.edit().putInt(builder.label, 1).apply();
        showPage(0);
    }

    private void showPage(int i) {
        index = i;
        GuidePage page = builder.pages.get(i);
        ViewGroup content = activity.findViewById(android.R.id.content);
        current = new GuideLayout(activity, page, this);
        content.addView(current, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (page.getOnLayoutInflatedListener() != null) {
            page.getOnLayoutInflatedListener().onLayoutInflated(current.getGuideView(), this);
        }
    }

    /** closes the page shown and goes on to the next one, if any */
    void next() {
        remove();
        if (index + 1 < builder.pages.size()) {
            showPage(index + 1);
        }
    }

    public void remove() {
        if (current != null && current.getParent() != null) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        current = null;
    }
}
