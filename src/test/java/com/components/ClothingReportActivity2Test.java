/*
 * Tests ClothingReportActivity2, which dresses a scanned photo through FaceServer and shows the
 * result for the chosen template. setUp starts the server, sends Rx io work to Background's worker
 * so each call finishes before the test goes on, clears the FunctionManager singleton and makes
 * the photo. open() builds the screen from a scan intent, and choose() taps a template and returns
 * the bitmap shown. The tests cover the free suit, the ad-locked sportswear, the exotic-blend
 * action, saving through the complete button, and a server answer without an image; close()
 * compares pixels with tolerances.
 */
package com.components;

import static com.components.ReportTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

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
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ClothingReportActivity2Test {
    /** A point of the made photo's clothes area (its lower part), which the server dresses. */
    private static final int CLOTHES_X = 200, CLOTHES_Y = 450;
    /**
     * Path of the photo the scan intents carry; the no-image test overwrites this file after
     * building its intent.
     */
    private String photo;

    @Before
    public void setUp() throws Exception {
        FaceServer.start();
        RxJavaPlugins.setIoSchedulerHandler(s -> Background.scheduler());
        // Cleared so each test starts from a fresh FunctionManager.
        FunctionManager.instance = null;
        photo = photo();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static ClothingReportActivity2 open(Intent intent) {
        // Fails early if the scan started some other screen.
        assertEquals(ClothingReportActivity2.class.getName(), intent.getComponent().getClassName());
        ClothingReportActivity2 report = Robolectric.buildActivity(ClothingReportActivity2.class, intent).setup().get();
        settle(1);
        return report;
    }

    /** Taps the template at position (0 is "原图", 1 the free suit, 2 the locked sportswear). */
    private static Bitmap choose(ClothingReportActivity2 report, int position) {
        tap(report.rvTemplate, position, 0);
        settle(1);
        return shown(report.iv_user);
    }

    @Test
    public void templateChoiceShowsThePhotoDressedByTheServerAndALockedOneWaitsForTheAd() {
        ClothingReportActivity2 report = open(scan("ACTION_CHANGE_CLOTHING", photo, false));
        // The free suit template is dressed straight away, and the shown bitmap must be computed
        // from the photo with "suit".
        Bitmap suit = choose(report, 1);
        assertComputedFrom(photo, suit, "suit");

        // The locked template keeps the suit and the complete button until the ad's reward.
        assertSame(suit, choose(report, 2));
        assertEquals(View.VISIBLE, report.layout_mask.getVisibility());
        // While the mask shows, complete starts no activity.
        report.ivComplete.performClick();
        assertNull(shadowOf(report).getNextStartedActivity());
        // Watching the ad hides the mask and shows the sportswear, whose clothes pixel must differ
        // clearly from the suit's.
        report.layout_mask.findViewById(R.id.report_mask_watch_ad).performClick();
        settle(1);
        assertEquals(View.GONE, report.layout_mask.getVisibility());
        Bitmap sport = shown(report.iv_user);
        assertComputedFrom(photo, sport, "sport");
        assertFalse(close(sport.getPixel(CLOTHES_X, CLOTHES_Y), suit.getPixel(CLOTHES_X, CLOTHES_Y)));
    }

    @Test
    public void exoticBlendRunsTheSameFlow() {
        ClothingReportActivity2 report = open(scan("ACTION_EXOTIC_BLEND", photo, false));
        assertComputedFrom(photo, choose(report, 1), "exotic blend");
    }

    @Test
    public void completeSavesTheDressedPhotoAndOpensTheSavePage() {
        // The scan's third argument is true here, and the save page's intent must carry
        // EXTRA_LOCK_FUN as true along with the action.
        ClothingReportActivity2 report = open(scan("ACTION_CHANGE_CLOTHING", photo, true));
        Bitmap suit = choose(report, 1);
        report.ivComplete.performClick();

        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals(HairSaveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ACTION_CHANGE_CLOTHING", next.getStringExtra("EXTRA_ACTION"));
        assertTrue(next.getBooleanExtra("EXTRA_LOCK_FUN", false));
        Bitmap saved = BitmapFactory.decodeFile(next.getData().getPath());
        // Saved and shown sizes may differ, so the point is scaled by integer arithmetic,
        // multiplying before dividing: with a 400 px wide shown bitmap and an 800 px wide saved
        // one, x = 200 × 800 / 400 = 400.
        int x = CLOTHES_X * saved.getWidth() / suit.getWidth(), y = CLOTHES_Y * saved.getHeight() / suit.getHeight();
        // The saved pixel must match the dressed one and not the original photo's.
        assertTrue(close(suit.getPixel(CLOTHES_X, CLOTHES_Y), saved.getPixel(x, y)));
        assertFalse(close(BitmapFactory.decodeFile(photo).getPixel(CLOTHES_X, CLOTHES_Y), saved.getPixel(x, y)));
    }

    @Test
    public void anAnswerWithoutImageLeavesThePhotoAndSaysSo() throws Exception {
        Intent intent = scan("ACTION_CHANGE_CLOTHING", photo, false);
        // A photo too small for the server, which answers without an image; the calls run on their own threads.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 1×1 JPEG replaces the photo after the intent was built, so the screen reads the
            // small image.
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Resetting removes Background's scheduler, so the calls run on Rx's own threads, and
        // errors that reach RxJavaPlugins land in crashes instead of being thrown.
        RxJavaPlugins.reset();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        ClothingReportActivity2 report = open(intent);
        Bitmap before = shown(report.iv_user);
        tap(report.rvTemplate, 1, 0);
        // The call's failure is logged, then the screen's, unless the screen crashes first.
        waitFor(() -> ShadowLog.getLogsForTag("changeClothes").size() == 2 || !crashes.isEmpty());
        settle(1);
        // No crash may be collected, the loading view must be hidden and the original bitmap must
        // still be shown.
        assertEquals(Collections.emptyList(), crashes);
        assertEquals(View.GONE, report.load_view.getVisibility());
        assertSame(before, shown(report.iv_user));
    }

    private static boolean close(int a, int b) {
        // Close means luma within 40, the low byte (blue in ARGB) within 25, and the third byte
        // (red) within 25; green is checked only through luma. For 0xFF808080 and 0xFF8A8A8A, blue
        // and red each differ by 10, so only the luma check can still fail.
        return Math.abs(luma(a) - luma(b)) < 40 && Math.abs((a & 0xff) - (b & 0xff)) < 25
                && Math.abs(((a >> 16) & 0xff) - ((b >> 16) & 0xff)) < 25;
    }
}
