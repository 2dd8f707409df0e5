package defaultpackage;

import com.braneria.camera.bean.FaceScanBean;

import java.util.List;

/** The home page as its presenters see it. */
public interface MainView {
    void showCardList(List<FaceScanBean> list);
}
