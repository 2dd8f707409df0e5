/*
 * Drives the favourites screen the way a user reaches it: uploads and likes are stored through
 * DataRepository and WallpaperItem, the home activity starts, the settings tab's entry is tapped,
 * and the intent the home screen started is replayed to build MyFavoriteActivity. The tap helper
 * clicks one list row and returns the activity that click started, so each assertion reads the
 * extras that row handed on.
 */
package com.components;

import static com.components.Home.assertStarted;
import static com.components.Home.idle;
import static com.components.Home.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.braneria.camera.bean.WallPaperBean;
import com.braneria.camera.mvp.view.fragment.SettingsFragment;
import com.google.gson.Gson;
import com.telderix.show.bean.response.MainClassifyReviewResponse.ShowListBean;

import defaultpackage.DataRepository;
import defaultpackage.WallpaperItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My favourites and my uploads, opened from the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class MyFavoriteActivityTest {

    @Before
    public void setUp() {
        Home.setUp();
        // The repository is held in a static field; resetting it here keeps items stored by an
        // earlier test out of these lists.
        DataRepository.instance = null;
    }

    @After
    public void tearDown() {
        Home.tearDown();
    }

    private static Intent tap(MyFavoriteActivity page, int position) {
        // The list must lay out its rows first, since findViewHolderForAdapterPosition returns
        // null for a row that has not been laid out.
        idle(20);
        ((RecyclerView) page.findViewById(R.id.rv_favorite)).findViewHolderForAdapterPosition(position).itemView.performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each of several taps
        // in a row sees only its own start.
        return org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void uploadsAndFavouritesListTheStoredItemsAndOpenThem() {
        DataRepository.getInstance().addUpload(new ShowListBean(0, "file:///sdcard/mine.mp4", "file:///sdcard/mine.mp4"));
        DataRepository.getInstance().setLiked(new ShowListBean(7, "file:///v7.mp4", "file:///c7.png"), true);
        WallPaperBean wallpaper = new Gson().fromJson("{\"largeUrl\":\"file:///android_asset/wallpaper/w3.png\"}", WallPaperBean.class);
        new WallpaperItem(null).addLike(wallpaper);
        // w2 stands in two categories of the catalogue: liked once, it is listed once.
        new WallpaperItem(null).addLike(new Gson().fromJson("{\"largeUrl\":\"file:///android_asset/wallpaper/w2.png\"}", WallPaperBean.class));

        MainActivity home = start();
        home.findViewById(R.id.tab_layout_3).performClick();
        idle(100);
        ((SettingsFragment) home.currentFragment).settingsShow.performClick();
        MyFavoriteActivity page = Robolectric.buildActivity(MyFavoriteActivity.class,
                assertStarted(home, MyFavoriteActivity.class, null, null)).setup().get();
        // One item: the page opens on the uploads list, which holds the single upload stored
        // above.
        assertEquals(1, page.items.size());
        Intent custom = tap(page, 0);
        assertEquals(4, custom.getIntExtra("ex_from", 0));
        assertEquals("file:///sdcard/mine.mp4", ((ShowListBean) custom.getSerializableExtra("ex_video_data")).getVideoUrl());
        assertEquals(false, custom.getBooleanExtra("ex_show_upload", true));

        page.findViewById(R.id.tv_tab_favorite).performClick();
        // Three favourites: the liked show and the two liked wallpapers, with w2 counted once.
        assertEquals(3, page.items.size());
        Intent show = tap(page, 0);
        assertEquals(CallShowDetailActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(3, show.getIntExtra("ex_from", 0));
        assertEquals(0, show.getIntExtra("ex_position", -1));
        // Row 2 is the wallpaper w3; the detail page gets an index in "positon", and the same
        // object must sit at that index of page.wallpapers and at row 2 of page.items.
        Intent detail = tap(page, 2);
        assertEquals(WallPagerDetailActivity.class.getName(), detail.getComponent().getClassName());
        int index = detail.getIntExtra("positon", -1);
        assertEquals("file:///android_asset/wallpaper/w3.png", page.wallpapers.get(index).getLargeUrl());
        assertSame(page.items.get(2), page.wallpapers.get(index));
    }
}
