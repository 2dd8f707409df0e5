/*
 * Drives the app under Robolectric without assertions. It starts FaceServer, builds MainActivity
 * with at most one string extra, idles the main looper, and then reports what it finds: the next
 * started activity, the visible texts from a walk of the view tree, and a PNG of the drawn decor
 * view. Given a photo path, followPhoto picks up the photo screen MainActivity started, answers
 * its gallery request with that path, and waits through ScanningActivity to print the report
 * intent's extras as JSON. The server is stopped in a finally block, so it also stops when a step
 * throws.
 */
package com.braneria.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.components.MainActivity;
import com.components.PhotoSelectActivity;
import com.components.ScanningActivity;
import com.components.TakePhotoActivity;
import com.google.gson.Gson;

import defaultpackage.FaceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric (not a test; run by the README's start command): MainActivity
 * with an optional extra (-Dlaunch.extra=key=value), the face server stand-in beside it. It prints
 * the texts the screen shows and writes target/screenshot.png. With -Dlaunch.photo=<a JPEG> it
 * follows a photo screen that MainActivity started through the scan to the report.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        // Starts the server before MainActivity exists, so any calls made during startup find it
        // running.
        FaceServer.start();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
            String extra = System.getProperty("launch.extra", "");
            // The value is split at the first '='. Example: "a=b=c" puts extra "a" with the value
            // "b=c"; a value without '=' adds no extra.
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
            Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            // Advances the main looper's clock by 3 s so that posted startup work and delayed
            // tasks run before the screen is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Peeking leaves the started intent in the queue, so followPhoto can still take it.
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null) {
                System.out.println("Started: " + next + " " + next.getExtras());
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen texts of " + activity.getClass().getSimpleName() + ":");
            printTexts(root);
            // The bitmap has the decor view's laid-out size. Under the configured 360x640 dp at
            // xhdpi (2x), that would be 720x1280 px.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and the target folder must already
            // exist, or FileOutputStream throws.
            File out = new File("target/screenshot.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Screenshot: " + out.getAbsolutePath());
            String photo = System.getProperty("launch.photo", "");
            if (!photo.isEmpty()) {
                followPhoto(activity, photo);
            }
        } finally {
            FaceServer.stop();
        }
    }

    /**
     * Follows the photo screen MainActivity started: the photo is the gallery's answer, then the
     * scan runs against the face server and the screen it opens is printed with its extras.
     */
    private static void followPhoto(Activity main, String photo) throws InterruptedException {
        Intent next;
        do {
            // Takes started intents off the queue one by one, discarding any that are not for
            // TakePhotoActivity, until one matches or the queue is empty.
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && !String.valueOf(next.getComponent()).contains(TakePhotoActivity.class.getName()));
        if (next == null) {
            System.out.println("No photo screen was started.");
            return;
        }
        TakePhotoActivity take = Robolectric.buildActivity(TakePhotoActivity.class, next).setup().get();
        // The gallery tap starts a picker activity. Its intent is then answered with RESULT_OK and
        // the photo path, as if that path had been picked.
        take.findViewById(R.id.tv_gallery).performClick();
        shadowOf(take).receiveResult(shadowOf(take).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(PhotoSelectActivity.EXTRA_PHOTO_PATH, photo));
        Intent scan = await(take);
        System.out.println("Started: " + scan + " " + scan.getExtras());
        // The scan intent from the photo screen builds ScanningActivity, and the screen that
        // activity starts is the report.
        Intent report = await(Robolectric.buildActivity(ScanningActivity.class, scan).setup().get());
        System.out.println("Started: " + report);
        for (String key : report.getExtras().keySet()) {
            System.out.println("  " + key + " = " + new Gson().toJson(report.getExtras().get(key)));
        }
    }

    /** The next screen the activity starts, waiting up to 30 s for its background work. */
    private static Intent await(Activity activity) throws InterruptedException {
        // There are at most 300 rounds, each sleeping 20 ms of real time for background threads
        // and advancing the looper clock by 100 ms. That gives up to 30 s of looper time and about
        // 6 s of sleep.
        for (int i = 0; i < 300 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Returns null if nothing was started in time.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void printTexts(View view) {
        // Views that are not shown, or that are fully clipped off screen, are skipped together
        // with all their children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
