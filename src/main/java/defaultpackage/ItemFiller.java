package defaultpackage;

/** A list screen told how its loads go. */
public interface ItemFiller {
    void onLoadStarted();

    void onLoadFailed();

    void onLoadCompleted(boolean success, boolean hasMore);
}
