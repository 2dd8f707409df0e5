package defaultpackage;

import android.view.ViewGroup;

/** The page a BannerHelper shows its banner on: where the banner goes and what became of it. */
public interface BannerAdListener {
    /** The view the banner is put in. */
    ViewGroup getAdContainerView();

    /** The banner is on screen; wasShown tells whether it had been shown before. */
    void onAdShow(boolean wasShown, boolean shown);

    void onAdFail(String code, String message);

    void onAdClicked(String checkId);

    /** The banner was taken off the page. */
    void onAdDismiss();

    /** The user closed the banner. */
    void onAdClose();

    /** The banner was released with its page. */
    void onAdRelease();
}
