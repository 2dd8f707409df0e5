/*
 * Tests photo cleaning against a media table filled with real drawn pictures: native graphics
 * render each 200×200 bitmap, which MediaStoreTable stores as a file and a row. setUp runs Home's
 * setup, clears the PictureCleaner singleton and installs the table; tearDown runs Home's
 * teardown. addPictures makes a near-identical pair, a different picture, a screenshot and two
 * plain ones, and foundKb derives what the home card should show from their file sizes. tab()
 * selects a ClearPictureActivity page and finds its list fragment by type, and cleanChosen drives
 * clean, confirm and result. The tests cover the card and the similar tab, the junk and screenshot
 * tabs, and the empty case.
 */
package com.components;

import static com.components.Home.idle;
import static com.components.Home.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braneria.camera.mvp.view.fragment.PictureListFragment;
import com.braneria.camera.utils.picture.PictureInfo;

import defaultpackage.CleanConfirmDialog;
import defaultpackage.CleanResult;
import defaultpackage.GridPictureAdapter;
import defaultpackage.PictureCleaner;
import defaultpackage.PictureListAdapter;
import defaultpackage.ResultDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Photo cleaning: the home clean card and ClearPictureActivity's similar, screenshot and junk lists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClearPictureActivityTest {
    /**
     * Every file added, in order; foundKb counts each of them once as junk.
     */
    private final List<File> files = new ArrayList<>();
    private File pairA, pairB, other, shot;

    @Before
    public void setUp() {
        Home.setUp();
        PictureCleaner.instance = null;
        MediaStoreTable.install();
    }

    @After
    public void tearDown() {
        Home.tearDown();
    }

    /** A 200×200 picture: dark where the rectangle is, light elsewhere, with a small grey dot if dot. */
    private static Bitmap picture(int left, int top, int right, int bottom, boolean dot) {
        // Every picture shares the same size and light background, so only the dark rectangle and
        // the dot set pictures apart.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(235, 235, 225));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(20, 30, 40));
        canvas.drawRect(left, top, right, bottom, paint);
        // The dot is a radius-6 circle at (185, 15), outside the 0 to 100 rectangle, so pairB
        // differs from pairA only in that corner.
        if (dot) {
            paint.setColor(Color.GRAY);
            canvas.drawCircle(185, 15, 6, paint);
        }
        return bitmap;
    }

    /** Two near-identical pictures, a different one, a screenshot and two small junk pictures. */
    private void addPictures() throws IOException {
        // pairA and pairB have the same dark left half; other has a dark top half; the screenshot
        // a dark central square; d.jpg an empty rectangle and so only background; e.jpg a dark
        // right half.
        pairA = add("DCIM/Camera/a.jpg", picture(0, 0, 100, 200, false));
        pairB = add("DCIM/Camera/b.jpg", picture(0, 0, 100, 200, true));
        other = add("DCIM/Camera/c.jpg", picture(0, 0, 200, 100, false));
        shot = add("Pictures/Screenshots/Screenshot_1.jpg", picture(50, 50, 150, 150, false));
        add("Download/d.jpg", picture(0, 0, 0, 0, false));
        add("Download/e.jpg", picture(100, 0, 200, 200, false));
    }

    private File add(String path, Bitmap bitmap) throws IOException {
        // Each picture's time is a fixed base plus the number of pictures already added, so no two
        // share one and later ones are newer.
        File file = MediaStoreTable.addPhoto(path, bitmap, 1700000000L + files.size());
        files.add(file);
        return file;
    }

    /** What the scan finds in KB: every picture as junk, plus the screenshot and the similar pair. */
    private double foundKb() {
        // The screenshot and both pair members are counted twice, once in their own list and once
        // among the junk. For six files of 2048 bytes each: 6 × 2048 + 3 × 2048 = 18432 bytes, or
        // 18.0 KB.
        long bytes = shot.length() + pairA.length() + pairB.length();
        for (File file : files) {
            bytes += file.length();
        }
        return bytes / 1024.0;
    }

    private static String cardSize(MainActivity home) {
        return ((TextView) home.mainFragment.headerView.findViewById(R.id.home_clean_size)).getText().toString();
    }

    /** The list of that type, its tab shown and its pictures loaded. */
    private static PictureListFragment tab(ClearPictureActivity activity, int type) {
        ((ViewPager) activity.findViewById(R.id.vp_clear_picture)).setCurrentItem(type);
        // After switching pages, Home's idle and tick helpers run before the fragments are
        // searched.
        idle(100);
        tick(0);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The fragment is matched by its type field, since the manager also holds the other
            // tabs' list fragments.
            if (fragment instanceof PictureListFragment && ((PictureListFragment) fragment).type == type) {
                return (PictureListFragment) fragment;
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /** Taps clean, confirms, lets the delete run and the result show. */
    private static void cleanChosen(PictureListFragment list) {
        list.mIvClear.performClick();
        CleanConfirmDialog confirm = (CleanConfirmDialog) ShadowDialog.getLatestDialog();
        // The second dialog button is the one that confirms the clean.
        confirm.findViewById(R.id.btn_dialog_second).performClick();
        tick(0);
        // The result dialog is the second-to-last dialog shown, as one more dialog is shown after
        // it; it must be a ResultDialog that is still showing.
        Dialog result = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        assertTrue(result instanceof ResultDialog && result.isShowing());
        idle(3000);
    }

    private static ClearPictureActivity openFromCard(MainActivity home) {
        home.mainFragment.headerView.findViewById(R.id.home_clean_card).performClick();
        Intent intent = Home.assertStarted(home, ClearPictureActivity.class, "function_entrance", "HomePagePhotosCleanCard");
        return Robolectric.buildActivity(ClearPictureActivity.class, intent).setup().get();
    }

    @Test
    public void cardShowsTheSizeFoundAndTheSimilarPairIsCleaned() throws IOException {
        addPictures();
        MainActivity home = Home.start();
        tick(0);
        // The card must show foundKb formatted by CleanResult, and every cursor the media table
        // handed out during the scan must be closed.
        assertEquals(CleanResult.formatSize(foundKb()), cardSize(home));
        for (Cursor cursor : MediaStoreTable.answered) {
            assertTrue(cursor.isClosed());
        }

        PictureListFragment similar = tab(openFromCard(home), 0);
        PictureListAdapter adapter = (PictureListAdapter) similar.mRvPictures.getAdapter();
        // One similar group holds both pair members and not the different picture; of the pair
        // only the smaller file is preselected.
        assertEquals(1, adapter.getGroups().size());
        List<String> paths = new ArrayList<>();
        for (PictureInfo info : adapter.getGroups().get(0).pictures) {
            paths.add(info.path);
        }
        assertTrue(paths.containsAll(Arrays.asList(pairA.getPath(), pairB.getPath())));
        assertFalse(paths.contains(other.getPath()));
        File smaller = pairA.length() < pairB.length() ? pairA : pairB;
        File larger = smaller == pairA ? pairB : pairA;
        assertEquals(1, similar.selectedPictures.size());
        assertEquals(smaller.getPath(), similar.selectedPictures.iterator().next().path);

        // The size the card should show once the smaller pair member is gone, in the same KB form
        // as foundKb.
        double leftKb = foundKb() - smaller.length() / 1024.0;
        cleanChosen(similar);
        assertFalse(smaller.exists());
        assertTrue(larger.exists());
        // The media table loses one row along with the deleted file.
        assertEquals(files.size() - 1, MediaStoreTable.count(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        assertEquals(1, adapter.getCount());
        assertEquals(CleanResult.formatSize(leftKb), cardSize(home));
        // After the clean the card's description reports that one similar photo was cleaned.
        assertEquals("成功清理了1项相似照片",
                ((TextView) home.mainFragment.headerView.findViewById(R.id.home_clean_desc)).getText().toString());
    }

    @Test
    public void capturesAndJunkAreListedPickedAndCleaned() throws IOException {
        addPictures();
        MainActivity home = Home.start();
        tick(0);
        ClearPictureActivity activity = openFromCard(home);

        PictureListFragment junk = tab(activity, 2);
        GridPictureAdapter grid = (GridPictureAdapter) junk.mRvPictures.getAdapter();
        // The junk tab lists every picture, six in all.
        assertEquals(files.size(), grid.getItemCount());
        FaceFlow.tapItem(junk.mRvPictures, 0);
        String setAside = grid.getItem(0).path;
        cleanChosen(junk);
        assertEquals(files.size() - 1, grid.getItemCount());
        // The tapped picture's file must survive the clean, while the list and the cleaner's junk
        // each end up one shorter.
        assertTrue(new File(setAside).exists());
        assertEquals(files.size() - 1, PictureCleaner.getInstance().getGarbagePictures(activity).size());

        PictureListFragment screenshots = tab(activity, 1);
        PictureListAdapter list = (PictureListAdapter) screenshots.mRvPictures.getAdapter();
        assertEquals(1, list.getCount());
        assertEquals(shot.getPath(), list.getGroups().get(0).pictures.get(0).path);
        // The list is measured and laid out at 1080×1920 so it has child views; the nested first
        // view of its first child is the control that selects the whole group.
        screenshots.mRvPictures.measure(0, 0);
        screenshots.mRvPictures.layout(0, 0, 1080, 1920);
        ((ViewGroup) ((ViewGroup) screenshots.mRvPictures.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        assertTrue(screenshots.allSelected);
        cleanChosen(screenshots);
        assertFalse(shot.exists());
        // Once the only screenshot is deleted, the activity must be finishing.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nothingToCleanShowsTheEmptyTextAndCleaningNothingAsksNothing() {
        MainActivity home = Home.start();
        assertNotEquals("1.00KB", cardSize(home));
        tick(0);
        // With no pictures added, the scan leaves the card showing the empty text.
        assertEquals(home.getString(R.string.clean_empty), cardSize(home));

        // Opened directly with a notification entrance instead of from the card.
        Intent intent = new Intent(home, ClearPictureActivity.class).putExtra("function_entrance", "notification");
        PictureListFragment junk = tab(Robolectric.buildActivity(ClearPictureActivity.class, intent).setup().get(), 2);
        Dialog before = ShadowDialog.getLatestDialog();
        junk.mIvClear.performClick();
        idle(0);
        // Tapping clean with nothing to clean must show no new dialog, so the latest dialog is
        // unchanged.
        assertEquals(before, ShadowDialog.getLatestDialog());
    }
}
