package defaultpackage;

import android.view.ViewGroup;

/** Where a banner ad goes: its container and its gravity and margins (gravity, left, top, right, bottom). */
public interface LayoutProvider {
    ViewGroup getAdContainerView();

    int[] getAdMargins();
}
