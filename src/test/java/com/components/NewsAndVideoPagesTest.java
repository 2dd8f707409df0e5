/*
 * Exercises the home screen's news tab, its video tab and the exit ad page. The news test walks
 * one channel through paging: the first load, a drag that appends the next page, a refresh that
 * resets the list, a refresh whose feed fails, then a tap on an item and the back key. The touch
 * and dragUp helpers build motion events at the list's horizontal centre. Refreshes are started by
 * reading SwipeRefreshLayout's private listener and calling it, because setRefreshing(true) only
 * shows the spinner and does not call the listener.
 */
package com.components;

import static com.components.Home.assertStarted;
import static com.components.Home.idle;
import static com.components.Home.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.AppActivity;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.braneria.camera.mvp.view.fragment.NewsDetailFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

/** The news and short-video tabs of the home screen, and the exit ad. */
@RunWith(RobolectricTestRunner.class)
public class NewsAndVideoPagesTest {

    @Before
    public void setUp() {
        Home.setUp();
    }

    @After
    public void tearDown() {
        Home.tearDown();
    }

    private static String title(List<IBasicCPUData> ads, int index) {
        return ads.get(index).getTitle();
    }

    private static void touch(View view, int action, float y) {
        // Down time and event time are both the current uptime; x is half the view's width so
        // every event lands inside the list.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0));
    }

    /** A finger drag from the list's foot up past its middle, then the page it brings. */
    private static void dragUp(View list) {
        // The drag starts 10 px above the list's bottom and ends 10 px below its top, moving the
        // content up; idle(1000) then runs the page load the drag sets off.
        touch(list, MotionEvent.ACTION_DOWN, list.getHeight() - 10);
        touch(list, MotionEvent.ACTION_MOVE, list.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_UP, 10);
        idle(1000);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void newsChannelPagesLoadMoreRefreshAndOpenAnItem() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.tab_layout_2).performClick();
        idle(1000);
        NewsFragment news = (NewsFragment) activity.currentFragment;
        NewsDetailFragment channel = (NewsDetailFragment) news.getChildFragmentManager().getFragments().get(0);
        assertEquals("推荐", ((android.support.v4.view.ViewPager) news.getView()).getAdapter().getPageTitle(0));
        // The channel's first page loads when the tab opens: ten items, page 1 first.
        assertEquals(10, channel.ads.size());
        assertEquals("频道1022 第1页 资讯1", title(channel.ads, 0));

        // The first page does not fill a phone's screen: a drag up at its end brings the next page.
        dragUp(channel.rvNews);
        // The second page is appended, not swapped in: 20 items, and index 10 is the first item of
        // page 2.
        assertEquals(20, channel.ads.size());
        assertEquals("频道1022 第2页 资讯1", title(channel.ads, 10));

        channel.mSwipeRefresh.setRefreshing(true);
        // The field is private, so it is opened by reflection and its listener called as a user's
        // pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(channel.mSwipeRefresh)).onRefresh();
        idle(1000);
        // A refresh replaces the list with page 1 again, back to 10 items.
        assertEquals(10, channel.ads.size());
        assertEquals("频道1022 第1页 资讯1", title(channel.ads, 0));

        // A pull that times out ends the refresh, so the next page is added to the list.
        NativeCPUManager feed = channel.cpuManager;
        // The working manager is kept in feed and restored after, so only this one refresh meets
        // the failing feed.
        channel.cpuManager = Home.failingFeed(channel);
        channel.mSwipeRefresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(channel.mSwipeRefresh)).onRefresh();
        idle(1000);
        assertFalse(channel.mSwipeRefresh.isRefreshing());
        channel.cpuManager = feed;
        dragUp(channel.rvNews);
        // Page 2 is added to the old list: 20 items, and page 1's first item is still at index 0.
        assertEquals(20, channel.ads.size());
        assertEquals("频道1022 第1页 资讯1", title(channel.ads, 0));

        // Scrolling back to the top makes row 2 laid out again, so it has a view holder to click.
        channel.rvNews.scrollToPosition(0);
        idle(100);
        channel.rvNews.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Position 2 is the third item of page 1, so its title is the one the ad page receives.
        assertEquals("频道1022 第1页 资讯3", assertStarted(activity, AppActivity.class, null, null).getStringExtra(AppActivity.EXTRA_TITLE));

        // Back on the home screen starts the exit ad page.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertStarted(activity, ExitAppAdActivity.class, null, null);
    }

    @Test
    public void videoTabShowsTheKuaishouContentPage() {
        MainActivity activity = start();
        activity.findViewById(R.id.tab_layout_1).performClick();
        idle(100);
        // The tab's first child fragment has a TextView as its whole view.
        TextView page = (TextView) activity.currentFragment.getChildFragmentManager().getFragments().get(0).getView();
        assertEquals("快手视频 1", page.getText().toString());
        assertTrue(page.isShown());
    }

    @Test
    public void exitAdShowsItsAdAndClosingItEndsTheApp() {
        ExitAppAdActivity exit = Robolectric.buildActivity(ExitAppAdActivity.class).setup().get();
        // After setup the ad container holds exactly one child view.
        assertEquals(1, exit.getAdContainerView().getChildCount());
        exit.findViewById(R.id.tv_exit_close).performClick();
        assertTrue(exit.isFinishing());
    }
}
