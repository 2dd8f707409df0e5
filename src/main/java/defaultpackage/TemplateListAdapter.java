/*
 * Shows template cells from a list of DataSourceLogic.TabItem, taking each cell's text from the
 * item's params under "name" and adding a lock drawable on the right while the item is locked.
 * Taps only report the position to the listener; the caller moves the highlight with setSelected
 * and reads it back with getSelectedPosition. Both setItems and setSelected rebind every row.
 */
package defaultpackage;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braneria.camera.R;
import com.braneria.camera.mvp.view.adapter.DataSourceLogic;

import java.util.ArrayList;
import java.util.List;

/**
 * The horizontal template strip of the report screens: one cell per template with its name, a
 * lock mark while it is locked, and the selected cell highlighted. A new list clears the selection
 * (-1); setting the same list again keeps it.
 */
public class TemplateListAdapter extends RecyclerView.Adapter<TemplateListAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private List<DataSourceLogic.TabItem> items = new ArrayList<>();
    /**
     * -1 means no cell is highlighted, and is what a new list restores.
     */
    private int selectedPosition = -1;
    private OnItemClickListener listener;

    public void setItems(List<DataSourceLogic.TabItem> items) {
        // Compares by reference: the same list instance keeps the selection, while an equal but
        // different list, or null, resets it.
        if (items != this.items) {
            selectedPosition = -1;
        }
        // Never left null, so getItemCount and binding need no check.
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    public List<DataSourceLogic.TabItem> getItems() {
        return items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelected(int position) {
        // Not range-checked; a position outside the list highlights no cell.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // 10dp in pixels for the screen density, the same on all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                parent.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        DataSourceLogic.TabItem item = items.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(item.params.get("name"));
        // Resource id 0 means no drawable, so a rebind after unlocking removes the mark; intrinsic
        // bounds mean no setBounds is needed.
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.locked ? R.drawable.report_lock : 0, 0);
        boolean selected = position == selectedPosition;
        view.setSelected(selected);
        view.setTextColor(selected ? Color.parseColor("#FF4081") : Color.parseColor("#333333"));
        view.setOnClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition();
            // Reads the position at click time; a click with no listener or no current position is
            // dropped.
            if (listener != null && adapterPosition != RecyclerView.NO_POSITION) {
                listener.onItemClick(adapterPosition);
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
