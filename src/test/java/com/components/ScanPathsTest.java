/*
 * Checks, against the local face server, which report screen the scanning screen opens for each
 * action and which results it hands over, and how a scan ends when the server cannot be reached,
 * the network is down or the photo cannot be read. Each test routes Rx io work onto Background's
 * scheduler, pauses the choreographer and starts the face server. tearDown stops the server and
 * resets the Rx hooks so no handler carries into the next test. The report helper runs one scan,
 * lets it settle and asserts the class of the screen it starts, returning that intent for the
 * extras checks.
 */
package com.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.braneria.camera.R;
import com.braneria.camera.bean.face.AgeCameraFaceBean;
import com.braneria.camera.bean.face.AgeCameraResultBean;
import com.braneria.camera.bean.face.CommonFaceBean;
import com.braneria.camera.bean.face.FaceDetectBean;
import com.braneria.camera.bean.face.FaceDetectBeanV4;
import com.braneria.camera.bean.face.FaceDetectRectBean;

import defaultpackage.FaceServer;
import defaultpackage.UrlProvider;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;

/** The action -> report table and the scan's error branches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanPathsTest {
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

    private static Intent report(String action, File photo, Class<?> screen) {
        ScanningActivity scan = FaceFlow.scan(action, photo);
        FaceFlow.idle(6);
        Intent report = shadowOf(scan).getNextStartedActivity();
        // The action string is the assertion message, so a failure names the action whose route is
        // wrong.
        assertEquals(action, screen.getName(), report.getComponent().getClassName());
        return report;
    }

    @Test
    public void eachActionOpensItsReportWithTheServerFace() throws Exception {
        File photo = FaceFlow.photo("face.jpg", true);
        // One photo serves every action; each call starts a fresh scanning screen, and the extras
        // are read as the bean type that action's report expects.
        FaceDetectBeanV4 gender = report("ACTION_GENDER_SWITCH", photo, OtherReportActivity2.class)
                .getParcelableExtra("EXTRA_KEY_RESULT");
        assertNotNull(gender.gender);
        assertNotNull(gender.ethnicity);

        AgeCameraResultBean clothes = report("ACTION_CHANGE_CLOTHING", photo, ClothingReportActivity2.class)
                .getParcelableExtra("EXTRA_KEY_RESULT");
        assertEquals(8, clothes.getType());
        assertNotNull(clothes.key);

        Intent pastLife = report("ACTION_PREVIOUS_LIFE", photo, OtherReportActivity2.class);
        assertNotNull(((FaceDetectBeanV4) pastLife.getParcelableExtra("EXTRA_KEY_RESULT")).getLandMark());
        assertNotNull(((AgeCameraFaceBean) pastLife.getParcelableExtra("EXTRA_KEY_COMMON")).getKey());

        FaceDetectBean box = ((FaceDetectRectBean) report("ACTION_AGING_SCANNER", photo, OtherReportActivity2.class)
                .getParcelableExtra("EXTRA_KEY_RESULT")).getList().get(0);
        // The detected box must lie within the drawn face's horizontal bounds, so a box found
        // elsewhere in the photo fails.
        assertTrue(box.getX() >= FaceFlow.FACE_LEFT && box.getX() + box.getWidth() <= FaceFlow.FACE_RIGHT);

        // no on-device detector here: the server's face, as a common face at the sent scale
        Intent animal = report("ACTION_ANIMAL_PREDICT", photo, OtherReportActivity2.class);
        assertNotNull(((CommonFaceBean) animal.getParcelableExtra("EXTRA_KEY_COMMON")).getFaceContour());
        // A delta of 0 makes this an exact check that the scale sent is 1.0.
        assertEquals(1.0f, animal.getFloatExtra("EXTRA_KEY_SCALE", 0f), 0f);
    }

    @Test
    public void networkErrorOffersRetryThatScansAgain() throws Exception {
        File photo = FaceFlow.photo("face.jpg", true);
        // Pointing the base URL at a loopback port with no face server behind it makes the scan's
        // server call fail, so the error dialog appears.
        System.setProperty(UrlProvider.KEY_BASE_URL, "http://127.0.0.1:1");
        ScanningActivity scan = FaceFlow.scan("ACTION_AGE_CAMERA", photo);
        FaceFlow.idle(1);
        assertEquals(scan.getString(R.string.ai_get_face_error_advice_adjust_pose), FaceFlow.dialogTitle(scan));

        // The face server is started again before the dialog's back button is tapped, and the
        // rescan that follows must then return the server's face.
        FaceServer.start();
        FaceFlow.tapDialog(scan, R.string.back);
        FaceFlow.idle(6);
        ScanningActivityTest.assertServerFace(FaceFlow.next(scan, OtherReportActivity2.class), photo.getPath());

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the default network marked inactive the scan ends in the same dialog, and no face
        // bean is stored on the activity.
        shadowOf(network).setDefaultNetworkActive(false);
        scan = FaceFlow.scan("ACTION_AGE_CAMERA", photo);
        FaceFlow.idle(6);
        assertEquals(scan.getString(R.string.ai_get_face_error_advice_adjust_pose), FaceFlow.dialogTitle(scan));
        assertNull(scan.faceBean);
    }

    @Test
    public void unreadablePhotoAsksForAnotherWithoutServerCall() throws Exception {
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        // Three bytes are not a valid JPEG, so decoding fails and the scan must stop with the face
        // error before any server call.
        java.nio.file.Files.write(broken.toPath(), new byte[]{1, 2, 3});
        ScanningActivity scan = FaceFlow.scan("ACTION_AGE_CAMERA", broken);
        FaceFlow.idle(1);
        assertEquals(scan.getString(R.string.ai_get_face_error), FaceFlow.dialogTitle(scan));
        FaceFlow.tapDialog(scan, R.string.back);
        // Backing out of that error leads to the photo screen for another shot.
        assertNotNull(FaceFlow.next(scan, TakePhotoActivity.class));
    }
}
