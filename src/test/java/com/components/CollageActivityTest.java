/*
 * Robolectric tests of the collage editor, drawn with native graphics so that real pixels can be
 * read back. setUp sends AsyncTask and Rx io work to Background's executor and scheduler, installs
 * MediaStoreTable and builds a plain host activity. Each test registers two-colour photos in that
 * table and calls CollageActivity.start on the host. It then builds the activity from the intent
 * the host recorded and samples getCollageBitmap at fractions of its size. Every controller built
 * this way is kept in started, and tearDown destroys it and then resets the executor override and
 * the Rx plugins.
 */
package com.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.braneria.camera.image.model.BitmapBean;
import com.braneria.camera.mvp.gallery.GalleryActivity;
import com.braneria.camera.mvp.view.collage.MagazineCollageRelativeLayout;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The collage editor started by its own start methods with photos of the media store. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageActivityTest {
    /**
     * The colour of the third photo, which is added to the media store but not to the starting
     * beans, so it can only reach the collage through the gallery's replace flow.
     */
    private static final int YELLOW = Color.rgb(250, 220, 0);
    private Activity host;
    /**
     * Holds every controller a test builds, including both collages of a test that opens two, so
     * tearDown can destroy each one.
     */
    private final List<ActivityController<CollageActivity>> started = new ArrayList<>();

    @Before
    public void setUp() {
        // Both redirects are installed before any activity exists, so background work queued
        // during setup already lands on Background's executor and scheduler.
        ShadowPausedAsyncTask.overrideExecutor(Background.EXECUTOR);
        RxJavaPlugins.setIoSchedulerHandler(s -> Background.scheduler());
        // Must run before photo(), since photo() stores its files through
        // MediaStoreTable.addPhoto.
        MediaStoreTable.install();
        // The start methods need a launching activity, and its shadow records the intent that
        // open() then builds the collage from.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        for (ActivityController<CollageActivity> controller : started) {
            controller.destroy();
        }
        // The executor override and the io scheduler handler are global, so they are undone after
        // the controllers are destroyed to keep one test from leaking into the next.
        ShadowPausedAsyncTask.reset();
        RxJavaPlugins.reset();
    }

    /** A media-store photo: left half the first colour, right half the second. */
    private static BitmapBean photo(String name, int left, int right) throws IOException {
        // The right colour fills the whole 100×100 bitmap and the left colour is then painted over
        // x 0..50, so columns 0–49 show the left colour and 50–99 the right; passing the same
        // colour twice gives a plain photo.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(right);
        Paint paint = new Paint();
        paint.setColor(left);
        canvas.drawRect(0, 0, 50, 100, paint);
        // The date is the current time in whole seconds.
        File file = MediaStoreTable.addPhoto("DCIM/Camera/" + name, bitmap, System.currentTimeMillis() / 1000L);
        BitmapBean bean = new BitmapBean();
        bean.type = 1;
        bean.uri = MediaStoreTable.uri(file);
        return bean;
    }

    /**
     * One plain photo per colour, named p0.jpg, p1.jpg and so on in the given order, which is also
     * the order of the collage's cells.
     */
    private CollageActivity open(int... colors) throws IOException {
        ArrayList<BitmapBean> beans = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            beans.add(photo("p" + i + ".jpg", colors[i], colors[i]));
        }
        return open(beans);
    }

    private CollageActivity open(ArrayList<BitmapBean> beans) {
        // start does not launch anything here; the intent it leaves on the host's shadow is taken
        // and built into a controller that is run through setup.
        CollageActivity.start(host, beans, 7, "HomeTemplate", false);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        ActivityController<CollageActivity> controller = Robolectric.buildActivity(CollageActivity.class, intent).setup();
        started.add(controller);
        // Two 20 ms frames let work posted during setup run before the test reads any views.
        FaceFlow.frames(2);
        return controller.get();
    }

    private static int colorAt(Bitmap bitmap, float x, float y) {
        // Fractions are scaled to pixels and rounded, e.g. x 0.25 on a 400-pixel-wide bitmap reads
        // column 100; x of 1 would round to the width itself, which is outside the bitmap.
        return bitmap.getPixel(Math.round(x * bitmap.getWidth()), Math.round(y * bitmap.getHeight()));
    }

    private static void assertColor(int expected, int actual) {
        // Passes when red, green and blue each differ by less than 40 and ignores alpha, e.g.
        // expected ff0000 against actual f01008 differs by 15, 16 and 8 and passes; a failure
        // shows both colours as 8-digit hex.
        assertTrue(String.format("%08x vs %08x", expected, actual), Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    private static ViewGroup templates(CollageActivity collage) {
        // The list of template choices is found by its "templates" tag inside templetBar.
        return collage.templetBar.findViewWithTag("templates");
    }

    @Test
    public void templatesForTheCountAreListedAndTheChosenOneHoldsEachPhotoInItsCell() throws IOException {
        CollageActivity collage = open(Color.RED, Color.GREEN);
        // Two photos offer two templates; the second is then clicked.
        assertEquals(2, templates(collage).getChildCount());
        assertEquals(View.VISIBLE, collage.collageLayout.getVisibility());
        templates(collage).getChildAt(1).performClick();
        Bitmap stacked = collage.collageLayout.getCollageBitmap();
        // The stacked template is 3:4, e.g. 600 wide and 800 tall; integer division makes widths
        // that are not multiples of 3 round down.
        assertEquals(stacked.getWidth() * 4 / 3, stacked.getHeight());
        // The first photo fills the top half and the second the bottom half, so the order of the
        // beans is kept top to bottom.
        assertColor(Color.RED, colorAt(stacked, 0.5f, 0.25f));
        assertColor(Color.GREEN, colorAt(stacked, 0.5f, 0.75f));

        // A second collage in the same test, with three photos and no template clicked: the first
        // fills the left column and the other two split the right column top and bottom.
        collage = open(Color.RED, Color.GREEN, Color.BLUE);
        assertEquals(2, templates(collage).getChildCount());
        Bitmap three = collage.collageLayout.getCollageBitmap();
        assertColor(Color.RED, colorAt(three, 0.25f, 0.5f));
        assertColor(Color.GREEN, colorAt(three, 0.75f, 0.25f));
        assertColor(Color.BLUE, colorAt(three, 0.75f, 0.75f));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A one-pointer event with down time and event time both set to now; it is dispatched
        // straight to the view, so x and y are in the view's own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Taps the cell under that point of the collage (fractions of its size). */
    private static void tapCell(CollageActivity collage, float x, float y) {
        MagazineCollageRelativeLayout layout = collage.collageLayout;
        touch(layout, MotionEvent.ACTION_DOWN, x * layout.getWidth(), y * layout.getHeight());
        touch(layout, MotionEvent.ACTION_UP, x * layout.getWidth(), y * layout.getHeight());
    }

    /**
     * One collage goes through menu edits on the left cell, a gallery replace of the right cell
     * and a drag that swaps the two, each checked on the rendered bitmap.
     */
    @Test
    public void aCellIsReplacedFlippedTurnedAndSwapped() throws IOException {
        ArrayList<BitmapBean> beans = new ArrayList<>();
        // A red-left, blue-right photo, so the flips and the turn below can be read from where
        // each colour lands.
        beans.add(photo("split.jpg", Color.RED, Color.BLUE));
        beans.add(photo("green.jpg", Color.GREEN, Color.GREEN));
        photo("yellow.jpg", YELLOW, YELLOW);
        CollageActivity collage = open(beans);
        Bitmap side = collage.collageLayout.getCollageBitmap();
        // The left cell spans 0..0.5 of the width, so 0.2 and 0.3 sit on either side of the
        // photo's own middle at 0.25.
        assertColor(Color.RED, colorAt(side, 0.2f, 0.5f));
        assertColor(Color.BLUE, colorAt(side, 0.3f, 0.5f));

        // Tapping the centre of the left cell selects it and shows the edit menu.
        tapCell(collage, 0.25f, 0.5f);
        assertEquals(View.VISIBLE, collage.menuPanel.getVisibility());
        collage.findViewById(R.id.collage_flip_h).performClick();
        Bitmap flipped = collage.collageLayout.getCollageBitmap();
        assertColor(Color.BLUE, colorAt(flipped, 0.2f, 0.5f));
        assertColor(Color.RED, colorAt(flipped, 0.3f, 0.5f));
        // After the quarter turn the photo's left half (blue since the flip) is at the top and red
        // at the bottom of the cell.
        collage.findViewById(R.id.collage_rotate).performClick();
        Bitmap turned = collage.collageLayout.getCollageBitmap();
        assertColor(Color.BLUE, colorAt(turned, 0.25f, 0.3f));
        assertColor(Color.RED, colorAt(turned, 0.25f, 0.7f));
        // After the quarter turn each flip still acts on the screen's axis: left-right keeps top and bottom.
        collage.findViewById(R.id.collage_flip_h).performClick();
        Bitmap sideways = collage.collageLayout.getCollageBitmap();
        assertColor(Color.BLUE, colorAt(sideways, 0.25f, 0.3f));
        assertColor(Color.RED, colorAt(sideways, 0.25f, 0.7f));
        // The top-bottom flip swaps them again, so red is on top.
        collage.findViewById(R.id.collage_flip_v).performClick();
        assertColor(Color.RED, colorAt(collage.collageLayout.getCollageBitmap(), 0.25f, 0.3f));

        tapCell(collage, 0.75f, 0.5f);
        // Replace on the selected right cell asks for a photo from GalleryActivity with a request
        // for result.
        collage.findViewById(R.id.collage_replace).performClick();
        Intent request = shadowOf(collage).getNextStartedActivityForResult().intent;
        assertEquals(GalleryActivity.class.getName(), request.getComponent().getClassName());
        GalleryActivity gallery = GalleryActivityTest.open(request);
        // The gallery cell is found by this file path, so the test expects addPhoto to keep
        // yellow.jpg under the external cache dir.
        File yellow = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "DCIM/Camera/yellow.jpg");
        GalleryActivityTest.tap(GalleryActivityTest.cell(((com.braneria.camera.mvp.view.GalleryFragment) gallery.page()).listView, yellow).thumbnailView);
        // The gallery's result is fed back to the collage with the same request intent, so the
        // collage can match it to its pending pick.
        shadowOf(collage).receiveResult(request, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        FaceFlow.frames(2);
        assertColor(YELLOW, colorAt(collage.collageLayout.getCollageBitmap(), 0.75f, 0.5f));

        MagazineCollageRelativeLayout layout = collage.collageLayout;
        // Down in the left cell, a move through the middle, and up in the right cell make one drag
        // from one cell onto the other.
        touch(layout, MotionEvent.ACTION_DOWN, layout.getWidth() * 0.25f, layout.getHeight() * 0.5f);
        touch(layout, MotionEvent.ACTION_MOVE, layout.getWidth() * 0.5f, layout.getHeight() * 0.5f);
        touch(layout, MotionEvent.ACTION_UP, layout.getWidth() * 0.75f, layout.getHeight() * 0.5f);
        // Twenty frames are 400 ms, long enough for the exchange to finish, which isExchanging
        // confirms below.
        FaceFlow.frames(20);
        Bitmap swapped = layout.getCollageBitmap();
        // Yellow moves to the left, and the right cell shows red at 0.3 height, so the edited
        // photo keeps its flips and turn when it moves.
        assertColor(YELLOW, colorAt(swapped, 0.25f, 0.5f));
        assertColor(Color.RED, colorAt(swapped, 0.75f, 0.3f));
        assertFalse(layout.isExchanging());
    }

    @Test
    public void theTemplateFlowWithNoPhotosCloses() {
        // An empty photo list with the template start method; the activity ends itself during
        // setup instead of showing an empty collage.
        CollageActivity.startWithTemplate(host, new ArrayList<>(), "template", 108, "HomeTemplate", false);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        ActivityController<CollageActivity> controller = Robolectric.buildActivity(CollageActivity.class, intent).setup();
        started.add(controller);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void leavingAsksFirstAndSaveWritesTheCollageThenShares() throws IOException {
        CollageActivity collage = open(Color.RED, Color.GREEN);
        // Back before saving asks first; the negative button dismisses the question and leaves the
        // screen open.
        collage.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(collage.isFinishing());

        collage.findViewById(R.id.collage_save).performClick();
        FaceFlow.frames(2);
        // imageUri is set by the save, and MediaStoreTable maps it back to the written file.
        File saved = new File(MediaStoreTable.path(collage.imageUri));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the bounds are decoded, so the file's width and height are checked without loading
        // its pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), size);
        Bitmap collageBitmap = collage.collageLayout.getCollageBitmap();
        assertEquals(collageBitmap.getWidth(), size.outWidth);
        assertEquals(collageBitmap.getHeight(), size.outHeight);
        // After saving, the next started activity is a share chooser.
        Intent share = shadowOf(collage).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());

        // Once the collage is saved, back finishes the screen without asking again.
        collage.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(collage.isFinishing());
    }
}
