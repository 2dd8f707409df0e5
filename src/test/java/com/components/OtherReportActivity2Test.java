/*
 * Checks the second face-result screen: each scan action shows a picture computed from the test
 * photo, a locked template stays masked until the reward-ad button is pressed, complete writes the
 * result and starts the save page, and the server age renderer gives one result or an error. Each
 * test builds the screen from a scan intent through open, waits with settle and taps rows of
 * rvTemplate; setUp makes the shared photo and tearDown ends the work setUp started. holds
 * searches a picture for a colour, and ResultCounter collects the results posted on the EventBus.
 */
package com.components;

import static com.components.ReportTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.braneria.camera.bean.face.BabyInputBean;
import com.braneria.camera.bean.face.ScanInfo;
import com.braneria.camera.mvp.view.adapter.DataSourceLogic;

import defaultpackage.AgeFilterView;
import defaultpackage.ImageResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OtherReportActivity2Test {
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

    private OtherReportActivity2 open(Intent intent) {
        OtherReportActivity2 report = Robolectric.buildActivity(OtherReportActivity2.class, intent).setup().get();
        // Lets the work the start posts run before any assertion reads the screen.
        settle(1);
        return report;
    }

    /** Opens the report as the scan hands it on and taps the first template after "原图". */
    private OtherReportActivity2 openAndTapFirst(Intent intent) {
        OtherReportActivity2 report = open(intent);
        tap(report.rvTemplate, 1, 0);
        settle(4);
        return report;
    }

    @Test
    public void eachResultKindShowsAnImageComputedFromThePhoto() {
        // Seven actions, each opened on a fresh screen from its own scan intent.
        for (String action : Arrays.asList("ACTION_AGE_CAMERA", "ACTION_REJUVENATION_SHUTTER", "ACTION_PREVIOUS_LIFE",
                "ACTION_GENDER_SWITCH", "ACTION_ANIMAL_PREDICT", "ACTION_ANIMAL_FACE", "ACTION_AGING_SCANNER")) {
            OtherReportActivity2 report = openAndTapFirst(scan(action, photo, false));
            assertComputedFrom(photo, shown(report.iv_user), action);
        }
        // The baby report comes from the couple screen with the parents' photos and the baby's sex.
        ScanInfo parents = new ScanInfo(Arrays.asList(photo, photo));
        android.app.Activity host = host();
        // The static starter runs on a host activity so the intent it builds, extras included, is
        // caught by the host's shadow and replayed into the report below.
        OtherReportActivity2.startActivity(host, new BabyInputBean(1, BabyInputBean.SEX_GIRL), parents, 13,
                "ACTION_PREDICT_BABY_YOU", "home", "FutureBaby", false);
        OtherReportActivity2 baby = openAndTapFirst(shadowOf(host).getNextStartedActivity());
        assertBabyOf(photo, shown(baby.iv_user), "baby");
    }

    @Test
    public void lockedTemplateStaysLockedUntilTheRewardAdIsWatched() {
        OtherReportActivity2 report = open(scan("ACTION_AGE_CAMERA", photo, false));
        // Template 2 is locked: the mask shows, nothing is drawn, and complete starts no activity
        // while it stays locked.
        tap(report.rvTemplate, 2, 0);
        settle(4);
        assertEquals(View.VISIBLE, report.layout_mask.getVisibility());
        assertNull(shown(report.iv_user));
        report.ivComplete.performClick();
        assertNull(shadowOf(report).getNextStartedActivity());

        // Watching the reward ad unlocks every template, not only the tapped one, and the tapped
        // template's result is then drawn.
        report.layout_mask.findViewById(R.id.report_mask_watch_ad).performClick();
        settle(4);
        assertEquals(View.GONE, report.layout_mask.getVisibility());
        for (Object item : report.templateAdapter.getItems()) {
            assertFalse(((DataSourceLogic.TabItem) item).locked);
        }
        assertComputedFrom(photo, shown(report.iv_user), "unlocked 70");
    }

    @Test
    public void completeSavesTheResultAndOpensTheSavePage() {
        OtherReportActivity2 report = openAndTapFirst(scan("ACTION_PREVIOUS_LIFE", photo, true));
        Bitmap result = shown(report.iv_user);
        report.ivComplete.performClick();

        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals(HairSaveActivity.class.getName(), next.getComponent().getClassName());
        // The saved picture shows the result's face colour, not the photo's.
        Bitmap saved = BitmapFactory.decodeFile(next.getData().getPath());
        // holds searches the whole saved picture rather than reading the same point, so the check
        // does not depend on where the result lands in the saved file.
        assertTrue(holds(saved, result.getPixel(200, 225)));
        assertFalse(holds(saved, BitmapFactory.decodeFile(photo).getPixel(200, 225)));
        // The save page gets the lock flag for a retake and the function's statistic name for its events.
        assertEquals("ACTION_PREVIOUS_LIFE", next.getStringExtra("EXTRA_ACTION"));
        assertTrue(next.getBooleanExtra("EXTRA_LOCK_FUN", false));
        // Starting the save page from the captured intent is what logs its events; the loop ORs
        // over every EventTracker line, since any one of them may carry SaveSuccessShow with the
        // function's name.
        Robolectric.buildActivity(HairSaveActivity.class, next).setup();
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventTracker")) {
            reported |= item.msg.contains("SaveSuccessShow") && item.msg.contains("functionItem, previousLife");
        }
        assertTrue(reported);
    }

    /**
     * Samples every eighth pixel in both directions and accepts the first whose red, green and
     * blue each differ from the colour by at most 9; for colour (200, 150, 100), a pixel (209,
     * 141, 100) matches and (210, 150, 100) does not. The first match returns at once; no match
     * after the full scan gives false.
     */
    private static boolean holds(Bitmap picture, int color) {
        for (int y = 0; y < picture.getHeight(); y += 8) {
            for (int x = 0; x < picture.getWidth(); x += 8) {
                int c = picture.getPixel(x, y);
                if (Math.abs(Color.red(c) - Color.red(color)) < 10
                        && Math.abs(Color.green(c) - Color.green(color)) < 10
                        && Math.abs(Color.blue(c) - Color.blue(color)) < 10) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void serverAgeRendererShowsOneResultAgedByTheServerAndAnErrorForAFailedAnswer() throws Exception {
        OtherReportActivity2 report = openAndTapFirst(scan("ACTION_AGE_CAMERA", photo, false));
        AgeFilterView aging = report.ageFilterView;
        // An inner instance of this view replaces its renderer, so the age selections below take
        // the server path.
        aging.renderer = aging.new ServerAgeRenderer();
        ResultCounter results = new ResultCounter();
        // Registering the counter makes each posted ImageResultEvent count; it is unregistered
        // after the second wait so it collects nothing in later tests.
        EventBus.getDefault().register(results);
        aging.selectAgeIndex(3);
        // waitFor polls until the first result arrives; settle(1) then lets the screen draw it,
        // and count must still be 1, one result for one selection.
        waitFor(() -> results.count > 0);
        settle(1);
        assertEquals(1, results.count);
        assertComputedFrom(photo, results.last, "server 90");
        assertComputedFrom(photo, shown(report.iv_user), "shown server 90");

        // A picture the server cannot read: it answers with an error code, and the screen stops waiting.
        aging.resultBean.pic = "bm90IGEgcGljdHVyZQ==";
        // The loading view is made visible by hand so the test can see the error path hide it
        // again.
        report.load_view.setVisibility(View.VISIBLE);
        aging.selectAgeIndex(2);
        waitFor(() -> results.count > 1);
        EventBus.getDefault().unregister(results);
        // The error result carries no bitmap, so last is null, and the screen hides its loader and
        // shows the error toast.
        assertNull(results.last);
        assertEquals(View.GONE, report.load_view.getVisibility());
        assertEquals("结果出错了，请重试", ShadowToast.getTextOfLatestToast());
    }

    public static class ResultCounter {
        int count;
        Bitmap last;

        @Subscribe
        public void on(ImageResultEvent event) {
            count++;
            last = event.getBitmap();
        }
    }
}
