package com.braneria.camera.mvp.view.fragment;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.braneria.camera.image.model.ThumbnailBean;
import com.braneria.camera.mvp.gallery.ListGridAdapter;

import defaultpackage.GalleryCallback;
import defaultpackage.ItemSelectListener;

/**
 * Base of the gallery pages hosted by GalleryActivity: holds the selection listener, the gallery
 * callback and the load flags, and declares the hooks the activity and the list adapter call
 * (count, load and reload, the panel, empty-view, header and back clicks, the back key). The base
 * calls none of them itself; the defaults do nothing and report nothing handled.
 */
public abstract class XFragment extends Fragment {
    protected ItemSelectListener itemSelector;
    protected GalleryCallback galleryCallback;
    /** Set once the page's view exists; loadCurrent loads only after that. */
    protected boolean readyToLoad;
    /** Asks the next loadCurrent to query again even when data is already shown. */
    protected boolean reloadPending;

    /** Number of items the page shows. */
    public int getItemCount() {
        return 0;
    }

    /** Click on the button that opens the share panel (not a view-created callback). */
    public void onViewReady(View view) {
    }

    /** Click on the page's action button. */
    public void onEmptyClick(View view) {
    }

    /** Asks the page to load its data if it is attached. */
    public void onRefresh() {
    }

    /** Loads the page's data when nothing is loaded yet or a reload is pending. */
    public void loadCurrent() {
    }

    /** Loads the page's data again unconditionally. */
    public void reloadCurrent() {
    }

    public void setReloadPending(boolean reloadPending) {
        this.reloadPending = reloadPending;
    }

    /** Called by the list adapter for an item it shows. */
    public void onItemBound(ThumbnailBean item, int index) {
    }

    /** Click on the header; returns true if the page handled it. */
    public boolean onHeaderClick(View view) {
        return false;
    }

    /** Click on the back button of the page. */
    public void onBackClick(View view) {
    }

    /** Key press passed on by the host; returns true if the page consumed it. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** The list adapter of the page, or null when there is none yet. */
    public ListGridAdapter getListAdapter() {
        return null;
    }
}
