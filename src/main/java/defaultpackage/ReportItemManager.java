package defaultpackage;

import android.content.Context;

/**
 * Makes the ad items the result-related pages add to their presenters, by the page's tag, and
 * reports result-page statistics. A page's item is its banner (BannerHelper) for the save and
 * settings pages, else its ad switch: the interstitial (ResultItem) shown before the page's
 * action goes on; feed pages also get the switch of their feed ads. Items are made on the
 * application context and learn their page when it attaches them.
 */
public class ReportItemManager {
    /** Ad type masks and slots, as the pages pass them to the ad items. */
    public static final long MASK_FEED = 64L;
    public static final long MASK_BANNER = 16L;
    public static final long MASK_INTERSTITIAL = 16384L;
    public static final String SLOT_INTERSTITIAL = "insResultSplash";
    public static final String SLOT_FEED = "videoListFeedad";
    public static final int BANNER_REFRESH_SECONDS = 120;

    private static final ReportItemManager INSTANCE = new ReportItemManager();

    public static ReportItemManager getInstance() {
        return INSTANCE;
    }

    /** A result-page statistics event. */
    public static void report(String event, String[] keyValues) {
        EventTracker.reportEvent(event, keyValues);
    }

    /** The page's ad item: the banner for "hair_save", else the page's ad switch. */
    @SuppressWarnings("unchecked")
    public <T> T getItem(String tag) {
        if ("hair_save".equals(tag)) {
            return (T) createBanner(tag);
        }
        return (T) getAdSwitchItem(tag);
    }

    public BannerHelper createBanner(String tag) {
        return new BannerHelper(context(), BANNER_REFRESH_SECONDS, MASK_BANNER, tag, tag, null);
    }

    /** The switch of the interstitial shown before a page's action goes on. */
    public ResultItem getAdSwitchItem(String tag) {
        return new ResultItem(context(), MASK_INTERSTITIAL, SLOT_INTERSTITIAL, tag);
    }

    /** The switch of the feed ads shown between a page's items. */
    public ResultItem getFlowAdSwitch(String tag) {
        return new ResultItem(context(), MASK_FEED, SLOT_FEED, tag);
    }

    private static Context context() {
        return AppContext.getContext();
    }
}
