/*
 * Keeps one process-wide stack of activities so all of them can be finished together. Entries are
 * pruned as new ones arrive and cleared on exit.
 */
package org.dorretro.ym.module.shopmarket.common.base.app;

import android.app.Activity;
import android.content.Context;

import java.util.Iterator;
import java.util.Stack;

/**
 * 记录打开的Activity，退出应用时全部关闭。
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    /**
     * Creates the single instance lazily. The method is synchronized so two first calls on
     * different threads cannot build two instances.
     */
    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Before recording the new activity, drops entries already finishing or destroyed. It uses
        // the iterator's remove so entries can be deleted during the walk. The same activity added
        // twice is kept twice.
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity recorded = iterator.next();
            if (recorded.isFinishing() || recorded.isDestroyed()) {
                iterator.remove();
            }
        }
        activityStack.add(activity);
    }

    /** 退出应用：关闭所有记录的Activity */
    public void AppExit(Context context) {
        // Finishes only entries that are not already finishing.
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The stack is cleared after the loop rather than inside it, so it is not modified while
        // being iterated.
        activityStack.clear();
    }
}
