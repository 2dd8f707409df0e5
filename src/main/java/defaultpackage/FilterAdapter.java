/*
 * Binds a list of filters to plain text cells, one per filter name, and colours the selected cell
 * pink and the others gray. A tap stores the new selection, redraws all cells and then passes the
 * tapped position to the listener.
 */
package defaultpackage;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/** The AI art screen's filter strip: one cell per filter name; a tap selects the cell and reports it. */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {
    private final List<FilterItem> items;
    private final ItemClickListener listener;
    /**
     * -1 means no cell is highlighted.
     */
    private int selectedPosition = -1;

    public FilterAdapter(List<FilterItem> items, ItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index; the highlight changes at the next bind.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // 10 dp of padding on each side, converted to pixels with the parent's display density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                parent.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(items.get(position).getName());
        view.setTextColor(position == selectedPosition ? Color.parseColor("#FF4081") : Color.parseColor("#333333"));
        view.setOnClickListener(v -> {
            // Reads the holder's current position rather than the captured one, because the
            // captured one goes stale after items move. NO_POSITION means the cell is leaving the
            // list, so the tap is ignored.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {
                selectedPosition = adapterPosition;
                // Rebinds every cell so that the highlight leaves the previously selected one.
                notifyDataSetChanged();
                // getItemId is not overridden here, so RecyclerView's default NO_ID is passed as
                // the id.
                listener.onItemClick(v, adapterPosition, getItemId(adapterPosition));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
