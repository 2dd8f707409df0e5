// Stand-in for the app's feed-ad loader (an outside ad SDK that cannot be had here): each load
// answers at once with an ad built from the request, as a list row that createItem makes or as
// an ad view handed to the page.
package defaultpackage;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public abstract class AdLoader<T extends ListItem> extends BasePresenter<Object> {
    /** One ad row after every this many items. */
    private static final int AD_INTERVAL = 5;

    public final long flags;
    public final String slot;
    public final String page;
    private int loaded;
    private String slotName;
    /** How many items addItems has mixed ads into. */
    private int mixed;

    public AdLoader(Activity activity, long flags, String slot, String page) {
        super(activity);
        this.flags = flags;
        this.slot = slot;
        this.page = page;
    }

    /** The list row of the ad at index, known later by its cache key. */
    public abstract T createItem(int index, String adCacheKey);

    private String nextCacheKey() {
        loaded++;
        return slot + "_" + page + "_" + loaded;
    }

    /** Loads an ad for the list; it is added at its end as the ad row of unit index. */
    public void loadAd(Activity activity, List list, int index) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        list.add(createItem(index, nextCacheKey()));
    }

    /**
     * Loads the ad of the slot's row cacheKey, sized to container, and hands its view to the page
     * (onAdLoad, then onViewAttached).
     */
    public void loadAd(Activity activity, ViewGroup container, String cacheKey) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        TextView adView = new TextView(activity);
        adView.setText("广告 " + (slotName != null ? slotName : slot));
        adView.setGravity(Gravity.CENTER);
        adView.setTextColor(Color.WHITE);
        adView.setBackgroundColor(0xFF455A64);
        int width = container != null && container.getWidth() > 0 ? container.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
        adView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        Object view = getView();
        if (view instanceof FaceDetectCallback) {
            ((FaceDetectCallback) view).onAdLoad(cacheKey);
            ((FaceDetectCallback) view).onViewAttached(cacheKey, adView);
        }
    }

    /** The name of the place the next ads fill, shown on them. */
    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    /** Loads the ad of the index-th ad row, known by cacheKey, and hands its view to the page. */
    public void loadAd(Activity activity, int index, String cacheKey) {
        loadAd(activity, (ViewGroup) null, cacheKey);
    }

    /** Mixes ad rows into the list (none when there is no list): one after every AD_INTERVAL items. */
    public void addItems(List<T> list) {
        if (list == null) {
            return;
        }
        mixed += list.size();
        for (int i = AD_INTERVAL, unit = 0; i <= list.size(); i += AD_INTERVAL + 1, unit++) {
            list.add(i, createItem(unit, nextCacheKey()));
        }
    }

    /** How many ad rows addItems put before the item that was at position (none in lists it never had). */
    public int getCount(int position) {
        return Math.min(position, mixed) / AD_INTERVAL;
    }

    /** The position of the ad row with this cache key, or -1. */
    public int findAdIndex(List list, String adCacheKey) {
        for (int i = 0; i < list.size(); i++) {
            Object item = list.get(i);
            if (item instanceof ListItem && ((ListItem) item).isAd()
                    && adCacheKey != null && adCacheKey.equals(((ListItem) item).getAdCacheKey())) {
                return i;
            }
        }
        return -1;
    }
}
