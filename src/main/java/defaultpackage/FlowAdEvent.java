package defaultpackage;

import android.view.ViewGroup;

/** A wallpaper ad page asks for its ad: the slot's cache key, its page and the view to fill. */
public class FlowAdEvent {
    private final String cacheKey;
    private final int position;
    private final ViewGroup adContainer;

    public FlowAdEvent(String cacheKey, int position, ViewGroup adContainer) {
        this.cacheKey = cacheKey;
        this.position = position;
        this.adContainer = adContainer;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getPosition() {
        return position;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }
}
