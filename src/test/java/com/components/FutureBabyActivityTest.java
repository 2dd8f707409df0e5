/*
 * Robolectric tests of the pairing screen, each test running against a FaceServer started in setUp
 * with storage permission granted. pair starts the photo screen and has it return your photo as a
 * gallery pick, then builds FutureBabyActivity from the intent it hands on. Tapping your frame
 * opens the photo screen again, and its result reaches the same screen through pause, newIntent
 * and resume. The tests then wait for the next screen or dialog and check the baby report's
 * colours, the contest scores and winner, the contour positions, the faceless-rival tip and the
 * back behaviour.
 */
package com.components;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.components.ReportTestSupport.shown;
import static com.components.ReportTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.braneria.camera.R;
import com.braneria.camera.bean.face.BeautyContestFaceBean;
import com.braneria.camera.bean.face.FaceContour;

import defaultpackage.FaceServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FutureBabyActivityTest {
    /**
     * The two skins differ most in green (172 against 110), which the baby test uses to place the
     * result between them.
     */
    private static final int YOUR_SKIN = Color.rgb(224, 172, 138), PARTNER_SKIN = Color.rgb(200, 110, 80);
    /**
     * Kept as a field so pair can pause it, deliver the second photo as a new intent and resume it
     * on the same screen instance.
     */
    private ActivityController<FutureBabyActivity> pairing;

    @Before
    public void setUp() throws Exception {
        FaceServer.start();
        // Granted on the application's shadow before any screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
    }

    /** A 480x640 JPEG: blue, with a face oval of that skin colour (none for 0). */
    private static File photo(String name, int skin) throws Exception {
        return photo(name, skin, 640);
    }

    private static File photo(String name, int skin, int height) throws Exception {
        // Only the height varies, and the oval stays at the same pixel rows; at height 480 it
        // still fits, since its bottom is at 410.
        Bitmap bitmap = Bitmap.createBitmap(480, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(40, 70, 160));
        if (skin != 0) {
            Paint paint = new Paint();
            paint.setColor(skin);
            canvas.drawOval(FaceFlow.FACE_LEFT, FaceFlow.FACE_TOP, FaceFlow.FACE_RIGHT, FaceFlow.FACE_BOTTOM, paint);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** The photo screen as that intent opens it: the gallery's pick of the photo, and the screen it hands on to. */
    private static Intent takePhoto(Intent request, File photo) throws InterruptedException {
        TakePhotoActivity take = Robolectric.buildActivity(TakePhotoActivity.class, request).setup().get();
        // The gallery button starts PhotoSelectActivity, but that screen is never built; its
        // RESULT_OK with the photo path is delivered straight to the photo screen against the
        // request it started.
        take.findViewById(R.id.tv_gallery).performClick();
        shadowOf(take).receiveResult(FaceFlow.next(take, PhotoSelectActivity.class), Activity.RESULT_OK,
                new Intent().putExtra(PhotoSelectActivity.EXTRA_PHOTO_PATH, photo.getPath()));
        return awaitNext(take, FutureBabyActivity.class);
    }

    /** The pairing screen with your photo from the photo screen, then the other photo handed back to it. */
    private FutureBabyActivity pair(String action, File yours, File other) throws InterruptedException {
        // Started from the application context, so its intent is read from the application's
        // shadow.
        TakePhotoActivity.startActivity(RuntimeEnvironment.getApplication(), action, "HomepageCard", false);
        pairing = Robolectric.buildActivity(FutureBabyActivity.class,
                takePhoto(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), yours)).setup();
        FutureBabyActivity screen = pairing.get();
        FaceFlow.frames(2);
        // Tapping your frame starts the photo screen for the other photo; the FutureBabyActivity
        // intent it then hands on is fed to this same screen.
        screen.yourFrameView.performClick();
        pairing.pause().newIntent(takePhoto(FaceFlow.next(screen, TakePhotoActivity.class), other)).resume();
        return screen;
    }

    private static Intent awaitNext(Activity screen, Class<?> next) throws InterruptedException {
        // A one-element array lets the lambda keep what it found; once set, the check stops
        // calling FaceFlow.next, which would consume further intents from the queue.
        Intent[] found = new Intent[1];
        waitFor(() -> found[0] != null || (found[0] = FaceFlow.next(screen, next)) != null);
        return found[0];
    }

    @Test
    public void babyReportShowsTheBabyTheServerMadeFromBothPhotos() throws Exception {
        FutureBabyActivity screen = pair("ACTION_PREDICT_BABY_YOU", photo("you.jpg", YOUR_SKIN), photo("partner.jpg", PARTNER_SKIN));
        // Once both photos are in, the baby flow asks for the baby's details in BabyInfoDialog
        // before the report opens.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("BabyInfoDialog") != null);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("BabyInfoDialog");
        dialog.getView().findViewById(R.id.rb_baby_girl).performClick();
        dialog.getView().findViewById(R.id.rb_ethnicity_white).performClick();
        dialog.getView().findViewById(R.id.btn_baby_confirm).performClick();

        Intent next = awaitNext(screen, OtherReportActivity2.class);
        // The report is opened with the partner action although the flow began with the "you"
        // action.
        assertEquals("ACTION_PREDICT_BABY_PARTNER", next.getStringExtra("EXTRA_ACTION"));
        OtherReportActivity2 report = Robolectric.buildActivity(OtherReportActivity2.class, next).setup().get();
        FaceFlow.frames(2);
        ReportTestSupport.tap(report.rvTemplate, 1, 0);
        waitFor(() -> shown(report.iv_user) != null);
        // A girl's face between the two parents' skins: the green of both, lightened, and pinker.
        int baby = shown(report.iv_user).getPixel(128, 128);
        // Both parents' greens lightened by a quarter of their distance to 255: 172 + 83 / 4 = 192
        // and 110 + 145 / 4 = 146, so the baby's green must lie strictly between 154 and 184.
        int lighterYou = Color.green(YOUR_SKIN) + (255 - Color.green(YOUR_SKIN)) / 4;
        int lighterPartner = Color.green(PARTNER_SKIN) + (255 - Color.green(PARTNER_SKIN)) / 4;
        assertTrue(Color.green(baby) < lighterYou - 8 && Color.green(baby) > lighterPartner + 8);
        // Pinker here means red exceeds blue by more than 40.
        assertTrue(Color.red(baby) > Color.blue(baby) + 40);
    }

    @Test
    public void contestReportShowsBothScoresAndTheWinner() throws Exception {
        FutureBabyActivity screen = pair("ACTION_BEAUTY_CONTEST_YOU", photo("you.jpg", YOUR_SKIN), photo("rival.jpg", PARTNER_SKIN));
        BeautyContestReportActivity report = Robolectric.buildActivity(BeautyContestReportActivity.class,
                awaitNext(screen, BeautyContestReportActivity.class)).setup().get();
        // The scores are parsed from the texts and must differ, and the winner text must name the
        // higher one.
        int yours = score(report.findViewById(R.id.tv_your_score));
        int rival = score(report.findViewById(R.id.tv_rival_score));
        assertNotEquals(yours, rival);
        assertEquals(report.getString(yours > rival ? R.string.contest_you_win : R.string.contest_rival_wins),
                ((TextView) report.findViewById(R.id.tv_contest_winner)).getText().toString());
        assertNotNull(((android.widget.ImageView) report.findViewById(R.id.iv_rival_image)).getDrawable());
    }

    @Test
    public void aShorterPhotoOfYoursLeavesTheRivalsContourOnTheRivalsFace() throws Exception {
        // Your photo is 480 tall and the rival's 640; the oval sits at the same pixel rows in
        // both.
        FutureBabyActivity screen = pair("ACTION_BEAUTY_CONTEST_YOU", photo("you.jpg", YOUR_SKIN, 480), photo("rival.jpg", PARTNER_SKIN));
        awaitNext(screen, BeautyContestReportActivity.class);
        // Both faces sit at the same place of their own photos, so their contours do too.
        FaceContour yours = ((BeautyContestFaceBean) screen.detectedFaces.get(0)).getFaceContour();
        FaceContour rival = ((BeautyContestFaceBean) screen.detectedFaces.get(1)).getFaceContour();
        assertEquals(yours.noseTip.y, rival.noseTip.y, 8);
        assertEquals(yours.chin.y, rival.chin.y, 8);
    }

    private static int score(TextView view) {
        // Every non-digit is removed before parsing, e.g. "87分" gives 87; a text with no digits
        // throws NumberFormatException.
        return Integer.parseInt(view.getText().toString().replaceAll("\\D", ""));
    }

    @Test
    public void aRivalWithoutAFaceShowsTheFailureTip() throws Exception {
        // A skin colour of 0 draws no oval, so the rival photo has no face and the screen shows
        // the failure dialog.
        FutureBabyActivity screen = pair("ACTION_BEAUTY_CONTEST_YOU", photo("you.jpg", YOUR_SKIN), photo("wall.jpg", 0));
        waitFor(() -> FaceFlow.dialogTitle(screen) != null);
        assertEquals(screen.getString(R.string.failed_beauty_contest), FaceFlow.dialogTitle(screen));
    }

    @Test
    public void backAsksOnceTheScanHasStarted() throws Exception {
        TakePhotoActivity.startActivity(RuntimeEnvironment.getApplication(), "ACTION_PREDICT_BABY_YOU", "HomepageCard", false);
        // Only your photo is in, so back goes straight to MainActivity without a question.
        FutureBabyActivity alone = Robolectric.buildActivity(FutureBabyActivity.class,
                takePhoto(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), photo("you.jpg", YOUR_SKIN))).setup().get();
        alone.onBackPressed();
        assertNotNull(FaceFlow.next(alone, MainActivity.class));

        // Once both photos are in and the scan has started, back asks with the quit tip, and only
        // confirming reaches MainActivity.
        FutureBabyActivity screen = pair("ACTION_PREDICT_BABY_YOU", photo("you.jpg", YOUR_SKIN), photo("partner.jpg", PARTNER_SKIN));
        screen.onBackPressed();
        FaceFlow.frames(2);
        assertEquals(screen.getString(R.string.quit_future_baby_tip), FaceFlow.dialogTitle(screen));
        FaceFlow.tapDialog(screen, R.string.quit_confirm);
        assertNotNull(FaceFlow.next(screen, MainActivity.class));
    }
}
