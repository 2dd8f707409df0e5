/*
 * Exercises MainActivity as the host of the home screen. It checks the four pager pages and their
 * tab buttons, how a config switch hides a tab, tab badge timers, entries through launch extras,
 * deep links and onNewIntent, NotificationOperationEvent posts on the EventBus, and how config
 * "186" starts or stops NotificationService. Each test starts the activity through Home.start,
 * moves time with Home.idle or Home.tick, and reads launched screens and services from Robolectric
 * shadows.
 */
package com.components;

import static com.components.Home.assertStarted;
import static com.components.Home.idle;
import static com.components.Home.start;
import static com.components.Home.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.braneria.camera.mvp.view.fragment.ContentAllianceFragment;
import com.braneria.camera.mvp.view.fragment.MainFragment;
import com.braneria.camera.mvp.view.fragment.SettingsFragment;
import com.braneria.camera.notification.NotificationService;
import com.telderix.show.bean.event.NotificationOperationEvent;

import defaultpackage.ConfigCenter;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home screen host: its pages and tabs, deep links and push entries, notification-bar events. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The application shadow records the services the app starts and stops. JUnit builds a fresh
     * test instance per test, so each test reads its own queue.
     */
    private final ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        Home.setUp();
    }

    @After
    public void tearDown() {
        Home.tearDown();
    }

    @Test
    public void launchCreatesTheFourPagesAndShowsHome() {
        MainActivity activity = start();
        List<Class<?>> pages = new ArrayList<>();
        // Every page must already have a view right after launch. A page that is only built on
        // first selection would fail here with its class name in the message.
        for (Fragment page : activity.fragments) {
            assertNotNull(page.getClass().getSimpleName() + " has no view", page.getView());
            pages.add(page.getClass());
        }
        // The order fixes the pager indices the other tests use: 0 home, 1 content alliance, 2
        // news, 3 settings.
        assertEquals(Arrays.asList(MainFragment.class, ContentAllianceFragment.class, NewsFragment.class,
                SettingsFragment.class), pages);
        assertEquals(0, activity.mViewPager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.tab_layout_0).isSelected());
        // isShown needs every parent to be visible, so this proves the home list is really on
        // screen and not merely attached.
        assertTrue(activity.mainFragment.mRecyclerView.isShown());
    }

    @Test
    public void tabTapAndSwipeChangeThePage() {
        MainActivity activity = start();
        activity.findViewById(R.id.tab_layout_2).performClick();
        // A tab tap must move the pager and update currentFragment together.
        assertTrue(activity.mViewPager.getCurrentItem() == 2 && activity.currentFragment instanceof NewsFragment);
        assertTrue(activity.findViewById(R.id.tab_layout_2).isSelected());
        // Setting the pager directly stands for a swipe, and the tab selection must follow the
        // pager in this direction too.
        activity.mViewPager.setCurrentItem(1);
        assertTrue(activity.currentFragment instanceof ContentAllianceFragment);
        assertTrue(activity.findViewById(R.id.tab_layout_1).isSelected());
    }

    @Test
    public void switchedOffTabIsHiddenAndLeadsHome() {
        MainActivity activity = start();
        // The switch is changed after launch, so the activity has to react to config updates while
        // running. news false hides tab 2, and video true keeps tab 1.
        ConfigCenter.getInstance().setConfig("switch", "{\"news\":false,\"video\":true}");
        View newsTab = activity.findViewById(R.id.tab_layout_2);
        assertEquals(View.GONE, newsTab.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_layout_1).getVisibility());
        // Tapping the hidden news tab does not open its page: the pager goes to page 0 and the
        // home tab is selected.
        newsTab.performClick();
        assertEquals(0, activity.mViewPager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.tab_layout_0).isSelected());
    }

    @Test
    public void tabBadgesFollowTheirTimers() {
        MainActivity activity = start();
        View badge1 = activity.findViewById(R.id.tab_layout_1).findViewById(R.id.tv_tab_badge);
        View badge2 = activity.findViewById(R.id.tab_layout_2).findViewById(R.id.tv_tab_badge);
        // tick counts seconds, as tick(1199) plus tick(1) meeting the 1200 s in the comment below
        // shows. Badge 1 appears exactly at 20 s (hidden at 19, shown at 20). Badge 2 is still
        // hidden at 20 s and shown by 320 s.
        tick(19);
        assertEquals(View.GONE, badge1.getVisibility());
        tick(1);
        assertEquals(View.VISIBLE, badge1.getVisibility());
        assertEquals(View.GONE, badge2.getVisibility());
        tick(300);
        assertEquals(View.VISIBLE, badge2.getVisibility());
        // Leaving a page badges it 1200 s later; selecting a tab clears its badge.
        activity.findViewById(R.id.tab_layout_1).performClick();
        assertEquals(View.GONE, badge1.getVisibility());
        // Selecting tab 1 left page 0, so page 0's 1200-second badge timer starts at this point.
        View badge0 = activity.findViewById(R.id.tab_layout_0).findViewById(R.id.tv_tab_badge);
        tick(1199);
        assertEquals(View.GONE, badge0.getVisibility());
        tick(1);
        // The badge number is not fixed, so only its range of 1 to 20 inclusive is checked, along
        // with visibility.
        int number = Integer.parseInt(((TextView) badge0).getText().toString());
        assertTrue(badge0.getVisibility() == View.VISIBLE && number >= 1 && number <= 20);
    }

    @Test
    public void pushEntryOpensItsFunction() {
        // The launch extra whereToGo "ageing" opens the age camera, while the pager itself stays
        // on the home page.
        MainActivity activity = start("whereToGo", "ageing");
        assertStarted(activity, TakePhotoActivity.class, TakePhotoActivity.EXTRA_ACTION, "ACTION_AGE_CAMERA");
        assertEquals(0, activity.mViewPager.getCurrentItem());
    }

    @Test
    public void deepLinkOpensItsScreenHalfASecondLater() {
        MainActivity activity = start("action_direction", "com.braneria.camera.ACTION_CHANGE_BACKGROUND");
        // A deep link through action_direction starts nothing at once. Its screen appears only
        // after 500 ms of idle time.
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(500);
        assertStarted(activity, MattingActivity.class, MattingActivity.EXTRA_ENTRANCE, "HomepageCard");
    }

    @Test
    public void newIntentOpensItsScreenAndSelectsTheTab() {
        MainActivity activity = start();
        // onNewIntent on a running activity honours both extras. whereToGo starts photo cleaning
        // with the entrance "PushMessage", and EXTRA_SELECT_TAB 3 selects the settings page.
        Home.controller.newIntent(new Intent(activity, MainActivity.class)
                .putExtra("whereToGo", "PhotoAlbumCleaning").putExtra("EXTRA_SELECT_TAB", 3));
        assertStarted(activity, ClearPictureActivity.class, "function_entrance", "PushMessage");
        assertTrue(activity.currentFragment instanceof SettingsFragment);
    }

    @Test
    public void notificationBarEventsOpenScreensOrGoHome() {
        MainActivity activity = start();
        EventBus.getDefault().post(new NotificationOperationEvent(NotificationService.ACTION_EMOTICONS));
        // Notification-bar events are handled after the same half-second delay, so 500 ms of
        // idling is needed before the screen is queued.
        idle(500);
        assertStarted(activity, EmotListActivity.class, EmotListActivity.EXTRA_ACTION, "ACTION_EMOTION");
        // Adding a content fragment over the home page leaves one back-stack entry. ACTION_HOME
        // must then pop it, bringing the count back to 0.
        activity.addContentFragment(activity.mainFragment, new Fragment());
        idle(0);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        EventBus.getDefault().post(new NotificationOperationEvent(NotificationService.ACTION_HOME));
        idle(500);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void config186DecidesTheNotificationService() {
        start();
        // With config 186 unset, launch starts NotificationService. Setting enabled true stops it
        // and starts nothing new, and setting enabled false starts a service again.
        assertEquals(NotificationService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        ConfigCenter.getInstance().setConfig("186", "{\"enabled\":true}");
        idle(0);
        assertEquals(NotificationService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        assertNull(app.getNextStartedService());
        ConfigCenter.getInstance().setConfig("186", "{\"enabled\":false}");
        idle(0);
        assertNotNull(app.getNextStartedService());
    }
}
