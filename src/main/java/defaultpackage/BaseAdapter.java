package defaultpackage;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, each bound by convert. Optional header and footer
 * views sit in one row each, before and after the items; item clicks report the item's index in
 * the list.
 */
public abstract class BaseAdapter<T, VH extends ThumbnailViewHolder> extends RecyclerView.Adapter<VH> {
    public static final int HEADER_VIEW = 0x111;
    public static final int FOOTER_VIEW = 0x333;
    private final int layoutResId;
    private List<T> data;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseAdapter adapter, View view, int position);
    }

    public BaseAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
    }

    public abstract void convert(@NonNull VH holder, T item);

    /** The view type of the item at this list index; one type unless a subclass has several. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** The row layout for an item view type. */
    protected int getLayoutId(int viewType) {
        return layoutResId;
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /** Takes the list, of which count items from index start are new. */
    public void updateRange(List<T> data, int start, int count) {
        this.data = data;
        notifyItemRangeInserted(getHeaderLayoutCount() + start, count);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
    }

    public void addHeaderView(View header) {
        boolean added = headerLayout == null || headerLayout.getChildCount() == 0;
        if (headerLayout == null) {
            headerLayout = newRowLayout(header);
        }
        headerLayout.addView(header);
        if (added) {
            notifyItemInserted(0);
        }
    }

    public void addFooterView(View footer) {
        boolean added = footerLayout == null || footerLayout.getChildCount() == 0;
        if (footerLayout == null) {
            footerLayout = newRowLayout(footer);
        }
        footerLayout.addView(footer);
        if (added) {
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void removeFooterView(View footer) {
        if (footerLayout == null || footerLayout.indexOfChild(footer) < 0) {
            return;
        }
        footerLayout.removeView(footer);
        if (footerLayout.getChildCount() == 0) {
            notifyItemRemoved(getHeaderLayoutCount() + data.size());
        }
    }

    public int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + data.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int index = position - headers;
        if (index < data.size()) {
            return getDefItemViewType(index);
        }
        return FOOTER_VIEW;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW) {
            return createViewHolder(detach(headerLayout));
        }
        if (viewType == FOOTER_VIEW) {
            return createViewHolder(detach(footerLayout));
        }
        final VH holder = createViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false));
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition() - getHeaderLayoutCount();
            if (onItemClickListener != null && index >= 0 && index < data.size()) {
                onItemClickListener.onItemClick(BaseAdapter.this, v, index);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType != HEADER_VIEW && viewType != FOOTER_VIEW) {
            convert(holder, data.get(position - getHeaderLayoutCount()));
        }
    }

    @SuppressWarnings("unchecked")
    protected VH createViewHolder(View view) {
        return (VH) new ThumbnailViewHolder(view);
    }

    private static LinearLayout newRowLayout(View child) {
        LinearLayout layout = new LinearLayout(child.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private static View detach(View row) {
        if (row.getParent() instanceof ViewGroup) {
            ((ViewGroup) row.getParent()).removeView(row);
        }
        return row;
    }
}
