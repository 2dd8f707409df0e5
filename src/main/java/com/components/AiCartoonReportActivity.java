/*
 * Shows an original photo, or a bundled drawable resource, and lets the user preview it through
 * filters grouped into numbered types. Each type is a tab in mTypeContainer and its filters sit in
 * a horizontal RecyclerView. Picking a filter either shows the unlock mask or asks
 * FilterRepository for the rendered image. The repository answers through the FilterView callbacks
 * onFilterImageReady and onFilterPrepared, which cache the outcome per filter id in drawableCache
 * so later selections skip the request. Tab highlight and list scroll are kept in step through
 * typeStartPositions, selectedTypeIndex and currentType. filterRepository is only assigned in
 * addPresenters, and initViews calls findAvailableIndex on it, so addPresenters must have run
 * before initViews.
 */
package com.components;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneria.camera.bean.face.BaseFaceResultBean;
import com.gyf.immersionbar.ImmersionBar;
import com.zentetec.common.utils.thread.ThreadPool;

import defaultpackage.FilterAdapter;
import defaultpackage.FilterItem;
import defaultpackage.SchedulerProvider;
import defaultpackage.FilterRepository;
import defaultpackage.FilterLoadEvent;
import defaultpackage.DeviceUtils;
import defaultpackage.ApplyEffectTask;
import defaultpackage.ItemClickListener;
import defaultpackage.BasePresenter;
import defaultpackage.FilterView;
import defaultpackage.WatchAdPlaceholder;
import defaultpackage.DebugLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class AiCartoonReportActivity extends BaseReportActivity<BaseFaceResultBean> implements FilterView {
    /**
     * 占位滤镜效果
     */
    public static class PlaceholderDrawable extends ColorDrawable {
    }

    @BindView(R.id.rv_filters)
    public RecyclerView mRecyclerView;
    @BindView(R.id.iv_effect)
    public ImageView mEffectImageView;
    @BindView(R.id.mask_layout)
    public ReportMaskLayout mReportMaskLayout;
    @BindView(R.id.share_btn)
    public TextView mShareBtn;
    @BindView(R.id.tv_title)
    public FontTextView tvTitle;
    @BindView(R.id.type_container)
    public LinearLayout mTypeContainer;
    @BindView(R.id.loading_layout)
    public View mLoadingView;

    public String imagePath;

    @BindView(R.id.status_bar_view)
    public View status_bar_view;

    public FilterAdapter filterAdapter;
    /**
     * Holds only the filters of currentType and is the same list instance given to FilterAdapter,
     * so refreshTypeSelection refills it in place and then notifies the adapter. Positions passed
     * to showEffect and applyFilter index this list.
     */
    public List<FilterItem> items = new ArrayList<>();
    /**
     * The unfiltered image, decoded from drawableId when that is nonzero and otherwise from
     * imagePath. It is also the mask's blur source and the last fallback in captureBitmap.
     */
    public Bitmap effectBitmap = null;
    /**
     * Starts at -1 so the first refreshTypeSelection call never takes its same-type branch and
     * always loads items.
     */
    public int currentType = -1;
    /**
     * Zero means no resource was passed, so the image is decoded from imagePath instead.
     */
    public int drawableId = 0;
    /**
     * Keyed by filter id; a value is either a delivered filter result or a PlaceholderDrawable.
     */
    public SparseArray<Drawable> drawableCache;
    /**
     * Last filter result delivered or shown from the cache. refreshEffectView clears it so
     * captureBitmap stops returning a filtered image.
     */
    public Drawable effectDrawable;
    public FilterRepository filterRepository;

    /**
     * Entry i is the list position where tab type i + 1 begins, because tab types are 1-based.
     * Filled lazily from the repository in refreshTypeSelection.
     */
    public List<Integer> typeStartPositions;
    /**
     * 0-based index of the highlighted tab, whereas currentType is the 1-based type whose items
     * are loaded.
     */
    public int selectedTypeIndex = 0;

    /**
     * A nonzero drawableId makes initViews decode that resource rather than the file at path.
     */
    public static void startActivity(Activity activity,String path,String from,int drawableId) {
        Intent intent = new Intent(activity, AiCartoonReportActivity.class);
        intent.putExtra("EXTRA_IMG_PATH", path);
        intent.putExtra("EXTRA_FROM", from);
        intent.putExtra("EXTRA_DRAWABLE_ID", drawableId);
        activity.startActivity(intent);
    }


    /**
     * Sets no drawable id, so initViews reads it as 0 and decodes the image from path.
     */
    public static void startActivity(final Activity activity, final String path, final String from, String statisticPrefix, boolean originalFun) {
        Intent intent = new Intent(activity, AiCartoonReportActivity.class);
        intent.putExtra("EXTRA_IMG_PATH", path);
        intent.putExtra("EXTRA_FROM", from);
        intent.putExtra("EXTRA_STATISTIC_PREFIX", statisticPrefix);
        intent.putExtra("EXTRA_LOCK_FUN", originalFun);
        activity.startActivity(intent);
    }


    @Override
    public void initViews() {
        super.initViews();

        ImmersionBar.with(this).statusBarDarkFont(false).statusBarView(status_bar_view).init();
        // The placeholder view is sized to the real status bar height so content starts below the
        // status bar.
        status_bar_view.getLayoutParams().height = ImmersionBar.getStatusBarHeight(this);

        tvTitle.setText(R.string.ai_artistic_style);
        mReportMaskLayout.setFixedDesc(true);
        drawableCache = new SparseArray<>();
        from = getIntent().getStringExtra("EXTRA_FROM");
        imagePath = getIntent().getStringExtra("EXTRA_IMG_PATH");
        drawableId = getIntent().getIntExtra("EXTRA_DRAWABLE_ID", 0);
        // Chooses the image source with the same rule getOriginalDrawable uses when it decodes
        // again.
        if(drawableId!=0){
            effectBitmap = BitmapFactory.decodeResource(getResources(),drawableId);
        }else{
            effectBitmap = BitmapFactory.decodeFile(imagePath);
        }

        mEffectImageView.setImageBitmap(effectBitmap);

        // Without a network the toast is shown and the mask stays up. Otherwise a
        // WatchAdPlaceholder is shown at once and ApplyEffectTask is scheduled on the UI thread
        // 1500 ms later.
        mReportMaskLayout.setWatchAdBtnOnClickListener(v -> {
            // 获取网络是否可用
            if (!DeviceUtils.isNetworkConnected()) {
                showToast(getString(R.string.net_error));
                return;
            }
            setEffectDrawable(new WatchAdPlaceholder(this, 1));
            ThreadPool.runUITask(new ApplyEffectTask(this), 1500);

        });


        mReportMaskLayout.setBlurBitmap(effectBitmap);

        // Each tab's tag must be a numeric string holding its type, or Integer.parseInt throws
        // NumberFormatException when the tab is tapped.
        int count = mTypeContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            mTypeContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int type = Integer.parseInt((String) view.getTag());
                    // Index of the type's first unlocked filter, or -1 when none is unlocked, in
                    // which case no filter is selected or applied.
                    int index = findAvailableIndex(type);
                    refreshTypeSelection(type, index);
                }
            });
        }

        // Must run before refreshTypeSelection, which uses the filterAdapter created here.
        setupRecyclerView();
        // When lockFun is set, type 1 opens with item 0. Otherwise types 1 to 4 are scanned for
        // the first with an unlocked item. Example: if type 1 has none and type 2's first unlocked
        // item is at index 3, type 2 opens with index 3. If no type qualifies, type stays 1 with
        // index -1.
        int type = 1, index = 0;
        if (!lockFun) {
            index = -1;
            for (int i = 1; i <= 4; i++) {
                index = findAvailableIndex(i);
                if (index >= 0) {
                    type = i;
                    break;
                }
            }
        }
        refreshTypeSelection(type, index);
    }

    public final void setupRecyclerView() {

        // A tap shows that filter and moves the tab highlight by range match (trigger 1).
        ItemClickListener itemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                showEffect(position);
                selectTypeIndex(position, 1);
            }
        };

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        filterAdapter = new FilterAdapter(items, itemClickListener);
        mRecyclerView.setAdapter(filterAdapter);

        // The adapter position of the first visible child is matched exactly against the type
        // start positions (trigger 0), so scrolling changes the tab only when a type's first item
        // is the leftmost child. Any exception, for example when typeStartPositions is still null,
        // is logged and ignored.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(mRecyclerView!=null && recyclerView.getChildCount()>0){
                    try {
                        int i = ((RecyclerView.LayoutParams) recyclerView.getChildAt(0).getLayoutParams()).getViewAdapterPosition();
                        selectTypeIndex(i, 0);
                    } catch (Exception e) {
                        Log.e("tag", "" + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Out-of-range positions, including the -1 used for no selection, are ignored.
     */
    public final void showEffect(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }

        FilterItem item = items.get(position);
        if (needsUnlock(position) && !item.isUnlocked()) {
            // 当前所选滤镜需要解锁且尚未解锁时，需要展示蒙层
            setMaskVisible(mReportMaskLayout, true);
            mReportMaskLayout.showMask();
        } else {
            // 当前所选滤镜不需要展示蒙层
            setMaskVisible(mReportMaskLayout, false);

            // 优先展示缓存的效果，获取不到时才发起应用。
            Drawable drawable = drawableCache.get(item.getFilterId());
            // A missing entry or a placeholder triggers a new request; a cached real result is
            // shown directly and recorded in effectDrawable.
            if (drawable == null || drawable instanceof PlaceholderDrawable) {
                applyFilter(position);
            } else {
                if (mEffectImageView != null) {
                    effectDrawable = drawable;
                    mEffectImageView.setImageDrawable(drawable);
                } else {
                    applyFilter(position);
                }
            }
        }
    }

    /**
     * 发起应用当前的滤镜效果
     */
    public final void applyFilter(int position) {
        // Does no bounds check, so the caller must pass a valid position. The result arrives later
        // through onFilterImageReady or onFilterPrepared.
        FilterItem item = items.get(position);
        DebugLogger.log("filter", "=====> applyAICartoon: " + item.getFilterId());
        filterRepository.requestFilter(item);

    }

    /**
     * 设置效果图
     */
    public final void setEffectDrawable(Drawable effectDrawable) {
        // The mask is hidden before the drawable is shown. The effectDrawable field is not updated
        // here, so captureBitmap does not see drawables set only through this method.
        setMaskVisible(mReportMaskLayout, false);

        if (mEffectImageView != null) {
            mEffectImageView.setImageDrawable(effectDrawable);
        }
    }

    /**
     * 获取当前所选滤镜的名称
     */
    @Override
    public String getCurrentKey() {
        // After resetAdapter the selection is -1, so the title text is returned instead of a
        // filter name.
        int index = filterAdapter.getSelectedPosition();
        if (index >= 0 && index < items.size()) {
            return items.get(index).getName();
        }
        return getTitleText();
    }

    @Override
    public void openSaveScreen() {
        // The current filter name, or the title, is the key into resultMap for the data passed to
        // the save screen.
        HairSaveActivity.startActivity(AiCartoonReportActivity.this, resultMap.get(getCurrentKey()),
                "ACTION_AI_CARTOON", from, lockFun, "Filter");
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        // Every resume shows the loading view; it stays up until onHideLoading runs.
        setLoading(true);
    }

    @Override
    public void onDestroy() {
        // The cache is emptied and released before the base teardown runs.
        if (drawableCache != null) {
            drawableCache.clear();
            drawableCache = null;
        }
        super.onDestroy();
    }

    @Override
    public int getReportType() {
        return 2;
    }

    @Override
    public void addPresenters(List<BasePresenter> providerList) {
        super.addPresenters(providerList);
        // The field is assigned inside the add call, so it is set at the moment the repository is
        // registered as a presenter.
        providerList.add(filterRepository = new FilterRepository(this));
    }

    @Override
    public int getMaxCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_cartoon_report_new;
    }

    @Override
    public String getShareTag() {
        return "FilterShare";
    }


    @Override
    public String getShowEvent() {
        return "FilterResultShow";
    }

    @OnClick(R.id.share_btn)
    public void onShareClick() {
        performShare();
    }

    @OnClick(R.id.save_btn)
    public void onSaveClick() {
        // Taps are ignored while the loading view is visible.
        if (isLoading()) return;
        removeAd();
    }

    @OnClick(R.id.original)
    public void onOriginalClick() {
        // Restores the unfiltered image and clears the filter selection.
        refreshEffectView();
    }

    /**
     * 获取标题
     */
    @Override
    public String getTitleText() {
        return getResources().getString(R.string.ai_artistic_style);
    }


    public Drawable createEffectDrawable() {
        return new BitmapDrawable(getResources(), effectBitmap);
    }

    /**
     * 获取原图，原图已回收时重新解码
     */
    @Override
    public Drawable getOriginalDrawable() {
        // If the bitmap is missing or recycled, it is decoded again from the same source initViews
        // chose. Each call wraps the current bitmap in a new BitmapDrawable.
        if (drawableId != 0) {
            if (effectBitmap == null || effectBitmap.isRecycled()) {
                effectBitmap = BitmapFactory.decodeResource(getResources(), drawableId);
            }
            return createEffectDrawable();
        }
        if (effectBitmap == null || effectBitmap.isRecycled()) {
            effectBitmap = BitmapFactory.decodeFile(imagePath);
        }
        return createEffectDrawable();
    }


    @Override
    public Bitmap captureBitmap() {

        // effectDrawable is the filter result shown last; the original clears it. If there is none, the
        // bitmap is taken from the view's drawing cache, then from the selected filter's cached
        // result, then from the original.
        Drawable drawable = effectDrawable;
        if (drawable == null) {
            // The drawing cache is enabled only while its bitmap is read, and it is passed through
            // createBitmap before the cache is turned off again.
            mEffectImageView.setDrawingCacheEnabled(true);
            Bitmap drawingCache = mEffectImageView.getDrawingCache();
            Bitmap cacheBitmap = drawingCache == null ? null : Bitmap.createBitmap(drawingCache);
            mEffectImageView.setDrawingCacheEnabled(false);
            int index = filterAdapter.getSelectedPosition();
            // The filter cache is only consulted when the drawing cache yielded nothing and a
            // filter is selected.
            if (cacheBitmap == null && index >= 0) {
                Drawable effectDrawable = drawableCache.get(items.get(index).getFilterId());
                if (effectDrawable instanceof BitmapDrawable) {
                    cacheBitmap = ((BitmapDrawable) effectDrawable).getBitmap();
                }
            }
            return (cacheBitmap == null) ? effectBitmap : cacheBitmap;
        }

        // effectDrawable must be a BitmapDrawable at this point, or the cast throws
        // ClassCastException.
        return ((BitmapDrawable) drawable).getBitmap();
    }



    @Override
    public String getUnlockAdTag() {
        return "unlockFilterad";
    }


    @Override
    public String getAction() {
        return "ACTION_AI_CARTOON";
    }

    @Override
    public String getStatisticKey() {
        return "Filter";
    }


    @Override
    public String getSaveTag() {
        return "FilterSave";
    }


    @Override
    public void onAdUnlocked() {

    }

    @Override
    public void onImageSaved(String type) {

    }

    @Override
    public void onCustomEvent(String action, String shortCut) {

    }

    @Override
    public void onHideLoading() {
        super.onHideLoading();
        // Base handling runs first, then the loading view is hidden.
        setLoading(false);
    }

    public final void setLoading(boolean isLoading) {
        // Keeps the loading flag and the view's visibility in step. isLoading reads the view, not
        // this flag.
        loading = isLoading;
        if (mLoadingView != null) {
            mLoadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }

    // 判断是否正在加载资源
    public final boolean isLoading() {
        return mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE;
    }

    /**
     * Trigger 0 (scroll) needs an exact match with a type's start position; trigger 1 (tap) finds
     * the range the position falls in. Example with starts [0, 5, 9]: a tap on 7 selects index 1
     * because 5 ≤ 7 < 9, while scrolling to 7 matches nothing and leaves the tab unchanged. A tap
     * on 12 selects the last index, 2.
     */
    public final void selectTypeIndex(int position, int trigger) {

        int selectIndex = -1;
        for (int i = 0; i < typeStartPositions.size(); i++) {

            /*滚动时，精确匹配分类的起始位置*/
            if (trigger == 0 && position == typeStartPositions.get(i)) {
                selectIndex = i;
                break;
            }

            /*点击时，按区间判断所属分类*/
            if (trigger == 1 && position >= typeStartPositions.get(i) && (i == typeStartPositions.size() - 1 || position < typeStartPositions.get(i + 1))) {
                selectIndex = i;
                break;
            }
        }
        // The tabs are restyled only when the matched index differs from the current one. Each tab
        // must be a LinearLayout whose first child is the label and whose second child is the
        // marker dot.
        if (selectIndex >= 0 && selectedTypeIndex != selectIndex) {
            selectedTypeIndex = selectIndex;
            for (int i = 0; i < mTypeContainer.getChildCount(); i++) {
                LinearLayout child = (LinearLayout) mTypeContainer.getChildAt(i);
                if (i != selectIndex) {
                    child.getChildAt(0).setSelected(false);
                    View pointView = child.getChildAt(1);
                    pointView.setVisibility(View.INVISIBLE);
                } else {
                    child.getChildAt(0).setSelected(true);
                    View pointView = child.getChildAt(1);
                    pointView.setVisibility(View.VISIBLE);
                }
            }
        }
    }



    public final void refreshTypeSelection(int type, int index) {
        // Reselecting the loaded type only moves the highlight and the scroll back to that type's
        // start, and items are not reloaded. This happens only when scrolling has moved the
        // highlighted tab away from it.
        if (type == currentType) {
            if (type != selectedTypeIndex + 1) {
                /*修改定位*/
                int size = mTypeContainer.getChildCount();
                for (int i = 0; i < size; i++) {
                    LinearLayout child = (LinearLayout) mTypeContainer.getChildAt(i);
                    int childType = Integer.parseInt((String) child.getTag());
                    if (childType == selectedTypeIndex + 1) {
                        child.getChildAt(0).setSelected(false);
                        View pointView = child.getChildAt(1);
                        pointView.setVisibility(View.INVISIBLE);
                    } else if (childType == type) {
                        child.getChildAt(0).setSelected(true);
                        View pointView = child.getChildAt(1);
                        pointView.setVisibility(View.VISIBLE);
                    }
                }

                // The size check keeps type - 1 in range for the list lookup.
                if (typeStartPositions != null && type <= typeStartPositions.size()) {
                    mRecyclerView.scrollToPosition(typeStartPositions.get(type - 1));
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    mLayoutManager.scrollToPositionWithOffset(typeStartPositions.get(type - 1), 0);
                }
            }
            return;
        }

        int size = mTypeContainer.getChildCount();
        for (int i = 0; i < size; i++) {
            LinearLayout child = (LinearLayout) mTypeContainer.getChildAt(i);
            int childType = Integer.parseInt((String) child.getTag());
            // Tabs are matched by their numeric tag rather than their child index: the old type's
            // tab is cleared and the new one highlighted.
            if (childType == currentType) {
                child.getChildAt(0).setSelected(false);
                View pointView = child.getChildAt(1);
                pointView.setVisibility(View.INVISIBLE);
            } else if (childType == type) {
                child.getChildAt(0).setSelected(true);
                View pointView = child.getChildAt(1);
                pointView.setVisibility(View.VISIBLE);
            }
        }
        this.currentType = type;

        items.clear();
        items.addAll(filterRepository.getItemsByType(this.currentType));

        filterAdapter.setSelectedPosition(index);
        filterAdapter.notifyDataSetChanged();
        // An index of -1 still passes this check. The list scrolls to 0 and showEffect returns at
        // once, so nothing is selected or applied.
        if (index < filterAdapter.getItemCount()) {
            mRecyclerView.scrollToPosition((index < 0) ? 0 : index);
            showEffect(index);
        }
        // Fetched once, on the first type load, then reused.
        if (typeStartPositions == null) {
            typeStartPositions = filterRepository.getTypeStartPositions();
        }
        if (typeStartPositions != null && type <= typeStartPositions.size()) {
            // scrollToPositionWithOffset with offset 0 places the type's first item at the left
            // edge, which plain scrollToPosition does not guarantee.
            mRecyclerView.scrollToPosition(typeStartPositions.get(type - 1));
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            mLayoutManager.scrollToPositionWithOffset(typeStartPositions.get(type - 1), 0);
        }

    }

    /**
     * 找到对应type下的第一个可用的滤镜项
     */
    public final int findAvailableIndex(int type) {
        // The returned index is within this type's list, matching positions in items once
        // refreshTypeSelection has loaded the same type.
        List<FilterItem> temp = filterRepository.getItemsByType(type);
        for (int index = 0; index < temp.size(); index++) {
            FilterItem item = temp.get(index);
            // Returns the index of the first unlocked item of this type, or -1 if none is
            // unlocked or the list is empty.
            if (item.getType() == type && item.isUnlocked()) {
                return index;
            }
        }
        return -1;
    }


    /**
     * 重置效果图
     */
    public final void refreshEffectView() {
        // Clearing effectDrawable first makes captureBitmap fall back to the drawing cache and
        // then the original. The mask and the loading view are hidden, and the filter selection is
        // cleared.
        effectDrawable = null;
        mEffectImageView.setImageBitmap(effectBitmap);
        setMaskVisible(mReportMaskLayout, false);
        onHideLoading();
        resetAdapter();
    }

    /**
     * 重置滤镜效果列表
     */
    public final void resetAdapter() {
        // -1 means no selection, which makes getCurrentKey fall back to the title.
        filterAdapter.setSelectedPosition(-1);
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * 延时后结束加载并提示
     */
    public final void loadEffectAsync() {
        // Shows the loading view, then after 3000 ms on the main thread hides it and reports no
        // result; the error path does the same.
        onResumeView();
        Disposable disposable = Observable.just("")
                .delay(3000, TimeUnit.MILLISECONDS)
                .observeOn(SchedulerProvider.getInstance().mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String prefix) throws Exception {
                        onHideLoading();
                        showToast(getString(R.string.filter_no_result));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onHideLoading();
                        showToast(getString(R.string.filter_no_result));
                    }
                });
        // The pending subscription is handed to the repository, which holds it from here on.
        filterRepository.addTask(disposable);
    }

    /**
     * 延时后展示效果
     */
    public final void applyEffectDrawable(Drawable effectDrawable) {
        // After 5000 ms on the main thread, loading is hidden and the given drawable is shown. It
        // is neither cached nor stored in effectDrawable.
        onResumeView();

        Disposable disposable = Observable.just(effectDrawable)
                .delay(5000, TimeUnit.MILLISECONDS)
                .observeOn(SchedulerProvider.getInstance().mainThread())
                .subscribe(new Consumer<Drawable>() {
                    @Override
                    public void accept(Drawable drawable) throws Exception {
                        onHideLoading();
                        setEffectDrawable(drawable);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onHideLoading();
                        showToast(getString(R.string.filter_no_result));
                    }
                });
        filterRepository.addTask(disposable);
    }

    @Override
    public void onFilterImageReady(FilterLoadEvent filterItem, Drawable filterDrawable) {
        // Stored and cached even when the mask stays up. captureBitmap reads it, and later
        // selecting this filter shows it without a new request.
        this.effectDrawable = filterDrawable;
        drawableCache.put(filterItem.getFilterId(), filterDrawable); //缓存
        // 当前项无需解锁或已解锁时才展示
        if (!needsUnlock(filterAdapter.getSelectedPosition()) || filterItem.isUnlocked()) {
            onHideLoading();
            setEffectDrawable(filterDrawable);
        }
    }

    @Override
    public void onFilterPrepared(FilterLoadEvent filterItem) {
        // The placeholder records that this filter produced no image, and the next showEffect for
        // it requests the filter again.
        drawableCache.put(filterItem.getFilterId(), new PlaceholderDrawable());
        // 当前项无需解锁或已解锁时才提示
        if (!needsUnlock(filterAdapter.getSelectedPosition()) || filterItem.isUnlocked()) {
            onHideLoading();
            showToast(getString(R.string.filter_no_result));
        }
    }

}
