/*
 * Static helpers shared by the face tests. They make JPEG photos with an optional skin-coloured
 * oval at fixed pixel bounds and advance the main looper in 20 ms steps. They also find started
 * screens by class, open ScanningActivity from a fresh host, read and tap the FaceErrorDialog, and
 * tap RecyclerView rows after a forced layout. pickFromGallery registers the nested Gallery
 * provider under the "media" authority, sets its static path, and runs PhotoSelectActivity against
 * that one-row cursor before returning the scan intent the host starts next.
 */
package com.components;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.braneria.camera.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** Shared steps of the photo and scan tests: made photos, the gallery, the scan screen, dialogs. */
final class FaceFlow {
    /** The face oval drawn on a 480×640 photo. */
    static final int FACE_LEFT = 150, FACE_TOP = 170, FACE_RIGHT = 330, FACE_BOTTOM = 410;

    /** A 480×640 JPEG: blue, with a skin-coloured face oval when face is true. */
    static File photo(String name, boolean face) throws IOException {
        // The oval is 180 pixels wide and 240 tall, centred across the 480-pixel width ((150 +
        // 330) / 2 = 240) and centred at row 290 of 640.
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(40, 70, 160));
        if (face) {
            Paint skin = new Paint();
            skin.setColor(Color.rgb(224, 172, 138));
            canvas.drawOval(FACE_LEFT, FACE_TOP, FACE_RIGHT, FACE_BOTTOM, skin);
        }
        // Written to the application's internal cache dir at quality 95, overwriting any earlier
        // file with the same name.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Lets that many 20 ms frames pass. */
    static void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Each step runs the main-looper tasks that fall due within the next 20 ms of the
            // paused clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static void idle(int seconds) {
        // Fifty 20 ms frames per second, e.g. idle(3) runs 150 frames, or 3000 ms.
        frames(seconds * 50);
    }

    /** The next started screen of that class, skipping others (e.g. permission requests). */
    static Intent next(Activity activity, Class<?> screen) {
        Intent intent;
        // This consumes the shadow's queue of started intents, so intents ahead of the match, and
        // all of them when nothing matches, are gone for later calls; intents without a component
        // are passed over.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** ScanningActivity as the photo screen starts it: the photo as both files. */
    static ScanningActivity scan(String action, File photo) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The same photo path is given as both file arguments, and the function item comes from
        // TakePhotoActivity for that action.
        ScanningActivity.startActivity(host, action, photo.getPath(), photo.getPath(), "HomepageCard",
                TakePhotoActivity.getFunctionItem(action), false, 0);
        // Returns the built and set-up scan screen; a null intent from next would fail here if the
        // host started no ScanningActivity.
        return Robolectric.buildActivity(ScanningActivity.class, next(host, ScanningActivity.class)).setup().get();
    }

    /** The title of the open FaceErrorDialog, or null. */
    static String dialogTitle(FragmentActivity activity) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FaceErrorDialog");
        // Null both when no dialog with that tag is attached and when its view has not been
        // created yet.
        return dialog == null || dialog.getView() == null ? null
                : ((TextView) dialog.getView().findViewById(R.id.tv_dialog_title)).getText().toString();
    }

    /** Taps the dialog button showing that text. */
    static void tapDialog(FragmentActivity activity, int textId) {
        // Two frames first so a just-shown dialog has its view; without it the lookup below would
        // return a fragment with no view.
        frames(2);
        View view = activity.getSupportFragmentManager().findFragmentByTag("FaceErrorDialog").getView();
        // The first button is checked before the second; a text on neither button throws an
        // AssertionError naming it.
        for (int id : new int[]{R.id.btn_dialog_first, R.id.btn_dialog_second}) {
            TextView button = view.findViewById(id);
            if (button.getText().toString().equals(activity.getString(textId))) {
                button.performClick();
                frames(2);
                return;
            }
        }
        throw new AssertionError("no button " + activity.getString(textId));
    }

    /** Taps the item at that adapter position of a laid-out list. */
    static void tapItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The list is measured and laid out at an exact 1080×1920 so the holder for the position
        // is bound; without a layout findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        frames(2);
    }

    /** Picks the one photo of the device's gallery on the gallery screen that host started. */
    static Intent pickFromGallery(Activity host, File photo) {
        // The provider is registered under the "media" authority, so PhotoSelectActivity's media
        // queries reach Gallery.
        Robolectric.buildContentProvider(Gallery.class).create("media");
        // The static path is set before the select screen is built, since its query reads it.
        Gallery.path = photo.getPath();
        Intent request = next(host, PhotoSelectActivity.class);
        PhotoSelectActivity select = Robolectric.buildActivity(PhotoSelectActivity.class, request).setup().get();
        frames(2);
        tapItem(select.findViewById(R.id.rvThumbnails), 0);
        // The select screen's result is handed back to the host with the original request, and the
        // scan intent the host starts in response is returned, or null.
        shadowOf(host).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        frames(2);
        return next(host, ScanningActivity.class);
    }

    /** MediaStore with one photo. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the test and the instance Robolectric creates share it; it must be set before
         * any query.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The requested columns become the cursor's names, and the single row's values are
            // positional, so the caller's projection must list id, path, size and two numeric
            // columns in that order; the uri, selection and order are ignored.
            MatrixCursor cursor = new MatrixCursor(columns);
            // The size is read from the file at query time, so a missing file gives 0.
            cursor.addRow(new Object[]{1L, path, new File(path).length(), 0L, 1700000000L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports image/jpeg, and insert, delete and update change nothing.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
