// Stand-in for the ad SDK's ad factory (an outside ad service that cannot be had here): it makes
// the interstitial and rewarded ad presenters, the ResultItem stand-in.
package defaultpackage;

/** Makes the interstitial and the rewarded ad presenter. */
public class AdFactory {
    private static final AdFactory INSTANCE = new AdFactory();

    public static AdFactory getInstance() {
        return INSTANCE;
    }

    public ResultItem createInterstitialAd() {
        return new ResultItem(AppContext.getContext(), 2L, "insTemplate", "collage");
    }

    public ResultItem createRewardAd() {
        return new ResultItem(AppContext.getContext(), 8L, "rewardTemplate", "collage");
    }
}
