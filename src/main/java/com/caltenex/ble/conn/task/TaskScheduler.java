/*
 * Posts tasks to the main looper through a new Handler per call; delay 0 still defers rather than
 * runs inline, and postDelayed only forwards to schedule.
 */
package com.caltenex.ble.conn.task;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程延时执行。
 */
public class TaskScheduler {

    private TaskScheduler() {
    }

    public static void schedule(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        schedule(task, delayMillis);
    }
}
