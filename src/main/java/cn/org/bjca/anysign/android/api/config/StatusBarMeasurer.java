/*
 * A Runnable posted by ScreenResourceManager: it reads the window's visible display frame and
 * stores the frame's top edge in pixels as statusBarTop, which getScreenHeight subtracts from the
 * screen height.
 */
package cn.org.bjca.anysign.android.api.config;

import android.graphics.Rect;
import android.view.View;
import android.view.Window;

/**
 * 状态栏度量器
 */
class StatusBarMeasurer implements Runnable {
    final ScreenResourceManager manager;
    final Window window;

    StatusBarMeasurer(ScreenResourceManager manager, Window window) {
        this.manager = manager;
        this.window = window;
    }

    @Override
    public void run() {
        Rect rectangle = new Rect();
        View view = window.getDecorView();
        view.getWindowVisibleDisplayFrame(rectangle);
        manager.statusBarTop = rectangle.top;
    }
}
