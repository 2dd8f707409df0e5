package defaultpackage;

import android.app.Activity;

/** The news channel page's presenter; the page loads its feed itself, through the Baidu feed manager. */
public class NewsItemProvider extends BasePresenter<Object> {
    public NewsItemProvider(Activity activity) {
        super(activity);
    }
}
