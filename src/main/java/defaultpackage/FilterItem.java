/*
 * Holds one filter's fixed data and a single mutable unlock flag. It satisfies FilterLoadEvent
 * through getFilterId and isUnlocked.
 */
package defaultpackage;

import android.content.Context;
import android.net.Uri;

/** A picture filter: its id, type, name, icon and data, and whether it is unlocked. */
public class FilterItem implements FilterLoadEvent {
    /**
     * The id's meaning depends on its source: FilterConfig uses the age (50, 70, 90), while
     * FilterRepository numbers the filters by list position from 1.
     */
    private final int filterId;
    private final Context context;
    private final int type;
    private final String name;
    private final Uri icon;
    private final String resData;
    /**
     * The only field that changes after construction; setUnlocked flips it, for example once an ad
     * unlocks the filter.
     */
    private boolean unlocked;

    public FilterItem(int filterId, Context context, int type, String name, Uri icon, String resData, boolean unlocked) {
        this.filterId = filterId;
        this.context = context;
        this.type = type;
        this.name = name;
        this.icon = icon;
        this.resData = resData;
        this.unlocked = unlocked;
    }

    public int getFilterId() {
        return filterId;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getResData() {
        return resData;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }
}
