/*
 * Runs queryPhotos on the io scheduler through fromCallable and delivers on the main thread to the
 * view attached at that moment. Any exception from the query, including the unreadable-store case,
 * goes to the error handler, which delivers null instead. The subscription is registered with
 * addSubscription.
 */
package defaultpackage;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.braneria.camera.image.model.ThumbnailBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Loads the device's photos from MediaStore, newest first, off the main thread, and hands them to
 * the grid; photos whose file is gone are left out. An unreadable store hands over null.
 */
public class GallerySection extends BasePresenter<GallerySelectView> {
    /**
     * The order of these columns fixes the cursor indexes read in queryPhotos: 0 id, 1 path, 2
     * size, 3 date taken, 4 date added.
     */
    private static final String[] COLUMNS = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATE_ADDED};

    public GallerySection(Context context) {
        super(context);
    }

    public void load() {
        addSubscription(Observable.fromCallable(this::queryPhotos)
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().mainThread())
                .subscribe(this::deliver, error -> deliver(null)));
    }

    private void deliver(List<ThumbnailBean> thumbnails) {
        GallerySelectView view = getView();
        // The view may have gone by the time the query finishes; the result is then dropped.
        if (view != null) {
            view.showThumbnails(thumbnails);
        }
    }

    private List<ThumbnailBean> queryPhotos() {
        List<ThumbnailBean> photos = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                COLUMNS, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // Throwing sends load to its error branch, which delivers null rather than an empty list,
        // so the grid can tell an unreadable store from no photos.
        if (cursor == null) {
            throw new IllegalStateException("the photo store cannot be read");
        }
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String path = cursor.getString(1);
                // Rows with no path, or whose file no longer exists on disk, are skipped.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                long dateTaken = cursor.getLong(3);
                // DATE_TAKEN is in milliseconds but DATE_ADDED in seconds, so a zero date taken
                // falls back to the added time times 1000, e.g. 1500 becomes 1500000.
                if (dateTaken == 0) {
                    dateTaken = cursor.getLong(4) * 1000L;
                }
                photos.add(new ThumbnailBean(uri, path, ThumbnailBean.TYPE_IMAGE, cursor.getLong(2), dateTaken));
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }
        return photos;
    }
}
