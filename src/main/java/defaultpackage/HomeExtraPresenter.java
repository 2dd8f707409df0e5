package defaultpackage;

import android.content.Context;

/** The home page's second presenter; it has no work of its own yet. */
public class HomeExtraPresenter extends BasePresenter<MainView> {
    public HomeExtraPresenter(Context context) {
        super(context);
    }
}
