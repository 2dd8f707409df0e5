/*
 * Checks the template screen of AiCartoonReportActivity2 under Robolectric, started from a host
 * activity with a test photo and the lock flag set to false. Template taps change the picture
 * asynchronously, so choose and the locked-template step wait until iv_user shows a different
 * bitmap object. The first test walks a free template, a locked one opened through the mask's
 * watch-ad button, and the second type tab. The second test checks that complete writes the shown
 * result to a file handed to HairSaveActivity.
 */
package com.components;

import static com.components.ReportTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.braneria.camera.mvp.view.adapter.DataSourceLogic;

import defaultpackage.FunctionManager;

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
public class AiCartoonReportActivity2Test {
    private String photo;
    private AiCartoonReportActivity2 report;

    @Before
    public void setUp() throws Exception {
        // Clears the singleton so that no state from an earlier test carries into the report.
        FunctionManager.instance = null;
        photo = photo();
        Activity host = host();
        AiCartoonReportActivity2.startActivity(host, photo, "HomepageCard", "Filter", false);
        // Builds the report from the intent that startActivity gave the host, which consumes that
        // intent.
        report = Robolectric.buildActivity(AiCartoonReportActivity2.class, shadowOf(host).getNextStartedActivity()).setup().get();
        settle(1);
    }

    /** Taps the template and waits for the picture it gives. */
    private Bitmap choose(int position) throws InterruptedException {
        Bitmap before = shown(report.iv_user);
        tap(report.rvTemplate, position, 0);
        // The condition compares bitmap references, not pixels, so it ends as soon as any new
        // bitmap is shown.
        waitFor(() -> shown(report.iv_user) != before);
        return shown(report.iv_user);
    }

    @Test
    public void templatesFilterThePhotoAndALockedOneOpensByTheRewardAd() throws Exception {
        // "原图" leads: the photo itself, with no download.
        assertTrue(shown(report.iv_user).sameAs(BitmapFactory.decodeFile(photo)));
        assertNull(ShadowToast.getLatestToast());

        // Position 0 is the original photo, so position 1 is the first filtering template.
        Bitmap first = choose(1);
        assertFilteredFrom(photo, first, "卡通1");

        // Template 2 is locked. Tapping it shows the mask, and the earlier result stays on screen
        // as the same bitmap object.
        tap(report.rvTemplate, 2, 0);
        settle(1);
        assertEquals(View.VISIBLE, report.layout_mask.getVisibility());
        assertEquals(first, shown(report.iv_user));
        // The watch-ad button opens the template: the mask goes away and a new filtered result
        // replaces the previous one.
        report.layout_mask.findViewById(R.id.report_mask_watch_ad).performClick();
        waitFor(() -> shown(report.iv_user) != first);
        assertEquals(View.GONE, report.layout_mask.getVisibility());
        Bitmap second = shown(report.iv_user);
        assertFilteredFrom(photo, second, "卡通2");
        assertFalse(first.sameAs(second));

        // The other type lists its own templates.
        tap(report.rvSubTab, 1, 0);
        settle(1);
        // The first entry of the second type's list must be that type's own first template.
        assertEquals("漫画1", ((DataSourceLogic.TabItem) report.templateAdapter.getItems().get(0)).params.get("name"));
    }

    @Test
    public void completeSavesTheShownResultAndOpensTheSavePage() throws Exception {
        Bitmap result = choose(1);
        report.ivComplete.performClick();

        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals(HairSaveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ACTION_AI_CARTOON", next.getStringExtra("EXTRA_ACTION"));
        Bitmap saved = BitmapFactory.decodeFile(next.getData().getPath());
        assertFilteredFrom(photo, saved, "saved");
        assertEquals(result.getWidth(), saved.getWidth());
        // Samples the horizontal centre at 45% of the height in both the shown result and the
        // saved file. The two are compared with the near tolerance rather than exactly.
        int shown = result.getPixel(result.getWidth() / 2, result.getHeight() * 45 / 100);
        int kept = saved.getPixel(result.getWidth() / 2, result.getHeight() * 45 / 100);
        assertTrue(near(shown, kept));
        // The saved pixel must differ from the photo's pixel at (200, 225), so the save kept the
        // filtered picture and not the photo.
        assertFalse(near(BitmapFactory.decodeFile(photo).getPixel(200, 225), kept));
    }
}
