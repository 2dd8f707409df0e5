package defaultpackage;

import com.google.gson.Gson;
import com.telderix.show.bean.event.CallShowSetSuccessEvent;
import com.telderix.show.bean.response.MainClassifyReviewResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * The call-show settings kept in preferences: the on/off switch, the chosen show and the tab it
 * was chosen on, and a show whose setting waits to be applied.
 */
public class ApplySwitchStore {
    private static final String KEY_APPLIED = "call_show_applied";
    private static final String KEY_CHOSEN = "call_show_chosen";
    private static final String KEY_CHOSEN_PAGE = "call_show_chosen_page";
    private static final String KEY_PENDING = "call_show_pending";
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

    private static MainClassifyReviewResponse.ShowListBean readBean(String key) {
        String json = PreferenceHelper.getInstance().getString(key, "");
        return json.isEmpty() ? null : GSON.fromJson(json, MainClassifyReviewResponse.ShowListBean.class);
    }
}
