package defaultpackage;

/**
 * BannerAdListener as the call-show module's pages name it: an exposure is the banner's show; the
 * banner's other reports are not used there.
 */
public interface AdViewCallback extends BannerAdListener {
    void onAdReady();

    void onAdExposed(boolean wasShown, boolean shown);

    void onAdRefresh();

    @Override
    default void onAdShow(boolean wasShown, boolean shown) {
        onAdExposed(wasShown, shown);
    }

    @Override
    default void onAdFail(String code, String message) {
    }

    @Override
    default void onAdClicked(String checkId) {
    }

    @Override
    default void onAdDismiss() {
    }

    @Override
    default void onAdRelease() {
    }
}
