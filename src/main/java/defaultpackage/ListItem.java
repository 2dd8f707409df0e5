package defaultpackage;

/** A row of a list that an ad may take: ad rows carry the cache key of their ad. */
public interface ListItem {
    void setAd(boolean ad);

    boolean isAd();

    String getAdCacheKey();
}
