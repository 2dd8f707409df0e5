/*
 * Shows groups of pictures as RecyclerView rows, each group one vertical block built in code with
 * three cells to a line, and reports picks to a single listener. setGroups swaps in the list, then
 * hands every picture that arrives already selected to the listener, so the listener has to be set
 * before the first setGroups. A tap flips the picture's selected flag, redraws its cell through
 * GridPictureAdapter.show and tells the listener. The adapter counts rows by group, while getCount
 * counts pictures.
 */
package defaultpackage;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.braneria.camera.R;
import com.braneria.camera.utils.picture.PictureInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The similar pictures or screenshots, one group a row block, three pictures to a line; a tap
 * picks a picture or unpicks it. Pictures that come in picked are reported as picked.
 */
public class PictureListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 before the first setGroups.
     */
    private List<PictureGroup> groups = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(PictureInfo info);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public List<PictureGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<PictureGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
        // Picks carried in on the data are reported one call per picture, as if each had been
        // tapped; a group with no pictures reports nothing.
        for (PictureGroup group : groups) {
            for (PictureInfo info : group.pictures) {
                if (info.selected) {
                    listener.onItemClick(info);
                }
            }
        }
    }

    /** The number of pictures in all groups. */
    public int getCount() {
        int count = 0;
        for (PictureGroup group : groups) {
            count += group.pictures.size();
        }
        return count;
    }

    @Override
    public int getItemCount() {
        // One row per group, not per picture: a group of 5 pictures makes one block of two lines
        // (3 + 2).
        return groups.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout block = new LinearLayout(parent.getContext());
        block.setOrientation(LinearLayout.VERTICAL);
        block.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(block) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LinearLayout block = (LinearLayout) holder.itemView;
        // A recycled block still holds the lines of the group it showed before, so they are
        // cleared first.
        block.removeAllViews();
        LinearLayout line = null;
        for (final PictureInfo info : groups.get(position).pictures) {
            // A new line starts for the first picture and after every third; with weight sum 3 and
            // each cell at width 0 and weight 1, every cell takes a third of the line, even on a
            // short last line.
            if (line == null || line.getChildCount() == 3) {
                line = new LinearLayout(block.getContext());
                line.setWeightSum(3);
                block.addView(line);
            }
            final ImageView cell = (ImageView) LayoutInflater.from(block.getContext()).inflate(R.layout.item_picture, line, false);
            cell.setLayoutParams(new LinearLayout.LayoutParams(0, cell.getLayoutParams().height, 1));
            GridPictureAdapter.show(cell, info);
            cell.setOnClickListener(v -> {
                info.selected = !info.selected;
                GridPictureAdapter.show(cell, info);
                listener.onItemClick(info);
            });
            line.addView(cell);
        }
    }
}
