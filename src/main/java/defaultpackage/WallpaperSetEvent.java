/*
 * Carries the category id and the applied wallpaper bean, both fixed when the event is created, to
 * whoever receives it.
 */
package defaultpackage;

import com.braneria.camera.bean.WallPaperBean;

/** A wallpaper of the given category was applied. */
public class WallpaperSetEvent {
    private final int type;
    private final WallPaperBean bean;

    public WallpaperSetEvent(int type, WallPaperBean bean) {
        this.type = type;
        this.bean = bean;
    }

    public int getType() {
        return type;
    }

    public WallPaperBean getBean() {
        return bean;
    }
}
