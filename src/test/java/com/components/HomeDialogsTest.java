/*
 * Tests what MainActivity shows over or instead of its home page, through Home's helpers: setUp
 * moves Rx computation timers onto a TestScheduler, sends io work to Background and grants
 * storage; tearDown destroys the started activity and restores the schedulers and executor. Prefs
 * and config-center values are set before start(), because they decide which dialog appears, and
 * each dialog is then found by its fragment tag. Network polling is moved on with tick(), and back
 * presses go through dispatchKeyEvent with their repeat count and lastBackTime.
 */
package com.components;

import static com.components.Home.assertStarted;
import static com.components.Home.idle;
import static com.components.Home.start;
import static com.components.Home.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import defaultpackage.AppPrefs;
import defaultpackage.AppStrategyUpdateEvent;
import defaultpackage.ConfigCenter;
import defaultpackage.PreferenceHelper;
import defaultpackage.PushMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** What comes over or instead of the home page: guides, the offline and push dialogs, the exit ad. */
@RunWith(RobolectricTestRunner.class)
public class HomeDialogsTest {
    @Before
    public void setUp() {
        Home.setUp();
    }

    @After
    public void tearDown() {
        Home.tearDown();
    }

    /**
     * Returns null when no fragment has that tag, which the assertNull checks rely on.
     */
    private static DialogFragment dialog(MainActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String text(DialogFragment dialog, int id) {
        // Looks the view up in the dialog's own window, not in the activity.
        TextView view = dialog.getDialog().findViewById(id);
        return view.getText().toString();
    }

    @Test
    public void firstGuideRecommendsAFunctionAndTryStartsIt() {
        MainActivity activity = start();
        View scrollTip = activity.mainFragment.mScrollTipLayout;
        assertEquals(View.GONE, scrollTip.getVisibility());
        // The guide's try button starts TakePhotoActivity with the from extra "RecPopup1" and
        // shows the scroll tip.
        dialog(activity, "MainPageGuideFragment").getView().findViewById(R.id.btn_guide_try).performClick();
        assertStarted(activity, TakePhotoActivity.class, TakePhotoActivity.EXTRA_FROM, "RecPopup1");
        assertEquals(View.VISIBLE, scrollTip.getVisibility());
        assertFalse(AppPrefs.isShowAgeGuide());
    }

    @Test
    public void secondGuideNeedsACountOfTwoAndAnotherItem() {
        // Marks the first guide as done with item 6 and sets config entry "139" to count 1, which
        // shows no guide.
        AppPrefs.clearShowAgeGuide();
        AppPrefs.setShowRejuvenationGuide(true);
        AppPrefs.setSpFirstShowGuideItemId(6);
        ConfigCenter.getInstance().setConfig("139", "{\"count\":1}");
        MainActivity activity = start();
        assertNull(dialog(activity, "MainPageGuideFragment"));
        ConfigCenter.getInstance().setConfig("139", "{\"count\":2}");
        // Pausing and resuming makes the activity check again after the count is raised to 2.
        Home.controller.pause().resume();
        idle(0);
        // The second guide must recommend an item other than 6.
        assertNotEquals(6, dialog(activity, "MainPageGuideFragment").getArguments().getInt("item"));
    }

    @Test
    public void offlineDialogPollsEveryTwoSecondsAndGoesWhenOnline() {
        // Both mobile and wifi report DISCONNECTED.
        Home.network(false);
        MainActivity activity = start();
        DialogFragment offline = dialog(activity, "FaceErrorDialog");
        assertEquals(activity.getString(R.string.network_error_title), text(offline, R.id.tv_dialog_title));
        // The pages are not built while offline.
        assertNull(activity.fragments);
        // A strategy update before the pages exist is taken without an error.
        EventBus.getDefault().post(new AppStrategyUpdateEvent());
        // No EventBus log means the event was delivered without an error.
        assertTrue(ShadowLog.getLogsForTag("EventBus").isEmpty());
        // The dialog stays one tick after the network returns and is gone after the third second,
        // when the four pages are built.
        tick(1);
        Home.network(true);
        tick(1);
        assertTrue(offline.isAdded());
        tick(1);
        assertFalse(offline.isAdded());
        assertEquals(4, activity.fragments.size());
    }

    @Test
    public void offlineSettingsButtonOpensNetworkSettings() {
        Home.network(false);
        MainActivity activity = start();
        // The dialog's second button opens the wireless settings screen.
        dialog(activity, "FaceErrorDialog").getView().findViewById(R.id.btn_dialog_second).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void suspendedServiceShowsItsNoticeInsteadOfHome() {
        // With "suspended" set in the "switch" config, a notice dialog replaces the home page and
        // no pages are built.
        ConfigCenter.getInstance().setConfig("switch", "{\"suspended\":true}");
        MainActivity activity = start();
        assertEquals("抱歉，因技术升级，\nAPP暂停服务", text(dialog(activity, "PushDialog"), android.R.id.message));
        assertNull(activity.fragments);
    }

    @Test
    public void storedPushMessageShowsUntilWithdrawn() {
        // The pref holds the push message as JSON; "show" true brings the dialog up on start.
        PreferenceHelper.getInstance().putString("PUSH_DIALOG_MASSAGE", "{\"message\":\"新功能上线\",\"show\":true}");
        MainActivity activity = start();
        assertEquals("新功能上线", text(dialog(activity, "PushDialog"), android.R.id.message));
        PreferenceHelper.getInstance().putString("PUSH_DIALOG_MASSAGE", "{\"message\":\"新功能上线\",\"show\":false}");
        // The event makes the activity read the pref again; "show" is now false, so the dialog is
        // removed.
        EventBus.getDefault().post(new PushMessage(null, false));
        idle(0);
        assertNull(dialog(activity, "PushDialog"));
    }

    private static boolean back(MainActivity activity, int action, int repeat) {
        // Arguments are down time, event time, action, key code and repeat count.
        return activity.dispatchKeyEvent(new KeyEvent(0, 0, action, KeyEvent.KEYCODE_BACK, repeat));
    }

    @Test
    public void backOpensTheExitAd() {
        MainActivity activity = start();
        back(activity, KeyEvent.ACTION_DOWN, 0);
        assertStarted(activity, ExitAppAdActivity.class, null, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backRepeatsAndQuickSecondPressesAreNoExit() {
        MainActivity activity = start();
        // A repeated key event (repeat 1) is ignored.
        back(activity, KeyEvent.ACTION_DOWN, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        back(activity, KeyEvent.ACTION_DOWN, 0);
        assertStarted(activity, ExitAppAdActivity.class, null, null);
        // A second press right after the first is consumed but starts nothing.
        assertTrue(back(activity, KeyEvent.ACTION_DOWN, 0));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Moving the last press 2000 ms into the past makes the next press count as a new first
        // press.
        activity.lastBackTime -= 2000;
        back(activity, KeyEvent.ACTION_DOWN, 0);
        assertStarted(activity, ExitAppAdActivity.class, null, null);
    }

    @Test
    public void backWithoutExitAdLeavesTheDefaultWay() {
        // With "restricted" set, back skips the exit ad and the activity finishes.
        ConfigCenter.getInstance().setConfig("switch", "{\"restricted\":true}");
        MainActivity activity = start();
        back(activity, KeyEvent.ACTION_DOWN, 0);
        back(activity, KeyEvent.ACTION_UP, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
