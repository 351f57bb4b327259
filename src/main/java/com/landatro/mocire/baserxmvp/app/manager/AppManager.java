/*
 * Keeps the activities that register themselves in one process-wide list, in registration order,
 * and every read or change of the list goes through synchronized methods. The newest entry counts
 * as the current activity. Finishing removes entries directly, so the later onDestroy removals
 * find nothing to remove.
 */
package com.landatro.mocire.baserxmvp.app.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity 栈管理：页面创建时加入、销毁时移出，可按类关闭、全部关闭或退出应用
 */
public class AppManager {

    /**
     * volatile for the double-checked locking in getInstance, so no thread sees a partly built
     * instance.
     */
    private static volatile AppManager instance;

    private final List<Activity> mActivities = new ArrayList<>();

    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        // Duplicates are skipped, so adding an activity again does not move it to the end of the
        // list or make it the current activity.
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * 栈顶（最后加入）的 Activity
     */
    public synchronized Activity currentActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    public synchronized void finishActivity(Class<?> cls) {
        Iterator<Activity> it = mActivities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            // Matches the exact class only, so subclasses of cls stay open. Removing through the
            // iterator avoids a ConcurrentModificationException during the loop.
            if (activity.getClass().equals(cls)) {
                it.remove();
                activity.finish();
            }
        }
    }

    public synchronized void finishAll() {
        // Loops over a copy and then clears the list, so the entries are gone before the finished
        // activities reach onDestroy.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        mActivities.clear();
    }

    public void finishAllActivity() {
        finishAll();
    }

    public void exitApp() {
        finishAll();
        // Runs right after the finish calls, ending the whole process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
