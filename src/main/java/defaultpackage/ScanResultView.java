package defaultpackage;

/** A screen that hosts ads: the ad presenters report to it by ad tag. */
public interface ScanResultView {
    void onAdLoad(String adTag);

    void onAdError(String adTag, String error);

    default void onAdLoad() {
    }

    default void onAdClosed(String adTag) {
    }
}
