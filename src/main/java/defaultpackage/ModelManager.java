package defaultpackage;

import com.braneria.camera.bean.ModelBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The bundled sample models by their photo's path. This build bundles no model pictures, so every
 * photo is aged by the filters.
 */
public class ModelManager {
    private static final ModelManager INSTANCE = new ModelManager();
    private final Map<String, ModelBean> models = new HashMap<>();

    public static ModelManager getInstance() {
        return INSTANCE;
    }

    public ModelBean getModel(String path) {
        return path == null ? null : models.get(path);
    }
}
