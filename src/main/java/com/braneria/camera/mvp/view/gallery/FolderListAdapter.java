/*
 * Feeds a grid of ThumbnailFolder cells and keeps a selection-mode flag, with each folder's picked
 * state stored on the folder itself. Outside selection mode a tap goes to the selector as
 * onSelectionChanged(1, position). A long press turns the mode on and picks the pressed folder,
 * and taps in the mode toggle folders. Mode and count changes are reported to the
 * ItemSelectListener, and every change redraws the grid with notifyDataSetChanged.
 */
package com.braneria.camera.mvp.view.gallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneria.camera.R;
import com.braneria.camera.mvp.gallery.GalleryActivity;

import defaultpackage.GridSelectionListener;
import defaultpackage.ImageDisplay;
import defaultpackage.ItemSelectListener;
import defaultpackage.ThumbnailFolder;

import java.io.File;
import java.util.ArrayList;

/**
 * The gallery's folder grid: each folder's cover, name and count. A tap opens the folder; a long
 * press starts picking folders, and taps then pick or unpick them.
 */
public class FolderListAdapter extends BaseAdapter {
    private final GalleryActivity activity;
    private ArrayList<ThumbnailFolder> folders;
    private ItemSelectListener listener;
    private GridSelectionListener selector;
    private boolean selectionMode;

    /** numColumns: the grid's columns; the cells take their width from the grid. */
    public FolderListAdapter(GalleryActivity activity, ArrayList<ThumbnailFolder> folders, int numColumns) {
        this.activity = activity;
        this.folders = folders;
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public void setSelector(GridSelectionListener selector) {
        this.selector = selector;
    }

    /**
     * Replaces the list reference without copying it; picked state comes from the new folders' own
     * flags.
     */
    public void update(ArrayList<ThumbnailFolder> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /** Leaving selection mode unpicks every folder. */
    public void setSelectionMode(boolean selectionMode) {
        // A call with the current value does nothing, so the listener hears only real changes.
        // Leaving the mode clears every pick before the listener is told.
        if (this.selectionMode != selectionMode) {
            this.selectionMode = selectionMode;
            if (!selectionMode) {
                clearSelected();
            }
            if (listener != null) {
                listener.onEditModeChanged(selectionMode);
            }
            notifyDataSetChanged();
        }
    }

    /** The picked folders, in a list of their own. */
    public ArrayList<ThumbnailFolder> getSelectedFolders() {
        // Scans every folder on each call, so the count that toggle reports is recomputed from the
        // flags rather than kept as a counter.
        ArrayList<ThumbnailFolder> selected = new ArrayList<>();
        for (ThumbnailFolder folder : folders) {
            if (folder.isSelected()) {
                selected.add(folder);
            }
        }
        return selected;
    }

    public void clearSelected() {
        for (ThumbnailFolder folder : folders) {
            folder.setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Example: in selection mode with two folders picked, tapping a third reports
     * onSelectionCountChanged(true, 3); tapping it again reports 2.
     */
    private void toggle(ThumbnailFolder folder) {
        folder.setSelected(!folder.isSelected());
        if (listener != null) {
            listener.onSelectionCountChanged(selectionMode, getSelectedFolders().size());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled cell gets its background, text, cover and both listeners set again, so a
        // reused cell never acts on the folder it showed before.
        View cell = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.item_gallery_folder, parent, false);
        final ThumbnailFolder folder = folders.get(position);
        // Resource 0 clears the background of an unpicked cell.
        cell.setBackgroundResource(folder.isSelected() ? R.color.picture_selected : 0);
        ((TextView) cell.findViewById(R.id.tv_folder_name)).setText(new File(folder.getDirPath()).getName() + " (" + folder.getCount() + ")");
        ImageDisplay.display(activity, folder.getPath(), -1, (ImageView) cell.findViewById(R.id.iv_folder_cover));
        cell.setOnClickListener(v -> {
            if (selectionMode) {
                toggle(folder);
            } else {
                selector.onSelectionChanged(1, position);
            }
        });
        // Example: a long press on an unpicked folder gives onEditModeChanged(true), then
        // onSelectionCountChanged(true, 1). In selection mode the press is still consumed but
        // changes nothing; returning true keeps a click from also firing.
        cell.setOnLongClickListener(v -> {
            if (!selectionMode) {
                setSelectionMode(true);
                toggle(folder);
            }
            return true;
        });
        return cell;
    }
}
