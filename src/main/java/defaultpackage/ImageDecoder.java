package defaultpackage;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.braneria.camera.image.model.ThumbnailBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads photos upright (their EXIF orientation applied) and writes them: decode keeps the longer
 * side at most MAX_DECODE_SIDE pixels, decodeFile keeps the full size; JPEG compression, saving and
 * Base64 for the face server. For the gallery: the media store's photos and videos, as folders or
 * lists, and deleting them.
 */
public class ImageDecoder {
    public static final int MAX_DECODE_SIDE = 1280;
    /** The screen height in pixels, for the gallery's panels; the gallery sets it. */
    public static int screenHeight;
    private static final Uri FILES = MediaStore.Files.getContentUri("external");
    private static final String[] MEDIA_COLUMNS = {"_id", "_data", "_size", "media_type", "datetaken", "date_modified"};

    /** The photo at most MAX_DECODE_SIDE on its longer side; null when the file is no picture. */
    public static Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        while (longer / (options.inSampleSize * 2) >= MAX_DECODE_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = MAX_DECODE_SIDE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1.0f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        return rotate(bitmap, path);
    }

    /** The photo at full size; null when the file is no picture. */
    public static Bitmap decodeFile(String path) {
        if (path == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return bitmap == null ? null : rotate(bitmap, path);
    }

    /** The bitmap after a JPEG round trip at that quality (0-100); null when it cannot be encoded. */
    public static Bitmap compressBitmap(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
            return null;
        }
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Writes the bitmap as a JPEG (quality 95), creating the folder; false when it fails. */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** The bitmap as Base64 JPEG (quality 90), the form the face server takes pictures in. */
    public static String toBase64(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
            throw new IOException("bitmap cannot be encoded");
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private static Bitmap rotate(Bitmap bitmap, String path) {
        int degrees;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    degrees = 0;
                    break;
            }
        } catch (IOException e) {
            degrees = 0;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static String getPath(ThumbnailBean bean) {
        return bean.getPath();
    }

    /** All photos and videos, of one bucket (folder) when bucketId is set, newest first. */
    public static ArrayList<ThumbnailBean> loadAllPhotos(Context context, String bucketId) {
        return queryMedia(context, "1,3", bucketId, null);
    }

    /** The photos of the camera folders. */
    public static ArrayList<ThumbnailBean> loadCameraPhotos(Context context, String bucketId) {
        return queryMedia(context, "1", bucketId, "%/DCIM/%");
    }

    public static ArrayList<ThumbnailBean> loadVideoPhotos(Context context, String bucketId) {
        return queryMedia(context, "3", bucketId, null);
    }

    /** Photos and videos of the folder of the file at path (or of the bucket, or all). */
    public static ArrayList<ThumbnailBean> loadSortedPhotos(Context context, String bucketId, String path) {
        return queryMedia(context, "1,3", bucketId, path == null ? null : new File(path).getParent() + "/%");
    }

    public static ArrayList<ThumbnailBean> loadPhotos(Context context, String bucketId, boolean withVideo) {
        return queryMedia(context, withVideo ? "1,3" : "1", bucketId, null);
    }

    public static ArrayList<ThumbnailFolder> loadAllFolders(Context context) {
        return toFolders(loadAllPhotos(context, null));
    }

    public static ArrayList<ThumbnailFolder> loadCameraFolders(Context context) {
        return toFolders(loadCameraPhotos(context, null));
    }

    public static ArrayList<ThumbnailFolder> loadVideoFolders(Context context) {
        return toFolders(loadVideoPhotos(context, null));
    }

    public static ArrayList<ThumbnailFolder> loadOtherFolders(Context context, boolean withVideo) {
        return toFolders(loadPhotos(context, null, withVideo));
    }

    /** Deletes the folder's photos one by one, telling the listener of each; the number deleted. */
    public static int deleteFolderPhotos(Context context, ThumbnailFolder folder, ScanListener<ThumbnailBean> listener) {
        List<ThumbnailBean> photos = folder.getPhotos() != null ? folder.getPhotos() : loadAllPhotos(context, folder.getBucketId());
        int deleted = 0;
        for (ThumbnailBean photo : photos) {
            boolean done = context.getContentResolver().delete(photo.getUri(), null, null) > 0;
            listener.onItemScanned(photo, done);
            deleted += done ? 1 : 0;
        }
        listener.onScanFinished(true);
        return deleted;
    }

    /** Deletes the photos at these paths, telling the listener of each, and of the end when reportEnd. */
    public static void deletePhotos(Context context, List<String> paths, ScanListener<ThumbnailBean> listener, boolean reportEnd) {
        for (String path : paths) {
            boolean done = context.getContentResolver().delete(FILES, "_data = ?", new String[]{path}) > 0;
            listener.onItemScanned(new ThumbnailBean(null, path, ThumbnailBean.TYPE_IMAGE, 0, 0), done);
        }
        if (reportEnd) {
            listener.onScanFinished(true);
        }
    }

    /** The photos (media types 1) and videos (3) of kinds, newest first; files gone are left out. */
    private static ArrayList<ThumbnailBean> queryMedia(Context context, String kinds, String bucketId, String pathLike) {
        String where = "media_type in (" + kinds + ")";
        List<String> args = new ArrayList<>();
        if (bucketId != null) {
            where += " and bucket_id = ?";
            args.add(bucketId);
        }
        if (pathLike != null) {
            where += " and _data like ?";
            args.add(pathLike);
        }
        ArrayList<ThumbnailBean> photos = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(FILES, MEDIA_COLUMNS, where, args.toArray(new String[0]), "datetaken DESC");
        if (cursor == null) {
            return photos;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                int type = cursor.getInt(3);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                Uri table = type == ThumbnailBean.TYPE_VIDEO ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                long dateTaken = cursor.getLong(4) != 0 ? cursor.getLong(4) : cursor.getLong(5) * 1000L;
                photos.add(new ThumbnailBean(ContentUris.withAppendedId(table, cursor.getLong(0)), path, type, cursor.getLong(2), dateTaken));
            }
        } finally {
            cursor.close();
        }
        return photos;
    }

    /** The photos by folder, in the order of each folder's newest photo; a bucket id is the folder's hash, as the media store makes it. */
    private static ArrayList<ThumbnailFolder> toFolders(ArrayList<ThumbnailBean> photos) {
        LinkedHashMap<String, ArrayList<ThumbnailBean>> byFolder = new LinkedHashMap<>();
        for (ThumbnailBean photo : photos) {
            String dir = new File(photo.getPath()).getParent();
            if (!byFolder.containsKey(dir)) {
                byFolder.put(dir, new ArrayList<>());
            }
            byFolder.get(dir).add(photo);
        }
        ArrayList<ThumbnailFolder> folders = new ArrayList<>();
        for (String dir : byFolder.keySet()) {
            folders.add(new ThumbnailFolder(String.valueOf(dir.toLowerCase().hashCode()), dir, byFolder.get(dir)));
        }
        return folders;
    }
}
