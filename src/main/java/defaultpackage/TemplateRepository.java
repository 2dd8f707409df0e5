package defaultpackage;

import com.braneria.camera.bean.MagazineBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The collage templates bundled with the app (assets/collage_templates.json), by photo count. */
public class TemplateRepository {
    private static final TemplateRepository INSTANCE = new TemplateRepository();
    private Map<String, List<MagazineBean>> templates;

    public static TemplateRepository getInstance() {
        return INSTANCE;
    }

    /** The templates for that many photos (empty for none); the bundled ones are all there are, downloaded or not. */
    public synchronized List<MagazineBean> getTemplates(int count, boolean downloadedOnly) {
        if (templates == null) {
            try (Reader reader = new InputStreamReader(AppContext.getContext().getAssets().open("collage_templates.json"), StandardCharsets.UTF_8)) {
                templates = new Gson().fromJson(reader, new TypeToken<Map<String, List<MagazineBean>>>() {
                }.getType());
            } catch (Exception e) {
                return new ArrayList<>();
            }
        }
        List<MagazineBean> list = templates.get(String.valueOf(count));
        return list == null ? new ArrayList<>() : list;
    }
}
