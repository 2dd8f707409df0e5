/*
 * Shows one image per wallpaper in a RecyclerView: each row inflates a grid item, and binding
 * loads that bean's preview URL into the item's ImageView with Glide.
 */
package com.braneria.camera.mvp.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braneria.camera.R;
import com.braneria.camera.bean.WallPaperBean;
import com.bumptech.glide.Glide;

import java.util.List;

/** The grid of the all-wallpapers list: each wallpaper's preview. */
public class WallPaperListAdapter extends RecyclerView.Adapter<WallPaperListAdapter.Holder> {
    private final Context context;
    /**
     * The caller's list is held as is, so entries added or removed later show only after the owner
     * calls a notify method.
     */
    private final List<WallPaperBean> data;

    public WallPaperListAdapter(Context context, List<WallPaperBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false gives the item the parent's layout params without attaching it, since
        // RecyclerView adds the view itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_wallpaper_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        WallPaperBean bean = data.get(position);
        // Glide loads asynchronously, and a new load into a recycled holder's ImageView replaces
        // its earlier request, so a stale preview does not land on a reused cell.
        Glide.with(context).load(bean.getPreviewUrl()).into(holder.preview);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView preview;

        Holder(View itemView) {
            super(itemView);
            // The lookup is done once per holder and reused on every bind.
            preview = itemView.findViewById(R.id.iv_wallpaper_preview);
        }
    }
}
