package defaultpackage;

import android.graphics.drawable.Drawable;

/** The screen FilterRepository works for: it hands the photo and takes the filtered results. */
public interface FilterView {
    /** The filter's result for the photo. */
    void onFilterImageReady(FilterLoadEvent filterItem, Drawable filterDrawable);

    /** The filter ran but gave no picture. */
    void onFilterPrepared(FilterLoadEvent filterItem);

    /** The photo the filters apply to. */
    Drawable getOriginalDrawable();
}
