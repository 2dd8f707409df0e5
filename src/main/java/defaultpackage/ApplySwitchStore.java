package defaultpackage;

import com.google.gson.Gson;
import com.telderix.show.bean.event.CallShowSetSuccessEvent;
import com.telderix.show.bean.response.MainClassifyReviewResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The call-show settings kept in preferences: the on/off switch, the chosen show and the tab it
 * was chosen on, a show whose setting waits to be applied, and the pager's first-time flag and
 * locked-tab records.
 */
public class ApplySwitchStore {
    private static final String KEY_APPLIED = "call_show_applied";
    private static final String KEY_CHOSEN = "call_show_chosen";
    private static final String KEY_CHOSEN_PAGE = "call_show_chosen_page";
    private static final String KEY_PENDING = "call_show_pending";
    private static final String KEY_FIRST_IN = "call_show_first_in";
    private static final String KEY_UNLOCKED = "call_show_unlocked_";
    private static final String KEY_WATCHED = "call_show_watched_";
    private static final Gson GSON = new Gson();

    public static boolean isApplied() {
        return PreferenceHelper.getInstance().getBoolean(KEY_APPLIED, false);
    }

    public static void setApplied(boolean applied) {
        PreferenceHelper.getInstance().putBoolean(KEY_APPLIED, applied);
    }

    /** The chosen show, null when none was chosen. */
    public static ChosenShow getChosenShow() {
        MainClassifyReviewResponse.ShowListBean bean = readBean(KEY_CHOSEN);
        return bean == null ? null : new ChosenShow(bean);
    }

    public static void setChosenShow(MainClassifyReviewResponse.ShowListBean bean) {
        PreferenceHelper.getInstance().putString(KEY_CHOSEN, GSON.toJson(bean));
    }

    public static int getChosenPage() {
        return PreferenceHelper.getInstance().get(KEY_CHOSEN_PAGE, 0);
    }

    public static void setChosenPage(int page) {
        PreferenceHelper.getInstance().put(KEY_CHOSEN_PAGE, page);
    }

    public static boolean isPending() {
        return readBean(KEY_PENDING) != null;
    }

    /** Makes the waiting show the chosen one, turns the switch on and tells the lists. */
    public static void applyPending() {
        String pending = PreferenceHelper.getInstance().getString(KEY_PENDING, "");
        PreferenceHelper.getInstance().remove(KEY_PENDING);
        if (pending.isEmpty()) {
            return;
        }
        PreferenceHelper.getInstance().putString(KEY_CHOSEN, pending);
        setApplied(true);
        EventBus.getDefault().post(new CallShowSetSuccessEvent());
    }

    /** True until the first opening of a category's pager has been recorded. */
    public static boolean isFirstIn() {
        return PreferenceHelper.getInstance().getBoolean(KEY_FIRST_IN, true);
    }

    public static void clearFirstIn() {
        PreferenceHelper.getInstance().putBoolean(KEY_FIRST_IN, false);
    }

    /** The hot tab (1) and the recommend tab (1001) are unlocked for good by the reward ad. */
    public static boolean isHotUnlocked() {
        return PreferenceHelper.getInstance().getBoolean(KEY_UNLOCKED + 1);
    }

    public static boolean isRecommendUnlocked() {
        return PreferenceHelper.getInstance().getBoolean(KEY_UNLOCKED + 1001);
    }

    public static void unlockHot() {
        PreferenceHelper.getInstance().putBoolean(KEY_UNLOCKED + 1, true);
    }

    public static void unlockRecommend() {
        PreferenceHelper.getInstance().putBoolean(KEY_UNLOCKED + 1001, true);
    }

    /** The addresses of the videos of a tab played while it is locked. */
    public static List<String> getWatchedVideos(int type) {
        String[] urls = GSON.fromJson(PreferenceHelper.getInstance().getString(KEY_WATCHED + type, "[]"), String[].class);
        return new ArrayList<>(Arrays.asList(urls));
    }

    public static void addWatchedVideo(int type, String url) {
        List<String> urls = getWatchedVideos(type);
        if (!urls.contains(url)) {
            urls.add(url);
            PreferenceHelper.getInstance().putString(KEY_WATCHED + type, GSON.toJson(urls));
        }
    }

    private static MainClassifyReviewResponse.ShowListBean readBean(String key) {
        String json = PreferenceHelper.getInstance().getString(key, "");
        return json.isEmpty() ? null : GSON.fromJson(json, MainClassifyReviewResponse.ShowListBean.class);
    }
}
