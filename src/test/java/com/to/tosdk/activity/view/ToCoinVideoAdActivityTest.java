package com.to.tosdk.activity.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.tmsdk.module.ad.StyleAdEntity;

import defaultpackage.CoinAdTask;
import defaultpackage.CoinTaskManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** The SDK's coin video screen, started as its coin-task flow starts it. */
@RunWith(RobolectricTestRunner.class)
public class ToCoinVideoAdActivityTest {
    private static final String VIDEO = "https://ad.example/coin.mp4";
    private CoinAdTask task;
    private final int[] completed = new int[1];

    @Before
    public void setUp() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(15000, 100));
        task = new CoinAdTask(7, new StyleAdEntity(VIDEO), "file:///android_asset/wallpaper/w1.png");
        CoinTaskManager.Holder.INSTANCE.addTask(task, new CoinAdTask.TaskListener() {
            @Override
            public void onCoinLimitReached(CoinAdTask t) {
            }

            @Override
            public void onTaskCompleted(CoinAdTask t) {
                completed[0]++;
            }
        });
    }

    private ToCoinVideoAdActivity start() {
        ToCoinVideoAdActivity.currentAdTask = task;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToCoinVideoAdActivity.class)
                .putIntegerArrayListExtra("intent_key_coin_count", new ArrayList<>(Collections.singletonList(100)))
                .putExtra("intent_key_need_commit_coin", true);
        return Robolectric.buildActivity(ToCoinVideoAdActivity.class, intent).setup().get();
    }

    private static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void network(boolean on) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo.State state = on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.DetailedState detail = on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detail, type, 0, true, state));
        }
    }

    @Test
    public void videoEndClaimsTheCoinsAndClosingFinishes() {
        ToCoinVideoAdActivity screen = start();
        play(5000);
        assertEquals(View.INVISIBLE, screen.closeButton.getVisibility());
        play(6000);
        assertEquals(View.VISIBLE, screen.closeButton.getVisibility());
        play(5000);
        assertTrue(screen.videoPlayer.isCompleted());

        screen.coinBottomAdView.performClick();
        play(300);
        assertEquals("成功领取100现金豆", ShadowToast.getTextOfLatestToast());
        assertEquals(100, CoinTaskManager.Holder.INSTANCE.findRecord(task).coins);
        assertTrue(screen.coinBottomAdView.isTaskCompleted());

        screen.closeButton.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(1, completed[0]);
        assertNull(CoinTaskManager.Holder.INSTANCE.findRecord(task));
        assertNull(ToCoinVideoAdActivity.currentAdTask);
        screen.finish(); // a second finish finds no task and cleans up nothing more
    }

    @Test
    public void aFailedClaimIsRetriedOnce() {
        ToCoinVideoAdActivity screen = start();
        network(false);
        screen.coinBottomAdView.performClick();
        play(300);
        assertEquals(0, screen.remainingRetries);
        assertNull(ShadowToast.getTextOfLatestToast());
        network(true);
        play(300);
        assertEquals("成功领取100现金豆", ShadowToast.getTextOfLatestToast());

        network(false);
        screen.activatedListener.onActivated();
        play(300);
        assertEquals("领取失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingEarlyShowsTheRetainDialogAndKeepWatchingStays() {
        ToCoinVideoAdActivity screen = start();
        play(11000);
        screen.closeButton.performClick();
        play(0);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("to_retain_dialog");
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(screen.videoPlayer.isCompleted());
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        play(0);
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
        assertFalse(screen.isFinishing());
    }
}
