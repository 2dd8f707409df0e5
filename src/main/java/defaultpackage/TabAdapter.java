/*
 * Shows a fixed list of string-resource ids given to the constructor as tab labels. Taps and code
 * calls both go through setSelectedPosition, which stores the position, rebinds all rows and then
 * calls the listener, so the listener also fires when the same tab is chosen again. Nothing is
 * selected until the first call, and getSelectedId maps the position back to its id.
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

/**
 * The feature tabs of the first face report: one label (a string resource) per tab. Selecting a
 * tab, by tap or by call, highlights it and reports its position.
 */
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.Holder> {

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    /**
     * Each entry is passed to TextView.setText(int), so each must be a string resource id.
     */
    private final List<Integer> tabIds;
    /**
     * -1 means no tab; getSelectedId returns 0 for it.
     */
    private int selectedPosition = -1;
    private OnTabSelectedListener listener;

    public TabAdapter(List<Integer> tabIds) {
        this.tabIds = tabIds;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        // The field is written before the listener runs, so a listener calling getSelectedId
        // already gets the new tab's id; the position is not range-checked.
        selectedPosition = position;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onTabSelected(position);
        }
    }

    /** The string id of the selected tab; 0 when none is selected. */
    public int getSelectedId() {
        // The check covers both -1 and a position past the end: position 5 in a three-tab list
        // also gives 0.
        return selectedPosition >= 0 && selectedPosition < tabIds.size() ? tabIds.get(selectedPosition) : 0;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // 10dp in pixels for the screen density; the horizontal padding is doubled.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                parent.getResources().getDisplayMetrics());
        view.setPadding(padding * 2, padding, padding * 2, padding);
        view.setGravity(Gravity.CENTER);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(tabIds.get(position));
        view.setTextColor(position == selectedPosition ? Color.parseColor("#FF4081") : Color.parseColor("#666666"));
        view.setOnClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {
                // A tap goes through the same method as a code call, so it also recolours the rows
                // and notifies the listener.
                setSelectedPosition(adapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tabIds.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
