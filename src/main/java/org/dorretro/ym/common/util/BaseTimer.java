/*
 * Runs one callback at a time on the main thread, either once after a delay or repeatedly at an
 * interval. Each start first calls killTimer, so a new timer replaces the old one.
 */
package org.dorretro.ym.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程上的定时器: startTimer 延时执行一次, startInterval 每隔一段时间执行, killTimer 停止
 */
public class BaseTimer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable task;
    private boolean running;

    /** 延时 delay 毫秒后执行一次 */
    public void startTimer(long delay, final Runnable callback) {
        killTimer();
        running = true;
        task = new Runnable() {
            @Override
            public void run() {
                // Cleared before the callback runs, so isRunning is already false inside it.
                running = false;
                callback.run();
            }
        };
        handler.postDelayed(task, delay);
    }

    /** 每隔 interval 毫秒执行一次, 直到 killTimer */
    public void startInterval(final long interval, final Runnable callback) {
        killTimer();
        running = true;
        task = new Runnable() {
            @Override
            public void run() {
                callback.run();
                // Checked after the callback, so a callback that calls killTimer stops the repeat.
                if (running) {
                    handler.postDelayed(this, interval);
                }
            }
        };
        handler.postDelayed(task, interval);
    }

    public boolean isRunning() {
        return running;
    }

    public void killTimer() {
        running = false;
        if (task != null) {
            handler.removeCallbacks(task);
            task = null;
        }
    }
}
