// Stand-in for NewbieGuide's overlay view (com.app.hubert.guide, not served): dims the screen, leaves the highlighted
// views clear and holds the page's own layout, whose close views move on to the next page.
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

public class GuideLayout extends FrameLayout {
    private static final int BACKGROUND = 0xB2000000;

    private final GuidePage page;
    private final View guideView;
    private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

    GuideLayout(Context context, GuidePage page, final Controller controller) {
        super(context);
        this.page = page;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setClickable(true);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        guideView = LayoutInflater.from(context).inflate(page.getLayoutResId(), this, false);
        addView(guideView);
        for (int id : page.getClickToDismissIds()) {
            View close = guideView.findViewById(id);
            if (close != null) {
                close.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controller.next();
                    }
                });
            }
        }
    }

    View getGuideView() {
        return guideView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        int[] self = new int[2];
        getLocationInWindow(self);
        for (View view : page.getHighLights()) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            int left = at[0] - self[0];
            int top = at[1] - self[1];
            canvas.drawRect(left, top, left + view.getWidth(), top + view.getHeight(), clear);
        }
    }
}
