package defaultpackage;

import com.braneria.camera.bean.WallPaperBean;

import java.util.List;

/** The wallpaper detail screen, as WallpaperItem reports to it. */
public interface PageView {
    /** The wallpapers of every category, in one list. */
    void onDataLoaded(int adId, List<WallPaperBean> data);

    void onLoadError(String key, String msg);

    void showNetworkError();
}
