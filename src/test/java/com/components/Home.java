package com.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.zentetec.common.utils.thread.ThreadPool;

import defaultpackage.FunctionManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/** Shared start of the home screen tests: Rx timers on a test clock, background work on Background, storage granted. */
final class Home {
    static TestScheduler clock;
    static ActivityController<MainActivity> controller;
    private static Executor executor;

    static void setUp() {
        clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Background.scheduler());
        executor = ThreadPool.nonUIExecutor;
        ThreadPool.nonUIExecutor = Background.EXECUTOR;
        FunctionManager.instance = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
        RxJavaPlugins.reset();
        ThreadPool.nonUIExecutor = executor;
    }

    /** Starts MainActivity with string extras given as key, value pairs. */
    static MainActivity start(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle(0);
        return controller.get();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Moves the Rx clock on, then runs what it posted, and what that started for the same moment. */
    static void tick(long seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        idle(0);
        clock.triggerActions();
        idle(0);
    }

    /** Asserts the next screen started: its class and, if given, one string extra. */
    static Intent assertStarted(MainActivity activity, Class<?> screen, String key, String value) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        if (key != null) {
            assertEquals(value, next.getStringExtra(key));
        }
        return next;
    }

    /** The home card at this adapter position (0 is the header), scrolled into view. */
    static View card(MainActivity activity, int position) {
        RecyclerView list = activity.mainFragment.mRecyclerView;
        list.scrollToPosition(position);
        idle(20);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The news feed as it answers when its request times out: an error, on the main thread. */
    static NativeCPUManager failingFeed(NativeCPUManager.CPUAdListener listener) {
        return new NativeCPUManager(RuntimeEnvironment.getApplication(), "YOUR_BAIDU_APP_ID", listener) {
            @Override
            public void loadAd(int page, int channelId, boolean showAd) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onAdError("timeout", -1));
            }
        };
    }

    static void network(boolean on) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo.State state = on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.DetailedState detail = on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detail, type, 0, true, state));
        }
    }
}
