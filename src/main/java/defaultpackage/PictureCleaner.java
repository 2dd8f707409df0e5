/*
 * Scans external MediaStore images for three clean-up categories: image files of at most 512000
 * bytes, screenshots matched by path, and pairs of visually similar pictures. It then deletes or
 * records the items a caller picks. scanGarbage runs the three scans on an IO thread, stores their
 * lists and a total size in KB in the shared cache, and reports that size on the main thread. Each
 * scan hands an open cursor from runQuery to a CursorCallback and reads back the result it set.
 * Similarity compares 16-digit average-gray hashes by Hamming distance and mean-gray ratio, and
 * initScreen must run first because decode size comes from the screen fields.
 */
package defaultpackage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.braneria.camera.utils.picture.PictureInfo;
import com.braneria.camera.utils.picture.SimilarInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 图片清理工具
 * 垃圾图片 {@link #getGarbagePictures(Context)}
 * 重复图片 {@link #getSimilarPictures(Context)}
 * 截屏 {@link #getScreenshots(Context)}
 * 相似图片的判断及分组 创建img hash
 * 只要检查 hamming distance 和平均灰度比。1. 平均灰度比在0.9到1.1之间，2. hamming distance不能超过5(64bit)
 */
public class PictureCleaner {
    public static final String TAG = "WWwwWWWWwWWwww";
    /**
     * Set by getInstance; removePictures reaches the cache through this shared instance rather
     * than through the object it is called on.
     */
    public static PictureCleaner instance;
    /**
     * Holds the last scan's garbage, screenshot and similar lists plus the total size; scanGarbage
     * fills it and removePictures trims it.
     */
    public final CleanResult cache;
    /**
     * Both stay 0 until initScreen runs, and then decodeSampled returns null for every file, so
     * getSimilarPictures returns null.
     */
    public static int screenWidth, screenHeight;
    public static Point screenSize = new Point();

    //初始化宽高
    public static void initScreen(Context context) {
        // A null context throws at once with a clear message instead of failing later inside
        // getSystemService.
        if (context == null) {
            throw new NullPointerException("initTool Context is empty!");
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        Display d = wm.getDefaultDisplay();
        // API 14 and later fill screenSize through getSize; older releases use the per-axis
        // getters and leave screenSize at 0,0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            d.getSize(PictureCleaner.screenSize);
            PictureCleaner.screenWidth = PictureCleaner.screenSize.x;
            PictureCleaner.screenHeight = PictureCleaner.screenSize.y;
        } else {
            PictureCleaner.screenWidth = d.getWidth();
            PictureCleaner.screenHeight = d.getHeight();
        }
    }

    /**
     * 扫描所有截屏图片
     */
    public List<PictureInfo> getScreenshots(final Context context) {
        // Returns only rows whose file still exists, newest first, sized from the file on disk
        // rather than the SIZE column; returns null when the resolver gives no cursor, and an
        // empty list when nothing matched.
        Uri media = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        CursorCallback<List<PictureInfo>> callback = new CursorCallback<List<PictureInfo>>() {
            @Override
            public void handleCursor(Cursor cursor) {
                Log.e("ClearPictureActivity", "count:" + cursor.getCount());
                result = new ArrayList<>();
                while (cursor.moveToNext()) {
                    String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    File pic = new File(data);
                    //只保留存在的文件
                    if (pic.exists()) {
                        PictureInfo pictureInfo = new PictureInfo(id, data, pic.length());
                        // The item uri is the images content uri with the row id appended, so id
                        // 42 becomes .../images/media/42.
                        pictureInfo.uri = Uri.parse(media.toString() + "/" + id);
                        result.add(pictureInfo);
                    }
                }
            }
        };
        // Each pattern is bound to one placeholder built by buildLikeClause from this same array,
        // so placeholder and argument counts match; % matches any run of characters, so a path
        // containing a pattern anywhere qualifies.
        String screenShotLike[] = {"%Pictures/Screenshots%", "%DCIM/Screenshots%", "%Coolpad/Screenshots%", "%截屏%", "%Screenshot%", "%Pictures/ScreenShots%"};
        String like = buildLikeClause(screenShotLike);
        runQuery(context, media, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE}, like, screenShotLike, MediaStore.Images.Media.DATE_MODIFIED + " DESC", callback);
        return callback.getResult();
    }

    /**
     * 扫描所有相似图片
     */
    public SimilarInfo getSimilarPictures(final Context context) {
        Uri media = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        CursorCallback<SimilarInfo> callback = new CursorCallback<SimilarInfo>() {
            @Override
            public void handleCursor(Cursor cursor) {
                // Decode size is bounded by the screen size from initScreen and further capped by
                // decodeSampled.
                int limitWidth = PictureCleaner.screenWidth, limitHeight = PictureCleaner.screenHeight;
                List<ImageHash> hashes = new ArrayList<>();
                while (cursor.moveToNext()) {
                    String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    try {
                        // Unreadable files decode to null and are skipped; any exception is logged
                        // so that one bad file does not stop the scan.
                        Bitmap temp = decodeSampled(data, limitWidth, limitHeight);
                        if (temp != null) {
                            File file = new File(data);
                            ImageHash imageHash = computeImageHash(temp, data, file.length(), media.toString() + "/" + id);
                            // computeImageHash takes no id, so it is filled in afterwards for the
                            // PictureInfo built during grouping.
                            imageHash.id = id;
                            hashes.add(imageHash);
                        }
                        if (temp != null && !temp.isRecycled()) {
                            temp.recycle();
                            System.gc();
                        }
                    } catch (Exception e) {
                        Log.e(getTag(), "error:" + e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                }

                //分组
                groupSimilar(hashes);
            }

            // Checks each ordered pair, and for each hash1 takes only the first similar hash2
            // whose uri is not already a group key, forming a two-item group keyed by hash1's uri
            // and appending both paths to names. Example: if A and B are similar only to each
            // other, i=A creates group A=[A,B]; at i=B the match A is already a key, so B forms no
            // group. A picture that is a member but not a key can still join later groups, so
            // names may hold a path more than once.
            public final void groupSimilar(List<ImageHash> hashes) {
                if (hashes == null || hashes.isEmpty()) return;
                List<String> names = new ArrayList<>();
                Map<String, List<PictureInfo>> picMap = new HashMap<>();
                for (int i = 0; i < hashes.size(); i++) {
                    ImageHash hash1 = hashes.get(i);
                    for (int j = 0; j < hashes.size(); j++) {
                        ImageHash hash2 = hashes.get(j);
                        if (i == j) continue;
                        if (isSimilar(hash1, hash2)) {
                            //已经分到别的组里的图片不再处理
                            if (picMap.containsKey(hash2.uri)) continue;
                            names.add(hash1.path);
                            names.add(hash2.path);
                            List<PictureInfo> infos = new ArrayList<PictureInfo>();
                            PictureInfo info = new PictureInfo(hash1.id, hash1.path, hash1.size, Uri.parse(hash1.uri));
                            PictureInfo info2 = new PictureInfo(hash2.id, hash2.path, hash2.size, Uri.parse(hash2.uri));
                            infos.add(info);
                            infos.add(info2);
                            picMap.put(hash1.uri, infos);
                            break;
                        }
                    }
                }
                // Reached only with at least one hash; when nothing is similar the result is an
                // empty list and an empty map, not null.
                result = new SimilarInfo(names, picMap);
            }
        };
        // No selection is passed, so every external image is decoded and hashed, newest first; run
        // time grows with the library size.
        runQuery(context, media, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC", callback);
        return callback.getResult();
    }

    /**
     * Closes the cursor in finally even if handleCursor throws; a null cursor skips the callback
     * entirely, leaving its result null.
     */
    public final void runQuery(Context context, Uri media, String[] projection, String select, String[] args, String orders, CursorCallback<?> callback) {
        Cursor cursor = context.getContentResolver().query(media, projection, select, args, orders);
        if (cursor != null) {
            try {
                callback.handleCursor(cursor);
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Creates the shared instance on first use under the class lock; the constructor prunes
     * expired records in AppPrefs at that moment.
     */
    public static PictureCleaner getInstance() {
        if (instance == null) {
            synchronized (PictureCleaner.class) {
                if (instance == null) {
                    instance = new PictureCleaner();
                }
            }
        }
        return instance;
    }

    /**
     * Each construction, not only the singleton's, rewrites the saved record list through
     * pruneRecords.
     */
    public PictureCleaner() {
        cache = new CleanResult();
        //初始化保存的文件
        pruneRecords();
    }

    public CleanResult getCache() {
        return cache;
    }

    /**
     * 扫描图片
     *
     * @param context
     * @param listener
     */
    @SuppressLint("CheckResult")
    public void scanGarbage(final Context context, final ResultCallback<Double> listener) {
        // A size above 0 from an earlier scan is reported first, so the listener can be called
        // twice: with the old total and then with the new one.
        double cacheSize = getCache().getTotalSize();
        if (listener != null && cacheSize > 0) listener.onResult(cacheSize);
        //扫描垃圾  截屏 相似图片
        Observable.create(new ObservableOnSubscribe<Double>() {

            @Override
            public void subscribe(ObservableEmitter<Double> e) throws Exception {
                // The garbage scan runs first and rewrites the saved records in AppPrefs; any of
                // the three results may be null when no cursor is returned.
                List<PictureInfo> mGarbagePic = getGarbagePictures(context);
                List<PictureInfo> moScreenshtPic = getScreenshots(context);
                SimilarInfo similarInfo = getSimilarPictures(context);
                long sumSize = 0;
                if (moScreenshtPic != null && !moScreenshtPic.isEmpty()) {
                    for (int i = 0; i < moScreenshtPic.size(); i++) {
                        sumSize += moScreenshtPic.get(i).size;
                    }
                }
                Log.e(getTag(), "moScreenshtPic sumSize" + ":" + sumSize);
                if (mGarbagePic != null && !mGarbagePic.isEmpty()) {
                    for (int j = 0; j < mGarbagePic.size(); j++) {
                        sumSize += mGarbagePic.get(j).size;
                    }
                }
                Log.e(getTag(), "mGarbagePic sumSize" + ":" + sumSize);
                // Similar-picture sizes are read from disk by path, while the other two lists use
                // the sizes stored in each PictureInfo.
                if (similarInfo != null) {
                    for (int j = 0; j < similarInfo.paths.size(); j++) {
                        sumSize += new File(similarInfo.paths.get(j)).length();
                    }
                }
                Log.e(getTag(), "similarInfo sumSize" + ":" + sumSize);
                // The cache is updated on the IO thread before the value is emitted to the main
                // thread.
                getCache().setGarbageList(mGarbagePic);
                getCache().setScreenshotList(moScreenshtPic);
                getCache().setSimilarInfo(similarInfo);
                // Converts bytes to KB; for example 2097152 bytes gives 2048.0, which formatSize
                // shows as 2.00MB.
                double size = sumSize / 1024d;
                getCache().setTotalSize(size);
                e.onNext(size);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Double>() {
            @Override
            public void accept(Double aDouble) throws Exception {
                if (listener != null) listener.onResult(aDouble);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors reach the listener as null, so listeners must accept a null size.
                if (listener != null) listener.onResult(null);
            }
        });
    }

    /**
     * 删除图片 并更新缓存。返回删除的大小 (KB)
     */
    public double deletePictures(List<PictureInfo> infos, int actionId) {
        // Removes the items from the cache first, then returns the sum of their PictureInfo sizes
        // in KB; for example sizes of 1024 and 3072 bytes return 4.0.
        if (infos == null || infos.isEmpty()) return 0;
        removePictures(infos, actionId);
        long deleteSize = 0;
        //记录下删除的位置
        if (2 == actionId) {
            long deleteTime = System.currentTimeMillis();
            String result = AppPrefs.getPictureCacheList();
            Gson gson = new Gson();
            HashSet<CleanRecord> tempRecords = null;
            if (!TextUtils.isEmpty(result)) {
                tempRecords = gson.fromJson(result, new TypeToken<HashSet<CleanRecord>>() {
                }.getType());
            }
            if (tempRecords == null) {
                tempRecords = new HashSet<>();
            }
            for (PictureInfo i : infos) {
                tempRecords.add(new CleanRecord(deleteTime, i.path));
                deleteSize += i.size;
            }
            result = gson.toJson(tempRecords);
            AppPrefs.setPictureCacheList(result);
            return deleteSize / 1024.0;
        } else {
            // Builds a selection such as _id in (3,7,9); infos is non-empty here, so removing the
            // trailing comma never touches the opening parenthesis.
            StringBuilder deleteText = new StringBuilder();
            deleteText.append("_id in (");
            for (PictureInfo i : infos) {
                deleteText.append(i.id).append(",");
                deleteSize += i.size;
            }
            deleteText.deleteCharAt(deleteText.length() - 1);//取出最后的符号
            deleteText.append(")");
            // Uses the application context from AppContext and deletes rows from the external
            // images table by id.
            AppContext.getContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, deleteText.toString(), null);
            return deleteSize / 1024.0;
        }
    }

    //清除过期的记录
    public final void pruneRecords() {
        // Drops every stored record whose isExpired is true and writes the rest back; when nothing
        // is stored, nothing is written.
        String result = AppPrefs.getPictureCacheList();
        Gson gson = new Gson();
        HashSet<CleanRecord> tempRecords = null;
        if (!TextUtils.isEmpty(result)) {
            tempRecords = gson.fromJson(result, new TypeToken<HashSet<CleanRecord>>() {
            }.getType());
        }
        if (tempRecords != null) {
            Iterator<CleanRecord> iterator = tempRecords.iterator();
            while (iterator.hasNext()) {
                CleanRecord returnRecord = iterator.next();
                if (returnRecord.isExpired()) {
                    iterator.remove();
                }
            }
            result = gson.toJson(tempRecords);
            AppPrefs.setPictureCacheList(result);
        }
    }

    /**
     * 扫描不大于500K的图片文件，跳过未过期的忽略记录，并清除已过期的匹配记录
     */
    public List<PictureInfo> getGarbagePictures(final Context context) {
        // Queries the external Files table, which covers all media types, so the extension check
        // below does the image filtering; rows come in no set order.
        Uri media = MediaStore.Files.getContentUri("external");
        CursorCallback<List<PictureInfo>> callback = new CursorCallback<List<PictureInfo>>() {
            @Override
            public void handleCursor(Cursor cursor) {
                // Expired records that match a scanned file are removed from the set, which is
                // saved back after the loop.
                result = new ArrayList<>();
                String json = AppPrefs.getPictureCacheList();
                Gson gson = new Gson();
                HashSet<CleanRecord> tempRecords = null;
                if (!TextUtils.isEmpty(json)) {
                    tempRecords = gson.fromJson(json, new TypeToken<HashSet<CleanRecord>>() {
                    }.getType());
                }
                while (cursor.moveToNext()) {
                    String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    File file = new File(data);
                    boolean isGarbage = true;
                    // The extension test is case-sensitive, so a file ending in .JPG is not
                    // counted.
                    if (file.exists() && isImage(PictureCleaner.this, file.getAbsolutePath())) {
                        if (tempRecords != null) {
                            //过期的匹配记录被清除，未过期的匹配记录表示该文件被保留
                            Iterator<CleanRecord> iterator = tempRecords.iterator();
                            // A matching record that is not expired marks the file as kept and
                            // stops the record loop for that file.
                            while (iterator.hasNext()) {
                                CleanRecord returnRecord = iterator.next();
                                if (returnRecord.isExpired()) {
                                    if (returnRecord.matches(file.getAbsolutePath()))
                                        iterator.remove();
                                }
                                if (!returnRecord.isExpired()) {
                                    if (returnRecord.matches(file.getAbsolutePath())) {
                                        isGarbage = false;
                                        break;
                                    }
                                }
                            }
                        }
                        if (isGarbage) {
                            PictureInfo pictureInfo = new PictureInfo(id, data, file.length());
                            pictureInfo.uri = Uri.parse(media.toString() + "/" + id);
                            result.add(pictureInfo);
                        }
                    }
                }
                Log.e("TAGS", "data:" + result.size());
                // When no set was stored, tempRecords is null and Gson writes the text null, which
                // later reads parse back to null.
                json = gson.toJson(tempRecords);
                AppPrefs.setPictureCacheList(json);
            }
        };
        // 512000 bytes is 500 × 1024, the 500K limit in the method's doc comment.
        runQuery(context, media, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE}, MediaStore.Images.Media.SIZE + " <= 512000", null, null, callback);
        return callback.getResult();
    }

    /**
     * Matches only the five lowercase suffixes; a null name throws.
     */
    public final boolean isImageFile(String fileName) {
        if (fileName.endsWith(".png") || fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".gif") || fileName.endsWith(".webp"))
            return true;
        return false;
    }

    /**
     * For two patterns this yields "_data like ?  or _data like ? "; an empty array yields an
     * empty clause.
     */
    public final String buildLikeClause(String[] likes) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < likes.length; i++) {
            if (i > 0) {
                builder.append(" or ");
            }
            builder.append(MediaStore.Images.Media.DATA).append(" like ? ");
        }
        return builder.toString();
    }

    /**
     * Action 0 trims the similar groups, 1 the screenshot list and 2 the garbage list; any other
     * value leaves the cache unchanged.
     */
    public final void removePictures(List<PictureInfo> infos, int actionId) {
        //清除对应数据内存的数据
        if (TextUtils.equals("0", String.valueOf(actionId))) {
            CleanResult pictures = PictureCleaner.getInstance().getCache();
            SimilarInfo similarInfo = pictures.getSimilarInfo();
            for (PictureInfo i : infos) {
                // For each picture only the first group whose list contains it (by PictureInfo
                // equality) is removed, and the loop breaks right after the map change so the
                // iterator is not advanced past it.
                Set<Map.Entry<String, List<PictureInfo>>> entries = similarInfo.groups.entrySet();
                Iterator<Map.Entry<String, List<PictureInfo>>> iterator = entries.iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, List<PictureInfo>> entry = iterator.next();
                    if (entry.getValue().contains(i)) {
                        similarInfo.groups.remove(entry.getKey());
                        break;
                    }
                }
            }
            //最终删除总数据中所有文件
            for (PictureInfo i2 : infos) {
                if (similarInfo.paths.contains(i2.path)) {
                    // String removal drops only the first occurrence, so a path listed twice in
                    // names keeps one copy.
                    similarInfo.paths.remove(i2.path);
                }
            }
        } else if (TextUtils.equals("1", String.valueOf(actionId))) {
            // removeAll matches items by PictureInfo equality, so the passed objects must equal
            // the cached ones.
            PictureCleaner.getInstance().getCache().getScreenshotList().removeAll(infos);
        } else if (2 == actionId) {
            PictureCleaner.getInstance().getCache().getGarbageList().removeAll(infos);
        }
    }

    /**
     * Inner class, so instances belong to a PictureCleaner; handleCursor must assign result, and
     * getResult is read on the same thread after runQuery returns.
     */
    public abstract class CursorCallback<T> {
        public T result;

        public abstract void handleCursor(Cursor cursor);

        /**
         * 返回查询结果
         */
        public T getResult() {
            return this.result;
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * These static helpers only forward to the same-purpose instance method of the given object.
     */
    public static CleanResult getCache(PictureCleaner pictureCleanTool) {
        return pictureCleanTool.cache;
    }

    public static boolean isImage(PictureCleaner pictureCleanTool, String originalPath) {
        return pictureCleanTool.isImageFile(originalPath);
    }

    public static Bitmap decodeBitmap(PictureCleaner pictureCleanTool, String data, int limitWidth, int limitHeight) {
        return pictureCleanTool.decodeSampled(data, limitWidth, limitHeight);
    }

    public static ImageHash buildImageHash(PictureCleaner pictureCleanTool, Bitmap temp, String data, long size, String s) {
        return pictureCleanTool.computeImageHash(temp, data, size, s);
    }

    public static boolean isSimilarPair(PictureCleaner pictureCleanTool, ImageHash hash1, ImageHash hash2) {
        return pictureCleanTool.isSimilar(hash1, hash2);
    }

    /**
     * 根据Hash判断两个照片是相似图片
     */
    public final boolean isSimilar(final ImageHash info1, final ImageHash info2) {
        // Distance counts differing hex digits out of 16, not bits, so up to 5 digits (as many as
        // 20 bits) may differ. The mean-gray ratio must then be strictly between 0.9 and 1.1:
        // means 100 and 95 give 1.053 and pass. A second mean of 0 gives an infinite or NaN ratio,
        // which fails.
        if (hammingDistance(info1.hash, info2.hash) <= 5) {
            double grayRatio = (double) info1.averageGray / info2.averageGray;
            if (grayRatio < 1.1 && grayRatio > 0.9) {
                return true;
            }
        }
        return false;
    }

    /**
     * 计算图片的8x8平均灰度哈希，计算后回收传入的位图
     */
    public final ImageHash computeImageHash(final Bitmap bitmap, final String name, final long size, final String mediaStoreUri) {
        //获得Hash
        ImageHash imageHash = new ImageHash(name, size, mediaStoreUri);
        // Shrinks to an 8x8 thumbnail, sets one bit per pixel whose gray is at or above the mean,
        // and packs each 4 bits into a hex digit, giving 16 characters. Both the thumbnail and the
        // input bitmap are recycled, so callers must not draw the input afterwards.
        Bitmap scaledImage = extractThumbnail(bitmap, 8, 8);
        int[] pixels = new int[8 * 8];
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                // getPixel takes x first, so pixels are stored column by column; only consistency
                // across images matters for comparison.
                pixels[i * 8 + j] = toGray(scaledImage.getPixel(i, j));
            }
        }
        int avg = averageOf(pixels);
        int[] comps = new int[8 * 8];
        for (int i = 0; i < comps.length; i++) {
            if (pixels[i] >= avg) {
                comps[i] = 1;
            } else {
                comps[i] = 0;
            }
        }
        StringBuffer hashCode = new StringBuffer();
        for (int i = 0; i < comps.length; i += 4) {
            // Reads four bits as a binary number with the first bit highest; bits 1,0,1,1 give
            // 8+0+2+1 = 11, written as b.
            int result = comps[i] * (int) Math.pow(2, 3) + comps[i + 1] * (int) Math.pow(2, 2)
                    + comps[i + 2] * (int) Math.pow(2, 1) + comps[i + 3];
            hashCode.append(toHexChar(result));
        }
        recycleBitmap(scaledImage);
        recycleBitmap(bitmap);
        imageHash.hash = hashCode.toString();
        imageHash.averageGray = avg;
        Uri uri = Uri.parse(mediaStoreUri);
        return imageHash;
    }

    /**
     * 计算汉明距离
     */
    public final int hammingDistance(String s1, String s2) {
        // Walks s1's length and indexes s2 the same way, so s2 must be at least as long; the
        // 16-character hashes from computeImageHash always are.
        int currentCount = 0;
        for (int i = 0; i < s1.length(); i++) {
            if (s1.charAt(i) != s2.charAt(i)) {
                currentCount++;
            }
        }
        return currentCount;
    }

    public final void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public final int averageOf(int[] pixels) {
        // The float sum of 64 gray values up to 255 stays exact; the cast truncates, so a sum of
        // 6430 gives a mean of 100.
        float average = 0;
        for (int pixel : pixels) {
            average += pixel;
        }
        average = average / (pixels.length);
        return (int) average;
    }

    public final int toGray(int pixel) {
        // The weights sum to 1, so results stay within 0 to 255; alpha is ignored.
        return (int) (Color.red(pixel) * 0.3 + Color.green(pixel) * 0.59 + Color.blue(pixel) * 0.11);
    }

    /**
     * 创建缩略图
     */
    public final Bitmap extractThumbnail(Bitmap source, int width, int height) {
        // ThumbnailUtils scales and center-crops to the requested size, so the edges of non-square
        // images do not affect the hash.
        Bitmap bitmap = ThumbnailUtils.extractThumbnail(source, width, height);
        return bitmap;
    }

    public final Bitmap decodeSampled(String path, int targetWidth, int targetHeight) {
        // The target is capped at 1024x1280 whatever the screen size.
        final int theMaxWidth = 1024;
        final int theMaxHeight = 1280;
        targetWidth = Math.min(targetWidth, theMaxWidth);
        targetHeight = Math.min(targetHeight, theMaxHeight);
        if (targetWidth <= 0 || targetHeight <= 0) return null;
        // Determine the size of the image
        final BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // The bounds pass reads only the header; -1 means the file could not be decoded as an
        // image, so null is returned.
        if (bounds.outHeight == -1 || bounds.outWidth == -1) return null;
        // Determine how much to scale down the image
        int scaleDivisor = (int) ((float) bounds.outHeight / targetHeight + 0.5f);
        final int horizontalDivisor = (int) ((float) bounds.outWidth / targetWidth + 0.5f);
        // pick the larger factor
        if (horizontalDivisor > scaleDivisor) {
            scaleDivisor = horizontalDivisor;
        }
        scaleDivisor++; // step up one more
        scaleDivisor = Math.max(1, scaleDivisor); // at least 1
        // Decode the image into a Bitmap
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = scaleDivisor;
        return BitmapFactory.decodeFile(path, options);
    }


    /**
     * Maps 0 to 15 to one lowercase hex digit and anything else to a space; computeImageHash only
     * passes sums of four bits, which stay within 0 to 15.
     */
    public final char toHexChar(int i) {
        switch (i) {
            case 8:
                return '8';
            case 9:
                return '9';
            case 10:
                return 'a';
            case 11:
                return 'b';
            case 12:
                return 'c';
            case 13:
                return 'd';
            case 14:
                return 'e';
            case 15:
                return 'f';
            case 1:
                return '1';
            case 2:
                return '2';
            case 3:
                return '3';
            case 4:
                return '4';
            case 5:
                return '5';
            case 6:
                return '6';
            case 7:
                return '7';
            case 0:
                return '0';
            default:
                break;
        }
        return ' ';
    }

    /**
     * The input is in KB, as scanGarbage and deletePictures produce. Values above 1048576 KB print
     * as GB and above 1024 KB as MB; exactly 1024 stays 1024.00KB with radix 2. Radix is the
     * number of decimal places.
     */
    public static String formatSize(double size, int radix) {
        int GB = 1024 * 1024;//定义GB的计算常量
        int MB = 1024;//定义MB的计算常量
        if (size > GB) {
            size = size / GB;
            return formatSizeWithUnit(size, radix, "GB");
        } else if (size > MB) {
            size = size / MB;
            return formatSizeWithUnit(size, radix, "MB");
        }
        return formatSizeWithUnit(size, radix, "KB");
    }

    /**
     * 格式化单位
     */
    public static String formatSizeWithUnit(double size, int radix, String units) {
        // ROUND_UP rounds away from zero at the given scale, so 1.231 with two places becomes 1.24
        // and 2.0 becomes 2.00.
        BigDecimal bg;
        bg = new BigDecimal(size);
        //舍入模式
        return bg.setScale(radix, BigDecimal.ROUND_UP).toString() + units;
    }
}
