/*
 * Tests the first face-result screen: each scan action's result, choosing templates and tabs,
 * unlocking a template with the reward ad, and saving. open(action, lockFun) calls the screen's
 * static starter on a host activity and builds the screen from the intent the host's shadow
 * caught; choose taps a template row and returns the bitmap then shown in mOriginalImageView. The
 * baby case sets RxJava's io handler to null so its picture is made on a background thread, and
 * waits for it with waitFor instead of reading it after settle.
 */
package com.components;

import static com.components.ReportTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.braneria.camera.bean.face.BabyInputBean;
import com.braneria.camera.bean.face.ScanInfo;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OtherReportActivityTest {
    /**
     * Path of the test photo, made anew in setUp for each test.
     */
    private String photo;

    @Before
    public void setUp() throws Exception {
        startWork();
        photo = photo();
    }

    @After
    public void tearDown() {
        endWork();
    }

    private static OtherReportActivity open(Activity host) {
        OtherReportActivity report = Robolectric.buildActivity(OtherReportActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Four settle rounds let the screen's face work and first result reach the views before
        // the screen is returned.
        settle(4);
        return report;
    }

    /** The face-result form, as the scan would call it; the screen asks the face server for what it needs. */
    private OtherReportActivity open(String action, boolean lockFun) {
        Activity host = host();
        OtherReportActivity.startActivity(host, null, null, new ScanInfo(Arrays.asList(photo)), 13, action, "home",
                "prefix", lockFun, 1f);
        return open(host);
    }

    private static Bitmap choose(OtherReportActivity report, int position) {
        tap(report.rvTemplate, position, 0);
        settle(4);
        return shown(report.mOriginalImageView);
    }

    @Test
    public void eachResultKindShowsAnImageComputedFromThePhoto() throws Exception {
        for (String action : Arrays.asList("ACTION_AGE_CAMERA", "ACTION_REJUVENATION_SHUTTER", "ACTION_PREVIOUS_LIFE",
                "ACTION_GENDER_SWITCH", "ACTION_ANIMAL_PREDICT", "ACTION_ANIMAL_FACE", "ACTION_AGING_SCANNER")) {
            OtherReportActivity report = open(action, false);
            // Every action opens on template 1, the first one past position 0, which
            // choose(report, 0) below shows is the unchanged photo.
            assertEquals(action, 1, report.currentIndex);
            // Animal predict draws its result over the photo, in the foreground view.
            ImageView top = report.foregroundImageView.getVisibility() == View.VISIBLE ? report.foregroundImageView
                    : report.mOriginalImageView;
            assertComputedFrom(photo, shown(top), action);
        }
        // The baby needs no face data: its picture is made off the main thread, as on a phone, and lands after the start.
        RxJavaPlugins.setIoSchedulerHandler(null);
        Activity host = host();
        OtherReportActivity.startActivity(host, new BabyInputBean(1, BabyInputBean.SEX_GIRL),
                new ScanInfo(Arrays.asList(photo, photo)), 13, "ACTION_PREDICT_BABY_YOU", "home", "FutureBaby", false);
        OtherReportActivity baby = open(host);
        // Both the bitmap and its being shown are awaited, since resultBitmap can be set before
        // the view displays it.
        waitFor(() -> baby.resultBitmap != null && shown(baby.mOriginalImageView) == baby.resultBitmap);
        assertBabyOf(photo, baby.resultBitmap, "baby");
    }

    @Test
    public void templatesAndTabsChooseTheResult() {
        OtherReportActivity report = open("ACTION_REJUVENATION_SHUTTER", false);
        Bitmap first = shown(report.mOriginalImageView);
        Bitmap second = choose(report, 2);
        assertComputedFrom(photo, second, "10岁的我");
        // sameAs compares pixels: template 2's result differs from template 1's, and position 0
        // gives back the photo exactly as decoded from its file.
        assertFalse(first.sameAs(second));
        assertTrue(BitmapFactory.decodeFile(photo).sameAs(choose(report, 0)));

        // The second tab (aging) lists its own templates and shows its first one.
        tap(report.rvTab, 1, 0);
        settle(4);
        assertEquals("ACTION_AGE_CAMERA", report.getAction());
        assertComputedFrom(photo, shown(report.mOriginalImageView), "50岁");
    }

    @Test
    public void lockedTemplateShowsAfterTheRewardAd() {
        OtherReportActivity report = open("ACTION_GENDER_SWITCH", true);
        // Opened with lockFun true, template 2 is masked until the reward ad is watched.
        choose(report, 2);
        assertEquals(View.VISIBLE, report.mReportMaskLayout.getVisibility());
        report.mReportMaskLayout.findViewById(R.id.report_mask_watch_ad).performClick();
        settle(4);
        assertEquals(View.GONE, report.mReportMaskLayout.getVisibility());
        assertComputedFrom(photo, shown(report.mOriginalImageView), "unlocked");
    }

    @Test
    public void saveKeepsTheResultAndOpensTheSavePage() {
        OtherReportActivity report = open("ACTION_PREVIOUS_LIFE", false);
        Bitmap result = shown(report.mOriginalImageView);
        report.findViewById(R.id.tv_save).performClick();
        settle(1);

        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals(HairSaveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ACTION_PREVIOUS_LIFE", next.getStringExtra("EXTRA_ACTION"));
        Bitmap saved = BitmapFactory.decodeFile(next.getData().getPath());
        assertNotNull(saved);
        // The saved file keeps the result's full width, and the point (200, 225) must be darker
        // than the corner (10, 10).
        assertEquals(result.getWidth(), saved.getWidth());
        assertTrue(luma(saved.getPixel(200, 225)) < luma(saved.getPixel(10, 10)));

        // The back button finishes the screen rather than starting another.
        report.findViewById(R.id.iv_back).performClick();
        settle(1);
        assertTrue(report.isFinishing());
    }
}
