package defaultpackage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.braneria.camera.bean.MattingBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The background templates of the matting screens, from the bundled catalogue
 * (assets/matting_templates.json), and the locked ones the user has unlocked: a locked template
 * once used (after its ad) stays unlocked, its id kept in preferences.
 */
public class MattingTemplates {
    private static final String KEY_UNLOCKED = "matting_unlocked";
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final MattingTemplates INSTANCE = new MattingTemplates();

    public static MattingTemplates getInstance() {
        return INSTANCE;
    }

    /** The templates for photos of this type; those whose id is in unlockedIds come unlocked. */
    public List<MattingBean> getTemplates(int type, Set<String> unlockedIds) {
        List<MattingBean> list = new ArrayList<>();
        try (Reader reader = new InputStreamReader(AppContext.getContext().getAssets().open("matting_templates.json"), "UTF-8")) {
            Gson gson = new Gson();
            for (JsonElement element : JsonParser.parseReader(reader).getAsJsonArray()) {
                MattingBean bean = gson.fromJson(element, MattingBean.class);
                if (bean.getType() == type) {
                    bean.setLocked(bean.isLocked() && !unlockedIds.contains(bean.getId()));
                    list.add(bean);
                }
            }
        } catch (Exception e) {
            DebugLogger.log("MattingTemplates", "catalogue unreadable: " + e);
        }
        return list;
    }

    public boolean isLocked(MattingBean bean) {
        return bean.isLocked() && !getUnlockedIds().contains(bean.getId());
    }

    /** The template was used; a locked one stays unlocked from now on. */
    public void markUsed(MattingBean bean) {
        Set<String> ids = getUnlockedIds();
        if (bean.isLocked() && ids.add(bean.getId())) {
            PreferenceHelper.getInstance().putString(KEY_UNLOCKED, new Gson().toJson(ids));
        }
        bean.setLocked(false);
    }

    public Set<String> getUnlockedIds() {
        Set<String> ids = new HashSet<>();
        for (JsonElement element : JsonParser.parseString(PreferenceHelper.getInstance().getString(KEY_UNLOCKED, "[]")).getAsJsonArray()) {
            ids.add(element.getAsString());
        }
        return ids;
    }

    /** The template's picture (a bundled asset), null when it cannot be read. */
    public Bitmap loadPicture(MattingBean bean) {
        try (InputStream in = AppContext.getContext().getAssets().open(bean.getList().replace(ASSET_PREFIX, ""))) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
