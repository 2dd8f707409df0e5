/*
 * Loads thumbnails on a background AsyncTask chosen by the activity's folder key, groups them
 * through the activity's buildItems with a shared SortOrder, and hands the rows to a
 * ListGridAdapter shown in the list view; when a load finds nothing, an empty view is inflated
 * from a stub and shown instead. onCreateView binds the views and marks the fragment ready, after
 * which loadCurrent or reloadCurrent start a load, and onPostExecute either creates the adapter or
 * updates it in place. A panel grid, inflated lazily from a stub, sits behind a mask view, and the
 * two are shown and hidden as a pair. Deleting the selection goes through a reusable confirm
 * dialog and then DeleteTask, whose callback drives a progress dialog and whose result is removed
 * from the thumbnails before they are regrouped. Static accessors give the anonymous and nested
 * classes access to the fragment's fields.
 */
package com.braneria.camera.mvp.view;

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

import com.braneria.camera.R;
import com.components.MainActivity;
import com.braneria.camera.image.model.ThumbnailBean;
import com.braneria.camera.mvp.gallery.GalleryActivity;
import com.braneria.camera.mvp.gallery.ListGridAdapter;
import com.braneria.camera.mvp.view.fragment.XFragment;
import com.braneria.camera.share.view.ShareImageItem;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import defaultpackage.FolderKeys;
import defaultpackage.GalleryCallback;
import defaultpackage.ImageDecoder;
import defaultpackage.ImageGridHelper;
import defaultpackage.ItemSelectListener;
import defaultpackage.ItemListUtils;
import defaultpackage.PhotoGridAdapter;
import defaultpackage.ScanListener;
import defaultpackage.SortOrder;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Shows thumbnails loaded by the activity as grouped list rows, an empty view when nothing loads,
 * a panel grid behind a touch mask, and a delete flow with a confirm dialog and a progress
 * dialog.
 */
public class GalleryFragment extends XFragment implements FolderKeys {
    /**
     * Bound in bindViews; a load sets the adapter on it only when it is non-null.
     */
    public ListView listView;
    public GalleryActivity activity;
    public View emptyView;
    public View rootView;
    public ListGridAdapter listGridAdapter;
    public View panelView;
    /**
     * Bound in bindViews; showPanel installs its touch listener, and hidePanel, onBackClick and
     * onKeyDown hide it together with panelView.
     */
    public View maskView;
    public GridView gridView;
    /**
     * Created by the first updateGridAdapter call; later calls only swap its photos.
     */
    public PhotoGridAdapter thumbnailAdapter;
    /**
     * Assigned when a load returns a non-empty list; DeleteTask removes deleted items from this
     * same list, and getItemCount needs it non-null.
     */
    public ArrayList<ThumbnailBean> thumbnails;
    /**
     * Created lazily by the first non-empty load or by DeleteTask and then kept, so its sort type
     * carries over between reloads and deletes.
     */
    public SortOrder thumbnailGrouper;
    /**
     * Built by the first showConfirmDialog call and reused afterwards.
     */
    public AlertDialog confirmDialog;
    /**
     * Created by the first DeleteTask and reused by later ones; null until then.
     */
    public ProgressDialog progressDialog;

    /**
     * Stores host as itemSelector and presenter as galleryCallback. The no-argument constructor
     * leaves both null, which is why galleryCallback uses are null-checked.
     */
    public GalleryFragment(ItemSelectListener host, GalleryCallback presenter, FolderKeys fKeys) {
        this.itemSelector = host;
        this.galleryCallback = presenter;
    }

    public GalleryFragment() {
    }

    /**
     * Called from onDestroy; it does nothing when no load has created the adapter yet.
     */
    public final void releaseAdapter() {
        if (listGridAdapter != null) {
            listGridAdapter.release();
        }
    }

    /**
     * Acts only while the mask is visible, since panel and mask change visibility together; the
     * panel may still be null if showPanel never ran.
     */
    public void hidePanel() {
        if (maskView != null && maskView.getVisibility() == View.VISIBLE) {
            if (panelView != null) {
                panelView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(panelView, View.GONE);
            }
            if (maskView != null) {
                maskView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(maskView, View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the loaded thumbnails, not the grouped rows built from them.
        return thumbnails.size();
    }

    @Override
    public void onEmptyClick(View v) {
        // A click on the empty area opens the delete confirmation.
        showConfirmDialog();
    }

    @Override
    public void onItemBound(ThumbnailBean thumbnail, int index) {

    }

    @Override
    public void onBackClick(View v) {
        // Closes an open panel first, then either leaves edit mode by rebinding the adapter
        // through the activity or, when not editing or nothing has loaded yet, finishes the
        // activity. Unlike onKeyDown, hiding the panel does not stop the rest, so one back click
        // can both hide the panel and finish.
        if (null != panelView && panelView.getVisibility() == View.VISIBLE) {
            panelView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(panelView, View.GONE);
            maskView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(maskView, View.GONE);
        }
        if (listGridAdapter != null) {
            if (listGridAdapter.isEditMode()) {
                activity.bindGridAdapter(listGridAdapter);
            } else {
                activity.prepareExit();
                activity.finish();
            }
        } else {
            activity.prepareExit();
            activity.finish();
        }
    }

    /**
     * Built once and reused. Back cancels it, touching outside does not, and the delete starts
     * before the dialog is dismissed.
     */
    public void showConfirmDialog() {
        if (confirmDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.gallery_title);
            builder.setMessage(R.string.gallery_import_confirm);
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    confirmDialog.dismiss();
                }
            });
            builder.setPositiveButton(R.string.gallery_import, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    // deleteSelected reads the adapter's selection at confirm time and returns at
                    // once, because the deleting runs in DeleteTask.
                    deleteSelected();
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

    @Override
    public void onRefresh() {
        // isAdded keeps a refresh from loading while the fragment is detached; loadCurrent still
        // applies its own readiness and adapter checks.
        if (isAdded()) {
            loadCurrent();
        }
    }

    @Override
    public void onViewReady(View v) {
        // showPanel runs first because it inflates the panel and assigns gridView, which
        // updateGridAdapter sets its adapter on; the activity's grid width and height go into
        // updateGridAdapter's two parameters.
        showPanel();
        updateGridAdapter(activity.getGridWidth(), activity.getGridHeight());
    }

    public final void showPanel() {
        // The first call builds the panel, inflating the stub or, when the stub is already gone,
        // using the inflated panel view, then sizes the grid and installs the listeners; every
        // call ends by showing panel and mask together.
        if (panelView == null) {
            ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.panel_stub);
            if (viewStub == null) {
                panelView = rootView.findViewById(R.id.panel);
            } else {
                panelView = viewStub.inflate();
            }
            gridView = (GridView) panelView.findViewById(R.id.image_list);
            LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) gridView.getLayoutParams();
            // Grid height is two thirds of the screen height minus one panel button size; a 1920
            // px screen and a 144 px button give 1920 * 2 / 3 - 144 = 1280 - 144 = 1136 px, with
            // integer division dropping any fraction.
            lp.height = ImageDecoder.screenHeight * 2 / 3 - activity.getResources().getDimensionPixelSize(R.dimen.panel_button_size);
            gridView.setLayoutParams(lp);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    // Only ShareImageItem cells are handled; clicks on any other view are ignored.
                    if (view instanceof ShareImageItem) {
                        ShareImageItem item = (ShareImageItem) view;
                        ShareImageItem.ItemData data = item.getItemData();
                        if (ImageGridHelper.canOpen(getGalleryActivity(GalleryFragment.this), data.getPath())) {
                            // openFile receives the adapter's selected items as URIs, so
                            // listGridAdapter must be non-null when a grid cell is clicked.
                            boolean result = ImageGridHelper.openFile(
                                    getGalleryActivity(GalleryFragment.this),
                                    data.getPath(),
                                    data.getType(),
                                    getThumbnailUrisOf(GalleryFragment.this),
                                    getGalleryActivity(GalleryFragment.this).getGridWidth(),
                                    getGalleryActivity(GalleryFragment.this).getGridHeight());
                            // Edit mode is turned off and the panel and mask are hidden whatever
                            // openFile returned; a false result only adds the toast below.
                            getListGridAdapter(GalleryFragment.this).setEditMode(false);
                            View panel = getPanelView(GalleryFragment.this);
                            panel.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(panel, View.GONE);
                            View mask = getMaskView(GalleryFragment.this);
                            mask.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(mask, View.GONE);
                            if (!result) {
                                Toast toast = Toast.makeText(getGalleryActivity(GalleryFragment.this), R.string.max_reached, Toast.LENGTH_SHORT);
                                toast.show();
                                VdsAgent.showToast(toast);
                            }
                        } else {
                            // A path that canOpen rejects shows the same toast as a failed
                            // openFile, and the panel stays open.
                            Toast toast = Toast.makeText(getGalleryActivity(GalleryFragment.this), R.string.max_reached, Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                        }
                        item.getItemData().isFlagged();
                    }
                }
            });
            maskView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    View panel = getPanelView(GalleryFragment.this);
                    panel.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(panel, View.GONE);
                    View mask = getMaskView(GalleryFragment.this);
                    mask.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mask, View.GONE);
                    return true;
                }
            });
        }
        panelView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(panelView, View.VISIBLE);
        maskView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(maskView, View.VISIBLE);
    }

    @Override
    public void loadCurrent() {
        // Runs only after onCreateView has set readyToLoad and only when there is no adapter yet or
        // a refresh was asked for. reloadPending is cleared before the task starts, so while the
        // adapter is still null each call starts another load.
        if ((listGridAdapter == null || reloadPending) && readyToLoad) {
            setReloadPending(false);
            // The first task parameter is null and the second is the folder key, which
            // doInBackground parses as an integer to pick the loader.
            createLoadTask().execute(new String[]{null, activity.getFolderKey()});
        }
    }


    public AsyncTask<String, Integer, ArrayList<ThumbnailBean>> createLoadTask() {
        return new AsyncTask<String, Integer, ArrayList<ThumbnailBean>>() {
            @Override
            public ArrayList<ThumbnailBean> doInBackground(String... params) {
                // Keys 0 to 4 select a loader, and any other number returns null, which
                // onPostExecute treats like an empty result; a non-numeric key makes
                // Integer.valueOf throw.
                switch (Integer.valueOf(params[1]).intValue()) {
                    case 0:
                        return ImageDecoder.loadAllPhotos(getGalleryActivity(GalleryFragment.this), params[0]);
                    case 1:
                        return ImageDecoder.loadCameraPhotos(getGalleryActivity(GalleryFragment.this), params[0]);
                    case 2:
                        return ImageDecoder.loadVideoPhotos(getGalleryActivity(GalleryFragment.this), params[0]);
                    case 3:
                        return ImageDecoder.loadSortedPhotos(getGalleryActivity(GalleryFragment.this), params[0], null);
                    case 4:
                        return ImageDecoder.loadPhotos(getGalleryActivity(GalleryFragment.this), params[0], false);
                    default:
                        return null;
                }
            }

            @Override
            public void onPostExecute(ArrayList<ThumbnailBean> thumbs) {
                // Null and empty results take the same path: the empty view is inflated if needed
                // and shown, while the existing adapter and thumbnails stay as they were.
                if (thumbs != null && thumbs.size() != 0) {
                    if (getEmptyView(GalleryFragment.this) != null) {
                        View view = getEmptyView(GalleryFragment.this);
                        view.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(view, View.GONE);
                    }
                    thumbnails = thumbs;
                    // A fresh insertion-ordered map on each load; it is passed to buildItems and
                    // then to the adapter together with the rows.
                    LinkedHashMap<String, Integer> groups = new LinkedHashMap<>(5, 1.0f, false);
                    // The grouper is created once and reused, so its sort order carries over to
                    // later reloads and to DeleteTask.
                    if (thumbnailGrouper == null) {
                        thumbnailGrouper = new SortOrder();
                    }
                    // The same 3 is passed here, to ListGridAdapter and in DeleteTask; the three
                    // values must stay equal.
                    ArrayList<Object> items = getGalleryActivity(GalleryFragment.this).buildItems(thumbs, groups, thumbnailGrouper, 3);

                    // The first non-empty load creates the adapter and wires this fragment as its
                    // page, mode 0 and the host as selection listener; later loads keep that
                    // adapter and only swap its data.
                    if (getListGridAdapter(GalleryFragment.this) == null) {
                        listGridAdapter = new ListGridAdapter(
                                items,
                                groups,
                                3,
                                getGalleryActivity(GalleryFragment.this),
                                thumbnailGrouper.getSortType()
                        );
                        getListGridAdapter(GalleryFragment.this).setPage(GalleryFragment.this);
                        getListGridAdapter(GalleryFragment.this).setMode(0);
                        getListGridAdapter(GalleryFragment.this).setSelectionListener(getHost(GalleryFragment.this));
                    } else {
                        getListGridAdapter(GalleryFragment.this).updateData(items, groups, thumbnailGrouper.getSortType());
                    }
                    // Each non-empty load reattaches the adapter to the list when the list view is
                    // bound; both branches return so the empty view below is not shown.
                    if (getListView(GalleryFragment.this) != null) {
                        getListView(GalleryFragment.this).setAdapter(getListGridAdapter(GalleryFragment.this));
                        return;
                    }
                    return;
                }
                View view = getInflatedEmptyView(GalleryFragment.this);
                view.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(view, View.VISIBLE);
            }

        };
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity must be a GalleryActivity or the cast throws; every later use of
        // activity relies on this assignment.
        activity = (GalleryActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grid, container, false);
        // bindViews must run before any load completes, because onPostExecute and inflateEmptyView
        // read listView and rootView.
        bindViews(view);
        // readyToLoad and reloadPending are set before galleryCallback.loadPage, so a loadCurrent
        // call from that point on passes its guard.
        readyToLoad = true;
        setReloadPending(true);
        if (galleryCallback != null) {
            galleryCallback.notifyState(0);
        }
        return view;
    }

    /**
     * Only the list and mask are looked up here; the panel and empty view come later from their
     * stubs.
     */
    public final void bindViews(View view) {
        rootView = view;
        listView = (ListView) rootView.findViewById(R.id.list_view);
        maskView = rootView.findViewById(R.id.mask);
    }


    @Override
    public void setReloadPending(boolean reloadPending) {
        // Together with readyToLoad this is the gate loadCurrent checks; onCreateView sets it true
        // and each started load clears it.
        this.reloadPending = reloadPending;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // dismissProgress catches any throwable, so calling it here ends quietly even when no
        // delete has created the progress dialog.
        releaseAdapter();
        dismissProgress();
    }

    @Override
    public boolean onHeaderClick(View v) {
        // Returning false leaves header clicks unhandled here.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only when Back closed the panel or left edit mode, so the caller can skip
        // its default back handling. Unlike onBackClick, each key press handles one step and never
        // finishes the activity.
        if (isAdded() && keyCode == KeyEvent.KEYCODE_BACK) {
            if (panelView != null && panelView.getVisibility() == View.VISIBLE) {
                panelView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(panelView, View.GONE);
                maskView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(maskView, View.GONE);
                return true;
            } else if (listGridAdapter != null && listGridAdapter.isEditMode()) {
                activity.bindGridAdapter(listGridAdapter);
                return true;
            }
        }
        return false;
    }

    public final void updateGridAdapter(int columnCount, int itemSize) {
        // The first call creates the PhotoGridAdapter and attaches it to gridView, so showPanel
        // must already have assigned gridView; later calls rebuild the items and notify the
        // existing adapter.
        if (thumbnailAdapter == null) {
            thumbnailAdapter = new PhotoGridAdapter(activity, ImageGridHelper.buildGridItems(activity, columnCount, itemSize));
            gridView.setAdapter(thumbnailAdapter);
            return;
        }
        thumbnailAdapter.setPhotos(ImageGridHelper.buildGridItems(activity, columnCount, itemSize));
        thumbnailAdapter.notifyDataSetChanged();
    }

    @Override
    public void reloadCurrent() {
        if (activity != null) {
            // Unlike loadCurrent, this checks neither readyToLoad nor an existing adapter; only a
            // set activity is needed.
            setReloadPending(false);
            createLoadTask().execute(new String[]{null, activity.getFolderKey()});
        }
    }

    @Override
    public ListGridAdapter getListAdapter() {
        return listGridAdapter;
    }

    public final ArrayList<Uri> getThumbnailUris() {
        // Needs a non-null adapter. URIs come from the adapter's selected items, in the same
        // order, not from the thumbnails field.
        ArrayList<ThumbnailBean> thumbnails = listGridAdapter.getSelectedItems();
        int size = thumbnails.size();
        ArrayList<Uri> uris = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            uris.add(thumbnails.get(i).getUri());
        }
        return uris;
    }

    public final void deleteSelected() {
        // Needs a non-null adapter; an empty selection starts no task.
        ArrayList<ThumbnailBean> items = listGridAdapter.getSelectedItems();
        int size = items.size();
        if (size != 0) {
            new DeleteTask(this, items, size).execute();
        }
    }

    public final View inflateEmptyView() {
        // The stub is inflated once, falling back to an already inflated view when the stub is
        // gone; texts and the button listener are set only on that first call, later calls return
        // the cached view.
        if (emptyView == null) {
            ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.empty_stub);
            if (viewStub != null) {
                emptyView = viewStub.inflate();
            } else {
                emptyView = rootView.findViewById(R.id.empty_view);
            }
            if (emptyView != null) {
                TextView title = (TextView) emptyView.findViewById(R.id.desc);
                TextView textView = (TextView) emptyView.findViewById(R.id.button_text);
                View button = emptyView.findViewById(R.id.button);
                title.setText(R.string.no_photo_title_desc);
                textView.setText(R.string.no_photo_btn_desc);
                button.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(button, View.VISIBLE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        final Intent intent = new Intent(getGalleryActivity(GalleryFragment.this), MainActivity.class);
                        // The flags start MainActivity in a new task if needed, and clear-top with
                        // single-top brings an existing instance forward instead of stacking a new
                        // one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        getGalleryActivity(GalleryFragment.this).startActivity(intent);
                    }
                });
            }
        }
        return emptyView;
    }

    /**
     * Deletes the given items with a horizontal progress dialog whose max is the item count, then
     * removes the deleted items from the fragment and regroups the rest.
     */
    public static class DeleteTask extends AsyncTask<Void, Integer,
            ArrayList<ThumbnailBean>> {
        public final GalleryFragment gallery;
        public final ArrayList items;
        /**
         * The selection size taken in deleteSelected; onPostExecute compares the deleted count
         * with it to choose the toast.
         */
        public final int total;

        public DeleteTask(GalleryFragment fragment, ArrayList list, int size) {
            gallery = fragment;
            items = list;
            total = size;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The first delete creates and configures the dialog; later ones reuse it, dismissing
            // it if shown before resetting title, max and progress. The max is the item count,
            // matching the one step DeleteCallback publishes per item.
            if (getProgressDialog(gallery) == null) {
                setProgressDialog(gallery, new ProgressDialog(getGalleryActivity(gallery),
                        ProgressDialog.THEME_HOLO_LIGHT));
                getProgressDialog(gallery).setCancelable(false);
                getProgressDialog(gallery).setCanceledOnTouchOutside(false);
                getProgressDialog(gallery).setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                getProgressDialog(gallery).setMax(items.size());
                getProgressDialog(gallery).setTitle(R.string.import_progress_title);
                getProgressDialog(gallery).setProgress(0);
                ProgressDialog dialog = getProgressDialog(gallery);
                dialog.show();
                VdsAgent.showDialog(dialog);

            } else {
                dismissProgressDialog(gallery);
                getProgressDialog(gallery).setTitle(R.string.import_progress_title);
                getProgressDialog(gallery).setMax(items.size());
                ProgressDialog dialog = getProgressDialog(gallery);
                dialog.show();
                VdsAgent.showDialog(dialog);
                getProgressDialog(gallery).setProgress(0);

            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            // Progress accumulates: each published value is added to the current progress, so four
            // items each reporting 1 end at 4 of max 4.
            getProgressDialog(gallery).setProgress(getProgressDialog(gallery).getProgress() + values[0].intValue());
            super.onProgressUpdate(values);
        }

        @Override
        public ArrayList<ThumbnailBean> doInBackground(Void... params) {
            // Filled only by DeleteCallback, and only with items reported as completed.
            ArrayList<ThumbnailBean> deleted = new ArrayList();
            // Runs on the background thread with the items' paths; DeleteCallback appends
            // completions to deleted, which becomes the task result.
            ImageDecoder.deletePhotos(getGalleryActivity(gallery), ItemListUtils.toPaths(items),
                    new DeleteCallback(this, deleted), true);
            return deleted;
        }

        @Override
        public void onPostExecute(ArrayList<ThumbnailBean> deletedThumbnails) {
            dismissProgressDialog(gallery);

            // Full success needs every selected item reported completed; with 5 selected and 4
            // completed the error toast shows, yet those 4 are still removed below.
            if (deletedThumbnails.size() == total) {
                Toast toast = Toast.makeText(getGalleryActivity(gallery), R.string.gallery_imported, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            } else {
                Toast toast = Toast.makeText(getGalleryActivity(gallery), R.string.gallery_import_error, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }

            // setTab(1) runs only when a presenter was passed to the constructor.
            if (getPresenterField(gallery) != null) {
                getPresenter(gallery).setTab(1);
            }
            // Deleted items leave the thumbnails list itself, so getItemCount and the regrouping
            // below see only the rest; an emptied list brings up the empty view.
            getThumbnails(gallery).removeAll(deletedThumbnails);
            if (getThumbnails(gallery).size() == 0) {
                View view = getInflatedEmptyView(gallery);
                view.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(view, View.VISIBLE);
            }
            // Selection is cleared before regrouping so the rebuilt rows start unselected, and
            // edit mode ends after the data update.
            getListGridAdapter(gallery).clearSelectedItems();
            LinkedHashMap<String, Integer> groups = new LinkedHashMap<>(5, 1.0f, false);
            if (getThumbnailGrouper(gallery) == null) {
                setThumbnailGrouper(
                        gallery,
                        new SortOrder()
                );
            }
            // Uses the same grouping value 3 as the load path, so rows look the same after a
            // delete as after a reload.
            ArrayList<Object> items = getGalleryActivity(gallery).buildItems(getThumbnails(gallery), groups, getThumbnailGrouper(gallery), 3);
            getListGridAdapter(gallery).updateData(items, groups, getThumbnailGrouper(gallery).getSortType());
            getListGridAdapter(gallery).setEditMode(false);
            super.onPostExecute(deletedThumbnails);
        }

        /**
         * Lets DeleteCallback publish progress through its task; AsyncTask delivers each update to
         * onProgressUpdate on the main thread.
         */
        public static void publishUpdate(DeleteTask task, Integer... update) {
            task.publishProgress(update);
        }

        // Advances the delete progress by one per item and keeps the items that were deleted.
        public static class DeleteCallback implements
                ScanListener<ThumbnailBean> {
            public final DeleteTask task;
            public final ArrayList<ThumbnailBean> list;

            public DeleteCallback(DeleteTask t, ArrayList<ThumbnailBean> l) {
                task = t;
                list = l;
            }

            @Override
            public void onItemScanned(ThumbnailBean image, boolean completed) {
                // Progress advances for every scanned item, completed or not, so the bar reaches
                // its max even when some deletes fail; only completed items are kept.
                publishUpdate(task, new Integer[]{1});
                if (completed) {
                    list.add(image);
                }
            }

            @Override
            public void onScanFinished(boolean finished) {
            }
        }
    }

    public static ProgressDialog setProgressDialog(GalleryFragment fragment, ProgressDialog dialog) {
        fragment.progressDialog = dialog;
        return dialog;
    }

    public static ProgressDialog getProgressDialog(GalleryFragment fragment){
        return  fragment.progressDialog;
    }


    public static void dismissProgressDialog(GalleryFragment fragment){
        fragment.dismissProgress();
    }

    /**
     * Dismisses only a showing dialog; the catch absorbs anything thrown, including when no
     * DeleteTask has created the dialog yet, so onDestroy and DeleteTask can call it at any time.
     */
    public final void dismissProgress() {
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (final Throwable th) {
        }
    }

    public static GalleryCallback getPresenter(GalleryFragment f){
        return f.galleryCallback;
    }

    /**
     * Returns the same field as getPresenter; DeleteTask uses this one for its null check and
     * getPresenter for the call.
     */
    public static GalleryCallback getPresenterField(GalleryFragment f){
        return f.galleryCallback;
    }

    public static ArrayList getThumbnails(GalleryFragment f){
        return  f.thumbnails;
    }

    public static View getInflatedEmptyView(GalleryFragment f){
        return f.inflateEmptyView();
    }

    public static SortOrder getThumbnailGrouper(GalleryFragment f){
        return f.thumbnailGrouper;
    }

    public static SortOrder setThumbnailGrouper(GalleryFragment f, SortOrder o){
        f.thumbnailGrouper = o;
        return o;
    }

    public static ArrayList setThumbnails(GalleryFragment f, ArrayList thumbnails){
        f.thumbnails = thumbnails;
        return  thumbnails;
    }

    public static ListView getListView(GalleryFragment f){
        return  f.listView;
    }

    public static ListGridAdapter setListGridAdapter(GalleryFragment f, ListGridAdapter listGridAdapter){
        f.listGridAdapter = listGridAdapter;
        return listGridAdapter;
    }

    public static ListGridAdapter getListGridAdapter(GalleryFragment f){
        return f.listGridAdapter;
    }

    public static View getPanelView(GalleryFragment f){
        return f.panelView;
    }

    public static View getMaskView(GalleryFragment f){
        return f.maskView;
    }

    public static View getEmptyView(GalleryFragment f){
        return  f.emptyView;
    }

    public static GalleryActivity getGalleryActivity(GalleryFragment f){
        return f.activity;
    }

    /**
     * Needs a non-null listGridAdapter, as getThumbnailUris does.
     */
    public static ArrayList getThumbnailUrisOf(GalleryFragment f){
        return f.getThumbnailUris();
    }

    public static ItemSelectListener getHost(GalleryFragment f){
        return f.itemSelector;
    }

    public static void deleteSelectedOf(GalleryFragment f){
        f.deleteSelected();
    }

    public static AlertDialog getConfirmDialog(GalleryFragment f){
        return f.confirmDialog;
    }
}
