package com.components;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The device's media store in tests (authority "media"): one SQLite table of files that queries
 * run their selection and order on; the images and video tables are its rows of that media type,
 * and a delete removes the files too, as the system's store does. (Robolectric's FakeMediaProvider
 * cannot stand here: it refuses _data on insert, drops media_type, deletes only by a row's own Uri
 * and leaves the files.)
 */
public class MediaStoreTable extends ContentProvider {
    /** Every cursor the store has answered a query with, to see that the caller closed it. */
    static final List<Cursor> answered = Collections.synchronizedList(new ArrayList<>());
    private SQLiteDatabase db;

    public static void install() {
        answered.clear();
        Robolectric.buildContentProvider(MediaStoreTable.class).create("media");
    }

    /** Writes the bitmap as a JPEG at that path (folders made) and adds it to the images table. */
    public static File addPhoto(String path, Bitmap bitmap, long dateModified) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        add(file, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, dateModified);
        return file;
    }

    /** Writes a small file at that path and adds it to the video table. */
    public static File addVideo(String path, long dateModified) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[64]);
        }
        add(file, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, dateModified);
        return file;
    }

    private static void add(File file, Uri table, long dateModified) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, dateModified);
        values.put(MediaStore.MediaColumns.DATE_TAKEN, dateModified * 1000L);
        RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
    }

    /** The images-table Uri of the file. */
    public static Uri uri(File file) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{"_id"}, "_data = ?", new String[]{file.getPath()}, null)) {
            cursor.moveToFirst();
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
        }
    }

    /** The file of a media-store Uri. */
    public static String path(Uri uri) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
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
        Cursor cursor = db.query("files", columns, where(uri, selection), args, null, null, order);
        answered.add(cursor);
        return cursor;
    }

    /** The values of the table's columns (the store ignores others, as the system's ignores what it makes itself). */
    private ContentValues known(ContentValues values) {
        ContentValues known = new ContentValues();
        try (Cursor cursor = db.query("files", null, "0", null, null, null, null)) {
            for (String column : cursor.getColumnNames()) {
                if (values.containsKey(column)) {
                    known.put(column, values.getAsString(column));
                }
            }
        }
        return known;
    }

    /** A row without a file gets one of its own, which the writer then fills (openOutputStream). */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String path = values.getAsString(MediaStore.MediaColumns.DATA);
        File file = path != null ? new File(path)
                : new File(getContext().getExternalCacheDir(), "media/" + System.nanoTime() + ".jpg");
        file.getParentFile().mkdirs();
        boolean video = uri.getPath().contains("/video/");
        values = known(values);
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, video ? 3 : 1);
        values.put(MediaStore.MediaColumns.MIME_TYPE, video ? "video/mp4" : "image/jpeg");
        values.put(MediaStore.Images.Media.BUCKET_ID, file.getParent().toLowerCase().hashCode());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        return ParcelFileDescriptor.open(new File(path(uri)), ParcelFileDescriptor.parseMode(mode));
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
        values = known(values);
        return values.size() == 0 ? 0 : db.update("files", values, where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return uri.getPath().contains("/video/") ? "video/mp4" : "image/jpeg";
    }
}
