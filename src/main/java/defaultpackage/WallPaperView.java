package defaultpackage;

import com.braneria.camera.bean.WallPaperBean;
import com.telderix.show.bean.GuideBean;

import java.util.List;

/** The all-wallpapers list page, as TabLoader reports to it. */
public interface WallPaperView {
    void onGuideLoaded(List<GuideBean> list);

    /** The first page of a category's wallpapers. */
    void onWallpapersLoaded(int type, List<WallPaperBean> list);

    /** A later page of the shown category (empty at the end). */
    void onMoreWallpapers(int page, List<WallPaperBean> list);

    void onLoadError();

    void onPageChanged(String page);
}
