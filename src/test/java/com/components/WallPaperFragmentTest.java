/*
 * Checks the wallpaper list screen WallpaperDetailActivity2 and its WallPaperFragment: the
 * category tabs and first page, loading the next page on scroll, switching category, and opening a
 * wallpaper in the detail pager, including from a saved result's wallpaper row. listFromHome posts
 * a FaceScanBean for item 15 on the default EventBus while the home activity is up, then builds
 * the list from the intent the home started. setUp runs Home.setUp and routes RxJava's io
 * scheduler to Background.scheduler(); preview URLs are compared with asset paths under ASSET.
 */
package com.components;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.braneria.camera.bean.FaceScanBean;

import io.reactivex.plugins.RxJavaPlugins;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WallPaperFragmentTest {
    /**
     * Asset root of the preview images; every file name the tests check sits under it.
     */
    private static final String ASSET = "file:///android_asset/wallpaper/";

    @Before
    public void setUp() {
        Home.setUp();
        RxJavaPlugins.setIoSchedulerHandler(s -> Background.scheduler());
    }

    @After
    public void tearDown() {
        Home.tearDown();
    }

    /** The wallpaper list as the home's function 15 opens it. */
    private static WallpaperDetailActivity2 listFromHome() {
        MainActivity main = Home.start();
        // The bean is posted while the activity from Home.start() is live, and the list screen's
        // intent is then taken from what it started.
        EventBus.getDefault().post(new FaceScanBean(15));
        Intent intent = Home.assertStarted(main, WallpaperDetailActivity2.class, null, null);
        WallpaperDetailActivity2 screen = Robolectric.buildActivity(WallpaperDetailActivity2.class, intent).setup().get();
        FaceFlow.frames(5);
        return screen;
    }

    @Test
    public void listShowsTheFirstPageAndTheNextAtTheEnd() {
        WallPaperFragment list = listFromHome().listFragment;
        // the catalogue's categories as tabs, the first one's first page of 20 in the grid
        assertEquals(4, list.rvTab.getAdapter().getItemCount());
        // The first category fills the grid with a first page of 20, the first being w1.png.
        assertEquals(20, list.reviewList.size());
        assertEquals(ASSET + "w1.png", list.reviewList.get(0).getPreviewUrl());

        // Scrolling to the last row, index 19, loads the next page, here 4 more for 24 in total,
        // the 24th being w29.png.
        list.rvReview.scrollToPosition(19);
        FaceFlow.frames(5);
        assertEquals(24, list.reviewList.size());
        assertEquals(ASSET + "w29.png", list.reviewList.get(23).getPreviewUrl());
    }

    @Test
    public void tabShowsItsCategoryAndAWallpaperOpensInTheDetail() {
        WallpaperDetailActivity2 screen = listFromHome();
        WallPaperFragment list = screen.listFragment;
        // The second tab, index 1, switches currentType to 3 and its first preview becomes w4.png.
        FaceFlow.tapItem(list.rvTab, 1);
        assertEquals(3, list.currentType);
        assertEquals(ASSET + "w4.png", list.reviewList.get(0).getPreviewUrl());

        FaceFlow.tapItem(list.rvReview, 2);
        Intent detail = FaceFlow.next(screen, WallPagerDetailActivity.class);
        // Tapping grid position 2 passes position 2 and type 3 under the extra keys positon and
        // mType; the pager's current page is then w6.png, two after w4.png.
        assertEquals(2, detail.getIntExtra("positon", -1));
        assertEquals(3, detail.getIntExtra("mType", -1));
        WallPagerDetailActivity pager = Robolectric.buildActivity(WallPagerDetailActivity.class, detail).setup().get();
        assertEquals(ASSET + "w6.png", pager.pagerAdapter.getItem(pager.currentPosition).getPreviewUrl());
    }

    @Test
    public void savedResultWallpaperRowOpensTheSameWallpaper() throws Exception {
        Activity report = ReportTestSupport.host();
        HairSaveActivity.startActivity(report, Uri.fromFile(new File(ReportTestSupport.photo())),
                "ACTION_AGE_CAMERA", "home", false, "Ageing");
        HairSaveActivity save = Robolectric.buildActivity(HairSaveActivity.class,
                shadowOf(report).getNextStartedActivity()).setup().get();
        // Waits until the adapter has more than two rows, so row 2, the wallpaper row, exists
        // before its cover image is tapped.
        ReportTestSupport.waitFor(() -> save.adapter.getItemCount() > 2);
        ReportTestSupport.tap(save.recyclerView, 2, R.id.cover_image);

        Intent list = FaceFlow.next(save, WallpaperDetailActivity2.class);
        WallpaperDetailActivity2 screen = Robolectric.buildActivity(WallpaperDetailActivity2.class, list).setup().get();
        // The list screen starts the detail at once; the detail's current page must carry the same
        // preview URL the save page gave the list, w8.png.
        Intent detail = FaceFlow.next(screen, WallPagerDetailActivity.class);
        WallPagerDetailActivity pager = Robolectric.buildActivity(WallPagerDetailActivity.class, detail).setup().get();
        assertEquals(list.getStringExtra("ex_preview_url"), pager.pagerAdapter.getItem(pager.currentPosition).getPreviewUrl());
        assertEquals(ASSET + "w8.png", list.getStringExtra("ex_preview_url"));
    }
}
