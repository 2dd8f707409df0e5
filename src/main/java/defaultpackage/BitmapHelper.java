package defaultpackage;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.braneria.camera.image.model.BitmapBean;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/** Reads the pictures of beans (through their content Uri) and saves pictures to the gallery. */
public class BitmapHelper {
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    /** Hears where a picture was saved. */
    public interface SaveCallback {
        void onSaved(String path, Uri uri, int code);
    }

    /** The pictures of the beans that can be read. */
    public static ArrayList<Bitmap> loadBitmaps(ArrayList<BitmapBean> beans) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        for (BitmapBean bean : beans) {
            Bitmap bitmap = loadBitmap(bean, beans.size());
            if (bitmap != null) {
                bitmaps.add(bitmap);
            }
        }
        return bitmaps;
    }

    /** The picture, its longer side at most 2560 / count pixels (640 at least); null when it cannot be read. */
    public static Bitmap loadBitmap(BitmapBean bean, int count) {
        int maxSide = Math.max(640, 2560 / Math.max(1, count));
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(bean.uri, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSide) {
                options.inSampleSize *= 2;
            }
            return decode(bean.uri, options);
        } catch (Exception e) {
            return null;
        }
    }

    private static Bitmap decode(Uri uri, BitmapFactory.Options options) throws Exception {
        try (InputStream in = AppContext.getContext().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * Writes the picture as a JPEG dir/name and adds it to the gallery; the callback hears the path
     * and Uri before this returns true. False when it cannot be written.
     */
    public static Boolean saveBitmap(Context context, Bitmap bitmap, String dir, String name, SaveCallback callback) {
        File file = new File(dir, name);
        if (bitmap == null || !ImageDecoder.saveBitmap(file.getPath(), bitmap)) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified() / 1000L);
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        callback.onSaved(file.getPath(), uri != null ? uri : Uri.fromFile(file), 0);
        return true;
    }

    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(time));
    }
}
