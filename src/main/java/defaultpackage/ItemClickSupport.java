/*
 * Turns taps on a RecyclerView's rows into calls on one listener. Each row view gets a click
 * handler as it is attached, and a tap passes the row's current adapter position and item id to
 * the listener given to setOnItemClickListener. A ParseException from the listener is logged, not
 * thrown.
 */
package defaultpackage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.text.ParseException;

/** Taps on the rows of a RecyclerView, reported with the row's adapter position. */
public class ItemClickSupport {
    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View itemView, int adapterPosition, long id) throws ParseException;
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener listener;

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // This replaces any click listener the row view already had, and runs again each
                // time a recycled row is attached.
                view.setOnClickListener(v -> click(v));
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport attachTo(RecyclerView recyclerView) {
        return new ItemClickSupport(recyclerView);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    private void click(View view) {
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        // Taps before a listener is set, or on a row whose adapter position is NO_POSITION, are
        // dropped.
        if (listener == null || holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        try {
            listener.onItemClick(recyclerView, view, holder.getAdapterPosition(), holder.getItemId());
        } catch (ParseException e) {
            DebugLogger.log("ItemClickSupport", "click not handled: " + e);
        }
    }
}
