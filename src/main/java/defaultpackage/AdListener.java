package defaultpackage;

/** A screen with feed-ad rows: told when an ad closes or is taken away. */
public interface AdListener {
    void onAdClose();

    /** The ad with this cache key was closed by the user. */
    void onAdClosed(String adCacheKey);

    /** The ad with this cache key is gone from the page. */
    void onAdRemoved(String adCacheKey, String pageName);

    /** Takes the screen's inserted ad row away. */
    void removeAd();
}
