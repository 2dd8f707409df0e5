/*
 * Checks the call-show module's SettingsFragment outside the home screen, added with commitNow to
 * the content view of a plain FragmentActivity. The first test drives the page's rows once it is
 * shown: cache size, ad, the collect, show, about and feedback rows, the apply switch and cache
 * clearing. The second checks that the news feed pages without a leftover loading row. The next
 * helper turns each started intent into a short string, so each row's target is one equality
 * check.
 */
package com.components;

import static com.components.Home.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.format.Formatter;

import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.telderix.show.mvp.view.fragment.SettingsFragment;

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

/** The call-show module's version of the settings page, shown in a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class TelderixSettingsFragmentTest {

    @Before
    public void setUp() {
        Home.setUp();
    }

    @After
    public void tearDown() {
        Home.tearDown();
    }

    private static String next(FragmentActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An intent with a component gives its short class name followed by its tab extra, or -1
        // when that extra is absent, as in com.components.AboutActivity-1; one without a component
        // gives its action, such as the chooser's.
        return intent.getComponent() != null ? intent.getComponent().getShortClassName() + intent.getIntExtra("tab", -1)
                : intent.getAction();
    }

    @Test
    public void theRowsWorkWhenThePageIsShown() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // 5000 bytes in the cache directory make the shown cache size non-zero.
        File cached = new File(activity.getCacheDir(), "b.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[5000]);
        }
        SettingsFragment page = new SettingsFragment();
        // commitNow attaches the page synchronously, so its views exist before the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The page is marked as shown to the user before its rows are checked.
        page.setUserVisibleHint(true);
        Home.tick(0);
        assertNotEquals(Formatter.formatFileSize(activity, 0), page.tvValueCache.getText().toString());
        assertEquals(1, page.flAdContainer.getChildCount());

        page.settingsCollect.performClick();
        assertEquals("com.components.MyFavoriteActivity0", next(activity));
        page.settingsShow.performClick();
        assertEquals("com.components.MyFavoriteActivity1", next(activity));
        page.settingsAbout.performClick();
        assertEquals("com.components.AboutActivity-1", next(activity));
        page.settingsFeedback.performClick();
        assertEquals(Intent.ACTION_CHOOSER, next(activity));

        page.settingsShowApply.performClick();
        assertTrue(ApplySwitchStore.isApplied());
        page.settingsApplySwitch.performClick();
        assertFalse(ApplySwitchStore.isApplied());
        idle(0);
        // After the flag clears, idling lets the fragment tagged close be added.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("close"));

        page.settingsCache.performClick();
        idle(0);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("cacheDialogFragment");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(cached.exists());
        assertEquals(Formatter.formatFileSize(activity, 0), page.tvValueCache.getText().toString());
    }

    @Test
    public void reachingTheBottomTwiceWhileAFeedPageLoadsLeavesNoLoadingFooter() {
        // Entry 173 with recommendType 1 makes the bottom a news feed.
        ConfigCenter.getInstance().setConfig("173", "[{\"actions\":[\"19\"],\"recommendType\":1}]");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsFragment page = new SettingsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        idle(0);
        SettingsPageTest.toBottom(page.svContent);
        // Both scrolls come before the looper is idled, so the second reaches the bottom while the
        // first load is still pending.
        SettingsPageTest.toBottom(page.svContent);
        idle(0);
        // The first page plus one more, PAGE_SIZE rows each, with no loading footer left in the
        // count.
        assertEquals(2 * NativeCPUManager.PAGE_SIZE, page.rvNews.getAdapter().getItemCount());

        page.cpuAdManager = Home.failingFeed(page);
        SettingsPageTest.toBottom(page.svContent);
        idle(0);
        // With the failing feed the count is unchanged, so the loading row for the failed page is
        // gone again.
        assertEquals(2 * NativeCPUManager.PAGE_SIZE, page.rvNews.getAdapter().getItemCount());
    }
}
