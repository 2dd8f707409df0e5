package defaultpackage;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

/**
 * Stand-in for the app's ad presenter (no ad service here). Each show makes an ad from the request
 * (its ad tag and type mask), reports it loaded to the screen that holds the presenter, and closes
 * it at once, reporting closed; a rewarded ad reports the reward when it closes. In review mode
 * (RemoteSettings.isRestricted) no ad is shown.
 */
public class ResultItem extends BasePresenter<Object> {
    private final long adMask;
    private final String adTag;
    private final String pageTag;
    private boolean released;

    public ResultItem(Context context, long adMask, String adTag, String pageTag) {
        super(context);
        this.adMask = adMask;
        this.adTag = adTag;
        this.pageTag = pageTag;
    }

    public ResultItem(Fragment fragment, long adMask, String adTag, String pageTag) {
        this(fragment.getContext(), adMask, adTag, pageTag);
    }

    /** A rewarded ad: the callback hears it shown, then the reward and the close. */
    public void showAd(Activity activity, UnlockAdCallback callback) {
        if (!canShow()) {
            callback.onAdClose();
            return;
        }
        open();
        callback.onAdShow();
        close();
        callback.onReward();
        callback.onAdClose();
    }

    /** Whether leaving the app shows the exit ad. */
    public boolean shouldShowExitAd(Activity activity) {
        return canShow();
    }

    /** The ad of this place: ready whenever an ad may be shown. */
    public AdManager.AdController getAdController() {
        return this::canShow;
    }

    /**
     * An interstitial ad; next (a PendingTask or Runnable) runs when it has closed. True when the ad is still up
     * and the screen gets control back on resume; this stand-in's ad closes at once, so false.
     */
    public boolean show(Activity activity, Object next) {
        tryShow(activity, next);
        return false;
    }

    /** Like show; true when an ad was shown. */
    public boolean tryShow(Activity activity, Object next) {
        boolean shown = canShow();
        if (shown) {
            open();
            close();
        }
        if (next instanceof PendingTask) {
            ((PendingTask) next).execute();
        } else if (next instanceof Runnable) {
            ((Runnable) next).run();
        }
        return shown;
    }

    public void release() {
        released = true;
    }

    private boolean canShow() {
        return !released && !RemoteSettings.isRestricted();
    }

    private void open() {
        Log.d("ResultItem", "ad " + adTag + " (type " + adMask + ", page " + pageTag + ") shown");
        if (getView() instanceof ScanResultView) {
            ((ScanResultView) getView()).onAdLoad(adTag);
        }
    }

    private void close() {
        if (getView() instanceof ScanResultView) {
            ((ScanResultView) getView()).onAdClosed(adTag);
        }
    }
}
