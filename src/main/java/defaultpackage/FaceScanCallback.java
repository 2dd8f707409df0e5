package defaultpackage;

import com.braneria.camera.bean.FaceScanBean;

import java.util.List;

/** A screen that shows function cards (FeedAd's page). */
public interface FaceScanCallback {
    void onFaceScanLoaded(List<FaceScanBean> faceScanBeans);
}
