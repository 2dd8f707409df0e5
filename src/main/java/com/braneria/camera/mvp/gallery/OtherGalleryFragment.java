/*
 * Shows the device's media in two modes held in mode: 0 is a grid of folders, and 1 is a sectioned
 * list of one chosen folder's photos. Folder lists and photo lists are loaded on AsyncTasks, and
 * the activity's folder key (a number 0 to 4) picks which ImageDecoder loader runs. Results are
 * cached in folders and in each ThumbnailFolder's photos, then pushed into folderAdapter or
 * gridAdapter. modeListener is the single switch point: it changes mode and selectedIndex, swaps
 * which container is visible, and starts the matching load. Deletion runs through
 * showConfirmDialog, deleteSelected and one of two delete tasks, which share one progress dialog
 * and then trim the cached lists.
 */
package com.braneria.camera.mvp.gallery;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.components.MainActivity;
import com.braneria.camera.image.model.ThumbnailBean;
import com.braneria.camera.mvp.view.fragment.XFragment;
import com.braneria.camera.mvp.view.gallery.FolderListAdapter;
import com.braneria.camera.share.view.ShareImageItem;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import defaultpackage.AppPrefs;
import defaultpackage.FolderKeys;
import defaultpackage.GalleryCallback;
import defaultpackage.GridSelectionListener;
import defaultpackage.ImageDecoder;
import defaultpackage.ImageGridHelper;
import defaultpackage.ItemListUtils;
import defaultpackage.ItemSelectListener;
import defaultpackage.PhotoGridAdapter;
import defaultpackage.ScanListener;
import defaultpackage.SortOrder;
import defaultpackage.ThumbnailFolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 图库Fragment
 */
public class OtherGalleryFragment extends XFragment implements FolderKeys {

    /**
     * Photo list for mode 1. It is found inside a stub-inflated container by setFolderListShown
     * and stays null until that first runs.
     */
    public ListView listView;
    /**
     * Folder grid for mode 0. Its column count is passed to FolderListAdapter when that adapter is
     * first built.
     */
    public GridView folderGrid;
    /**
     * One dialog shared by both delete tasks: whichever task runs first creates it, and later
     * tasks reuse it.
     */
    public ProgressDialog progressDialog;
    public View emptyView;
    public FolderListAdapter folderAdapter;
    public ListGridAdapter gridAdapter;
    public View rootView;
    /**
     * Last non-empty result of the folder task. selectedIndex indexes into it, and
     * DeleteFoldersTask removes fully deleted folders from it.
     */
    public ArrayList<ThumbnailFolder> folders;
    /**
     * Created lazily with the default constructor. loadFolder replaces it with a time-based one
     * when it clears a folder's shown photos before a fresh load.
     */
    public SortOrder sortOrder;

    public View listContainer;
    /**
     * Popup grid container, shown together with overlayView. Touching the overlay, the Back key or
     * opening an item hides both.
     */
    public View gridContainer;
    public View overlayView;
    public GridView photoGrid;
    /**
     * Fed by ImageGridHelper.buildGridItems with the activity's grid width and height.
     */
    public PhotoGridAdapter photoGridAdapter;

    // 0：文件夹列表，1：单个文件夹内的图片
    public int mode = 0;
    /**
     * Position in folders of the folder open in mode 1. It is -1 while in mode 0, and modeListener
     * sets it on every mode switch.
     */
    public int selectedIndex = -1;

    /**
     * Set by casting the host in onCreate, so the fragment works only inside a GalleryActivity;
     * any other host makes the cast throw ClassCastException.
     */
    public GalleryActivity activity;

    /**
     * Built on the first showConfirmDialog call and shown again on later calls.
     */
    public AlertDialog confirmDialog;

    /**
     * Leaves galleryCallback unset, and every use of galleryCallback in this class checks it for
     * null first.
     */
    public OtherGalleryFragment() {

    }

    // 添加一个构造函数，传递相关参数实例化
    public OtherGalleryFragment(ItemSelectListener itemSelector,
                                GalleryCallback galleryCallback, FolderKeys fragment) {
        // itemSelector is later handed to folderAdapter and gridAdapter as their listener;
        // galleryCallback receives state and tab calls.
        this.itemSelector = itemSelector;
        this.galleryCallback = galleryCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here so the tasks and dialogs below can use the activity without calling
        // getActivity again.
        activity = (GalleryActivity) getActivity();
    }

    /**
     * Resets all view references to the new layout and starts in folder mode. It also marks
     * loading as ready and pending, so the next loadCurrent fetches folders even if folderAdapter
     * already exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(2131493050, parent, false);
        bindViews(view);
        readyToLoad = true;
        mode = 0;
        setReloadPending(true);
        if (galleryCallback != null) {
            galleryCallback.notifyState(1);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Passes the adapter for the current mode to the activity. Nothing is passed while that
     * adapter has not been built yet.
     */
    public void applyAdapter() {
        if (mode == 0) {
            if (folderAdapter != null) {
                activity.bindFolderAdapter(folderAdapter);
            }
        } else if (mode == 1) {
            if (gridAdapter != null) {
                activity.bindGridAdapter(gridAdapter);
            }
        }
    }

    /**
     * Hides the popup only when the overlay is showing, so calling it while the popup is closed
     * changes nothing.
     */
    public void hideGridContainer() {
        if (overlayView != null && overlayView.getVisibility() == View.VISIBLE) {
            if (gridContainer != null) {
                gridContainer.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(gridContainer, View.GONE);
            }
            if (overlayView != null) {
                overlayView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(overlayView, View.GONE);
            }
        }
    }

    /**
     * In mode 0 this is the folder count, or 0 before any load. In mode 1 it is the photo count of
     * the open folder, which needs folders loaded and a valid selectedIndex; for example, an open
     * folder with 12 cached photos gives 12, and one whose photos are not loaded yet gives 0.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (mode == 0) {
            return folders != null ? folders.size() : count;
        }
        if (mode == 1) {
            ThumbnailFolder folder = folders.get(selectedIndex);
            if (folder.getPhotos() != null) {
                count = folder.getPhotos().size();
            }
        }
        return count;
    }

    public final void bindViews(View view) {
        rootView = view;
        // A new view drops the views of the old one, so the grid, list and empty view are
        // inflated and wired again from this layout.
        listView = null;
        listContainer = null;
        gridContainer = null;
        emptyView = null;
        photoGridAdapter = null;
        // The folder grid and overlay are looked up directly rather than through a stub, so they
        // are available at once.
        folderGrid = (GridView) rootView.findViewById(2131296614);
        overlayView = view.findViewById(2131297821);
    }

    /**
     * initGridView must run first, because on its first call updatePhotoGrid attaches its adapter
     * to photoGrid, which is set in initGridView.
     */
    @Override
    public void onViewReady(View view) {
        initGridView();
        updatePhotoGrid(activity.getGridWidth(), activity.getGridHeight());
    }

    @Override
    public void onEmptyClick(View view) {
        // Tapping the empty view offers to delete the current selection, using whatever mode is
        // active when the dialog button is pressed.
        showConfirmDialog();
    }

    @Override
    public void onRefresh() {
        // Skipped while detached, since loading needs the activity and the views.
        if (!isAdded()) return;
        loadCurrent();
    }

    /**
     * Loads only once the view exists and either no folder adapter exists yet or a reload is
     * pending. Mode 0 clears the pending flag before starting the task, so later calls skip once
     * the adapter exists. Mode 1 leaves the flag as it is and reloads the open folder; for
     * example, after a photo deletion sets the flag, the next call runs loadFolder(selectedIndex).
     */
    @Override
    public void loadCurrent() {
        if ((folderAdapter == null || reloadPending) && readyToLoad) {
            if (mode == 0) {
                reloadPending = false;
                if (activity == null) return;
                createFolderTask().execute(activity.getFolderKey());
            } else if (mode == 1) {
                loadFolder(selectedIndex);
            }
        }
    }

    /**
     * Same branches as loadCurrent but without its gate, so a load always starts.
     */
    @Override
    public void reloadCurrent() {
        if (mode == 0) {
            reloadPending = false;
            if (activity == null) return;
            createFolderTask().execute(activity.getFolderKey());
        } else if (mode == 1) {
            loadFolder(selectedIndex);
        }
    }

    @Override
    public void onItemBound(ThumbnailBean item, int index) {
        if (folders != null && selectedIndex >= 0) {
            folders.size();
        }
    }

    /**
     * Forwards the flag only to the adapter of the current mode; an adapter not yet built is
     * skipped.
     */
    public void setSelectionMode(boolean isSelection) {
        if (mode == 0) {
            if (folderAdapter != null) folderAdapter.setSelectionMode(isSelection);
        } else if (mode == 1) {
            if (gridAdapter != null) gridAdapter.setEditMode(isSelection);
        }
    }

    @Override
    public void setReloadPending(boolean reloadPending) {
        this.reloadPending = reloadPending;
    }

    /**
     * Marks the open folder's selection flag, if a folder is open, and requests a reload either
     * way.
     */
    public void updateSelection(boolean isSelection) {
        if (selectedIndex != -1) folders.get(selectedIndex).setSelected(isSelection);
        setReloadPending(true);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getMode() {
        return mode;
    }

    /**
     * In mode 1 a header tap returns to the folder list, and true tells the caller the tap was
     * handled. In mode 0 it returns false.
     */
    @Override
    public boolean onHeaderClick(View view) {
        if (mode == 1) {
            modeListener.onSelectionChanged(0, -1);
            return true;
        }
        return false;
    }

    /**
     * First closes the popup if it is showing. Then, if the current adapter is in selection or
     * edit mode, the adapter is passed back to the activity. Otherwise the activity is prepared
     * for exit and finished, which in mode 1 leaves the gallery rather than returning to the
     * folder list.
     */
    @Override
    public void onBackClick(View view) {
        if (gridContainer != null && gridContainer.getVisibility() == View.VISIBLE) {
            gridContainer.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(gridContainer, View.GONE);
            overlayView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(overlayView, View.GONE);
        }
        if (mode == 0) {
            if (folderAdapter != null) {
                if (folderAdapter.isSelectionMode()) activity.bindFolderAdapter(folderAdapter);
                else {
                    activity.prepareExit();
                    activity.finish();
                }
            } else {
                activity.prepareExit();
                activity.finish();
            }
        } else if (mode == 1) {
            if (gridAdapter != null) {
                if (gridAdapter.isEditMode()) activity.bindGridAdapter(gridAdapter);
                else {
                    activity.prepareExit();
                    activity.finish();
                }
            } else {
                activity.prepareExit();
                activity.finish();
            }
        }
    }

    /**
     * Back is handled in this order: close the popup, then end folder selection in mode 0, then in
     * mode 1 end edit mode or go back to the folder list. Returning false lets the host handle the
     * key, for example in mode 0 with no selection active.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!isAdded()) return false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (gridContainer != null && gridContainer.getVisibility() == View.VISIBLE) {
                gridContainer.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(gridContainer, View.GONE);
                overlayView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(overlayView, View.GONE);
                return true;
            }
            if (mode == 0) {
                if (folderAdapter != null && folderAdapter.isSelectionMode()) {
                    activity.bindFolderAdapter(folderAdapter);
                    return true;
                }
            } else if (mode == 1) {
                if (gridAdapter != null) {
                    if (gridAdapter.isEditMode()) activity.bindGridAdapter(gridAdapter);
                    else modeListener.onSelectionChanged(0, -1);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Always returns the photo adapter, even in mode 0, and is null before the first folder has
     * been opened.
     */
    @Override
    public ListGridAdapter getListAdapter() {
        return gridAdapter;
    }

    /**
     * Returns null when position is at or past the end; for example, with 2 folders, position 2
     * gives null. It needs folders to be loaded.
     */
    public String getFolderPath(int position) {
        if (folders.size() > position) {
            return folders.get(position).getDirPath();
        } else {
            return null;
        }
    }

    // 文件夹加载任务
    public AsyncTask<String, Integer, ArrayList<ThumbnailFolder>> createFolderTask() {
        return new AsyncTask<String, Integer, ArrayList<ThumbnailFolder>>() {
            @Override
            public ArrayList<ThumbnailFolder> doInBackground(String... params) {
                int folderType = Integer.valueOf(params[0]);
                ArrayList<ThumbnailFolder> buckets = null;
                if (folderType == 0) {
                    buckets = ImageDecoder.loadAllFolders(activity);
                } else if (folderType == 1) {
                    buckets = ImageDecoder.loadCameraFolders(activity);
                } else if (folderType == 2) {
                    buckets = ImageDecoder.loadVideoFolders(activity);
                } else if (folderType == 3) {
                    buckets = ImageDecoder.loadAllFolders(activity);
                } else if (folderType == 4) {
                    buckets = ImageDecoder.loadOtherFolders(activity, false);
                }
                return buckets;
            }

            @Override
            public void onPostExecute(ArrayList<ThumbnailFolder> buckets) {
                // A non-empty result replaces the folder cache. The adapter is built and wired
                // once, and later loads only update it. A null or empty result shows the empty
                // view instead.
                if (buckets != null && buckets.size() != 0) {
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(emptyView, View.GONE);
                    }
                    folders = buckets;
                    if (folderAdapter == null) {
                        folderAdapter = new FolderListAdapter(activity, folders, folderGrid.getNumColumns());
                        folderAdapter.setListener(itemSelector);
                        folderAdapter.setSelector(modeListener);
                    } else folderAdapter.update(folders);
                    if (folderGrid != null) {
                        folderGrid.setAdapter(folderAdapter);
                    }
                } else {
                    View emptyView1 = getEmptyView();
                    emptyView1.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(emptyView1, View.VISIBLE);
                }
            }
        };
    }

    /**
     * A call with the mode already in effect is ignored. Switching to 0 clears the selection
     * index, shows the folder grid and lets loadCurrent decide whether to reload. Switching to 1
     * records the position and loads that folder; for example, tapping the folder at position 4
     * gives onSelectionChanged(1, 4), which sets selectedIndex to 4 and calls loadFolder(4).
     */
    public GridSelectionListener modeListener = new GridSelectionListener() {
        @Override
        public void onSelectionChanged(int mode, int position) {
            if (mode != OtherGalleryFragment.this.mode) {
                OtherGalleryFragment.this.mode = mode;
                activity.setTabPosition(OtherGalleryFragment.this.mode, position);
                if (OtherGalleryFragment.this.mode == 0) {
                    selectedIndex = -1;
                    setFolderListShown(false);
                    setGridVisible(true);
                    loadCurrent();
                } else if (OtherGalleryFragment.this.mode == 1) {
                    selectedIndex = position;
                    setFolderListShown(true);
                    setGridVisible(false);
                    loadFolder(position);
                }
            }
        }
    };

    // 加载指定文件夹的图片
    public void loadFolder(int position) {
        if (folders == null) {
            return;
        }
        final ThumbnailFolder folder = folders.get(position);
        if (folder.getPhotos() != null && folder.getPhotos().size() != 0 && !folder.isOutdated()) {
            // accessOrder false keeps sections in the order buildItems adds them.
            LinkedHashMap<String, Integer> bucketItems = new LinkedHashMap<String, Integer>(5, 1.0f, false);
            if (sortOrder == null) {
                sortOrder = new SortOrder();
            }
            // buildItems fills bucketItems with the section entries while it builds the item list.
            // The same value 3 is given to buildItems here and to the ListGridAdapter constructor
            // below.
            ArrayList<Object> items = activity.buildItems(folder.getPhotos(), bucketItems, sortOrder, 3);
            if (gridAdapter == null) {
                gridAdapter = new ListGridAdapter(items, bucketItems, 3, activity,
                        sortOrder.getSortType());
                gridAdapter.setPage(this);
                gridAdapter.setMode(1);
                gridAdapter.setSelectionListener(itemSelector);
            } else {
                gridAdapter.updateData(items, bucketItems, sortOrder.getSortType());
            }
            // listView is null until setFolderListShown has run; the adapter is still updated, and
            // it gets attached on a later call.
            if (listView != null) {
                listView.setAdapter(gridAdapter);
            }
        } else {
            if (gridAdapter != null) {
                // A folder whose path starts with the SD card prefix also sets tab 0 on the
                // callback before its photos are reloaded.
                if (folder.getPath().startsWith(AppPrefs.getSdCardPathPrefix()) && galleryCallback != null) {
                    galleryCallback.setTab(0);
                }
                LinkedHashMap<String, Integer> bucketItems = new LinkedHashMap<String, Integer>(5, 1.0f, false);
                ArrayList<Object> items = new ArrayList<Object>();
                sortOrder = new SortOrder(System.currentTimeMillis());
                gridAdapter.updateData(items, bucketItems, sortOrder.getSortType());
            }
            // The folder key picks the loader the same way as in createFolderTask, but here each
            // loader takes the chosen folder's bucket id.
            AsyncTask<String, Integer, ArrayList<ThumbnailBean>> task =
                    new AsyncTask<String, Integer, ArrayList<ThumbnailBean>>() {
                        @Override
                        public ArrayList<ThumbnailBean> doInBackground(String... params) {
                            int folderType = Integer.valueOf(params[0]);
                            ArrayList<ThumbnailBean> photos = null;
                            if (folderType == 0) {
                                photos = ImageDecoder.loadAllPhotos(activity,
                                        folder.getBucketId());
                            } else if (folderType == 1) {
                                photos = ImageDecoder.loadCameraPhotos(activity,
                                        folder.getBucketId());
                            } else if (folderType == 2) {
                                photos = ImageDecoder.loadVideoPhotos(activity,
                                        folder.getBucketId());
                            } else if (folderType == 3) {
                                photos = ImageDecoder.loadSortedPhotos(activity,
                                        folder.getBucketId(), folder.getPath());
                            } else if (folderType == 4) {
                                photos = ImageDecoder.loadPhotos(activity,
                                        folder.getBucketId(), false);
                            }
                            return photos;
                        }

                        @Override
                        public void onPostExecute(ArrayList<ThumbnailBean> photos) {
                            // Caches the photos on the folder and corrects its stored count to the
                            // loaded size; for example, a count of 40 with 37 photos loaded
                            // becomes 37. An empty or null result shows the empty view and sets
                            // reloadPending, so the next loadCurrent tries again.
                            if (photos != null && photos.size() != 0) {
                                if (emptyView != null) {
                                    emptyView.setVisibility(View.GONE);
                                    VdsAgent.onSetViewVisibility(emptyView, View.GONE);
                                }
                                folder.setPhotos(photos);
                                if (folder.getCount() != photos.size()) {
                                    folder.setCount(photos.size());
                                }
                                LinkedHashMap<String, Integer> bucketItems = new LinkedHashMap<String, Integer>(5, 1.0f, false);
                                if (sortOrder == null) {
                                    sortOrder = new SortOrder();
                                }
                                ArrayList<Object> items = activity.buildItems(photos, bucketItems, sortOrder, 3);
                                if (gridAdapter == null) {
                                    gridAdapter = new ListGridAdapter(items, bucketItems,
                                            3, activity,
                                            sortOrder.getSortType());
                                    gridAdapter.setPage(OtherGalleryFragment.this);
                                    gridAdapter.setMode(1);
                                    gridAdapter.setSelectionListener(itemSelector);
                                } else {
                                    gridAdapter.updateData(items, bucketItems, sortOrder.getSortType());
                                }
                                if (listView != null) {
                                    listView.setAdapter(gridAdapter);
                                }
                            } else {
                                View emptyView1 = getEmptyView();
                                emptyView1.setVisibility(View.VISIBLE);
                                VdsAgent.onSetViewVisibility(emptyView1, View.VISIBLE);
                                setReloadPending(true);
                            }
                        }
                    };
            task.execute(activity.getFolderKey());
        }
    }

    /**
     * Acts on the mode passed in, not on the field. Mode 1 deletes the photos selected in the open
     * folder, but only when that folder's photos are cached. Mode 0 adds up the photo counts of
     * the selected folders to set the progress maximum; for example, folders with 10 and 5 photos
     * give 15. It then clears the folder selection and leaves selection mode before the task
     * starts.
     */
    public final void deleteSelected(int mode) {
        if (mode == 1) {
            ArrayList<ThumbnailBean> selectedPhotos = gridAdapter.getSelectedItems();
            if (selectedPhotos.size() != 0) {
                ThumbnailFolder folder = folders.get(selectedIndex);
                ArrayList<ThumbnailBean> folderPhotos = folder.getPhotos();
                if (folderPhotos != null) {
                    if (folder.getPath().startsWith(AppPrefs.getSdCardPathPrefix()) && galleryCallback != null) {
                        galleryCallback.setTab(0);
                    }
                    new DeletePhotosTask(selectedPhotos, folderPhotos).execute();
                }
            }
        } else if (mode == 0) {
            ArrayList<ThumbnailFolder> selectedFolders = folderAdapter.getSelectedFolders();
            int size = selectedFolders.size();
            if (size == 0) {
                return;
            }
            int count = 0;
            boolean hasSdCard = false;
            for (int i = 0; i < size; i++) {
                ThumbnailFolder folder = selectedFolders.get(i);
                if (folder.getPath().startsWith(AppPrefs.getSdCardPathPrefix())) {
                    hasSdCard = true;
                }
                count += folder.getCount();
            }
            if (hasSdCard && galleryCallback != null) {
                galleryCallback.setTab(0);
            }
            folderAdapter.clearSelected();
            folderAdapter.setSelectionMode(false);
            new DeleteFoldersTask(count, selectedFolders).execute();
        }
    }

    /**
     * Deletes each selected folder's photos in the background. Folders fully emptied are returned
     * for removal from the cache; partly emptied ones keep the remaining count and stay selected.
     */
    private class DeleteFoldersTask extends AsyncTask<Void, Integer, ArrayList<ThumbnailFolder>> {

        /**
         * Progress maximum: the summed photo count of the selected folders.
         */
        private final int totalCount;
        /**
         * The selected folders. The inner onPostExecute parameter hides this name, so that method
         * reaches this list as this.folders.
         */
        private final ArrayList folders;

        public DeleteFoldersTask(int count, ArrayList selectedFolders) {
            this.totalCount = count;
            this.folders = selectedFolders;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is shared with DeletePhotosTask. A shown dialog is dismissed and shown
            // again so the new title, maximum and zero progress take effect.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity,
                        ProgressDialog.THEME_HOLO_LIGHT);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setProgress(0);
                progressDialog.setMax(totalCount);
                progressDialog.setTitle(2131755223);
                progressDialog.show();
                VdsAgent.showDialog(progressDialog);
            } else {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog.setTitle(2131755223);
                progressDialog.setMax(totalCount);
                progressDialog.show();
                VdsAgent.showDialog(progressDialog);
                progressDialog.setProgress(0);
            }
        }

        /**
         * Adds each published amount to the current progress rather than setting an absolute
         * value.
         */
        @Override
        public void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(progressDialog.getProgress() + values[0]);
            super.onProgressUpdate(values);
        }

        /**
         * A folder counts as emptied when the reported deletions reach its stored count. For
         * example, a count of 12 with 9 deleted leaves the folder with a count of 3, still
         * selected.
         */
        @Override
        public ArrayList<ThumbnailFolder> doInBackground(Void... params) {
            int size = folders.size();
            ArrayList<ThumbnailFolder> toRemove = new ArrayList(size);
            for (int i = 0; i < size; i++) {
                ThumbnailFolder folder = (ThumbnailFolder) folders.get(i);
                int count = folder.getCount();
                int deleted = ImageDecoder.deleteFolderPhotos(activity, folder,
                        new DeleteCallback(count));
                if (deleted >= count) {
                    toRemove.add(folder);
                } else {
                    folder.setCount(count - deleted);
                    folder.setSelected(true);
                }
            }
            return toRemove;
        }

        /**
         * Removes the emptied folders from the fragment's cache and shows the empty view when none
         * remain. It then refreshes the folder grid and closes the dialog. The toast is chosen by
         * comparing the number removed with the number selected: all selected removed gives the
         * first message, otherwise the second.
         */
        @Override
        public void onPostExecute(ArrayList<ThumbnailFolder> folders) {
            super.onPostExecute(folders);
            OtherGalleryFragment.this.folders.removeAll(folders);
            if (OtherGalleryFragment.this.folders.size() == 0) {
                View emptyView1 = getEmptyView();
                emptyView1.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(emptyView1, View.VISIBLE);
            }
            folderAdapter.update(OtherGalleryFragment.this.folders);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (folders.size() == this.folders.size()) {
                Toast toast = Toast.makeText(activity, 2131755207, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            } else {
                Toast toast = Toast.makeText(activity, 2131755206, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        }

        /**
         * Publishes 1 for each scanned item and, when the scan finishes, the folder's stored
         * count.
         */
        private class DeleteCallback implements ScanListener<ThumbnailBean> {

            private final int size;

            public DeleteCallback(int count) {
                this.size = count;
            }

            @Override
            public void onItemScanned(ThumbnailBean item, boolean deleted) {
                publishProgress(1);
            }

            @Override
            public void onScanFinished(boolean scanned) {
                publishProgress(size);
            }
        }
    }


    private class DeletePhotosTask extends AsyncTask<Void, Integer, ArrayList<ThumbnailBean>> {

        private final ArrayList folderPhotos;
        /**
         * The photos chosen in the grid adapter; their count is the progress maximum.
         */
        private final ArrayList selectedPhotos;

        public DeletePhotosTask(ArrayList selectedPhotos, ArrayList folderPhotos) {
            this.selectedPhotos = selectedPhotos;
            this.folderPhotos = folderPhotos;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity,
                        ProgressDialog.THEME_HOLO_LIGHT);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMax(selectedPhotos.size());
                progressDialog.setTitle(2131755223);
                progressDialog.setProgress(0);
                progressDialog.show();
                VdsAgent.showDialog(progressDialog);
            } else {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog.setTitle(2131755223);
                progressDialog.setMax(selectedPhotos.size());
                progressDialog.show();
                VdsAgent.showDialog(progressDialog);
                progressDialog.setProgress(0);
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(progressDialog.getProgress() + values[0]);
            super.onProgressUpdate(values);
        }

        /**
         * The selected items are turned into paths for ImageDecoder, and the callback collects the
         * items reported as deleted. The returned list holds ThumbnailBean items despite its name.
         */
        @Override
        public ArrayList<ThumbnailBean> doInBackground(Void... params) {
            ArrayList<ThumbnailBean> deletedPaths = new ArrayList();
            ImageDecoder.deletePhotos(activity, ItemListUtils.toPaths(selectedPhotos),
                    new ScanCallback(deletedPaths), false);
            return deletedPaths;
        }

        /**
         * Advances progress by 1 for each scanned item but keeps only the items reported deleted,
         * so items that fail to delete stay in the folder's list.
         */
        private class ScanCallback implements ScanListener<ThumbnailBean> {

            private final ArrayList found;

            public ScanCallback(ArrayList found) {
                this.found = found;
            }

            @Override
            public void onItemScanned(ThumbnailBean item, boolean deleted) {
                publishProgress(1);
                if (deleted) {
                    found.add(item);
                }
            }

            @Override
            public void onScanFinished(boolean scanned) {

            }
        }

        /**
         * Removes the deleted items from the folder's photo list and shows the empty view if it
         * becomes empty. It then rebuilds the sections from the remaining photos and leaves edit
         * mode. The reload flag is set so that the next loadCurrent runs loadFolder again.
         */
        @Override
        public void onPostExecute(ArrayList<ThumbnailBean> deletedPaths) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            folderPhotos.removeAll(deletedPaths);
            if (folderPhotos.size() == 0) {
                View emptyView1 = getEmptyView();
                emptyView1.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(emptyView1, View.VISIBLE);
            }
            setReloadPending(true);
            gridAdapter.notifyDataSetChanged();
            LinkedHashMap<String, Integer> bucketItems = new LinkedHashMap<String, Integer>(5, 1.0f, false);
            if (sortOrder == null) {
                sortOrder = new SortOrder();
            }
            ArrayList<Object> items = activity.buildItems(folderPhotos, bucketItems, sortOrder, 3);
            gridAdapter.updateData(items, bucketItems, sortOrder.getSortType());
            gridAdapter.setEditMode(false);
            super.onPostExecute(deletedPaths);
        }
    }

    public final void initGridView() {
        // The grid is inflated and wired only on the first call for a view. Later calls only show
        // it again.
        // If the stub is gone because it was already inflated, the view is looked up by its
        // inflated id instead.
        if (gridContainer == null) {
            ViewStub gridStub = (ViewStub) rootView.findViewById(2131297825);
            if (gridStub == null) {
                gridContainer = rootView.findViewById(2131297824);
            } else {
                gridContainer = gridStub.inflate();
            }

            photoGrid = (GridView) gridContainer.findViewById(2131297823);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) photoGrid.getLayoutParams();
            // Two thirds of the screen height in integer arithmetic, minus a dimension; for
            // example, a 1920 px screen and a 96 px dimension give 1920 * 2 / 3 - 96 = 1184.
            layoutParams.height = ImageDecoder.screenHeight * 2 / 3 - activity.getResources().getDimensionPixelSize(2131165484);
            photoGrid.setLayoutParams(layoutParams);
            photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    // Only ShareImageItem cells react. An item that can be opened is opened with
                    // the current selection's URIs and the grid size, and the popup then closes
                    // and selection mode ends. The same toast appears when openFile returns false
                    // or when the item cannot be opened at all.
                    if (view instanceof ShareImageItem) {
                        ShareImageItem.ItemData itemData = ((ShareImageItem) view).getItemData();
                        if (ImageGridHelper.canOpen(activity, itemData.getPath())) {
                            boolean isImage = ImageGridHelper.openFile(activity, itemData.getPath(),
                                    itemData.getType(), getSelectedUris(), activity.getGridWidth(),
                                    activity.getGridHeight());
                            setSelectionMode(false);
                            gridContainer.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(gridContainer, View.GONE);
                            overlayView.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(overlayView, View.GONE);
                            if(!isImage) {
                                Toast toast = Toast.makeText(activity, 2131755467, Toast.LENGTH_SHORT);
                                toast.show();
                                VdsAgent.showToast(toast);
                            }
                        } else {
                            Toast toast = Toast.makeText(activity, 2131755467, Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                        }

                    }
                }
            });
            // Any touch on the overlay closes the popup, and returning true consumes the touch so
            // it does not reach the views below.
            overlayView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gridContainer.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(gridContainer, View.GONE);
                    overlayView.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(overlayView, View.GONE);
                    return true;
                }
            });
        }
        // Runs on every call, including the first, so each call leaves the popup showing.
        gridContainer.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(gridContainer, View.VISIBLE);
        overlayView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(overlayView, View.VISIBLE);
    }

    /**
     * Does nothing while folderGrid has not been found.
     */
    public final void setGridVisible(boolean visible) {
        if (folderGrid != null) {
            if (visible) {
                folderGrid.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(folderGrid, View.VISIBLE);
            } else {
                folderGrid.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(folderGrid, View.GONE);
            }
        }
    }

    /**
     * The list container is inflated only when listView is still null. If the stub was already
     * inflated, the container is looked up by its inflated id instead. Hiding only touches a
     * container that exists.
     */
    public final void setFolderListShown(boolean shown) {
        if (shown) {
            if (listView == null) {
                ViewStub listStub = (ViewStub) rootView.findViewById(2131297665);
                if (listStub == null) {
                    listContainer = rootView.findViewById(2131297664);
                } else {
                    listContainer = listStub.inflate();
                }
                listView = (ListView) listContainer.findViewById(2131297528);
            }
            listContainer.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(listContainer, View.VISIBLE);
        } else {
            if (listContainer != null) {
                listContainer.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(listContainer, View.GONE);
            }
        }
    }

    /**
     * Inflated from its stub on first use, or looked up if already inflated, and then cached. The
     * refresh button starts MainActivity with CLEAR_TOP and SINGLE_TOP, which bring an existing
     * instance to the front and close the activities above it.
     */
    public final View getEmptyView() {
        if (emptyView == null) {
            ViewStub emptyViewStub = (ViewStub) rootView.findViewById(2131296559);
            if (emptyViewStub != null) {
                emptyView = emptyViewStub.inflate();
            } else {
                emptyView = rootView.findViewById(2131296558);
            }
            if (emptyView != null) {
                TextView titleView = (TextView) emptyView.findViewById(2131296561);
                TextView descView = (TextView) emptyView.findViewById(2131296557);
                View refreshBtn = emptyView.findViewById(2131296556);
                titleView.setText(2131755265);
                descView.setText(2131755264);
                refreshBtn.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(refreshBtn, View.VISIBLE);
                refreshBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });
            }
        }
        return emptyView;
    }

    /**
     * Built once and reused. The positive button reads the mode field at click time, so the
     * deletion matches the mode active when the user confirms. Back cancels the dialog, but a
     * touch outside it does not.
     */
    public void showConfirmDialog() {
        if (confirmDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(2131755653);
            builder.setMessage(2131755263);
            builder.setNegativeButton(2131755139,
                    new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            confirmDialog.dismiss();
                        }
                    });
            builder.setPositiveButton(2131755181,
                    new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            deleteSelected(mode);
                            confirmDialog.dismiss();
                        }
                    });
            confirmDialog = builder.create();
            confirmDialog.setCancelable(true);
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.show();
            VdsAgent.showDialog(confirmDialog);
        } else {
            confirmDialog.show();
            VdsAgent.showDialog(confirmDialog);
        }
    }

    /**
     * In mode 1 returns the URIs of the selected photos in the adapter's selection order. It
     * returns null in mode 0 and needs gridAdapter to exist in mode 1.
     */
    public final ArrayList<Uri> getSelectedUris() {
        if (mode == 1) {
            ArrayList<ThumbnailBean> selectedPhotos = gridAdapter.getSelectedItems();
            int size = selectedPhotos.size();
            ArrayList<Uri> uris = new ArrayList<Uri>(size);
            for (int i = 0; i < size; i++) {
                uris.add(selectedPhotos.get(i).getUri());
            }
            return uris;
        }
        return null;
    }

    /**
     * The first call creates the adapter and attaches it to photoGrid. Later calls replace its
     * items and notify, so photoGrid must already be set by initGridView.
     */
    public final void updatePhotoGrid(int photoWidth, int photoHeight) {
        if (photoGridAdapter == null) {
            photoGridAdapter = new PhotoGridAdapter(activity,
                    ImageGridHelper.buildGridItems(activity,
                            photoWidth, photoHeight));
            photoGrid.setAdapter(photoGridAdapter);
        } else {
            photoGridAdapter.setPhotos(ImageGridHelper.buildGridItems(activity,
                    photoWidth, photoHeight));
            photoGridAdapter.notifyDataSetChanged();
        }
    }

}
