package defaultpackage;

import com.braneria.camera.bean.MagazineBean;

/** Hears the collage's template bar: a template chosen, the templates loaded, the chosen one moved. */
public interface TemplateBarListener {
    void onTemplateClick(Object data, int position, float ratio, MagazineBean magazineBean);

    void onTemplatesLoaded();

    void onTemplateIndexChanged(int position);
}
