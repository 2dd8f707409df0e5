/*
 * Tests the photo screen's gallery path. A picked photo becomes a circle-cropped face image and a
 * whole image for the scanning screen, the action decides which screen comes next, and a missing
 * file keeps the user on the photo screen with a toast. Storage write permission is granted up
 * front and Rx io work goes to Background's scheduler; tearDown resets the Rx hooks.
 */
package com.components;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.braneria.camera.R;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakePhotoActivityTest {
    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Background.scheduler());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static TakePhotoActivity open(String action) {
        // The screen is started from the application context and the activity is built from the
        // intent it produced, so the extras are those startActivity writes.
        TakePhotoActivity.startActivity(RuntimeEnvironment.getApplication(), action, "HomepageCard", false);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TakePhotoActivity activity = Robolectric.buildActivity(TakePhotoActivity.class, intent).setup().get();
        // Tapping the gallery row makes the screen ask PhotoSelectActivity for a photo; pick
        // answers that request.
        activity.findViewById(R.id.tv_gallery).performClick();
        return activity;
    }

    /** The gallery screen's answer: that file picked. */
    private static void pick(TakePhotoActivity activity, String path) {
        // The result is delivered to the request sent to the gallery screen, and idling the main
        // looper lets the screen handle it before the test looks at what it started.
        shadowOf(activity).receiveResult(FaceFlow.next(activity, PhotoSelectActivity.class), Activity.RESULT_OK,
                new Intent().putExtra(PhotoSelectActivity.EXTRA_PHOTO_PATH, path));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void galleryPickGoesToScanningWithFaceCircleAndWholePhoto() throws Exception {
        TakePhotoActivity activity = open("ACTION_AGE_CAMERA");
        Intent scan = FaceFlow.pickFromGallery(activity, FaceFlow.photo("picked.jpg", true));

        assertEquals("ACTION_AGE_CAMERA", scan.getStringExtra("EXTRA_ACTION"));
        assertEquals("Ageing", scan.getStringExtra("EXTRA_STATISTIC_PREFIX"));
        Bitmap circle = BitmapFactory.decodeFile(scan.getStringExtra("EXTRA_OUTPUTPATH_YOU"));
        Bitmap whole = BitmapFactory.decodeFile(scan.getStringExtra("EXTRA_OUTPUTPATH_YOU_NON_CIRCLE"));
        assertEquals(480, circle.getWidth());
        assertEquals(640, whole.getHeight());
        // outside the guide circle: blanked in the face photo, kept in the whole one
        assertEquals(Color.WHITE, circle.getPixel(5, 5) | 0x0f0f0f);
        assertNotEquals(Color.WHITE, whole.getPixel(5, 5) | 0x0f0f0f);
        // A point inside the circle must keep photo content rather than the blanked white.
        assertNotEquals(Color.WHITE, circle.getPixel(240, 290) | 0x0f0f0f);
    }

    @Test
    public void pickedActionChoosesTheNextScreenAndBadFileStays() throws Exception {
        File photo = FaceFlow.photo("photo.jpg", true);
        String[][] routes = {
                {"ACTION_PREDICT_BABY_YOU", FutureBabyActivity.class.getName()},
                {"ACTION_AI_CARTOON", AiCartoonReportActivity2.class.getName()},
                {"ACTION_MATTING", MattingActivity.class.getName()},
                {"ACTION_GENDER_SWITCH", ScanningActivity.class.getName()}};
        for (String[] route : routes) {
            TakePhotoActivity activity = open(route[0]);
            pick(activity, photo.getPath());
            // The action is the assertion message, so a wrong route names its action.
            assertEquals(route[0], route[1], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        TakePhotoActivity activity = open("ACTION_AGE_CAMERA");
        // A path to a file that was never written must not lead to scanning; the screen shows the
        // take-photo failure toast instead.
        pick(activity, new File(photo.getParent(), "missing.jpg").getPath());
        assertNull(FaceFlow.next(activity, ScanningActivity.class));
        assertEquals(activity.getString(R.string.take_photo_failed), ShadowToast.getTextOfLatestToast());
    }
}
