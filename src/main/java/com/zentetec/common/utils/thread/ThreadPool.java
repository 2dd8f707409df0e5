package com.zentetec.common.utils.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Runs work on the main thread (now or after a delay) or on a background pool. */
public class ThreadPool {
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    /** The background executor; tests may put a direct one in its place. */
    public static Executor nonUIExecutor = Executors.newCachedThreadPool();

    public static void runUITask(Runnable task) {
        UI_HANDLER.post(task);
    }

    public static void runUITask(Runnable task, long delayMillis) {
        UI_HANDLER.postDelayed(task, delayMillis);
    }

    public static void removeUITaskCallbacks(Runnable task) {
        UI_HANDLER.removeCallbacks(task);
    }

    public static void runOnNonUIThread(Runnable task) {
        nonUIExecutor.execute(task);
    }

    /** Runs the task on the background pool after delayMillis. */
    public static void runOnNonUIThread(Runnable task, long delayMillis) {
        runUITask(() -> runOnNonUIThread(task), delayMillis);
    }
}
