package defaultpackage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telderix.show.bean.response.MainClassifyReviewResponse.ShowListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The call-show data kept across screens, in preferences: the shows the user liked and the custom
 * videos the user made, newest first.
 */
public class DataRepository {
    private static final String KEY_LIKED = "call_show_liked";
    private static final String KEY_CUSTOM = "call_show_custom";
    private static final DataRepository INSTANCE = new DataRepository();
    private final Gson gson = new Gson();

    public static DataRepository getInstance() {
        return INSTANCE;
    }

    public List<ShowListBean> getLikedList() {
        return read(KEY_LIKED);
    }

    public void addLike(ShowListBean bean) {
        List<ShowListBean> list = getLikedList();
        if (indexOf(list, bean.getVideoUrl()) < 0) {
            list.add(0, bean);
            write(KEY_LIKED, list);
        }
    }

    public List<ShowListBean> getCustomList() {
        return read(KEY_CUSTOM);
    }

    public void addCustom(ShowListBean bean) {
        List<ShowListBean> list = getCustomList();
        list.add(0, bean);
        write(KEY_CUSTOM, list);
    }

    private static int indexOf(List<ShowListBean> list, String videoUrl) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getVideoUrl().equals(videoUrl)) {
                return i;
            }
        }
        return -1;
    }

    private List<ShowListBean> read(String key) {
        List<ShowListBean> list = gson.fromJson(PreferenceHelper.getInstance().getString(key, "[]"),
                new TypeToken<List<ShowListBean>>() {
                }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    private void write(String key, List<ShowListBean> list) {
        PreferenceHelper.getInstance().putString(key, gson.toJson(list));
    }
}
