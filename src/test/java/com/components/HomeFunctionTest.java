/*
 * Drives MainActivity under Robolectric to check how the home page launches face functions. It
 * covers a tap on a catalogue card, the unlock dialog that a locked card shows first, and
 * FaceScanBean events posted on the EventBus, where the item id picks the screen. Each test gets
 * its activity from Home.start and reads the launched intent back with Home.assertStarted.
 * Home.setUp and Home.tearDown run around every test.
 */
package com.components;

import static com.components.Home.assertStarted;
import static com.components.Home.card;
import static com.components.Home.idle;
import static com.components.Home.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.braneria.camera.bean.FaceScanBean;

import defaultpackage.ConfigCenter;
import defaultpackage.FunctionManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starting a face function from the home page: cards, locks and the item id table. */
@RunWith(RobolectricTestRunner.class)
public class HomeFunctionTest {
    @Before
    public void setUp() {
        Home.setUp();
    }

    @After
    public void tearDown() {
        Home.tearDown();
    }

    @Test
    public void homeCardStartsItsFunction() {
        MainActivity activity = start();
        // Card 1 carries the title of faceScanList entry 0, as MainFragmentTest checks, so this
        // taps the first catalogue card.
        card(activity, 1).performClick();
        // assertStarted checks the class and the action extra of the next started activity, then
        // returns that intent so that further extras can be read from it.
        Intent next = assertStarted(activity, TakePhotoActivity.class,
                TakePhotoActivity.EXTRA_ACTION, "ACTION_REJUVENATION_SHUTTER");
        assertEquals("HomepageCard", next.getStringExtra(TakePhotoActivity.EXTRA_FROM));
    }

    @Test
    public void lockedCardAsksFirstAndTheAdUnlocksIt() {
        // Config "139" names "Ageing" in its functionList, and the card at position 2 then shows
        // its lock icon, as the next check confirms.
        ConfigCenter.getInstance().setConfig("139", "{\"functionList\":\"Ageing\"}");
        MainActivity activity = start();
        View card = card(activity, 2);
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_card_lock).getVisibility());
        card.performClick();
        // Idling lets the dialog come up before the check that nothing has started: a locked card
        // never opens its screen on its own.
        idle(0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The direct button opens the age camera once but leaves the lock in place, so function 6
        // still reports locked afterwards.
        unlockDialog(activity).findViewById(R.id.btn_unlock_direct).performClick();
        assertStarted(activity, TakePhotoActivity.class, TakePhotoActivity.EXTRA_ACTION, "ACTION_AGE_CAMERA");
        assertTrue(FunctionManager.getInstance().isFunctionLocked(6));

        card.performClick();
        idle(0);
        // The ResultItem log count is taken before the tap, so the entry at that index is the
        // first line logged by the ad path.
        int ads = ShadowLog.getLogsForTag("ResultItem").size();
        unlockDialog(activity).findViewById(R.id.btn_unlock_watch_ad).performClick();
        assertStarted(activity, TakePhotoActivity.class, TakePhotoActivity.EXTRA_ACTION, "ACTION_AGE_CAMERA");
        // Unlike the direct button, finishing the ad clears the lock on function 6.
        assertFalse(FunctionManager.getInstance().isFunctionLocked(6));
        // The function-unlock ad placement is the one shown.
        assertTrue(ShadowLog.getLogsForTag("ResultItem").get(ads).msg.startsWith("ad unlockFuncad "));
    }

    private static View unlockDialog(MainActivity activity) {
        // Looks the dialog up by its fragment tag. If no dialog was added, findFragmentByTag
        // returns null and the test fails with a NullPointerException.
        return activity.getSupportFragmentManager().findFragmentByTag("UnlockFunDialog").getView();
    }

    @Test
    public void itemIdPicksTheScreen() {
        MainActivity activity = start();
        // Each row holds the item id, the screen it must start, and its EXTRA_ACTION. A null
        // action means that screen is checked without an action extra.
        Object[][] table = {
                {13, TakePhotoActivity.class, "ACTION_AI_CARTOON"},
                {14, MattingActivity.class, null},
                {15, WallpaperDetailActivity2.class, null},
                {19, EmotListActivity.class, "ACTION_EMOTION"},
                {20, OldStyleClothesListActivity.class, "ACTION_OLD_STYLE_CLOTHES"},
        };
        for (Object[] row : table) {
            EventBus.getDefault().post(new FaceScanBean((Integer) row[0]));
            // When the action is null, the key passed is null too, so only the class is compared.
            assertStarted(activity, (Class<?>) row[1], row[2] == null ? null : "EXTRA_ACTION", (String) row[2]);
        }
        // Ids 16 and 18 switch the pager to pages 1 and 2 instead of starting anything, and the
        // final check confirms that no activity was queued.
        EventBus.getDefault().post(new FaceScanBean(16));
        assertEquals(1, activity.mViewPager.getCurrentItem());
        EventBus.getDefault().post(new FaceScanBean(18));
        assertEquals(2, activity.mViewPager.getCurrentItem());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
