package defaultpackage;

import com.braneria.camera.bean.WallPaperBean;
import com.telderix.show.bean.GuideBean;
import com.telderix.show.bean.response.MainClassifyReviewResponse;

import java.util.List;

/** A page that shows a wallpaper list (TabLoader's pages) and its tabs. */
public interface GuideCallback {
    void onGuideLoaded(List<GuideBean> guideBeans);

    void onWallpapersLoaded(MainClassifyReviewResponse response);

    /** The page could not be loaded or was empty. */
    void onWallpapersError(MainClassifyReviewResponse response);

    void onMoreWallpapers(int page, List<WallPaperBean> wallpapers);
}
