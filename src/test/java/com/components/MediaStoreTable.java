package com.components;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's media store in tests (authority "media"): one SQLite table of files that queries
 * run their selection and order on; the images and video tables are its rows of that media type,
 * and a delete removes the files too, as the system's store does.
 */
public class MediaStoreTable extends ContentProvider {
    private SQLiteDatabase db;

    public static void install() {
        Robolectric.buildContentProvider(MediaStoreTable.class).create("media");
    }

    /** Writes the bitmap as a JPEG at that path (folders made) and adds it to the images table. */
    public static File addPhoto(String path, Bitmap bitmap, long dateModified) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.DATE_MODIFIED, dateModified);
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateModified * 1000L);
        values.put(MediaStore.Images.Media.WIDTH, bitmap.getWidth());
        values.put(MediaStore.Images.Media.HEIGHT, bitmap.getHeight());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /** The number of rows of that table. */
    public static int count(Uri table) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(table, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table files (_id integer primary key autoincrement, _data text, _size integer,"
                + " date_modified integer, date_added integer, datetaken integer, mime_type text, media_type integer,"
                + " bucket_id integer, bucket_display_name text, width integer, height integer, duration integer)");
        return true;
    }

    /** The selection limited to the uri's table (images, video or all files) and row. */
    private static String where(Uri uri, String selection) {
        String path = uri.getPath();
        String where = path.contains("/images/") ? "media_type = 1" : path.contains("/video/") ? "media_type = 3" : "1";
        if (path.matches(".*/\\d+")) {
            where += " and _id = " + ContentUris.parseId(uri);
        }
        return selection == null ? where : where + " and (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
        return db.query("files", columns, where(uri, selection), args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File file = new File(values.getAsString(MediaStore.MediaColumns.DATA));
        boolean video = uri.getPath().contains("/video/");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, video ? 3 : 1);
        values.put(MediaStore.MediaColumns.MIME_TYPE, video ? "video/mp4" : "image/jpeg");
        values.put(MediaStore.Images.Media.BUCKET_ID, file.getParent().hashCode());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        try (Cursor cursor = query(uri, new String[]{"_data"}, selection, args, null)) {
            while (cursor.moveToNext()) {
                new File(cursor.getString(0)).delete();
            }
        }
        return db.delete("files", where(uri, selection), args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("files", values, where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return uri.getPath().contains("/video/") ? "video/mp4" : "image/jpeg";
    }
}
