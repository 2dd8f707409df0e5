/*
 * Tests HairStyleReportActivity2 built from a scan intent for ACTION_HAIR_STYLE, with Rx io work
 * routed to Background.scheduler and one settle so the first style overlay is placed. The tests
 * check that the overlay sits on the detected eyebrows and follows a drag, that a locked template
 * shows a mask until the reward button is pressed, that hair colour tints the picture and is
 * saved, and that complete saves the photo with its overlay and opens HairSaveActivity. tearDown
 * resets RxJavaPlugins after each test.
 */
package com.components;

import static com.components.ReportTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.braneria.camera.bean.face.FaceContour;
import com.braneria.camera.bean.face.FaceDetectBeanV4;
import com.braneria.camera.mvp.view.adapter.DataSourceLogic;

import defaultpackage.ElementView;
import defaultpackage.FaceServer;
import defaultpackage.FunctionManager;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HairStyleReportActivity2Test {
    /**
     * Path of the photo the scan intent points at; its pixel width sets the screen scale.
     */
    private String photo;
    /**
     * Kept so the test can read the face result the scan put under EXTRA_KEY_RESULT.
     */
    private Intent intent;
    private HairStyleReportActivity2 report;

    @Before
    public void setUp() throws Exception {
        FaceServer.start();
        // Every io scheduler request gets Background.scheduler(), so report work runs where
        // settle() can wait for it.
        RxJavaPlugins.setIoSchedulerHandler(s -> Background.scheduler());
        FunctionManager.instance = null;
        photo = photo();
        intent = scan("ACTION_HAIR_STYLE", photo, true);
        report = Robolectric.buildActivity(HairStyleReportActivity2.class, intent).setup().get();
        settle(1);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private ElementView overlay() {
        // The report must hold exactly one overlay, the placed style.
        assertEquals(1, report.elementList.size());
        return report.elementList.get(0);
    }

    private static void touch(View view, int action, float x, float y) {
        // The event's down time and event time are both now, and its meta state is 0.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void hairStyleSitsOnTheScannedEyebrowsAndMovesWhenDragged() {
        // The first style is free: it is placed on the face the scan found, its eyebrow line (30..90 of
        // its 120 px) on the face's eyebrows, in the photo's scale on screen.
        FaceContour face = ((FaceDetectBeanV4) intent.getParcelableExtra("EXTRA_KEY_RESULT")).getLandMark();
        // Screen pixels per photo pixel; detected landmarks are in photo pixels.
        float scale = report.element_container_view.getWidth() / (float) BitmapFactory.decodeFile(photo).getWidth();
        ElementView hair = overlay();
        assertEquals(View.GONE, report.layout_mask.getVisibility());
        // For an overlay 240 px wide, the left eyebrow's screen x must lie 30*240/120 = 60 px
        // right of offsetX, within 2 px.
        assertEquals(face.leftEyebrow.x * scale, hair.offsetX + 30f * hair.width / 120, 2);
        // The vertical anchor is 70/120 of the overlay height, measured from offsetY.
        assertEquals(face.leftEyebrow.y * scale, hair.offsetY + 70f * hair.height / 120, 2);
        assertEquals(face.rightEyebrow.x * scale, hair.offsetX + 90f * hair.width / 120, 2);

        int x = hair.offsetX, y = hair.offsetY;
        // A drag from (100,100) to (130,80) moves the overlay by +30 in x and -20 in y.
        touch(hair.contentView, MotionEvent.ACTION_DOWN, 100, 100);
        touch(hair.contentView, MotionEvent.ACTION_MOVE, 130, 80);
        touch(hair.contentView, MotionEvent.ACTION_UP, 130, 80);
        assertEquals(x + 30, hair.offsetX);
        assertEquals(y - 20, hair.offsetY);
        // The view's translation follows the stored offset, so the overlay is drawn where offsetX
        // says.
        assertEquals(x + 30, hair.contentView.getTranslationX(), 0);
    }

    @Test
    public void lockedStyleStaysLockedUntilTheAdsReward() {
        // Picks the second template, which is locked, so the mask appears.
        tap(report.rvTemplate, 1, 0);
        settle(1);
        assertEquals(View.VISIBLE, report.layout_mask.getVisibility());
        // While the mask is shown, complete opens nothing.
        report.ivComplete.performClick();
        assertNull(shadowOf(report).getNextStartedActivity());

        // The reward button hides the mask and unlocks every template.
        report.layout_mask.findViewById(R.id.report_mask_watch_ad).performClick();
        settle(1);
        assertEquals(View.GONE, report.layout_mask.getVisibility());
        for (Object item : report.templateAdapter.getItems()) {
            assertFalse(((DataSourceLogic.TabItem) item).locked);
        }
        report.ivComplete.performClick();
        assertEquals(HairSaveActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hairColourAsksForTheAdThenBlendsByTheSliderAndSaves() throws Exception {
        // Undoes the io override so the colour work runs on the app's own background scheduler.
        RxJavaPlugins.reset(); // the colour is made on the app's own background scheduler
        report.tv_hair_color.performClick();
        settle(1);
        AlertDialog ask = (AlertDialog) ((ResultPageDescFragment) report.getSupportFragmentManager()
                .findFragmentByTag("ResultPageDescFragment")).getDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the first selection is consumed or a toast appears; the null toast check
        // then shows no error was reported.
        waitFor(() -> !report.isFirstSelect || ShadowToast.getTextOfLatestToast() != null);
        assertNull(ShadowToast.getTextOfLatestToast());
        DataSourceLogic.TabItem brown = (DataSourceLogic.TabItem) report.templateAdapter.getItems().get(0);
        assertFalse(brown.locked);
        // The picture as it was (kept below for the slider) is tinted towards the colour.
        Bitmap base = ((BitmapDrawable) report.iv_user_pre.getDrawable()).getBitmap();
        Bitmap coloured = shown(report.iv_user);
        // The reference colour is pixel (60,60) of the drawable whose resource id is stored in the
        // item's "resData" param.
        int colour = BitmapFactory.decodeResource(report.getResources(), Integer.parseInt(brown.params.get("resData"))).getPixel(60, 60);
        // At the corner (10,10) and at the centre, the coloured picture must be nearer the
        // reference colour than the untouched base.
        for (int[] p : new int[][]{{10, 10}, {coloured.getWidth() / 2, coloured.getHeight() / 2}}) {
            assertTrue(distance(coloured.getPixel(p[0], p[1]), colour) < distance(base.getPixel(p[0], p[1]), colour));
        }
        // Colour mode places no style overlay.
        assertTrue(report.elementList.isEmpty());

        report.ivComplete.performClick();
        // The saved file is the data of the intent complete starts.
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(report).getNextStartedActivity().getData().getPath());
        assertTrue(distance(saved.getPixel(10, 10), colour) < distance(base.getPixel(10, 10), colour));

        // A progress of 100 gives the top image an alpha of 100.
        report.seek_bar_progress.setProgress(100);
        assertEquals(100, report.iv_user.getImageAlpha());
    }

    /**
     * Sum of absolute red, green and blue differences, from 0 to 765; alpha is ignored.
     */
    private static int distance(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
    }

    @Test
    public void completeSavesThePhotoWithTheOverlayAndOpensTheSavePage() {
        ElementView hair = overlay();
        // The overlay bitmap's pixel (60,60) is the colour expected at the overlay's centre.
        int colour = ((BitmapDrawable) ((ImageView) hair.contentView).getDrawable()).getBitmap().getPixel(60, 60);
        report.ivComplete.performClick();

        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals(HairSaveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ACTION_HAIR_STYLE", next.getStringExtra("EXTRA_ACTION"));
        assertTrue(next.getBooleanExtra("EXTRA_LOCK_FUN", false));
        Bitmap saved = BitmapFactory.decodeFile(next.getData().getPath());
        // Reads the saved photo at the overlay's centre in screen coordinates and requires it
        // within 30 of the overlay colour.
        int middle = saved.getPixel(hair.offsetX + hair.width / 2, hair.offsetY + hair.height / 2);
        assertTrue(distance(middle, colour) < 30);
    }
}
