/*
 * Shows the user's scanned photo dressed in clothing templates. Templates come from
 * DataSourceLogic, grouped by gender, category and style tabs. The sub-tab list and the horizontal
 * template list stay in step as the user clicks or scrolls. Choosing a template shows the plain
 * photo, covers it with the lock mask, or fetches a generated picture. The photo is Base64-encoded
 * once on an io thread and sent with the template's "resData" id, and each decoded result is
 * cached per id so revisiting a template skips the request. A locked template is kept in
 * pendingItem until onAdUnlocked frees and loads it.
 */
package com.components;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.braneria.camera.bean.face.AgeCameraResultBean;
import com.braneria.camera.bean.face.ScanInfo;
import com.braneria.camera.bean.request.ClothingRequest;
import com.braneria.camera.bean.response.ClothingResponse;
import com.braneria.camera.mvp.view.adapter.DataSourceLogic;
import com.gyf.immersionbar.ImmersionBar;

import defaultpackage.RemoteSettings;
import defaultpackage.AdRewardCallback;
import defaultpackage.RewardAdTask;
import defaultpackage.Base64Decoder;
import defaultpackage.ClothingService;
import defaultpackage.DensityUtils;
import defaultpackage.FunctionManager;
import defaultpackage.DebugLogger;
import defaultpackage.SchedulerProvider;
import defaultpackage.SubTabAdapter;
import defaultpackage.TemplateListAdapter;
import defaultpackage.ToastUtils;
import defaultpackage.UrlProvider;

import java.util.HashMap;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * 换装结果页
 */
public class ClothingReportActivity2 extends BaseReportActivity {

    @BindView(R.id.status_bar_view)
    View status_bar_view;
    @BindView(R.id.iv_user)
    ImageView iv_user; //用户照片
    @BindView(R.id.ivComplete)
    ImageView ivComplete;
    @BindView(R.id.layout_mask)
    ReportMaskLayout layout_mask;
    @BindView(R.id.rvTemplate)
    RecyclerView rvTemplate;
    @BindView(R.id.rvSubTab)
    RecyclerView rvSubTab;
    @BindView(R.id.load_view)
    View load_view;
    @BindView(R.id.scroll_view)
    LockScrollView scroll_view;
    @BindView(R.id.flContent)
    RelativeLayout flContent;

    /**
     * Filled by the first encoding in loadItemImage and reused by every later request; while
     * empty, the photo still has to be encoded.
     */
    private String imageBase64;
    private String imagePath;
    /**
     * Decoded original photo: shown for the "原图" template, used as the mask's blur source and as
     * the basis for sizing flContent.
     */
    private Bitmap bitmap;
    // 缓存已生成的图，key templateId
    private HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    /**
     * Last locked template that raised the mask; each new locked selection replaces it, and
     * onAdUnlocked clears it after loading.
     */
    private DataSourceLogic.TabItem pendingItem;
    private HashMap<DataSourceLogic.Tab, Integer> tabPositions = new HashMap<>();

    private DataSourceLogic dataSource;
    /**
     * Read in setupViews; while false, the free templates of the current category are unlocked
     * once, before the lists are filled.
     */
    private boolean funLocked = true;

    /**
     * Current tab selection used for every DataSourceLogic query; the tab listener overwrites each
     * one only with non-null values.
     */
    private DataSourceLogic.Tab genderTab = DataSourceLogic.Tab.MALE;
    private DataSourceLogic.Tab categoryTab = DataSourceLogic.Tab.DRESS_UP;
    private DataSourceLogic.Tab styleTab = DataSourceLogic.Tab.MALE;

    private TemplateListAdapter templateAdapter = null;
    private SubTabAdapter subTabAdapter;


    /**
     * Packs the result bean, scan info, source, statistic prefix and lock flag as extras; the flag
     * isFunLocked travels under the key "EXTRA_LOCK_FUN".
     */
    public static void startActivity(Context context, AgeCameraResultBean pageData,
                                     ScanInfo scanInfo, String from, String statisticPrefix, boolean isFunLocked) {
        Intent intent = new Intent(context, ClothingReportActivity2.class);
        intent.putExtra("EXTRA_KEY_RESULT", pageData);
        intent.putExtra("EXTRA_KEY_SCAN_INFO", scanInfo);
        intent.putExtra("EXTRA_FROM", from);
        intent.putExtra("EXTRA_STATISTIC_PREFIX", statisticPrefix);
        intent.putExtra("EXTRA_LOCK_FUN", isFunLocked);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_clothing2;
    }

    @Override
    public String getStatisticKey() {
        return "ClothesChanging";
    }

    @Override
    public String getTitleText() {
        return getString(R.string.template_title_change_clothing);
    }

    @Override
    public String getCurrentKey() {
        return getTitleText();
    }

    @Override
    public void onImageSaved(String path) {

    }

    @Override
    public String getAction() {
        return "ACTION_CHANGE_CLOTHING";
    }

    @Override
    public String getPageName() {
        return "roleplay";
    }

    @Override
    public String getShowEvent() {
        return "FilterResultShow";
    }

    @Override
    public String getSaveTag() {
        return "FilterResultSave";
    }

    @Override
    public String getShareTag() {
        return "FilterResultShare";
    }

    @Override
    public int getReportType() {
        return 2;
    }

    /**
     * Snapshots flContent through its drawing cache and copies it into a new bitmap of the view's
     * size, so the copy outlives the cache destroyed below; returns null when no cache was built
     * or the copy threw.
     */
    @Override
    public Bitmap captureBitmap() {
        View layout = findViewById(R.id.flContent);
        layout.setDrawingCacheEnabled(true);
        layout.buildDrawingCache();
        Bitmap bitmap = null;
        try {
            Bitmap bmp = layout.getDrawingCache();
            if (bmp != null) {
                bitmap = Bitmap.createBitmap(bmp, 0, 0, layout.getWidth(), layout.getHeight());
            }
        } catch (Exception e) {
        }
        // The cache is released and disabled on every path, including after a caught exception.
        layout.destroyDrawingCache();
        layout.setDrawingCacheEnabled(false);
        return bitmap;
    }

    @Override
    public void onCustomEvent(String result, String message) {

    }

    @Override
    public void onFaceListLoaded(List list) {

    }

    @Override
    public void initViews() {
        super.initViews();
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .statusBarView(status_bar_view)
                .init();
        // The spacer's params are changed in place so that it matches the real status-bar height.
        ViewGroup.LayoutParams layoutParams = status_bar_view.getLayoutParams();
        layoutParams.height = ImmersionBar.getStatusBarHeight(this);

        // The done button does nothing while the lock mask is showing; otherwise it drops this
        // page's entry from resultMap and removes the ad.
        ivComplete.setOnClickListener(v -> {
            if (layout_mask.getVisibility() == View.VISIBLE) {
                return;
            }
            resultMap.remove(getCurrentKey());
            removeAd();
        });
        setupViews();
    }

    private void setupViews() {
        dataSource = new DataSourceLogic(this);
        // Only the first scanned image is used, so scanInfo must hold at least one path.
        imagePath = scanInfo.getImgList().get(0);
        dataSource.setImagePath(imagePath);

        // 功能已解锁时，解锁当前分类的模版
        funLocked = FunctionManager.getInstance().isFunctionLocked(7);
        // The category is marked first so that this silent unlock runs once per category; silent
        // mode only clears each item's locked flag.
        if (!funLocked && !dataSource.isTabInitialized(categoryTab.name)) {
            dataSource.markTabInitialized(categoryTab.name);
            // 提前解锁
            unlockFreeTemplates(true);
        }

        // Must be decoded before adjustContentSize, which reads the bitmap's width and height.
        bitmap = BitmapFactory.decodeFile(imagePath);
        //flContent适配
        adjustContentSize();

        // Tab changes only update the stored tabs; the lists are reloaded when onTabsReset fires.
        dataSource.setTabChangeListener(new DataSourceLogic.TabChangeListener() {
            @Override
            public void onTabChanged(DataSourceLogic.Tab gender, DataSourceLogic.Tab category, DataSourceLogic.Tab style) {
                if (gender != null) {
                    genderTab = gender;
                }
                if (category != null) {
                    categoryTab = category;
                }
                if (style != null) {
                    styleTab = style;
                }
            }

            @Override
            public void onTabsReset() {
                refreshTemplates();
            }

        });

        iv_user.setImageBitmap(bitmap);
        // The mask's watch-ad button shows a reward ad through the base class's adManager.
        layout_mask.setWatchAdBtnOnClickListener(v -> {
            RewardAdTask request = new RewardAdTask(ClothingReportActivity2.this, 1);
            AdRewardCallback callback = new AdRewardCallback(this, 1, request);
            adManager.show(ClothingReportActivity2.this, callback);
        });
        layout_mask.setSource(from, getStatisticKey());
        layout_mask.setBlurBitmap(bitmap);

        templateAdapter = new TemplateListAdapter();
        rvTemplate.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvTemplate.setAdapter(templateAdapter);
        // A click selects and loads the template, then passes the adapter's resulting selection to
        // the data source with its gender, tab and sub tab.
        templateAdapter.setOnItemClickListener(position -> {
            onTemplateSelected(position);
            int index = templateAdapter.getSelectedPosition();
            if (index >= 0) {
                DataSourceLogic.TabItem item = templateAdapter.getItems().get(index);
                dataSource.onTemplateSelected(item.gender, item.tab, item.subTab);
            }
        });

        // 滚动监听
        rvTemplate.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                // If the selected template is visible after the first visible item, its sub tab
                // stays highlighted. Otherwise the sub tab follows the first visible template, if
                // any is shown.
                int index = templateAdapter.getSelectedPosition();

                // For example, with items 2 to 6 visible, a selection at 4 keeps sub tab 4's owner
                // highlighted; a selection at 2 or at 8 falls to the else branch and follows item
                // 2.
                if (firstVisibleItemPosition < index && index <= lastVisibleItemPosition) {
                    selectSubTab(index);
                } else if (firstVisibleItemPosition >= 0) {
                    selectSubTab(firstVisibleItemPosition);
                }
            }
        });

        subTabAdapter = new SubTabAdapter();
        rvSubTab.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvSubTab.setAdapter(subTabAdapter);
        // Clicking a sub tab highlights it and passes its gender, tab and sub tab on to the data
        // source.
        subTabAdapter.setOnItemClickListener(position -> {
            subTabAdapter.setSelected(position);
            DataSourceLogic.SubTabItem item = subTabAdapter.getItems().get(position);
            dataSource.onSubTabSelected(item.gender, item.tab, item.subTab);
        });

        // The set-up page is reported as shown before refreshTemplates loads the gender, category
        // and style tabs.
        onInitFinished();
        // Fills both lists and loads the selected template, or the first one, so the picture
        // matches the list from the start.
        refreshTemplates();
    }

    /**
     * 按免费数量动态解锁模版
     */
    private void unlockFreeTemplates(boolean silent) {
        List<DataSourceLogic.TabItem> templates = dataSource.getTemplates(genderTab, categoryTab, styleTab);
        // The count starts at the shared free quota and grows by one for each "原图" entry, so the
        // original never uses a free slot. For example, with a quota of 2 and "原图" at index 0, the
        // count becomes 3, so indexes 1 and 2 unlock.
        int preItemCount = sUnlockFunOneTimeCount;
        // 检查免费数
        for (int i = 0; i < templates.size(); i++) {
            DataSourceLogic.TabItem templateItem = templates.get(i);
            // 原图不计入免费数，免费数量+1
            String name = templateItem.params.get("name");
            if (name != null && name.equals("原图")) {
                preItemCount++;
                continue;
            }

            // 动态解锁
            if (i < preItemCount) {
                templateItem.locked = false;
                // When not silent, the data source is also told, by position i within the current
                // tab lists.
                if (!silent) {
                    dataSource.setTemplateLocked(genderTab, categoryTab, styleTab, i, false, false);
                }
            }
        }
    }

    private void refreshTemplates() {
        // Sub tabs depend only on gender and category, while templates also depend on style.
        List<DataSourceLogic.SubTabItem> list = dataSource.getSubTabs(genderTab, categoryTab);
        subTabAdapter.setItems(list);
        templateAdapter.setItems(dataSource.getTemplates(genderTab, categoryTab, styleTab));
        if (templateAdapter.getItems().size() > 0) {
            int index = templateAdapter.getSelectedPosition();
            if (index >= 0) {
                onTemplateSelected(index);
                // A selection in the first three positions keeps the list at its start; a later
                // one is scrolled to the left edge.
                if (index <= 2) {
                    scrollToPosition(rvTemplate, 0);
                } else {
                    scrollToPosition(rvTemplate, index);
                }
            } else {
                // With nothing selected, position 0 is loaded without scrolling.
                onTemplateSelected(0);
            }
        }
    }

    /**
     * Highlights the sub tab that owns the template at this position; if indexOf finds no match,
     * the current highlight stays.
     */
    private void selectSubTab(int templatePosition) {
        DataSourceLogic.TabItem templateItem = templateAdapter.getItems().get(templatePosition);
        int subTabPosition = subTabAdapter.indexOf(templateItem.subTab);
        if (subTabPosition >= 0) {
            subTabAdapter.setSelected(subTabPosition);
        }
    }

    /**
     * templateItem单个模版时点击事件
     *
     * @param position
     */
    private void onTemplateSelected(int position) {
        // Guards against clicks before the data has arrived; selectSubTab and the get below would
        // otherwise index an empty list.
        if (templateAdapter.getItems().isEmpty()) {
            ToastUtils.show("素材数据还没加载好");
            return;
        }
        templateAdapter.setSelected(position);
        selectSubTab(position);

        DataSourceLogic.TabItem item = templateAdapter.getItems().get(position);
        // The "原图" entry shows the decoded original directly, with no request and no lock check.
        if ("原图".equals(item.params.get("name"))) {
            iv_user.setImageBitmap(bitmap);
            // 原图不显示遮罩
            layout_mask.setVisibility(View.GONE);
        } else {
            showItem(item);
        }
    }

    /**
     * scrollToPosition alone only brings the item into view; scrollToPositionWithOffset with
     * offset 0 then pins it to the start edge.
     */
    private void scrollToPosition(RecyclerView recyclerView, int position) {
        recyclerView.scrollToPosition(position);
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (mLayoutManager != null) {
            mLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    private void showItem(DataSourceLogic.TabItem item) {
        // When RemoteSettings reports a restriction, the lock is ignored and the template always
        // loads. Otherwise a locked template only shows the mask and is remembered in pendingItem.
        if (RemoteSettings.isRestricted()) {
            layout_mask.setVisibility(View.GONE);
        } else {
            if (item.locked) {
                layout_mask.setVisibility(View.VISIBLE);
                pendingItem = item;
                return;
            }
            layout_mask.setVisibility(View.GONE);
        }
        loadItemImage(item);
    }

    /**
     * A watched reward ad frees the remembered locked template, which is then loaded.
     */
    @Override
    public void onAdUnlocked() {
        if (pendingItem != null) {
            pendingItem.locked = false;
            layout_mask.setVisibility(View.GONE);
            // Rebinds every row so the list reflects the cleared locked flag before the image
            // loads.
            templateAdapter.notifyDataSetChanged();
            loadItemImage(pendingItem);
            pendingItem = null;
        }
    }

    /**
     * Shows the spinner, then serves the picture from bitmapCache under the template's "resData"
     * id, or else requests it; each finishing path hides the spinner.
     */
    private void loadItemImage(DataSourceLogic.TabItem item) {
        load_view.setVisibility(View.VISIBLE);
        String templateId = item.params.get("resData");
        if (bitmapCache.containsKey(templateId)) {
            Bitmap bitmap = bitmapCache.get(templateId);
            iv_user.setImageBitmap(bitmap);
            load_view.setVisibility(View.GONE);
            return;
        }

        if (TextUtils.isEmpty(imageBase64)) {
            // Encoding runs on an io thread and the result is kept in imageBase64, so later
            // templates go straight to requestClothes; on failure only the spinner is hidden.
            Observable.just(imagePath).map(path -> ClothingService.encodeImage(imagePath))
                    .subscribeOn(SchedulerProvider.getInstance().io())
                    .observeOn(SchedulerProvider.getInstance().io())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String base64) throws Exception {
                            imageBase64 = base64;
                            requestClothes(imageBase64, templateId);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            runOnUiThread(() -> load_view.setVisibility(View.GONE));
                        }
                    });
        } else {
            requestClothes(imageBase64, templateId);
        }
    }

    /**
     * Sends the encoded photo and template id to the "ExoticBlend" URL on an io thread. A
     * non-empty result is decoded, cached under the template id and shown on the UI thread; a null
     * response, an empty result or an error only hides the spinner, and errors are also logged.
     */
    private void requestClothes(String base64, String templateId) {
        ClothingRequest request = new ClothingRequest();
        request.setPic(base64);
        request.setTemplateId(templateId);
        new ClothingService().changeClothes(request)
                .withUrl(UrlProvider.getUrl("ExoticBlend"))
                .subscribeOn(SchedulerProvider.getInstance().io())
                .subscribe(new Consumer<ClothingResponse>() {
                    @Override
                    public void accept(ClothingResponse response) throws Exception {
                        if (response != null) {
                            String base64 = response.getResult();
                            if (!TextUtils.isEmpty(base64)) {
                                Bitmap bitmap = Base64Decoder.decode(base64);
                                // The cache is filled on the io thread, before the UI update is
                                // posted.
                                bitmapCache.put(templateId, bitmap);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        iv_user.setImageBitmap(bitmap);
                                        load_view.setVisibility(View.GONE);
                                    }
                                });
                            } else {
                                runOnUiThread(() -> load_view.setVisibility(View.GONE));
                            }
                        } else {
                            runOnUiThread(() -> load_view.setVisibility(View.GONE));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        runOnUiThread(() -> load_view.setVisibility(View.GONE));
                        DebugLogger.log("changeClothes", String.valueOf(throwable));
                    }
                });
    }

    /**
     * Passes this page's result entry, looked up in resultMap by getCurrentKey, to the save
     * screen.
     */
    @Override
    public void openSaveScreen() {
        HairSaveActivity.startActivity(ClothingReportActivity2.this,
                resultMap.get(getCurrentKey()),
                "ACTION_CHANGE_CLOTHING",
                from, lockFun, "ClothesChanging");
    }

    /**
     * Makes flContent as wide as the screen and keeps the photo's aspect ratio. For example, a
     * 1000x1500 photo on a 1080-pixel-wide screen gives 1080x1620; the float cast before the
     * multiply avoids integer truncation.
     */
    private void adjustContentSize() {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        int targetSize = (int) (1.000f * DensityUtils.getScreenWidth());
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) flContent.getLayoutParams();
        layoutParams.width = targetSize;
        layoutParams.height = (int) ((float) targetSize * bitmapHeight / bitmapWidth);
        flContent.setLayoutParams(layoutParams);
    }

}
