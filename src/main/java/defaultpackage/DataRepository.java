package defaultpackage;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.telderix.show.bean.response.MainClassifyReviewResponse.ShowListBean;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The call-show data: pages of the bundled catalogue (assets/call_show_list.json: category id to
 * its shows, 20 to a page), kept once read so that the pager shows what the list showed, and the
 * shows the user liked ("call_show_liked") and uploaded ("call_show_uploads"), kept in
 * preferences as JSON lists, newest first.
 */
public class DataRepository {
    public static final int PAGE_SIZE = 20;
    private static final String KEY_LIKED = "call_show_liked";
    private static final String KEY_UPLOADS = "call_show_uploads";
    public static DataRepository instance;
    private final Gson gson = new Gson();
    private JsonObject catalogue;
    private final Map<String, List<ShowListBean>> pages = new HashMap<>();
    private List<ShowListBean> likedList;

    public static synchronized DataRepository getInstance() {
        if (instance == null) {
            instance = new DataRepository();
        }
        return instance;
    }

    /**
     * Reads one page (from 1) of a category from the catalogue and keeps it, as the list page
     * arranges it, for the pager; null when the page is empty or unreadable.
     */
    public synchronized List<ShowListBean> loadShowList(int type, int page) {
        try {
            if (catalogue == null) {
                try (Reader reader = new InputStreamReader(AppContext.getContext().getAssets().open("call_show_list.json"), "UTF-8")) {
                    catalogue = JsonParser.parseReader(reader).getAsJsonObject();
                }
            }
            JsonArray shows = catalogue.getAsJsonArray(String.valueOf(type));
            List<ShowListBean> all = shows == null ? new ArrayList<>() : gson.fromJson(shows, new TypeToken<List<ShowListBean>>() { }.getType());
            int from = Math.min(Math.max(page - 1, 0) * PAGE_SIZE, all.size());
            int to = Math.min(from + PAGE_SIZE, all.size());
            if (from == to) {
                return null;
            }
            List<ShowListBean> list = new ArrayList<>(all.subList(from, to));
            pages.put(type + ":" + page, list);
            return list;
        } catch (Exception e) {
            DebugLogger.log("DataRepository", "catalogue: " + e);
            return null;
        }
    }

    /** A page loaded before, in the order the list page left it, as a new list; null if none. */
    public synchronized List<ShowListBean> getShowList(int type, int page) {
        List<ShowListBean> list = pages.get(type + ":" + page);
        return list == null ? null : new ArrayList<>(list);
    }

    public synchronized List<ShowListBean> getLikedList() {
        if (likedList == null) {
            likedList = read(KEY_LIKED);
        }
        return likedList;
    }

    public boolean isLiked(String videoUrl) {
        return indexOf(getLikedList(), videoUrl) >= 0;
    }

    public synchronized void setLiked(ShowListBean bean, boolean liked) {
        List<ShowListBean> list = getLikedList();
        int index = indexOf(list, bean.getVideoUrl());
        if (index >= 0) {
            list.remove(index);
        }
        if (liked) {
            list.add(0, bean);
        }
        persist();
    }

    /** Writes the liked list to preferences. */
    public synchronized void persist() {
        if (likedList != null) {
            PreferenceHelper.getInstance().putString(KEY_LIKED, gson.toJson(likedList));
        }
    }

    public List<ShowListBean> getUploadList() {
        return read(KEY_UPLOADS);
    }

    /** Records an uploaded custom video once. */
    public synchronized void addUpload(ShowListBean bean) {
        List<ShowListBean> list = getUploadList();
        if (indexOf(list, bean.getVideoUrl()) < 0) {
            list.add(0, bean);
            PreferenceHelper.getInstance().putString(KEY_UPLOADS, gson.toJson(list));
        }
    }

    private List<ShowListBean> read(String key) {
        String json = PreferenceHelper.getInstance().getString(key, "");
        List<ShowListBean> list = json.isEmpty() ? null : gson.fromJson(json, new TypeToken<List<ShowListBean>>() { }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    private static int indexOf(List<ShowListBean> list, String videoUrl) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getVideoUrl().equals(videoUrl)) {
                return i;
            }
        }
        return -1;
    }
}
