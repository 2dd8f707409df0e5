/*
 * Checks MainFragment, the home page inside MainActivity. It covers the order of its list
 * (catalogue cards, then a feed title, then feed items), the header entries, the new-function
 * switch, the photo-cleaning card, the scroll tip and back-to-top button, and paging of the news
 * feed, including a page that fails. The types helper flattens faceScanList into one comparable
 * list. setUp also drops the picture-cleaner singleton and clears the age-guide flag, on top of
 * the shared Home.setUp.
 */
package com.components;

import static com.components.Home.assertStarted;
import static com.components.Home.idle;
import static com.components.Home.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.braneria.camera.bean.FaceScanBean;
import com.braneria.camera.mvp.view.fragment.MainFragment;
import com.braneria.camera.utils.picture.PictureInfo;

import defaultpackage.AppPrefs;
import defaultpackage.CleanFileEvent;
import defaultpackage.ConfigCenter;
import defaultpackage.FunctionManager;
import defaultpackage.FunctionUpdateEvent;
import defaultpackage.PictureCleaner;
import defaultpackage.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The home page itself (MainFragment): cards, header entries, banner, badges, cleaning card, feed, scroll helpers. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    @Before
    public void setUp() {
        Home.setUp();
        // Nulling the instance drops any cleaner left from an earlier test, so the cleaning card
        // starts from a new one.
        PictureCleaner.instance = null;
        AppPrefs.clearShowAgeGuide();
    }

    @After
    public void tearDown() {
        Home.tearDown();
    }

    /**
     * A function card (item type 1) maps to its item id, and any other item maps to its negated
     * type. For example, a card with id 13 gives 13, the feed title gives -3 and a feed item gives
     * -4, so one list equality checks both the kinds and the order.
     */
    private static List<Integer> types(MainFragment page) {
        List<Integer> types = new ArrayList<>();
        for (FaceScanBean bean : page.faceScanList) {
            types.add(bean.getItemType() == 1 ? bean.getItemId() : -bean.getItemType());
        }
        return types;
    }

    @Test
    public void homePageShowsTheCatalogueCardsThenTheNewsFeed() {
        MainActivity activity = start();
        // The expected list is the catalogue from getScanBeans(false) in its own order, then one
        // feed title and ten feed items.
        List<Integer> expected = new ArrayList<>();
        for (FaceScanBean bean : FunctionManager.getInstance().getScanBeans(false)) {
            expected.add(bean.getItemId());
        }
        expected.add(-3);
        expected.addAll(Collections.nCopies(10, -4));
        assertEquals(expected, types(activity.mainFragment));
        TextView title = Home.card(activity, 1).findViewById(R.id.tv_card_title);
        assertEquals(activity.getString(activity.mainFragment.faceScanList.get(0).getTitle()), title.getText().toString());
        // The banner pager does not exist until 1800 ms have passed. After that it is shown, and
        // the static banner image turns INVISIBLE, so it keeps its space.
        assertNull(activity.mainFragment.bannerPager);
        idle(1800);
        assertTrue(activity.mainFragment.bannerPager.isShown());
        assertEquals(View.INVISIBLE, activity.mainFragment.bannerImage.getVisibility());
    }

    @Test
    public void headerEntriesOpenTheirScreens() {
        MainActivity activity = start();
        View header = activity.mainFragment.headerView;
        // Each row holds the header view id, the screen it must start, and the EXTRA_FROM value,
        // or null when that screen is checked by class only.
        Object[][] table = {
                {R.id.home_entry_camera, TakePhotoActivity.class, "Camera"},
                {R.id.home_banner, TakePhotoActivity.class, "Banner"},
                {R.id.home_entry_matting, MattingActivity.class, null},
                {R.id.home_entry_wallpaper, WallpaperDetailActivity2.class, null},
                {R.id.home_wallpaper_1, WallPagerDetailActivity.class, null},
                {R.id.home_wallpaper_more, WallpaperDetailActivity2.class, null},
                {R.id.home_about, AboutActivity.class, null},
        };
        for (Object[] row : table) {
            header.findViewById((Integer) row[0]).performClick();
            assertStarted(activity, (Class<?>) row[1], row[2] == null ? null : TakePhotoActivity.EXTRA_FROM, (String) row[2]);
        }
        // The video entry does not start an activity: it moves the host pager to page 1.
        header.findViewById(R.id.home_entry_video).performClick();
        assertEquals(1, activity.mViewPager.getCurrentItem());
    }

    @Test
    public void newFunctionEntryFollowsTheSwitch() {
        MainActivity activity = start();
        View header = activity.mainFragment.headerView;
        assertEquals(View.VISIBLE, header.findViewById(R.id.home_matting_badge).getVisibility());
        ConfigCenter.getInstance().setConfig("switch", "{\"newFun\":false}");
        // On FunctionUpdateEvent the page re-reads the switch. With newFun false, both the matting
        // entry and its badge are GONE.
        EventBus.getDefault().post(new FunctionUpdateEvent());
        assertEquals(View.GONE, header.findViewById(R.id.home_entry_matting).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.home_matting_badge).getVisibility());
    }

    @Test
    public void photoCleanCardOpensCleaningAndReportsWhatWasCleaned() {
        MainActivity activity = start();
        View header = activity.mainFragment.headerView;
        // With no cached size, the card starts nothing. Once the cache reports 4096 bytes, the
        // same tap opens cleaning with the entrance "HomePagePhotosCleanCard".
        header.findViewById(R.id.home_clean_card).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        PictureCleaner.getInstance().getCache().setTotalSize(4096);
        header.findViewById(R.id.home_clean_card).performClick();
        assertStarted(activity, ClearPictureActivity.class, "function_entrance", "HomePagePhotosCleanCard");
        // Two 1024-byte pictures are marked cleaned, and CleanFileEvent refreshes the card text,
        // which then carries the count 2.
        PictureCleaner.getInstance().getCache().markCleaned(0,
                new java.util.HashSet<>(java.util.Arrays.asList(new PictureInfo(1, "a.jpg", 1024), new PictureInfo(2, "b.jpg", 1024))));
        EventBus.getDefault().post(new CleanFileEvent());
        assertEquals("成功清理了2项相似照片", ((TextView) header.findViewById(R.id.home_clean_desc)).getText().toString());
    }

    @Test
    public void scrollTipAndBackToTopWithoutTheFeed() {
        // With the feed switched off before launch, the list ends with a catalogue card, so its
        // last types entry is non-negative.
        ConfigCenter.getInstance().setConfig("switch", "{\"feed\":false}");
        MainActivity activity = start();
        MainFragment page = activity.mainFragment;
        assertTrue(types(page).get(types(page).size() - 1) >= 0);
        RecyclerView list = page.mRecyclerView;
        // The tip shows at first. The first scroll hides it and stores false under
        // sp_show_main_scroll_tip.
        assertEquals(View.VISIBLE, page.mScrollTipLayout.getVisibility());
        list.scrollBy(0, 100);
        assertEquals(View.GONE, page.mScrollTipLayout.getVisibility());
        assertFalse(PreferenceHelper.getInstance().getBoolean("sp_show_main_scroll_tip", true));
        // After 100 px the back-to-top button is still hidden. By 1000 px in total it shows, so
        // its threshold lies between the two.
        assertEquals(View.GONE, page.mIvScrollUp.getVisibility());
        list.scrollBy(0, 900);
        assertEquals(View.VISIBLE, page.mIvScrollUp.getVisibility());
        // The tap scrolls back to the top. Idling 20 ms lets that finish, after which the button
        // hides again and scrollDistance is back to 0.
        page.mIvScrollUp.performClick();
        idle(20);
        assertEquals(View.GONE, page.mIvScrollUp.getVisibility());
        assertEquals(0, page.scrollDistance);
    }

    @Test
    public void feedPageIsAnnouncedWithItsTitleAndAFailedOrEmptyPageIsNoEnd() {
        MainActivity activity = start();
        MainFragment page = activity.mainFragment;
        List<int[]> inserted = new ArrayList<>();
        // The observer records each inserted range as its start and count, so the position of the
        // feed block can be checked.
        page.cardAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(new int[]{positionStart, itemCount});
            }
        });
        page.refreshCardList();
        idle(0);
        int cards = FunctionManager.getInstance().getScanBeans(false).size();
        // After the header and the cards: the feed title and the page's 10 items.
        assertArrayEquals(new int[]{cards + 1, 11}, inserted.get(0));
        // A load callback with null adds nothing: the list still holds the cards, the title and
        // ten items, which is cards + 11 because faceScanList does not include the header.
        page.onAdLoaded(null);
        assertEquals(cards + 11, page.faceScanList.size());

        // A page that times out at the end of the list: the next reach of the end loads one.
        NativeCPUManager feed = page.cpuAdManager;
        // The failing feed is swapped in only while the end of the list is reached. It is then
        // restored, the list backs off 200 px, and the end is reached again. That second reach
        // loads a page of 10, giving cards + 21, so the failed page does not count as the end of
        // the feed.
        page.cpuAdManager = Home.failingFeed(page);
        page.mRecyclerView.scrollBy(0, 100000);
        idle(0);
        page.cpuAdManager = feed;
        page.mRecyclerView.scrollBy(0, -200);
        page.mRecyclerView.scrollBy(0, 100000);
        idle(0);
        assertEquals(cards + 21, page.faceScanList.size());
    }
}
