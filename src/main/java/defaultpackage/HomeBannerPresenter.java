package defaultpackage;

import android.content.Context;

import com.braneria.camera.bean.FaceScanBean;

import java.util.List;

/** The home page's catalogue presenter: the banner entries and the function cards, from FunctionManager. */
public class HomeBannerPresenter extends BasePresenter<MainView> {
    public HomeBannerPresenter(Context context) {
        super(context);
    }

    /** The banner entries; never empty. */
    public List<FaceScanBean> getBannerList() {
        return FunctionManager.getInstance().getBasicScanBeans(false);
    }

    /** Rebuilds the function cards and hands them to the page. */
    public void refresh() {
        List<FaceScanBean> cards = FunctionManager.getInstance().getScanBeans(true);
        if (getView() != null) {
            getView().showCardList(cards);
        }
    }
}
