package com.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zentetec.common.utils.thread.ThreadPool;

import defaultpackage.FaceServer;
import defaultpackage.FunctionManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Shared steps of the report and save-page tests: a drawn face photo, the scan hand-off, taps and checks. */
final class ReportTestSupport {
    /** A 400x500 JPEG: a skin-coloured face on a light background. */
    static String photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(230, 230, 240));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(200, 150, 120));
        canvas.drawOval(120, 120, 280, 330, paint);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the scanning screen on the photo (face from the face server) and returns the intent it opens the report with. */
    static Intent scan(String action, String photo, boolean lockFun) {
        Activity host = host();
        ScanningActivity.startActivity(host, action, photo, photo, "home", "prefix", lockFun, 0);
        Activity scanning = Robolectric.buildActivity(ScanningActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        settle(6);
        return shadowOf(scanning).getNextStartedActivity();
    }

    /** The Rx timers of a test that puts them on this clock, which settle moves on with the main looper; or null. */
    static TestScheduler timers;
    private static Executor appExecutor;

    /** The face server; the app's background work on Background, its timers on the clock that settle moves. */
    static void startWork() throws IOException {
        FaceServer.start();
        RxJavaPlugins.setIoSchedulerHandler(s -> Background.scheduler());
        timers = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> timers);
        appExecutor = ThreadPool.nonUIExecutor;
        ThreadPool.nonUIExecutor = Background.EXECUTOR;
        FunctionManager.instance = null;
    }

    static void endWork() {
        RxJavaPlugins.reset();
        timers = null;
        ThreadPool.nonUIExecutor = appExecutor;
    }

    static void settle(int seconds) {
        for (int step = 0; step < seconds * 10; step++) {
            step();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 100 ms on the main looper and the timers. */
    private static void step() {
        if (timers != null) {
            timers.advanceTimeBy(100, TimeUnit.MILLISECONDS);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits up to a minute for work on other threads (such as image loads) to land on the main thread. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            step();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Taps the list row at position, laying the list out first. */
    static void tap(RecyclerView list, int position, int viewId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
    }

    static Bitmap shown(ImageView view) {
        return view.getVisibility() == View.VISIBLE && view.getAlpha() == 1f
                && view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /** The result has the photo's size, is not the photo, and keeps its face darker than its background. */
    static void assertComputedFrom(String photo, Bitmap result, String what) {
        Bitmap source = android.graphics.BitmapFactory.decodeFile(photo);
        assertEquals(what, source.getWidth(), result.getWidth());
        assertEquals(what, source.getHeight(), result.getHeight());
        assertFalse(what, source.sameAs(result.copy(source.getConfig(), false)));
        assertTrue(what, luma(result.getPixel(200, 225)) < luma(result.getPixel(10, 10)));
    }

    /** The face server's baby for that parent's photo: the face, its skin lighter than the parent's. */
    static void assertBabyOf(String photo, Bitmap baby, String what) {
        int parent = android.graphics.BitmapFactory.decodeFile(photo).getPixel(200, 225);
        int face = baby.getPixel(baby.getWidth() / 2, baby.getHeight() / 2);
        assertTrue(what, luma(face) > luma(parent) && Color.red(face) > Color.blue(face));
    }

    /** As assertComputedFrom, for a result drawn at another size of the photo's shape. */
    static void assertFilteredFrom(String photo, Bitmap result, String what) {
        Bitmap source = android.graphics.BitmapFactory.decodeFile(photo);
        assertEquals(what, source.getWidth() * result.getHeight(), source.getHeight() * result.getWidth());
        assertComputedFrom(photo, Bitmap.createScaledBitmap(result, source.getWidth(), source.getHeight(), true), what);
    }

    /** The two colours differ by less than 12 in each channel. */
    static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) < 12 && Math.abs(Color.green(a) - Color.green(b)) < 12
                && Math.abs(Color.blue(a) - Color.blue(b)) < 12;
    }

    static int luma(int color) {
        return Color.red(color) * 3 + Color.green(color) * 6 + Color.blue(color);
    }
}
