package defaultpackage;

import android.graphics.drawable.Drawable;

import com.braneria.camera.bean.WallPaperBean;

import org.greenrobot.eventbus.EventBus;

/**
 * The wallpaper page on screen loaded its image. It is posted sticky, so the screen gets the
 * latest one even if it registers later; consume() takes it off the bus.
 */
public class WallpaperLoadEvent {
    private final Drawable drawable;
    private final WallPaperBean bean;

    public WallpaperLoadEvent(Drawable drawable, WallPaperBean bean) {
        this.drawable = drawable;
        this.bean = bean;
    }

    public void consume() {
        EventBus.getDefault().removeStickyEvent(this);
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public WallPaperBean getBean() {
        return bean;
    }
}
