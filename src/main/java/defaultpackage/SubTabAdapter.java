/*
 * Shows a row of sub-tab labels from a list the caller sets. Taps only report the tapped position
 * to the listener; the highlight moves when the caller calls setSelected, which stores the
 * position and rebinds every row. setItems does not reset the selection, so after replacing the
 * list the caller selects again, and indexOf maps a sub-tab back to its row for that.
 */
package defaultpackage;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braneria.camera.mvp.view.adapter.DataSourceLogic;

import java.util.ArrayList;
import java.util.List;

/** The sub-tab row above the template strip: one label per sub-tab, the selected one highlighted. */
public class SubTabAdapter extends RecyclerView.Adapter<SubTabAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Never null: setItems swaps a null list for an empty one, so getItemCount, onBindViewHolder
     * and indexOf use it without a check.
     */
    private List<DataSourceLogic.SubTabItem> items = new ArrayList<>();
    /**
     * Starts at 0, so the first label is highlighted before any call to setSelected; a position
     * outside the list highlights no label.
     */
    private int selectedPosition = 0;
    private OnItemClickListener listener;

    public void setItems(List<DataSourceLogic.SubTabItem> items) {
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    public List<DataSourceLogic.SubTabItem> getItems() {
        return items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelected(int position) {
        selectedPosition = position;
        // Rebinds every row, since both the old and the new selected rows need their colour
        // changed.
        notifyDataSetChanged();
    }

    /** The position of the sub-tab, or -1 when it is not in the row. */
    public int indexOf(DataSourceLogic.Tab subTab) {
        for (int i = 0; i < items.size(); i++) {
            // Compares by reference, not equals, so only the same Tab instance matches; if it
            // appears twice the first position wins.
            if (items.get(i).subTab == subTab) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // 8dp converted to pixels for the screen density, e.g. 16 px at density 2.0; the
        // horizontal padding is twice that.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                parent.getResources().getDisplayMetrics());
        view.setPadding(padding * 2, padding, padding * 2, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(items.get(position).subTab.name);
        boolean selected = position == selectedPosition;
        view.setSelected(selected);
        view.setTextColor(selected ? Color.parseColor("#FF4081") : Color.parseColor("#666666"));
        view.setOnClickListener(v -> {
            // Reads the position at click time rather than the bound position, which may be stale
            // after items move; NO_POSITION, as during a pending layout or after removal, drops
            // the click.
            int adapterPosition = holder.getAdapterPosition();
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
