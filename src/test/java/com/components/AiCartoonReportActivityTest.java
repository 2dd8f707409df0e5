/*
 * Checks AiCartoonReportActivity under Robolectric with RxJava io work routed to
 * Background.scheduler(). open builds the report from the intent that
 * AiCartoonReportActivity.startActivity left on a host activity, either for a photo path (with or
 * without locked filters) or for a drawable resource. The tests read the picture in
 * mEffectImageView after tapping filters or type tabs, and each tab's highlight dot through
 * dotShown. They also follow save into the file that HairSaveActivity receives.
 */
package com.components;

import static com.components.ReportTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import defaultpackage.WatchAdPlaceholder;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AiCartoonReportActivityTest {
    private String photo;

    @Before
    public void setUp() throws Exception {
        // Makes background filter work run on Background.scheduler(); the handler is restored in
        // tearDown.
        RxJavaPlugins.setIoSchedulerHandler(s -> Background.scheduler());
        photo = photo();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /**
     * Consumes the host's next started intent and settles once, so the first filter's result is
     * shown before the caller reads it.
     */
    private static AiCartoonReportActivity open(Activity host) {
        AiCartoonReportActivity report = Robolectric.buildActivity(AiCartoonReportActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        settle(1);
        return report;
    }

    /**
     * With lockFun set to true, some filters start locked behind the reward ad; the locked-filter
     * test uses filter 1.
     */
    private static AiCartoonReportActivity open(String photo, boolean lockFun) {
        Activity host = host();
        AiCartoonReportActivity.startActivity(host, photo, "HomepageCard", "Filter", lockFun);
        return open(host);
    }

    private static Bitmap choose(AiCartoonReportActivity report, int position) {
        FaceFlow.tapItem(report.mRecyclerView, position);
        settle(1);
        return shown(report.mEffectImageView);
    }

    /**
     * The second child of each type tab is its highlight dot; a tab counts as highlighted when
     * that child is VISIBLE.
     */
    private static boolean dotShown(AiCartoonReportActivity report, int tab) {
        return ((ViewGroup) report.mTypeContainer.getChildAt(tab)).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theFirstFilterIsAppliedAndATypeTabPicksThatTypesFilter() {
        AiCartoonReportActivity report = open(photo, false);
        assertEquals(0, report.filterAdapter.getSelectedPosition());
        Bitmap first = shown(report.mEffectImageView);
        assertComputedFrom(photo, first, "素描1");
        assertTrue(dotShown(report, 0));

        // The third tab (index 2) must select a filter of type 3, move the highlight from tab 0 to
        // tab 2, and show a different result.
        report.mTypeContainer.getChildAt(2).performClick();
        settle(1);
        assertEquals(3, report.items.get(report.filterAdapter.getSelectedPosition()).getType());
        assertTrue(dotShown(report, 2));
        assertFalse(dotShown(report, 0));
        Bitmap third = shown(report.mEffectImageView);
        assertComputedFrom(photo, third, "水彩1");
        assertFalse(first.sameAs(third));
    }

    @Test
    public void drawableFormFiltersThePicture() {
        Activity host = host();
        // The drawable form passes no photo path. The screen filters the resource image instead,
        // and its result keeps the resource's width.
        AiCartoonReportActivity.startActivity(host, null, "HomepageCard", R.drawable.report_tpl_fox);
        AiCartoonReportActivity report = open(host);
        Bitmap picture = BitmapFactory.decodeResource(report.getResources(), R.drawable.report_tpl_fox);
        Bitmap result = shown(report.mEffectImageView);
        assertEquals(picture.getWidth(), result.getWidth());
        assertFalse(picture.sameAs(result));
        // Filter 1 gives a different result from the filter applied at open.
        assertFalse(result.sameAs(choose(report, 1)));
    }

    @Test
    public void lockedFilterShowsAfterTheAdWait() {
        AiCartoonReportActivity report = open(photo, true);
        Bitmap free = shown(report.mEffectImageView);
        choose(report, 1);
        // A locked filter shows the mask and leaves the previous picture in place as the same
        // bitmap object.
        assertEquals(View.VISIBLE, report.mReportMaskLayout.getVisibility());
        assertEquals(free, shown(report.mEffectImageView));

        report.mReportMaskLayout.findViewById(R.id.report_mask_watch_ad).performClick();
        // Right after the tap, the mask is hidden and a WatchAdPlaceholder is shown. The filtered
        // result only appears after settling, and by then item 1 reports itself as unlocked.
        assertTrue(report.mEffectImageView.getDrawable() instanceof WatchAdPlaceholder);
        assertEquals(View.GONE, report.mReportMaskLayout.getVisibility());
        settle(2);
        assertTrue(report.items.get(1).isUnlocked());
        assertComputedFrom(photo, shown(report.mEffectImageView), "素描2");
        assertFalse(free.sameAs(shown(report.mEffectImageView)));
    }

    @Test
    public void saveKeepsTheChosenFilterAndOpensTheSavePage() {
        AiCartoonReportActivity report = open(photo, false);
        Bitmap first = shown(report.mEffectImageView);
        choose(report, 2);
        // Going back to filter 0 must show the very bitmap that was shown at open.
        assertEquals(first, choose(report, 0));
        report.findViewById(R.id.save_btn).performClick();
        settle(1);

        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals(HairSaveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ACTION_AI_CARTOON", next.getStringExtra("EXTRA_ACTION"));
        Bitmap saved = BitmapFactory.decodeFile(next.getData().getPath());
        // Compares the pixel at (200, 225) of the shown picture and the saved file within the near
        // tolerance.
        assertTrue(near(first.getPixel(200, 225), saved.getPixel(200, 225)));
    }

    @Test
    public void lastTypeTabBringsItsFiltersAndKeepsTheOneHighlight() {
        AiCartoonReportActivity report = open(photo, false);
        LinearLayoutManager strip = (LinearLayoutManager) report.mRecyclerView.getLayoutManager();
        report.mTypeContainer.getChildAt(3).performClick();
        settle(1);
        // The last tab must scroll the strip until the final filter is visible, and it takes the
        // highlight away from the other tabs.
        assertEquals(report.items.size() - 1, strip.findLastVisibleItemPosition());
        assertTrue(dotShown(report, 3));
        assertFalse(dotShown(report, 1));

        // Scrolling to the second type's start moves the highlight there; the last tab takes it back.
        strip.scrollToPositionWithOffset(report.typeStartPositions.get(1), 0);
        settle(1);
        assertTrue(dotShown(report, 1));
        report.mTypeContainer.getChildAt(3).performClick();
        settle(1);
        assertTrue(dotShown(report, 3));
        assertFalse(dotShown(report, 1));
    }

    @Test
    public void lastTypeIsHighlightedAndOriginalIsWhatSaveKeeps() {
        AiCartoonReportActivity report = open(photo, false);
        // Choosing the final filter highlights the last tab (index 3).
        choose(report, report.items.size() - 1);
        assertTrue(dotShown(report, 3));

        report.findViewById(R.id.original).performClick();
        settle(1);
        // The original button leaves no filter selected, which the adapter reports as position -1.
        assertEquals(-1, report.filterAdapter.getSelectedPosition());
        report.findViewById(R.id.save_btn).performClick();
        settle(1);
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(report).getNextStartedActivity().getData().getPath());
        int face = BitmapFactory.decodeFile(photo).getPixel(200, 225);
        boolean found = false;
        // The saved image need not line up with the photo, so the middle row is sampled every 4
        // px, looking for any pixel near the colour of the photo's pixel at (200, 225).
        for (int x = 0; x < saved.getWidth(); x += 4) {
            found |= near(face, saved.getPixel(x, saved.getHeight() / 2));
        }
        assertTrue(found);
    }
}
