/*
 * Shows the user's photo with a cartoon filter template applied, and lets the user pick a template
 * from a horizontal list grouped by sub-tabs; locked templates sit behind a reward-ad mask.
 * setupViews builds the data source, sizes the content area, wires both lists and then calls
 * setupTemplates, which picks a template through selectTemplate and showTemplate. An unlocked
 * template goes to prepareTemplate, which waits for two native libraries, then to loadImage, which
 * downloads and unzips the resource, and finally to applyFilter, which renders it with Glide and
 * caches the drawable by resource URL. onAdUnlocked picks up again the locked template that was
 * remembered while the mask was showing.
 */
package com.components;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.braneria.camera.mvp.view.adapter.DataSourceLogic;
import com.gyf.immersionbar.ImmersionBar;

import defaultpackage.RemoteSettings;
import defaultpackage.SchedulerProvider;
import defaultpackage.DensityUtils;
import defaultpackage.DownloadCallback;
import defaultpackage.DownloadManager;
import defaultpackage.DownloadRequest;
import defaultpackage.FileNameUtil;
import defaultpackage.FilterItem;
import defaultpackage.FilterTransformation;
import defaultpackage.FunctionManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import defaultpackage.NativeLibs;
import defaultpackage.AdRewardCallback;
import defaultpackage.RewardAdTask;
import defaultpackage.SubTabAdapter;
import defaultpackage.TemplateListAdapter;
import defaultpackage.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import com.bumptech.glide.Glide;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class AiCartoonReportActivity2 extends BaseReportActivity {

    @BindView(R.id.status_bar_view)
    public View status_bar_view;
    @BindView(R.id.iv_user)
    public ImageView iv_user;
    @BindView(R.id.layout_mask)
    public ReportMaskLayout layout_mask;
    @BindView(R.id.load_view)
    public View load_view;
    @BindView(R.id.scroll_view)
    public LockScrollView scroll_view;
    @BindView(R.id.rvTemplate)
    public RecyclerView rvTemplate;
    @BindView(R.id.rvSubTab)
    public RecyclerView rvSubTab;
    @BindView(R.id.iv_complete)
    public ImageView ivComplete;
    @BindView(R.id.flContent)
    public RelativeLayout flContent;

    /**
     * Filtered drawables keyed by a template's resData URL. applyFilter fills it on the UI thread,
     * and loadImage reads it so a template shown before needs no second download or filter pass.
     */
    public HashMap<String, Drawable> drawableCache = new HashMap<>();
    public HashMap<DataSourceLogic.Tab, Integer> tabIndexes = new HashMap<>();
    public String imagePath;
    public DataSourceLogic dataSource;
    public SubTabAdapter subTabAdapter;
    public TemplateListAdapter templateAdapter = null;
    /**
     * setupViews overwrites this from FunctionManager. The value is then handed on to the save
     * screen in openSaveScreen.
     */
    public boolean lockFun = true;
    /**
     * The current gender, style and type tabs, changed only by the tab-change listener. Together
     * they choose which sub-tabs and templates getSubTabs and getTemplates return.
     */
    public DataSourceLogic.Tab genderTab = DataSourceLogic.Tab.MALE;
    public DataSourceLogic.Tab styleTab = DataSourceLogic.Tab.MANGA_FACE;
    public DataSourceLogic.Tab typeTab = DataSourceLogic.Tab.CARTOON;
    /**
     * The locked template that is showing behind the mask. onAdUnlocked takes it and clears it.
     */
    public DataSourceLogic.TabItem selectedTemplate;
    /**
     * Decoded once from imagePath and used as the plain display, the mask blur, the source of the
     * content aspect ratio and the filter input. adjustContentSize needs it to be non-null.
     */
    public Bitmap originalBitmap;
    /**
     * The running unzip-and-filter chain. It is disposed before a new one starts, so only the
     * latest finished download goes on to filtering.
     */
    public Disposable loadTask;

    /**
     * Packs the image path, source, statistic prefix and lock flag as intent extras. setupViews
     * reads only EXTRA_IMG_PATH itself.
     */
    public static void startActivity(Activity fromActivity, String imgPath, String from, String statPrefix, boolean lockFun) {
        Intent intent = new Intent(fromActivity, AiCartoonReportActivity2.class);
        intent.putExtra("EXTRA_IMG_PATH", imgPath);
        intent.putExtra("EXTRA_FROM", from);
        intent.putExtra("EXTRA_STATISTIC_PREFIX", statPrefix);
        intent.putExtra("EXTRA_LOCK_FUN", lockFun);
        fromActivity.startActivity(intent);
    }

    @Override
    public void initViews() {
        super.initViews();
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .statusBarView(status_bar_view)
                .init();
        status_bar_view.getLayoutParams().height = ImmersionBar.getStatusBarHeight(this);
        // Completing does nothing while the lock mask is up. Otherwise it removes the stored
        // result for this screen's key before calling removeAd.
        ivComplete.setOnClickListener(v -> {
            if (layout_mask.getVisibility() == View.VISIBLE) {
                return;
            }
            // resultMap is keyed by getCurrentKey(), which is the screen title.
            resultMap.remove(getCurrentKey());
            removeAd();
        });
        setupViews();
    }

    /**
     * 获取压缩文件路径
     */
    public String getZipPath(String url) {
        // The encoded URL gets a bare "zip" suffix with no dot, so the archive and its extracted
        // file sit side by side in the app files directory. For an encoded name "abc" the paths
        // are ".../abczip" and ".../abc".
        return getFilesDir().getAbsolutePath() + File.separator + FileNameUtil.encode(url) + "zip";
    }

    /**
     * 获取文件路径
     */
    public String getFilesPath(String url) {
        return getFilesDir().getAbsolutePath() + File.separator + FileNameUtil.encode(url);
    }

    /**
     * The order matters. dataSource must be initialized before updateLockState and the listeners
     * use it, originalBitmap must exist before adjustContentSize and the mask blur, and both
     * adapters must be attached before setupTemplates fills them.
     */
    public final void setupViews() {
        dataSource = new DataSourceLogic(this);
        dataSource.init();
        imagePath = getIntent().getStringExtra("EXTRA_IMG_PATH");
        originalBitmap = BitmapFactory.decodeFile(imagePath);

        // When the function is unlocked and this style tab was never initialized, the tab is
        // marked and the first free templates are unlocked in memory only, because clear is true.
        // Later visits skip this step, since the tab is already marked.
        lockFun = FunctionManager.getInstance().isFunctionLocked(13);
        if (!lockFun) {
            // 功能未锁，将FUN直接解锁
            if (!dataSource.isTabInitialized(styleTab.name)) {
                dataSource.markTabInitialized(styleTab.name);
                updateLockState(true);
            }
        }

        // 内容区域伸缩
        adjustContentSize();

        // Each null argument keeps the current tab, so a partial change updates only the tabs it
        // names. The lists are rebuilt only on onTabsReset.
        dataSource.setTabChangeListener(new DataSourceLogic.TabChangeListener() {
            @Override
            public void onTabChanged(DataSourceLogic.Tab genderItem, DataSourceLogic.Tab styleItem, DataSourceLogic.Tab typeItem) {
                if (genderItem != null) {
                    genderTab = genderItem;
                }
                if (styleItem != null) {
                    styleTab = styleItem;
                }
                if (typeItem != null) {
                    typeTab = typeItem;
                }
            }

            @Override
            public void onTabsReset() {
                setupTemplates();
            }
        });

        iv_user.setImageBitmap(originalBitmap);
        // 解锁广告
        layout_mask.setWatchAdBtnOnClickListener(v -> {
            final RewardAdTask adTask = new RewardAdTask(this, 1);
            adManager.show(this, new AdRewardCallback(this, 1, adTask));
        });
        layout_mask.setSource(from, getStatisticKey());
        layout_mask.setBlurBitmap(originalBitmap);

        templateAdapter = new TemplateListAdapter();
        rvTemplate.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvTemplate.setAdapter(templateAdapter);
        // After selection, the adapter's selected position is read again. Only a non-negative one
        // is reported to the data source, with that item's gender, tab and sub-tab.
        templateAdapter.setOnItemClickListener(position -> {
            selectTemplate(position);
            int i = templateAdapter.getSelectedPosition();
            if (i >= 0) {
                DataSourceLogic.TabItem item = (DataSourceLogic.TabItem) templateAdapter.getItems().get(i);
                dataSource.onTemplateSelected(item.gender, item.tab, item.subTab);
            }
        });
        rvTemplate.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                int selected = templateAdapter.getSelectedPosition();
                // The sub-tab follows the selected template while it is visible to the right of
                // the first visible item. Otherwise it follows the first visible item. When
                // selected equals first, both branches give the same result. An empty or not yet
                // laid out list has no first visible item (-1) and leaves the sub-tab as it is.
                if (first < selected && selected <= last) {
                    syncSubTab(selected);
                } else if (first != RecyclerView.NO_POSITION) {
                    syncSubTab(first);
                }
            }
        });
        // 初始化tab
        subTabAdapter = new SubTabAdapter();
        rvSubTab.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvSubTab.setAdapter(subTabAdapter);
        subTabAdapter.setOnItemClickListener(position -> {
            subTabAdapter.setSelected(position);
            DataSourceLogic.SubTabItem item = (DataSourceLogic.SubTabItem) subTabAdapter.getItems().get(position);
            dataSource.onSubTabSelected(item.gender, item.tab, item.subTab);
        });

        onInitFinished();

        // 显示模版
        setupTemplates();
    }

    /**
     * Maps a template position to the index of its sub-tab in the sub-tab list. If the template's
     * subTab is not in that list, indexOf gives -1 and the current highlight stays. The position
     * must be within the template items.
     */
    public final void syncSubTab(int position) {
        DataSourceLogic.TabItem item = (DataSourceLogic.TabItem) templateAdapter.getItems().get(position);
        int i = subTabAdapter.indexOf(item.subTab);
        if (i >= 0) {
            subTabAdapter.setSelected(i);
        }
    }

    /**
     * Fits the content area to the full screen width and keeps the photo's aspect ratio. With a
     * 1080-pixel screen and a 3000x4000 photo, the height is 1080*4000/3000 = 1440. Converting to
     * float first keeps the fraction until the final int cast.
     */
    public final void adjustContentSize() {
        final int srcWidth = originalBitmap.getWidth();
        final int srcHeight = originalBitmap.getHeight();
        final int destWidth = DensityUtils.getScreenWidth();
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) flContent.getLayoutParams();
        lp.width = destWidth;
        lp.height = (int) ((float) destWidth * srcHeight / srcWidth);
        flContent.setLayoutParams(lp);
    }

    /**
     * Sub-tabs depend only on gender and style, while templates also depend on type. If the
     * adapter still reports a selected position after setItems, that template is shown again and
     * scrolled into view. Otherwise the first template is chosen. An empty list selects nothing.
     */
    public final void setupTemplates() {
        List<DataSourceLogic.SubTabItem> subTabs = dataSource.getSubTabs(genderTab, styleTab);
        subTabAdapter.setItems(subTabs);
        templateAdapter.setItems(dataSource.getTemplates(genderTab, styleTab, typeTab));
        if (templateAdapter.getItems().size() > 0) {
            final int index = templateAdapter.getSelectedPosition();
            if (index >= 0) {
                selectTemplate(index);
                scrollToTab(rvTemplate, index);
            } else {
                selectTemplate(0);
            }
        }
    }

    /**
     * index must be a valid position in the template list. An empty list only shows a toast and
     * leaves the image as it is.
     */
    public final void selectTemplate(int index) {
        if (templateAdapter.getItems().isEmpty()) {
            ToastUtils.show("素材数据还没加载好");
            return;
        }
        templateAdapter.setSelected(index);
        syncSubTab(index);
        showTemplate((DataSourceLogic.TabItem) templateAdapter.getItems().get(index));
    }

    /**
     * scrollToPositionWithOffset with offset 0 puts the item at the list's start edge.
     * scrollToPosition alone would only bring it into view.
     */
    public final void scrollToTab(RecyclerView rv, int index) {
        rv.scrollToPosition(index);
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(index, 0);
        }
    }

    public final void showTemplate(DataSourceLogic.TabItem item) {
        // The original image is the photo itself: no download, no filter, no mask.
        if ("原图".equals(item.params.get("name"))) {
            layout_mask.setVisibility(View.GONE);
            iv_user.setImageBitmap(originalBitmap);
            return;
        }
        // In review mode (the restricted switch) the ad gate is bypassed for every template.
        if (RemoteSettings.isRestricted()) {
            layout_mask.setVisibility(View.GONE);
            prepareTemplate(item);
        } else {
            if (item.locked) {
                layout_mask.setVisibility(View.VISIBLE);
                // Nothing is loaded for a locked template. It is remembered so that onAdUnlocked
                // can show it once the ad is watched.
                selectedTemplate = item;
            } else {
                layout_mask.setVisibility(View.GONE);
                prepareTemplate(item);
            }
        }
    }

    /**
     * zip pairs the two library-path results and emits true only when both are true. The
     * subscriber runs on the io scheduler, so loadImage starts off the main thread, and every view
     * change here goes through runOnUiThread. The suffixes "4" and "3" tell a false result apart
     * from an error in the toast.
     */
    public final void prepareTemplate(DataSourceLogic.TabItem item) {
        load_view.setVisibility(View.VISIBLE);
        Observable.zip(
                NativeLibs.getLibPath("libfacacommon.so"),
                NativeLibs.getLibPath("libfaca.so"),
                (b0, b1) -> {
                    return (b0 && b1);
                }
        ).subscribeOn(SchedulerProvider.getInstance().io())
                .subscribe(loaded -> {
                    if (loaded) {
                        loadImage(item);
                    } else {
                        showToast(getString(R.string.loading_did_fail) + "4");
                        runOnUiThread(() -> {
                            load_view.setVisibility(View.GONE);
                        });
                    }
                }, e -> {
                    showToast(getString(R.string.loading_did_fail) + "3");
                    runOnUiThread(() -> {
                        load_view.setVisibility(View.GONE);
                    });
                });
    }

    @Override
    public String getCurrentKey() {
        return getTitleText();
    }

    /**
     * Walks the templates for the current tabs and unlocks every index below freeCount. When clear
     * is false, each unlocked index is also written back through the data source with that same
     * list index.
     */
    public final void updateLockState(boolean clear) {
        List<DataSourceLogic.TabItem> items = dataSource.getTemplates(genderTab, styleTab, typeTab);
        int freeCount = BaseReportActivity.sUnlockFunOneTimeCount;
        for (int i = 0; i < items.size(); i++) {
            DataSourceLogic.TabItem item = items.get(i);
            String name = item.params.get("name");
            // Any item named "原图" is skipped and pushes the free cutoff one further, so it never
            // uses up a free slot. With sUnlockFunOneTimeCount 2 and "原图" at index 0, freeCount becomes 3 and
            // indices 1 and 2 are freed. The skipped item's locked flag is left unchanged.
            if (name != null && name.equals("原图")) {
                // 确保保留原图
                freeCount++;
                continue;
            }
            if (i < freeCount) {
                item.locked = false;
                // With clear set, only the in-memory locked flags change. Otherwise each freed
                // index is also written back through dataSource.setTemplateLocked.
                if (!clear) {
                    dataSource.setTemplateLocked(genderTab, styleTab, typeTab, i, false, false);
                }
            }
        }
    }

    /**
     * A cached drawable is shown right away with no download. On a miss, the zip is downloaded to
     * getZipPath(resData). Its first entry is extracted on the computation scheduler, and the
     * filter runs on the main thread with the original bitmap as input and resData as the cache
     * key.
     */
    public final void loadImage(DataSourceLogic.TabItem item) {
        final String resData = item.params.get("resData");
        if (drawableCache.containsKey(resData)) {
            runOnUiThread(() -> {
                Drawable drawable = drawableCache.get(resData);
                iv_user.setImageDrawable(drawable);
                load_view.setVisibility(View.GONE);
            });
            return;
        }
        final String name = item.params.get("name");
        DownloadRequest request = new DownloadRequest();
        request.setUrl(resData);
        request.setTarget(getZipPath(resData));
        DownloadManager.getInstance().download(request, new DownloadCallback<DownloadRequest>() {
            @Override
            public void onProgress(long totalSize, long currSize) {
            }

            @Override
            public void onSuccess(DownloadRequest result) {
                File file = new File(result.getPath());
                // Filtering goes ahead only when the downloaded path is an existing regular file.
                if (file.exists() && file.isFile()) {
                    if (loadTask != null) {
                        loadTask.dispose();
                    }
                    loadTask = Observable
                            .just("")
                            .observeOn(SchedulerProvider.getInstance().computation())
                            .map(s -> {
                                // 压缩文件转普通文件
                                File zipFile = new File(getZipPath(resData));
                                File outFile = new File(getFilesPath(resData));
                                unzipFirstEntry(zipFile, outFile);
                                return s;
                            })
                            .observeOn(SchedulerProvider.getInstance().mainThread())
                            .subscribe(s -> {
                                final FilterItem filterItem = new FilterItem(1, AiCartoonReportActivity2.this, 1, name, Uri.EMPTY, resData, false);
                                applyFilter(filterItem, new BitmapDrawable(getResources(), originalBitmap), resData);
                            }, e -> {
                                runOnUiThread(() -> {
                                    load_view.setVisibility(View.GONE);
                                });
                                showToast(getString(R.string.loading_did_fail) + e.getMessage());
                            });
                }
            }

            @Override
            public void onError(Throwable e) {
                runOnUiThread(() -> {
                    load_view.setVisibility(View.GONE);
                });
                showToast(getString(R.string.loading_did_fail) + e.getMessage());
            }
        });
    }

    /**
     * The common native library must already be loaded, or the loader is hidden and toast "1" is
     * shown. Glide sizes the output to iv_user's current measured width and height and applies
     * FilterTransformation. A ready result is cached under fileKey and displayed on the UI thread.
     */
    public final void applyFilter(FilterItem filterItem, Drawable source, final String fileKey) {
        if (!NativeLibs.isLoaded("libfacacommon.so")) {
            runOnUiThread(() -> {
                load_view.setVisibility(View.GONE);
            });
            showToast(getString(R.string.loading_did_fail) + "1");
            return;
        }

        Glide.with(this).load(source)
                .override(iv_user.getWidth(), iv_user.getHeight())
                .transform(new FilterTransformation(filterItem))
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        runOnUiThread(() -> {
                            load_view.setVisibility(View.GONE);
                        });
                        showToast(getString(R.string.loading_did_fail) + "2");
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        runOnUiThread(() -> {
                            load_view.setVisibility(View.GONE);
                            drawableCache.put(fileKey, resource);
                            iv_user.setImageDrawable(resource);
                        });
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /** A watched reward ad unlocks the remembered template, which is then shown. */
    @Override
    public void onAdUnlocked() {
        // The null check and the clearing of selectedTemplate before showTemplate make a second
        // unlock callback do nothing. notifyDataSetChanged redraws the list so the item no longer
        // appears locked.
        if (selectedTemplate == null) {
            return;
        }
        DataSourceLogic.TabItem item = selectedTemplate;
        selectedTemplate = null;
        item.locked = false;
        templateAdapter.notifyDataSetChanged();
        showTemplate(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the downloads still pending on the shared DownloadManager when the screen goes
        // away.
        DownloadManager.getInstance().cancelAll();
    }

    /**
     * Copies only the archive's first entry into destFile in 4 KB chunks. The loop stops when read
     * returns 0 or -1. An archive with no entries writes nothing yet still returns true, and any
     * throwable gives false.
     */
    public final boolean unzipFirstEntry(File srcFile, File destFile) {
        try {
            ZipFile zipFile = new ZipFile(srcFile);
            Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
            if (enumeration.hasMoreElements()) {
                ZipEntry zipEntry = enumeration.nextElement();
                InputStream in = zipFile.getInputStream(zipEntry);
                FileOutputStream out = new FileOutputStream(destFile);
                byte[] buffer = new byte[4096];
                int nLen;
                while ((nLen = in.read(buffer)) > 0) {
                    out.write(buffer, 0, nLen);
                }
                in.close();
                out.close();
            }
            zipFile.close();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Fixed tag strings for this screen. getStatisticKey's value is also passed to
     * layout_mask.setSource in setupViews.
     */
    @Override
    public String getStatisticKey() {
        return "Filter";
    }

    @Override
    public String getAction() {
        return "ACTION_AI_CARTOON";
    }

    @Override
    public String getUnlockAdTag() {
        return "unlockFilterad";
    }

    @Override
    public String getSaveTag() {
        return "FilterSave";
    }

    @Override
    public String getShowEvent() {
        return "FilterResultShow";
    }

    @Override
    public String getTitleText() {
        return getString(R.string.ai_cartoon_report);
    }

    @Override
    public void openSaveScreen() {
        // Hands the save screen the result stored under this screen's title key. The action string
        // it passes matches getAction.
        HairSaveActivity.startActivity(this, resultMap.get(getCurrentKey()), "ACTION_AI_CARTOON", from, lockFun, "Filter");
    }

    @Override
    public String getShareTag() {
        return "FilterShare";
    }

    @Override
    public int getReportType() {
        return 2;
    }

    @Override
    public void onImageSaved(String res) {

    }

    @Override
    public void onCustomEvent(String category, String event) {

    }

    @Override
    public void onFaceListLoaded(List list) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_ai_cartoon_report;
    }

    @Override
    public Bitmap captureBitmap() {
        // Copies the content area's drawing cache into a new bitmap of the view's size. The result
        // is null when there is no cache or the copy throws. Either way, the cache is destroyed
        // and turned off before returning.
        View v = flContent;
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bmp = null;
        try {
            Bitmap cacheBitmap = v.getDrawingCache();
            if (cacheBitmap != null) {
                bmp = Bitmap.createBitmap(cacheBitmap, 0, 0, v.getWidth(), v.getHeight());
            }
        } catch (Exception e) {
        }

        v.destroyDrawingCache();
        v.setDrawingCacheEnabled(false);
        return bmp;
    }
}
