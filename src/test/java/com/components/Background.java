package com.components;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The app's background work in tests: each task runs on a worker thread, off the main thread as in
 * the app (so a view touched from there fails as it would on a phone), and the test goes on once
 * the task has ended; what it posts to the main thread runs at the next idle.
 */
final class Background {
    private static final String NAME = "test-background";
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, NAME);
        thread.setDaemon(true);
        return thread;
    });

    static final Executor EXECUTOR = task -> {
        if (Thread.currentThread().getName().equals(NAME)) {
            task.run();
            return;
        }
        try {
            WORKERS.submit(task).get(60, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt(); // the work was disposed
        } catch (TimeoutException e) {
            throw new AssertionError("background task did not end", e);
        }
    };

    static Scheduler scheduler() {
        return Schedulers.from(EXECUTOR);
    }
}
