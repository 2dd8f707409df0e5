/*
 * Exercises the settings tab of the home screen on a started MainActivity: clearing the cache, the
 * call-show switch and its stored state, the about and feedback rows, and the bottom block whose
 * form comes from remote config entry 173. Home.setUp and Home.tearDown frame each test.
 * openSettings taps the third tab, idles and takes the current fragment, so tests read the page's
 * fields directly. Restarts destroy Home.controller and start again, so any state the new page
 * shows must come from storage, not from the old page.
 */
package com.components;

import static com.components.Home.assertStarted;
import static com.components.Home.idle;
import static com.components.Home.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.app.DialogFragment;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.widget.TextView;

import com.braneria.camera.mvp.view.fragment.SettingsFragment;

import defaultpackage.ApplySwitchStore;
import defaultpackage.ConfigCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** The settings tab of the home screen: cache, call-show switch, about, feedback, bottom block. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {

    @Before
    public void setUp() {
        Home.setUp();
    }

    @After
    public void tearDown() {
        Home.tearDown();
    }

    static SettingsFragment openSettings(MainActivity activity) {
        activity.findViewById(R.id.tab_layout_3).performClick();
        idle(100);
        return (SettingsFragment) activity.currentFragment;
    }

    /** Scrolls to the end of the page as a finger does, arriving at the bottom. */
    static void toBottom(NestedScrollView scroll) {
        // The farthest scroll offset is the content height minus the viewport height; for content
        // 3000 high in a 1920 viewport it is 1080.
        int bottom = scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight();
        // Scrolling to one pixel short first and then to the end gives a real move onto the
        // bottom; a scrollTo the position already held reports no scroll change, so a second visit
        // would otherwise go unnoticed.
        scroll.scrollTo(0, bottom - 1);
        scroll.scrollTo(0, bottom);
    }

    @Test
    public void clearCacheEmptiesTheCacheFoldersAndTheSizeDrops() throws Exception {
        MainActivity activity = start();
        File cached = new File(new File(activity.getCacheDir(), "thumbs"), "a.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 8000 bytes in a subfolder of the cache directory make the shown size non-zero, and
            // clearing must reach subfolders too.
            out.write(new byte[8000]);
        }
        SettingsFragment page = openSettings(activity);
        // Comparing with the formatted zero size keeps the check independent of the locale's size
        // text.
        assertNotEquals(Formatter.formatFileSize(activity, 0), page.tvValueCache.getText().toString());

        page.settingsCache.performClick();
        // The confirmation dialog is a fragment, so the looper must run before it can be found by
        // its tag.
        idle(0);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("cacheDialogFragment");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(cached.exists());
        assertEquals(Formatter.formatFileSize(activity, 0), page.tvValueCache.getText().toString());
    }

    @Test
    public void callShowSwitchPersistsAcrossARestartAndTurningItOffAsks() {
        SettingsFragment page = openSettings(start());
        assertFalse(page.settingsApplySwitch.isChecked());
        page.settingsShowApply.performClick();
        assertTrue(ApplySwitchStore.isApplied());

        // The home activity is torn down and a new one started, so the checked switch on the new
        // page must come from the stored flag.
        Home.controller.pause().stop().destroy();
        page = openSettings(start());
        assertTrue(page.settingsApplySwitch.isChecked());
        page.settingsApplySwitch.performClick();
        idle(0);
        assertFalse(ApplySwitchStore.isApplied());
        // Turning the switch off clears the flag and shows a fragment tagged close.
        assertNotNull(page.getFragmentManager().findFragmentByTag("close"));
    }

    @Test
    public void aboutShowsTheVersionAndFeedbackWritesAnEmail() {
        MainActivity activity = start();
        SettingsFragment page = openSettings(activity);
        page.settingsAbout.performClick();
        Intent about = assertStarted(activity, AboutActivity.class, null, null);
        AboutActivity aboutPage = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("版本 1.0.0", ((TextView) aboutPage.findViewById(R.id.tv_about_version)).getText().toString());
        assertEquals(aboutPage.getString(R.string.app_name), ((TextView) aboutPage.findViewById(R.id.tv_about_name)).getText().toString());

        page.settingsFeedback.performClick();
        // Feedback goes through a chooser whose wrapped intent is a mail-to intent with the
        // subject set.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertEquals("我要反馈", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void bottomBlockFollowsTheRemoteConfigAndTheTabShowsTheInterstitial() {
        MainActivity activity = start();
        SettingsFragment page = openSettings(activity);
        // Under the default config the bottom block is a single ad view.
        assertEquals(1, page.flAdContainer.getChildCount());
        assertFalse("the page-switch ad was shown and timed", activity.canCheckNetwork());
        Home.controller.pause().stop().destroy();

        // Entry 173 with recommendType 1 replaces the ad with a news feed whose first page has 10
        // rows.
        ConfigCenter.getInstance().setConfig("173", "[{\"actions\":[\"3\",\"19\"],\"recommendType\":1}]");
        page = openSettings(start());
        assertEquals(0, page.flAdContainer.getChildCount());
        assertEquals(10, page.rvNews.getAdapter().getItemCount());
        Home.controller.pause().stop().destroy();

        // recommendType 2 puts one entry in the other container; tapping it opens a content page
        // as one back-stack entry.
        ConfigCenter.getInstance().setConfig("173", "[{\"actions\":[\"19\"],\"recommendType\":2}]");
        activity = start();
        page = openSettings(activity);
        assertEquals(1, page.mFlAdContainerKs.getChildCount());
        page.mFlAdContainerKs.getChildAt(0).performClick();
        idle(0);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        // Back closes the content page: the settings page is back and the app stays open.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(0);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(activity.isFinishing());
        assertTrue(activity.currentFragment instanceof SettingsFragment);
    }

    @Test
    public void feedBottomShowsOneLoadingRowThatGoesWithThePageOrItsFailure() {
        ConfigCenter.getInstance().setConfig("173", "[{\"actions\":[\"3\",\"19\"],\"recommendType\":1}]");
        SettingsFragment page = openSettings(start());
        assertEquals(10, page.rvNews.getAdapter().getItemCount());
        // Reached twice while the next page is on its way: one loading row, gone when the page comes.
        toBottom(page.svContent);
        toBottom(page.svContent);
        idle(100);
        // 20 rows are the two pages of 10 and nothing else, so the loading row went away when the
        // second page arrived.
        assertEquals(20, page.rvNews.getAdapter().getItemCount());

        // A feed that fails is swapped in; the count stays 20, so the loading row added for the
        // failed page is removed too.
        page.cpuAdManager = Home.failingFeed(page);
        toBottom(page.svContent);
        idle(100);
        assertEquals(20, page.rvNews.getAdapter().getItemCount());
    }
}
