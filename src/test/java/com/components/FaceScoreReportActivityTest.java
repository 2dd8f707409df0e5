/*
 * Robolectric tests of the face score report, run against a FaceServer started before each test.
 * scoreOf opens the report the way the scan does, with no result and a ScanInfo holding one photo
 * path, waits until the score text leaves the loading string and returns it. Two different photos
 * must give different "N分" scores, and a photo without a face must end on the failure tip.
 */
package com.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.braneria.camera.R;
import com.braneria.camera.bean.face.ScanInfo;

import defaultpackage.FaceServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FaceScoreReportActivityTest {
    @Before
    public void setUp() throws Exception {
        FaceServer.start();
    }

    /** The report as the scan opens it (no result, the photo in the scan info); the text it ends with. */
    private static String scoreOf(String photo) throws InterruptedException {
        // Each call opens a new report from its own host, so two calls in one test do not share a
        // screen.
        Activity host = ReportTestSupport.host();
        FaceScoreReportActivity.startActivity(host, null, new ScanInfo(Collections.singletonList(photo)), "HomepageCard",
                "FaceScore", false);
        FaceScoreReportActivity report = Robolectric.buildActivity(FaceScoreReportActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView score = report.findViewById(R.id.tv_face_score);
        String loading = report.getString(R.string.face_score_loading);
        // The score is loaded in the background, so the text starts as the loading string; the
        // wait ends on the first other text, whether a score or the failure tip.
        ReportTestSupport.waitFor(() -> !score.getText().toString().equals(loading));
        return score.getText().toString();
    }

    @Test
    public void twoPhotosScoreDifferently() throws Exception {
        String first = scoreOf(ReportTestSupport.photo());
        String second = scoreOf(FaceFlow.photo("face.jpg", true).getPath());
        // The score text itself is the failure message; it must be one or more digits followed by
        // 分, e.g. "87分".
        assertEquals(first, true, first.matches("\\d+分"));
        assertEquals(second, true, second.matches("\\d+分"));
        assertNotEquals(first, second);
    }

    @Test
    public void aPhotoWithoutAFaceShowsTheFailureTip() throws Exception {
        String text = scoreOf(FaceFlow.photo("wall.jpg", false).getPath());
        // The expected string is read through an activity that is built but not set up, which only
        // needs the resources.
        assertEquals(Robolectric.buildActivity(Activity.class).get().getString(R.string.face_scan_failed), text);
    }
}
