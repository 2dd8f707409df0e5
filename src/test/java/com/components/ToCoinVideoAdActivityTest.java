/*
 * Builds the SDK's coin video activity around a registered CoinAdTask and checks when the close
 * button appears, the coin claim and its single retry, the early-close retain dialog and the
 * clean-up when the screen finishes. setUp gives the video source a 15000 ms length in
 * ShadowMediaPlayer and adds the task to CoinTaskManager with a listener that counts completions
 * in completed. start() then sets the static currentAdTask and builds the activity from an intent
 * carrying only the coin list and the commit flag. Time moves on through Home.idle, and
 * connectivity is switched with Home.network.
 */
package com.components;

import static com.components.Home.idle;
import static com.components.Home.network;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.tmsdk.module.ad.StyleAdEntity;
import com.to.tosdk.activity.view.ToCoinVideoAdActivity;

import defaultpackage.CoinAdTask;
import defaultpackage.CoinTaskManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;

/** The SDK's coin video screen, started as its coin-task flow starts it. */
@RunWith(RobolectricTestRunner.class)
public class ToCoinVideoAdActivityTest {
    /**
     * The one video source: the same string keys the media info in setUp and the StyleAdEntity, so
     * the shadow player finds its length.
     */
    private static final String VIDEO = "https://ad.example/coin.mp4";
    private CoinAdTask task;
    /**
     * A one-element array lets the anonymous listener count; each onTaskCompleted adds one.
     */
    private final int[] completed = new int[1];

    @Before
    public void setUp() {
        // MediaInfo(15000, 100) gives a 15000 ms duration and a 100 ms preparation delay, the
        // timeline the idle steps in the tests are sized against.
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
        // The task reaches the activity through this static field rather than the intent, so it is
        // set before build.
        ToCoinVideoAdActivity.currentAdTask = task;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToCoinVideoAdActivity.class)
                .putIntegerArrayListExtra("intent_key_coin_count", new ArrayList<>(Collections.singletonList(100)))
                .putExtra("intent_key_need_commit_coin", true);
        return Robolectric.buildActivity(ToCoinVideoAdActivity.class, intent).setup().get();
    }

    @Test
    public void videoEndClaimsTheCoinsAndClosingFinishes() {
        ToCoinVideoAdActivity screen = start();
        // At 5 s the close button is still hidden and by 11 s it is visible; after 16 s in total
        // the 15 s video has completed.
        idle(5000);
        assertEquals(View.INVISIBLE, screen.closeButton.getVisibility());
        idle(6000);
        assertEquals(View.VISIBLE, screen.closeButton.getVisibility());
        idle(5000);
        assertTrue(screen.videoPlayer.isCompleted());

        screen.coinBottomAdView.performClick();
        idle(300);
        assertEquals("成功领取100现金豆", ShadowToast.getTextOfLatestToast());
        // The claimed 100 coins are stored on the task's record in CoinTaskManager.
        assertEquals(100, CoinTaskManager.Holder.INSTANCE.findRecord(task).coins);
        assertTrue(screen.coinBottomAdView.isTaskCompleted());

        // Closing after the claim must report the task completed exactly once, drop its record and
        // clear the static task.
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
        // With the network off the first claim fails and uses the one retry, so remainingRetries
        // reads 0 and no toast has shown; when the network returns the pending retry succeeds.
        network(false);
        screen.coinBottomAdView.performClick();
        idle(300);
        assertEquals(0, screen.remainingRetries);
        assertNull(ShadowToast.getTextOfLatestToast());
        network(true);
        idle(300);
        assertEquals("成功领取100现金豆", ShadowToast.getTextOfLatestToast());

        // A further activation with no retries left and no network ends in the failure toast
        // instead of another attempt.
        network(false);
        screen.activatedListener.onActivated();
        idle(300);
        assertEquals("领取失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingEarlyShowsTheRetainDialogAndKeepWatchingPlaysToTheEnd() {
        ToCoinVideoAdActivity screen = start();
        // At 11 s the close button is visible but the video has not ended, so closing shows the
        // retain dialog instead of finishing.
        idle(11000);
        screen.closeButton.performClick();
        idle(0);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("to_retain_dialog");
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(screen.videoPlayer.isCompleted());
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
        assertFalse(screen.isFinishing());

        // Another 5 s bring playback to 16 s, past its 15 s end, after which claiming and closing
        // complete the task as in the first test.
        idle(5000);
        assertTrue(screen.videoPlayer.isCompleted());
        screen.coinBottomAdView.performClick();
        idle(300);
        screen.closeButton.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(1, completed[0]);
    }
}
