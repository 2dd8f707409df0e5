/*
 * Drives the scanning screen end to end on made photos with the local face server. A face photo
 * leads to the report screen with the server's face and finishes the scan. The back dialog holds
 * the report until the user continues or gives up, and a photo without a face leads back to the
 * photo screen. assertServerFace is also used by ScanPathsTest to check a report intent's extras.
 */
package com.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.braneria.camera.R;
import com.braneria.camera.bean.face.AgeCameraFaceBean;
import com.braneria.camera.bean.face.AgeCameraResultBean;
import com.braneria.camera.bean.face.FaceRect;
import com.braneria.camera.bean.face.ScanInfo;

import defaultpackage.FaceServer;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanningActivityTest {
    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Background.scheduler());
        ShadowChoreographer.setPaused(true);
        FaceServer.start();
    }

    @After
    public void tearDown() {
        FaceServer.stop();
        RxJavaPlugins.reset();
    }

    /** The server's face on the made photo: inside the drawn oval, with its key and contour. */
    static void assertServerFace(Intent report, String photo) {
        assertEquals(OtherReportActivity2.class.getName(), report.getComponent().getClassName());
        AgeCameraFaceBean face = report.getParcelableExtra("EXTRA_KEY_COMMON");
        FaceRect box = face.getRectangle();
        // The face box must fit inside the drawn oval both ways; left plus width and top plus
        // height are its far edges.
        assertTrue(box.left >= FaceFlow.FACE_LEFT && box.left + box.width <= FaceFlow.FACE_RIGHT);
        assertTrue(box.top >= FaceFlow.FACE_TOP && box.top + box.height <= FaceFlow.FACE_BOTTOM);
        assertNotNull(face.getFaceContour());
        AgeCameraResultBean result = report.getParcelableExtra("EXTRA_KEY_RESULT");
        // The result bean's key and gender must equal the common face's, so both extras come from
        // one server answer.
        assertEquals(face.getKey(), result.key);
        assertEquals(face.getGender(), result.gender);
        ScanInfo info = report.getParcelableExtra("EXTRA_KEY_SCAN_INFO");
        assertEquals(face.getKey(), info.getImgKey());
        // The scan info ties the same image key to the path of the photo that was scanned, as its
        // first image.
        assertEquals(photo, info.getImgList().get(0));
    }

    @Test
    public void scanOfFacePhotoOpensReportWithServerFace() throws Exception {
        File photo = FaceFlow.photo("face.jpg", true);
        ScanningActivity scan = FaceFlow.scan("ACTION_AGE_CAMERA", photo);
        FaceFlow.idle(6);

        assertServerFace(FaceFlow.next(scan, OtherReportActivity2.class), photo.getPath());
        // Opening the report also finishes the scanning screen.
        assertTrue(scan.isFinishing());
    }

    @Test
    public void backDialogHoldsReportContinueOpensItAbandonGoesHome() throws Exception {
        File photo = FaceFlow.photo("face.jpg", true);
        ScanningActivity scan = FaceFlow.scan("ACTION_AGE_CAMERA", photo);
        // Back is tapped before the scan is idled, so the answer arrives while the abandon dialog
        // is up and the report must wait.
        scan.findViewById(R.id.fl_return).performClick();
        FaceFlow.idle(6);
        assertEquals(scan.getString(R.string.tip_abandon_processing), FaceFlow.dialogTitle(scan));
        assertNull(FaceFlow.next(scan, OtherReportActivity2.class));
        // Continuing then releases the held report.
        FaceFlow.tapDialog(scan, R.string.tip_continue_generating);
        assertNotNull(FaceFlow.next(scan, OtherReportActivity2.class));

        scan = FaceFlow.scan("ACTION_AGE_CAMERA", photo);
        // The system back key brings up the same dialog. Giving up goes home, no report is opened
        // even after the scan's time has passed, and the scan finishes.
        scan.onBackPressed();
        FaceFlow.tapDialog(scan, R.string.give_up_generating);
        FaceFlow.idle(6);
        assertNotNull(FaceFlow.next(scan, MainActivity.class));
        assertNull(FaceFlow.next(scan, OtherReportActivity2.class));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void noFacePhotoShowsErrorAndRetryTakesAnotherPhoto() throws Exception {
        ScanningActivity scan = FaceFlow.scan("ACTION_GENDER_SWITCH", FaceFlow.photo("wall.jpg", false));
        FaceFlow.idle(1);
        assertEquals(scan.getString(R.string.ai_get_face_error), FaceFlow.dialogTitle(scan));

        FaceFlow.tapDialog(scan, R.string.back);
        Intent retake = FaceFlow.next(scan, TakePhotoActivity.class);
        // The retake keeps the scan's action and its from value, so the new photo goes down the
        // same path.
        assertEquals("ACTION_GENDER_SWITCH", retake.getStringExtra(TakePhotoActivity.EXTRA_ACTION));
        assertEquals("HomepageCard", retake.getStringExtra(TakePhotoActivity.EXTRA_FROM));
        assertTrue(scan.isFinishing());
    }
}
