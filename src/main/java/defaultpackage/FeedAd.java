package defaultpackage;

import android.app.Activity;

/** Presenter of the function cards recommended on the save page: the app's face functions in their home order. */
public class FeedAd extends BasePresenter<FaceScanCallback> {

    public FeedAd(Activity activity) {
        super(activity);
    }

    public void load() {
        FaceScanCallback view = getView();
        if (view != null) {
            view.onFaceScanLoaded(FunctionManager.getInstance().getScanBeans(false));
        }
    }
}
