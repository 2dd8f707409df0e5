package defaultpackage;

/**
 * The matting page's bottom banner, under the page's names: BannerHelper's calls reach them
 * through the defaults below (a click is onAdVisible(true, false)).
 */
public interface AdEventListener extends BannerAdListener {
    void onStatusChanged(String fromWhichEntry, String status);

    void onAdShow();

    void onAdStatus(String fromWhichEntry);

    /** The banner was clicked (isCLK), or shown again after its time (isShownOverTime). */
    void onAdVisible(boolean isCLK, boolean isShownOverTime);

    @Override
    default void onAdShow(boolean wasShown, boolean shown) {
        onAdShow();
    }

    @Override
    default void onAdClicked(String checkId) {
        onAdVisible(true, false);
    }

    @Override
    default void onAdFail(String code, String message) {
    }

    @Override
    default void onAdDismiss() {
    }

    @Override
    default void onAdRelease() {
    }
}
