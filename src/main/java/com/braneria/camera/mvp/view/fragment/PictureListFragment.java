/*
 * Shows the pictures found for one cleaning type and lets the user pick and delete them: type 2
 * uses a three-column grid backed by GridPictureAdapter, and every other type uses a vertical list
 * of PictureGroup sections backed by PictureListAdapter. Taps and the select-all toggle keep
 * selectedPictures and allSelected in step with each item's selected flag. The clear button leads
 * through a confirm dialog to deletePictures, which removes the items from the adapter and hands
 * them to headerItem. The view callbacks then carry on: onDeleteFinished reloads adapter data, and
 * onScanRequested shows the result and starts a three-second finishing dialog, either at once or
 * from onResume. The single progressDialog field also serves as a busy guard.
 */
package com.braneria.camera.mvp.view.fragment;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneria.base.framework.BaseMvpFragment;
import com.braneria.camera.R;
import com.braneria.camera.utils.picture.PictureInfo;
import com.gyf.immersionbar.ImmersionBar;
import com.zentetec.common.utils.thread.ThreadPool;

import defaultpackage.BasePresenter;
import defaultpackage.CleanFileEvent;
import defaultpackage.PictureListAdapter;
import defaultpackage.HeaderItem;
import defaultpackage.PictureCleaner;
import defaultpackage.ScanProgressDialog;
import defaultpackage.ResultItem;
import defaultpackage.CleanConfirmDialog;
import defaultpackage.PictureListView;
import defaultpackage.FaceDetectCallback;
import defaultpackage.BaseAdapter;
import defaultpackage.DensityUtils;
import defaultpackage.PageNavigator;
import defaultpackage.GridPictureAdapter;
import defaultpackage.EventTracker;
import defaultpackage.PictureGroup;
import defaultpackage.ResultDialog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.greenrobot.eventbus.EventBus;

public class PictureListFragment extends BaseMvpFragment implements PictureListView, FaceDetectCallback {
    @BindView(R.id.v_status_bar)
    public View mVStatus;
    @BindView(R.id.rv_pictures)
    public RecyclerView mRvPictures;
    @BindView(R.id.iv_clear)
    public ImageView mIvClear;
    @BindView(R.id.tv_all_select)
    public TextView mTvAllSelect;

    /**
     * Holds the scan or progress dialog now on screen; its dismiss listeners set it back to null,
     * and initView and deletePictures will not create another while it is non-null.
     */
    public ScanProgressDialog progressDialog;
    public ResultDialog resultDialog;
    public CleanConfirmDialog clearDialog;

    public GridPictureAdapter gridAdapter;
    public PictureListAdapter pictureAdapter;
    public HeaderItem headerItem;
    public ResultItem resultItem;

    public int type;
    public String functionEntrance;

    /**
     * Pictures the user has picked, matched by PictureInfo's equals and hashCode. deletePictures
     * does not empty it, so onScanRequested can still pass the deleted items to markCleaned; only
     * startScan clears it, and only when everything was selected.
     */
    public Set<PictureInfo> selectedPictures = new HashSet<>();
    public boolean allSelected = false;
    /**
     * Set when the result item asks for the finishing scan to wait; onResume consumes it once.
     */
    public boolean pendingRefresh;

    /**
     * Builds the arguments that initView reads back under the same two keys.
     */
    public static Bundle createArguments(int type, String functionEntrance) {
        Bundle bundle = new Bundle();
        bundle.putString("function_entrance", functionEntrance);
        bundle.putInt("type_key", type);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_picture_list;
    }

    @Override
    public void createPresenters(List<BasePresenter> items) {
        // headerItem is used without a null check in initView and deletePictures, so these
        // presenters have to exist before either runs.
        headerItem = new HeaderItem(getActivity());
        items.add(headerItem);
        resultItem = new ResultItem(getActivity(), 2L, "resultPhotoClean", "picture_clear");
        items.add(resultItem);
    }

    @Override
    public void initView(View view) {
        // A missing type falls back to 2, which selects the grid layout below.
        type = getArguments().getInt("type_key", 2);
        functionEntrance = getArguments().getString("function_entrance");
        String entranceName = getEntranceName(type);
        EventTracker.reportEvent("PhotosCleanChoosePhoto", new String[]{"FunctionEntrance", functionEntrance, "photosCleanFunctionItem", entranceName});
        // The scan dialog opens only if none is up. onDeleteFinished hides it again, and its
        // listener clears the field so later steps can open their own dialog.
        if (progressDialog == null) {
            progressDialog = new ScanProgressDialog(getContext(), 0, "正在扫描中...");
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    progressDialog = null;
                }
            });
            progressDialog.showDialog();
        }
        PictureCleaner.getInstance().getCache().setCleaning(false);
        Log.e("TAGS", "PictureListFragment type:" + type);
        if (2 == type) {
            mRvPictures.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            gridAdapter = new GridPictureAdapter();
            mRvPictures.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Column index in the three-column grid. Outer columns get 2 dp on their inner
                    // side and the middle column gets 1 dp on each side, so both gutters come to 3
                    // dp (2 + 1) and the outer edges stay flush. Every cell gets 3 dp below.
                    int position = parent.getChildAdapterPosition(view) % 3;
                    if (position == 0) {
                        outRect.set(0, 0, DensityUtils.dp2px(2.0f), DensityUtils.dp2px(3.0f));
                    } else if (position == 2) {
                        outRect.set(DensityUtils.dp2px(2.0f), 0, 0, DensityUtils.dp2px(3.0f));
                    } else {
                        outRect.set(DensityUtils.dp2px(1.0f), 0, DensityUtils.dp2px(1.0f), DensityUtils.dp2px(3.0f));
                    }
                }
            });
            gridAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseAdapter adapter, View view, int position) {
                    gridAdapter.setSelectedPosition(position);
                    updateSelection(gridAdapter.getItem(position), gridAdapter.getItemCount());
                }
            });
            mRvPictures.setAdapter(gridAdapter);
        } else {
            mRvPictures.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            mRvPictures.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // The first item gets 10 dp above and the last gets 10 dp below, with 5 dp on
                    // each side otherwise. Neighbouring items therefore sit 10 dp apart, the same
                    // as the ends.
                    int position = parent.getChildAdapterPosition(view);
                    outRect.top = DensityUtils.dp2px(position == 0 ? 10.0f : 5.0f);
                    outRect.bottom = DensityUtils.dp2px(position == state.getItemCount() - 1 ? 10.0f : 5.0f);
                }
            });
            pictureAdapter = new PictureListAdapter();
            pictureAdapter.setOnItemClickListener(new PictureListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(PictureInfo info) {
                    updateSelection(info, pictureAdapter.getCount());
                }
            });
            mRvPictures.setAdapter(pictureAdapter);
        }
        headerItem.updateData(type, true);
    }

    @Override
    public void initListener(View view) {

    }

    @Override
    public void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarView(mVStatus)
                .init();
    }

    @Override
    public void onEvent(String key, String value) {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onAdLoad(String adType) {

    }

    @OnClick(R.id.iv_back)
    public void onBackClicked() {
        PageNavigator.goBack(getView()).finish();
    }

    @OnClick(R.id.iv_clear)
    public void onClearClicked() {
        // Returns when there is nothing to delete or a confirmation is already open; the dismiss
        // listener below clears clearDialog so the button works again afterwards.
        if (selectedPictures.isEmpty()) {
            return;
        }
        if (clearDialog != null) {
            return;
        }
        String entranceName = getEntranceName(type);
        EventTracker.reportEvent("PhotosCleanChoosePhotoClean", new String[]{"FunctionEntrance", functionEntrance, "photosCleanFunctionItem", entranceName, "ifAll", allSelected ? "all" : "notAll"});

        clearDialog = new CleanConfirmDialog(getContext(), selectedPictures.size(), entranceName);
        clearDialog.setOnConfirmListener(new CleanConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Passes the live selection field itself, so deletePictures works on exactly what
                // is selected at confirm time.
                deletePictures(selectedPictures);
            }
        });
        clearDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                clearDialog = null;
            }
        });
        clearDialog.showDialog();
    }

    @OnClick(R.id.tv_all_select)
    public void onSelectAllClicked() {
        // Every item's selected flag is forced to the new value and mirrored into the set one by
        // one; the adapter, label and clear icon are refreshed once after the loop.
        allSelected = !allSelected;
        if (2 == type) {
            List<PictureInfo> allPictures = gridAdapter.getData();
            if (allPictures == null || allPictures.isEmpty()) {
                return;
            }
            for (PictureInfo item : allPictures) {
                item.selected = allSelected;
                updateSelectedItem(item);
            }
            gridAdapter.notifyDataSetChanged();
        } else {
            List<PictureGroup> allGroups = pictureAdapter.getGroups();
            if (allGroups == null || allGroups.isEmpty()) {
                return;
            }
            for (PictureGroup group : allGroups) {
                // A group with a null or empty picture list is skipped.
                if (group.pictures != null && !group.pictures.isEmpty()) {
                    for (PictureInfo item : group.pictures) {
                        item.selected = allSelected;
                        updateSelectedItem(item);
                    }
                }
            }
            pictureAdapter.notifyDataSetChanged();
        }
        mTvAllSelect.setText(allSelected ? "取消" : "全选");
        mIvClear.setImageResource(selectedPictures.isEmpty() ? R.drawable.ic_clear_disabled : R.drawable.ic_clear);
    }

    /**
     * Copies one item's selected flag into the set and refreshes the label and clear icon.
     * dataSize is the adapter's count: with 9 items, selecting the ninth gives 9 == 9 and sets
     * allSelected. Deselecting an item in the set clears allSelected, and deselecting one never
     * added changes nothing.
     */
    public final void updateSelection(PictureInfo info, int dataSize) {
        if (info.selected) {
            selectedPictures.add(info);
            allSelected = selectedPictures.size() == dataSize;
        } else {
            if (selectedPictures.contains(info)) {
                selectedPictures.remove(info);
                allSelected = false;
            }
        }
        mTvAllSelect.setText(allSelected ? "取消" : "全选");
        mIvClear.setImageResource(selectedPictures.isEmpty() ? R.drawable.ic_clear_disabled : R.drawable.ic_clear);
    }

    /**
     * The parameter shadows the field; the confirm listener passes the field itself.
     */
    public final void deletePictures(Set<PictureInfo> selectedPictures) {
        // Returns while any progress dialog is still up, such as the initial scan dialog, so a
        // second delete cannot start on top of it.
        if (progressDialog != null) {
            return;
        }
        progressDialog = new ScanProgressDialog(getContext(), 0, null);
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The dismissal arrives after startScan has put up the next dialog, which stays.
                if (progressDialog == dialog) {
                    progressDialog = null;
                }
            }
        });
        progressDialog.showDialog();
        if (2 == type) {
            // Removes the items from the adapter's backing list in place.
            gridAdapter.getData().removeAll(selectedPictures);
            gridAdapter.notifyDataSetChanged();
        } else {
            List<PictureGroup> groups = pictureAdapter.getGroups();
            // Every group is searched for each selected picture. A group left empty is dropped
            // through the iterator, which avoids a ConcurrentModificationException while looping.
            for (PictureInfo info : selectedPictures) {
                Iterator<PictureGroup> iterator = groups.iterator();
                while (iterator.hasNext()) {
                    PictureGroup group = iterator.next();
                    if (group.pictures.contains(info)) {
                        group.pictures.remove(info);
                        if (group.pictures.isEmpty()) {
                            iterator.remove();
                        }
                    }
                }
            }
            pictureAdapter.notifyDataSetChanged();
        }
        // Hands the removed pictures and the current type to the header presenter.
        headerItem.removePictures(selectedPictures, type);
    }

    /**
     * Does set bookkeeping only and leaves allSelected and the views alone, which lets a bulk loop
     * refresh the UI once at the end.
     */
    public final void updateSelectedItem(PictureInfo item) {
        if (item.selected) {
            selectedPictures.add(item);
        } else {
            if (selectedPictures.contains(item)) {
                selectedPictures.remove(item);
            }
        }
    }

    @Override
    public void onScanRequested() {
        // Needs progressDialog to be set, as deletePictures leaves it. The dialog is only hidden
        // here, and startScan then replaces the field.
        progressDialog.hideDialog();
        // Any earlier result dialog is closed first so only the new one remains.
        if (resultDialog != null) {
            resultDialog.dismiss();
        }
        resultDialog = new ResultDialog(getContext());
        resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resultDialog = null;
            }
        });
        resultDialog.showDialog();
        // Records the cleaned pictures in the shared cache under this type, then posts an untyped
        // CleanFileEvent; startScan later posts a typed one.
        PictureCleaner.getInstance().getCache().markCleaned(type, selectedPictures);
        EventBus.getDefault().post(new CleanFileEvent());
        // When the result item reports true, startScan is deferred to onResume.
        pendingRefresh = resultItem.show(getActivity(), null);
        if (!pendingRefresh) {
            startScan();
        }
    }

    public final void startScan() {
        // Opens a mode 1 dialog, while the initial scan and deletion use mode 0. The field is
        // overwritten without checking what it held before.
        progressDialog = new ScanProgressDialog(getContext(), 1, null);
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                progressDialog = null;
            }
        });
        progressDialog.showDialog();
        // After 3000 ms the dialog closes. Only when everything was selected is the set cleared,
        // CleanFileEvent dispatched and the page left. Otherwise the page stays with the
        // current selection.
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                // The dialog may have been dismissed already, which clears the field.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // allSelected is read when the task runs, three seconds after posting, so changes
                // made in between count.
                if (allSelected) {
                    selectedPictures.clear();
                    EventBus.getDefault().post(new CleanFileEvent(type));
                    PageNavigator.goBack(getView()).finish();
                }
            }
        }, 3000l);
    }

    @Override
    public void onDeleteFinished(List<PictureInfo> data, List<PictureGroup> groups) {
        // Hides whatever progress dialog is up, then swaps in the reloaded data: the flat list in
        // grid mode, the groups otherwise.
        if (progressDialog != null) {
            progressDialog.hideDialog();
        }
        if (2 == type) {
            gridAdapter.setNewData(data);
        } else {
            pictureAdapter.setGroups(groups);
        }
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingRefresh) {
            // The flag is cleared first so a later resume does not start a second scan.
            pendingRefresh = false;
            startScan();
        }
    }

    @Override
    public void onItemSelected(final PictureInfo item) {
        // Runs on the UI thread, where the set and views are otherwise changed. It replaces the
        // whole selection with this item: the set is cleared, then updateSelection adds the item
        // only if its flag is true. In that case allSelected is true only when the adapter count
        // is 1.
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                selectedPictures.clear();
                int dataSize;
                if (2 == type) {
                    dataSize = gridAdapter.getItemCount();
                } else {
                    dataSize = pictureAdapter.getCount();
                }
                updateSelection(item, dataSize);
            }
        });
    }

    /**
     * Maps the type to the name used in tracking events and the confirm dialog; types 2, 0 and 1
     * get their own names, anything else gets the empty string.
     */
    public final String getEntranceName(int type) {
        switch (type) {
            case 2:
                return "ImageSpamClean";
            case 0:
                return "similarClean";
            case 1:
                return "ShootMeClean";
            default:
                return "";
        }
    }
}
