/*
 * Loads the bundled wallpaper catalogue into one flat list, category after category, and hands it
 * to the attached PageView through onDataLoaded(0, list), or reports onLoadError instead. While
 * loading, it records for each category id where that category's wallpapers start in the list and
 * how many there are, and getIndex uses that record to turn a place within a category into a list
 * index. Likes and unlocks are kept as JSON arrays of wallpaper keys; load merges them into each
 * bean, and addLike, removeLike and unlock change the bean and rewrite the stored set.
 */
package defaultpackage;

import com.braneria.camera.bean.WallPaperBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The wallpaper detail screen's presenter. The wallpapers come from the bundled catalogue
 * (assets/wallpapers.json: category id to its wallpapers), all categories in one list; likes and
 * unlocks are kept in preferences by the wallpaper's address.
 */
public class WallpaperItem extends BasePresenter<PageView> {
    private static final String KEY_LIKED = "wallpaper_liked";
    private static final String KEY_UNLOCKED = "wallpaper_unlocked";
    /**
     * Maps a category id to {start index in the flat list, count}. It is rebuilt by each load, so
     * getIndex only knows the categories read so far.
     */
    private final Map<Integer, int[]> ranges = new HashMap<>();

    public WallpaperItem(PageView view) {
        super(AppContext.getContext());
        attachView(view);
    }

    public void load() {
        List<WallPaperBean> list = new ArrayList<>();
        ranges.clear();
        try (Reader reader = new InputStreamReader(context.getAssets().open("wallpapers.json"), "UTF-8")) {
            JsonObject catalogue = JsonParser.parseReader(reader).getAsJsonObject();
            Gson gson = new Gson();
            Set<String> liked = keys(KEY_LIKED);
            Set<String> unlocked = keys(KEY_UNLOCKED);
            for (Map.Entry<String, JsonElement> category : catalogue.entrySet()) {
                int start = list.size();
                for (JsonElement element : category.getValue().getAsJsonArray()) {
                    WallPaperBean bean = gson.fromJson(element, WallPaperBean.class);
                    // A bean counts as liked if either the catalogue or the stored likes mark it.
                    // It stays locked only if the catalogue locks it and no unlock was stored for
                    // its key.
                    bean.setLike(bean.isLike() || liked.contains(key(bean)));
                    bean.setLocked(bean.isLocked() && !unlocked.contains(key(bean)));
                    list.add(bean);
                }
                // Category keys must parse as integers; a non-numeric key throws and is reported
                // as a load error. Example: categories of 3 and then 5 wallpapers are stored as
                // {0, 3} and {3, 5}.
                ranges.put(Integer.parseInt(category.getKey()), new int[]{start, list.size() - start});
            }
        } catch (Exception e) {
            // A missing asset, bad JSON or a bad key reports an error and shows no list. The
            // categories read before the failure stay in ranges.
            if (getView() != null) {
                getView().onLoadError("wallpapers", String.valueOf(e.getMessage()));
            }
            return;
        }
        if (getView() != null) {
            getView().onDataLoaded(0, list);
        }
    }

    /** The place in the whole list of the pos-th wallpaper of a category (the last one if it has fewer). */
    public int getIndex(int type, int pos) {
        int[] range = ranges.get(type);
        // Example with the range {3, 5}: pos 7 is clamped to 4 and gives index 7, and pos -2 gives
        // 3. An unknown or empty category returns pos itself, raised to at least 0.
        if (range == null || range[1] == 0) {
            return Math.max(0, pos);
        }
        return range[0] + Math.max(0, Math.min(pos, range[1] - 1));
    }

    public void addLike(WallPaperBean bean) {
        bean.setLike(true);
        Set<String> liked = keys(KEY_LIKED);
        liked.add(key(bean));
        save(KEY_LIKED, liked);
    }

    public void removeLike(WallPaperBean bean) {
        bean.setLike(false);
        Set<String> liked = keys(KEY_LIKED);
        liked.remove(key(bean));
        save(KEY_LIKED, liked);
    }

    public void unlock(WallPaperBean bean) {
        bean.setLocked(false);
        Set<String> unlocked = keys(KEY_UNLOCKED);
        unlocked.add(key(bean));
        save(KEY_UNLOCKED, unlocked);
    }

    /**
     * The stored key of a wallpaper is its large URL, or its preview URL as text when there is no
     * large URL. Two beans with the same key share one like and one unlock.
     */
    private static String key(WallPaperBean bean) {
        return bean.getLargeUrl() != null ? bean.getLargeUrl() : String.valueOf(bean.getPreviewUrl());
    }

    private static Set<String> keys(String prefKey) {
        // Each call reads the stored JSON array afresh, defaulting to an empty one. Add and remove
        // therefore work on the set as currently stored.
        String json = PreferenceHelper.getInstance().getString(prefKey, "[]");
        Set<String> set = new HashSet<>();
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            set.add(element.getAsString());
        }
        return set;
    }

    /**
     * Replaces the whole stored array with the given set.
     */
    private static void save(String prefKey, Set<String> set) {
        PreferenceHelper.getInstance().putString(prefKey, new Gson().toJson(set));
    }
}
