package defaultpackage;

import android.view.View;

/** A tap on a list item: its view, adapter position and id. */
public interface ItemClickListener {
    void onItemClick(View view, int position, long id);
}
