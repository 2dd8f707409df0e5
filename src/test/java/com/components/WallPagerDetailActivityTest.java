/*
 * Opens the wallpaper detail pager the way the list does and checks liking, the ad page, setting
 * an image or video wallpaper through the live wallpaper chooser, sharing, saving to the phone and
 * unlocking a locked wallpaper. Each detail is built from the intent
 * WallPagerDetailActivity.startActivity starts on a host activity, and its controller goes to the
 * front of screens so tearDown can destroy every one; tests that close a screen early remove it
 * from the front first. start returns before the first picture arrives, while open waits until
 * currentBean is set; pick and chooser then drive the wallpaper sheet and read the chooser intent.
 * The nested Holder lets a live wallpaper engine draw into a plain bitmap.
 */
package com.components;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.braneria.camera.bean.WallPaperBean;
import com.braneria.camera.wallpaper.LiveWallpaperService;
import com.braneria.camera.wallpaper.VideoWallpaperService;
import com.bumptech.glide.Glide;

import defaultpackage.AppPrefs;
import defaultpackage.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WallPagerDetailActivityTest {
    /** The colour of the first wallpaper of category 1 (assets/wallpaper/w1.png). */
    private static final int W1 = Color.rgb(74, 144, 226);
    /**
     * Controllers of every detail built in a test, newest first; remove(0) relies on index 0 being
     * the one start() made last.
     */
    private final List<ActivityController<WallPagerDetailActivity>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        Home.setUp();
    }

    @After
    public void tearDown() {
        for (ActivityController<WallPagerDetailActivity> screen : screens) {
            screen.pause().stop().destroy();
        }
        Home.tearDown();
    }

    /** The detail as the list opens it at that place of that category, before its picture has loaded. */
    private WallPagerDetailActivity start(int position, int type, boolean fromMainPage) {
        // Glide's memory cache is cleared so each detail loads its picture afresh instead of
        // finding it cached, keeping the before-load state reachable.
        Glide.get(RuntimeEnvironment.getApplication()).clearMemory();
        Activity host = ReportTestSupport.host();
        WallPagerDetailActivity.startActivity(host, position, type, fromMainPage, "AllWallpaper");
        // Inserted at index 0 so screens.get(0) is the detail just built.
        screens.add(0, Robolectric.buildActivity(WallPagerDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup());
        return screens.get(0).get();
    }

    private WallPagerDetailActivity open(int position, int type, boolean fromMainPage) throws Exception {
        WallPagerDetailActivity detail = start(position, type, fromMainPage);
        // open waits for currentBean to be set, the state the actions in the tests need; start
        // alone leaves it possibly unset.
        ReportTestSupport.waitFor(() -> detail.currentBean != null);
        return detail;
    }

    /** Taps "set as wallpaper" and picks that line of the sheet (0 apply, 1 save to the phone). */
    private static void pick(WallPagerDetailActivity detail, int line) {
        detail.setWallPaper.performClick();
        // The sheet is given 600 of Home.idle to appear before it is looked up by its tag.
        Home.idle(600);
        DialogFragment sheet = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("wallpaper_function");
        // The sheet's dialog is an AlertDialog whose list items are clicked through its shadow.
        shadowOf((AlertDialog) sheet.getDialog()).clickOnItem(line);
        Home.idle(0);
    }

    /** The chooser the screen opened (skipping its permission requests). */
    private static Intent chooser(WallPagerDetailActivity detail, Class<?> service) {
        Intent intent;
        // Started activities are taken in order and passed over until one carries
        // ACTION_CHANGE_LIVE_WALLPAPER, so permission requests started first are skipped; the
        // chooser must be among them.
        do {
            intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        } while (!WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER.equals(intent.getAction()));
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        // The extra must name the given service in this app's package: LiveWallpaperService for
        // images, VideoWallpaperService for videos.
        assertEquals(new ComponentName(detail, service), intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        return intent;
    }

    @Test
    public void swipesThroughWallpapersAndAdsLikesAndGoesBackAfterTheAd() throws Exception {
        WallPagerDetailActivity detail = open(0, 1, true);
        WallPaperBean first = detail.pagerAdapter.getItem(0);
        // One tap likes the bean and records its large URL under wallpaper_liked; a second tap
        // clears the like on the bean.
        detail.ivLike.performClick();
        Home.idle(0);
        assertTrue(first.isLike());
        assertTrue(PreferenceHelper.getInstance().getString("wallpaper_liked", "").contains(first.getLargeUrl()));
        detail.ivLike.performClick();
        assertFalse(first.isLike());

        int ad = 0;
        // Finds the first ad page; the pager must hold one, as the loop has no other stop.
        while (!detail.pagerAdapter.getItem(ad).isAd()) {
            ad++;
        }
        // Swiped to from the page before it (it was made off screen there), the ad page shows its ad.
        detail.viewPager.setCurrentItem(ad - 1);
        Home.idle(0);
        detail.viewPager.setCurrentItem(ad);
        Home.idle(0);
        // On the ad page the set-wallpaper button is gone and the page's root view holds two
        // children.
        assertEquals(View.GONE, detail.setWallPaper.getVisibility());
        assertEquals(2, ((ViewGroup) detail.pagerAdapter.getFragment(ad).getView()).getChildCount());

        // Back from the ad page finishes the detail.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void imageWallpaperGoesThroughTheChooserAndTheServiceDrawsIt() throws Exception {
        WallPagerDetailActivity detail = open(0, 1, false);
        pick(detail, 0);
        Intent chooser = chooser(detail, LiveWallpaperService.class);
        // Returning RESULT_OK as the chooser's result is what shows the success toast and updates
        // the stored count.
        shadowOf(detail).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals("壁纸设置成功", ShadowToast.getTextOfLatestToast());
        // After a successful set the wallpaper count preference reads Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, AppPrefs.getWallpaperTimes());

        // The user leaves and browses other wallpapers: the service still draws the chosen one.
        screens.remove(0).pause().stop().destroy();
        open(1, 1, false);
        // A 90 by 160 bitmap is handed to a fresh service's engine through Holder; its centre
        // pixel (45, 80) must be W1, the wallpaper set earlier, even though position 1 was opened
        // since.
        Bitmap screen = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        Robolectric.buildService(LiveWallpaperService.class).create().get().onCreateEngine()
                .onSurfaceChanged(new Holder(new Canvas(screen)), 0, 90, 160);
        assertEquals(W1, screen.getPixel(45, 80));
    }

    @Test
    public void videoWallpaperUsesTheFileAndIsKeptOnOk() throws Exception {
        // An empty file at WallPaper/v1.mp4 under external storage exists before the video
        // wallpaper at position 2 of category 6 opens; its path is what the video preference must
        // then hold.
        File video = new File(Environment.getExternalStorageDirectory(), "WallPaper/v1.mp4");
        video.getParentFile().mkdirs();
        video.createNewFile();
        WallPagerDetailActivity detail = open(2, 6, false);
        // getSrcType() reads 1 for this video item.
        assertEquals(1, detail.currentBean.getSrcType());
        pick(detail, 0);
        Intent chooser = chooser(detail, VideoWallpaperService.class);
        shadowOf(detail).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(video.getPath(), AppPrefs.getWallpaperVideoPath());
    }

    @Test
    public void videoWallpaperIsSharedAsAVideo() throws Exception {
        File video = new File(Environment.getExternalStorageDirectory(), "WallPaper/v1.mp4");
        video.getParentFile().mkdirs();
        // A few bytes are written so the shared stream can be compared byte for byte with the
        // file.
        Files.write(video.toPath(), "ftypmp42 video".getBytes());
        WallPagerDetailActivity detail = open(2, 6, false);
        detail.ivShare.performClick();
        Home.idle(0);
        Intent share;
        do {
            share = shadowOf(detail).getNextStartedActivity(); // after the permission request
        } while (!Intent.ACTION_CHOOSER.equals(share.getAction()));
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a MediaStore video content URI, and reading it yields exactly the
        // file's bytes.
        assertTrue(stream.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString()));
        try (InputStream in = detail.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(video.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void lockedWallpaperIsUnlockedByTheAdAndTapsBeforeLoadingAreSafe() throws Exception {
        WallPagerDetailActivity early = start(0, 1, false);
        // With currentBean forced to null the set-wallpaper tap must show no sheet.
        early.currentBean = null; // as before its first picture has come
        early.setWallPaper.performClick();
        Home.idle(600);
        assertEquals(null, early.getSupportFragmentManager().findFragmentByTag("wallpaper_function"));
        // The early detail is closed and taken out of screens before the loaded one is opened.
        screens.remove(0).pause().stop().destroy();

        WallPagerDetailActivity detail = open(2, 1, false);
        // Position 2 of category 1 starts locked, so the button shows the locked label.
        assertEquals(detail.getString(R.string.wallpaper_end_anim_locked), detail.setWallPaper.getText().toString());
        // Tapping it unlocks the bean and then opens the sheet; the label switches back and the
        // large URL is recorded under wallpaper_unlocked.
        detail.setWallPaper.performClick();
        Home.idle(600);
        assertTrue(detail.getSupportFragmentManager().findFragmentByTag("wallpaper_function") != null);
        assertFalse(detail.currentBean.isLocked());
        assertEquals(detail.getString(R.string.wallpaper_end_anim), detail.setWallPaper.getText().toString());
        assertTrue(PreferenceHelper.getInstance().getString("wallpaper_unlocked", "").contains(detail.currentBean.getLargeUrl()));
    }

    @Test
    public void savesToThePhoneAndShares() throws Exception {
        WallPagerDetailActivity detail = open(0, 1, false);
        pick(detail, 1);
        // Saving shows the save toast and inserts into the external images table.
        assertEquals(detail.getString(R.string.toast_save_success), ShadowToast.getTextOfLatestToast());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(detail.getContentResolver()).getInsertStatements().get(0).getUri());

        detail.ivShare.performClick();
        Home.idle(0);
        // Sharing an image starts the chooser as the next activity directly; unlike the video
        // share, nothing earlier is skipped.
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    }

    /** A wallpaper surface that draws into a bitmap. */
    private static class Holder implements SurfaceHolder {
        private final Canvas canvas;

        Holder(Canvas canvas) {
            this.canvas = canvas;
        }

        @Override
        public Canvas lockCanvas() {
            // Both lockCanvas forms return the one canvas, so every frame the engine draws lands
            // in the test's bitmap.
            return canvas;
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return canvas;
        }

        /**
         * Nothing is posted: the bitmap already holds what was drawn.
         */
        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }

        @Override
        public Rect getSurfaceFrame() {
            // The frame matches the bitmap, 90 by 160 in the image test.
            return new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        }

        @Override
        public Surface getSurface() {
            return null;
        }

        @Override
        public void addCallback(Callback callback) {
        }

        @Override
        public void removeCallback(Callback callback) {
        }

        @Override
        public boolean isCreating() {
            // Reports the surface as already created.
            return false;
        }

        @Override
        public void setType(int type) {
        }

        @Override
        public void setFixedSize(int width, int height) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setFormat(int format) {
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }
    }
}
