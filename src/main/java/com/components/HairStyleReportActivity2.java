/*
 * Runs a try-on screen that lays hair-style, hat and mask overlays onto each detected face of a
 * scanned photo, and blends a hair-colour result over the original through a slider.
 * DataSourceLogic owns the tab, sub-tab and template catalogue and reports changes back through a
 * listener that updates gender, currentTab and currentSubTab; refreshTabs then rebuilds both lists
 * and reselects a template. Selecting a template goes through selectTemplate and onItemSelected to
 * applyItem, which either places ElementViews via FaceDrawHelper or merges a colour overlay off
 * the captured base image. Face data comes in through onFaceListLoaded, which reapplies the
 * selected template once faces exist. Locked templates show a mask or dialog whose ad flow ends in
 * applyFunctionMask.
 */
package com.components;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.braneria.camera.bean.face.AgeCameraFaceBean;
import com.braneria.camera.bean.face.FaceDetectBeanV4;
import com.braneria.camera.bean.face.ScanInfo;
import com.braneria.camera.mvp.view.adapter.DataSourceLogic;
import com.gyf.immersionbar.ImmersionBar;

import defaultpackage.BitmapUtils;
import defaultpackage.DebugLogger;
import defaultpackage.DensityUtils;
import defaultpackage.ElementItem;
import defaultpackage.ElementView;
import defaultpackage.EventTracker;
import defaultpackage.FaceDrawHelper;
import defaultpackage.FunctionManager;
import defaultpackage.ImageProcessor;
import defaultpackage.IntentHelper;
import defaultpackage.LottiePreloader;
import defaultpackage.SchedulerProvider;
import defaultpackage.SubTabAdapter;
import defaultpackage.TemplateListAdapter;
import defaultpackage.ToastUtils;
import defaultpackage.RemoteSettings;
import defaultpackage.AdRewardCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import io.reactivex.Observable;

/**
 * Holds the selection state shared by the click handlers, the DataSourceLogic listener and the
 * face callback; initViews must bind listeners and then call initData before any selection runs.
 */
public class HairStyleReportActivity2 extends BaseReportActivity {
    @BindView(R.id.status_bar_view)
    public View status_bar_view;
    @BindView(R.id.iv_user)
    public ImageView iv_user;
    @BindView(R.id.iv_user_pre)
    public ImageView iv_user_pre;
    @BindView(R.id.tvOption1)
    public ImageView tvOption1;
    @BindView(R.id.tvOption2)
    public ImageView tvOption2;
    @BindView(R.id.tv_hair_style)
    public TextView tv_hair_style;
    @BindView(R.id.tv_hair_color)
    public TextView tv_hair_color;
    @BindView(R.id.tv_hat)
    public TextView tv_hat;
    @BindView(R.id.tv_mask)
    public TextView tv_mask;
    @BindView(R.id.rvSubTab)
    public RecyclerView rvSubTab;
    @BindView(R.id.rvTemplate)
    public RecyclerView rvTemplate;
    @BindView(R.id.scroll_view)
    public LockScrollView scroll_view;
    @BindView(R.id.element_container_view)
    public TrashElementContainerView element_container_view;
    @BindView(R.id.fl_null)
    public View fl_null;
    @BindView(R.id.load_view)
    public View load_view;
    @BindView(R.id.flContent)
    public RelativeLayout flContent;
    @BindView(R.id.llFirstUnlockLayout)
    public View llFirstUnlockLayout;
    @BindView(R.id.seek_bar_progress)
    public SeekBar seek_bar_progress;
    @BindView(R.id.ivComplete)
    public ImageView ivComplete;
    @BindView(R.id.layout_mask)
    public ReportMaskLayout layout_mask;

    /**
     * Starts locked and is replaced in initData by the function-lock lookup; only when false are
     * the default templates made free.
     */
    public boolean isLockFunction = true;
    /**
     * These three mirror the state held by DataSourceLogic and change only through its
     * TabChangeListener, each one only when the reported value is non-null.
     */
    public DataSourceLogic.Tab gender = DataSourceLogic.Tab.MALE;
    public DataSourceLogic.Tab currentTab = DataSourceLogic.Tab.HAIR_STYLE;
    public DataSourceLogic.Tab currentSubTab = DataSourceLogic.Tab.MALE_SHORT_HAIR;

    public SubTabAdapter subTabAdapter;
    public DataSourceLogic dataSourceLogic;

    public boolean isFirstLoad = true; // 是否是第一次加载本页

    public String imagePath; // 原图路径
    /**
     * Uncoloured capture of the content area used as the merge base for hair colour; null means
     * the next colour selection captures it again.
     */
    public Bitmap resultBitmap;
    /**
     * True until the first successful colour merge after a tab or gender switch; that merge also
     * puts the uncoloured base into iv_user_pre.
     */
    public boolean isFirstSelect = true;
    /**
     * Decoded once from the first scanned image; overlays and resets always go back to it, and its
     * size drives the container height.
     */
    public Bitmap initBitmap;

    public TemplateListAdapter templateAdapter = null;
    /**
     * Every ElementView placed on the container, so clearElements can release all of them before a
     * new template is drawn.
     */
    public List<ElementView> elementList = new ArrayList<>();
    /**
     * One entry per detected face, rebuilt on each face result; applyFaceElements places one
     * element for each entry.
     */
    public List<FaceDetectBeanV4> faceBeans = new ArrayList<>();
    public boolean hasFaceData = false; // 是否有人脸数据
    /**
     * Set from outside through setNeedsRefresh and consumed once by onResume.
     */
    public boolean needsRefresh;
    /**
     * Message 1 is the delayed end of a selection; it calls clearSelection(false), which clears the
     * element selection.
     */
    public Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    clearSelection(false);
                    break;
            }
        }
    };

    // 静态访问方法
    public static List getElementList(HairStyleReportActivity2 activity) {
        // Returns the live list itself, so callers see later additions and clears.
        return activity.elementList;
    }

    public static TemplateListAdapter getTemplateAdapter(HairStyleReportActivity2 activity) {
        return activity.templateAdapter;
    }

    public static void updateAlpha(HairStyleReportActivity2 activity, int progress) {
        activity.setAlphaProgress(progress);
    }

    public static void refreshMask(HairStyleReportActivity2 activity) {
        activity.applyFunctionMask();
    }

    public static boolean isNeedsRefresh(HairStyleReportActivity2 activity) {
        return activity.needsRefresh;
    }

    public static void syncSubTab(HairStyleReportActivity2 activity, int index) {
        activity.selectSubTabItem(index);
    }

    public static void reloadTabs(HairStyleReportActivity2 activity) {
        activity.refreshTabs();
    }

    public static void applyTabItem(HairStyleReportActivity2 activity, DataSourceLogic.TabItem item) {
        activity.applyItem(item);
    }

    /**
     * Stores the flag and returns the value given, so it can be used inside an expression.
     */
    public static boolean setNeedsRefresh(HairStyleReportActivity2 activity, boolean value) {
        activity.needsRefresh = value;
        return value;
    }

    /**
     * Packs the face result, scan info, entrance, statistic prefix and lock flag under the EXTRA_
     * keys and starts this screen from the given activity.
     */
    public static void startActivity(Activity activity, FaceDetectBeanV4 result, ScanInfo info, String function_entrance, String statistic_prefix, boolean isLockFun) {
        Intent intent = new Intent(activity, HairStyleReportActivity2.class);
        intent.putExtra("EXTRA_KEY_RESULT", result);
        intent.putExtra("EXTRA_KEY_SCAN_INFO", info);
        intent.putExtra("EXTRA_FROM", function_entrance);
        intent.putExtra("EXTRA_STATISTIC_PREFIX", statistic_prefix);
        intent.putExtra("EXTRA_LOCK_FUN", isLockFun);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hair_style2;
    }

    /**
     * Pending delayed-clear messages are dropped so the handler does not call into the container
     * after the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        delayHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The flag is reset before the refresh so a later resume does not rerun it unless the flag is
     * set again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
            applyFunctionMask();
        }
    }

    /**
     * Rebuilds the lock state of the current tab after an unlock: the mask is hidden, locks are
     * refreshed for the tab, the unlock hint is shown if DataSourceLogic still needs it, and one
     * event is reported named after the tab.
     */
    public final void applyFunctionMask() {
        layout_mask.setVisibility(View.GONE);
        // Hair style and hair colour reload the whole item set of the current sub-tab with both
        // flags false.
        if (currentTab == DataSourceLogic.Tab.HAIR_STYLE || currentTab == DataSourceLogic.Tab.HAIR_COLOR) {
            dataSourceLogic.loadItems(gender, currentTab, currentSubTab, false, false);
        }
        // Hat and mask unlock only the selected template, and only when one is selected (index 0
        // or more), then redraw the list.
        if (currentTab == DataSourceLogic.Tab.HAT || currentTab == DataSourceLogic.Tab.MASK) {
            int index = templateAdapter.getSelectedPosition();
            if (index >= 0) {
                dataSourceLogic.setTemplateLocked(gender, currentTab, currentSubTab, index, false, false);
                templateAdapter.notifyDataSetChanged();
            }
        }
        // The hint is only ever switched on here; the click handlers switch it off.
        if (dataSourceLogic.isUnlockNeeded(gender, currentTab, currentSubTab)) {
            setUnlockLayoutVisible(true);
        }

        // At most one of these four reports fires, because currentTab holds a single value.
        if (currentTab == DataSourceLogic.Tab.HAIR_STYLE)
            EventTracker.reportEvent("HairWatchad", new String[]{"FunctionEntrance", from, "HairItem", "Hair"});

        if (currentTab == DataSourceLogic.Tab.HAIR_COLOR)
            EventTracker.reportEvent("HairWatchad", new String[]{"FunctionEntrance", from, "HairItem", "HairColor"});

        if (currentTab == DataSourceLogic.Tab.HAT)
            EventTracker.reportEvent("HairWatchad", new String[]{"FunctionEntrance", from, "HairItem", "Hat"});

        if (currentTab == DataSourceLogic.Tab.MASK)
            EventTracker.reportEvent("HairWatchad", new String[]{"FunctionEntrance", from, "HairItem", "Face"});

    }

    /**
     * Order matters: DataSourceLogic is built first because the lock check, the tab listener and
     * refreshTabs all use it, and refreshTabs runs last because it needs both adapters to exist.
     */
    public final void initData() {
        dataSourceLogic = new DataSourceLogic(this);
        dataSourceLogic.init();

        // The lock state is read once per screen start; a later unlock goes through
        // applyFunctionMask instead.
        isLockFunction = FunctionManager.getInstance().isFunctionLocked(8);
        DebugLogger.log("DataSourceLogic", "----isLockFunction=" + isLockFunction + "--------sUnlockFunOneTimeCount=" + BaseReportActivity.sUnlockFunOneTimeCount);
        IntentHelper.init(this);
        // On an unlocked function the first open marks the "hairStyle" key, so the default free
        // templates are set up only once across visits.
        if (!isLockFunction) {
            // 首次使用时默认解锁部分模板
            if (!dataSourceLogic.isTabInitialized("hairStyle")) {
                dataSourceLogic.markTabInitialized("hairStyle");
                markDefaultTemplatesFree(false);
            }
        }

        // Without at least one scanned image path nothing is decoded, initBitmap stays null and
        // the tab listener is never registered.
        if (scanInfo.getImgList() != null && scanInfo.getImgList().size() > 0) {
            imagePath = scanInfo.getImgList().get(0);

            // Only the first path is used; a file that fails to decode leaves initBitmap null.
            initBitmap = BitmapFactory.decodeFile(imagePath);
            setupElementContainer();
            // The listener only copies non-null values into the activity fields; a reset of the
            // tabs rebuilds the whole bar through refreshTabs.
            dataSourceLogic.setTabChangeListener(new DataSourceLogic.TabChangeListener() {
                @Override
                public void onTabChanged(DataSourceLogic.Tab gender, DataSourceLogic.Tab tab, DataSourceLogic.Tab subTab) {
                    if (gender != null)
                        HairStyleReportActivity2.this.gender = gender;
                    if (tab != null)
                        HairStyleReportActivity2.this.currentTab = tab;
                    if (subTab != null)
                        HairStyleReportActivity2.this.currentSubTab = subTab;
                }

                @Override
                public void onTabsReset() {
                    refreshTabs();
                }
            });
            iv_user.setImageBitmap(initBitmap);
            iv_user_pre.setImageBitmap(initBitmap);
        }


        // The mask's watch-ad button shows a rewarded ad; a reward ends in onAdUnlocked, which
        // rebuilds the lock state.
        layout_mask.setWatchAdBtnOnClickListener(view -> {
            adManager.show(this, new AdRewardCallback(this, 1));
        });

        // The mask gets the entrance and statistic key for its events and the original photo as
        // its blurred backdrop.
        layout_mask.setSource(from, getStatisticKey());
        layout_mask.setBlurBitmap(initBitmap);


        // Templates scroll horizontally; the adapter is kept in a field because refreshTabs,
        // onFaceListLoaded and the scroll listener read its selection.
        templateAdapter = new TemplateListAdapter();
        rvTemplate.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvTemplate.setAdapter(templateAdapter);
        // selectTemplate runs first so the adapter selection is set before the selected item is
        // read back and reported to DataSourceLogic.
        templateAdapter.setOnItemClickListener(position -> {
            selectTemplate(position);
            int index = templateAdapter.getSelectedPosition();
            if (index >= 0) {
                DataSourceLogic.TabItem item = (DataSourceLogic.TabItem) templateAdapter.getItems().get(index);
                dataSourceLogic.onTemplateSelected(item.gender, item.tab, item.subTab);
            }
        });

        rvTemplate.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int first = linearLayoutManager.findFirstVisibleItemPosition();
                int last = linearLayoutManager.findLastVisibleItemPosition();
                int position = templateAdapter.getSelectedPosition();
                // Keeps the sub-tab highlight on the selected template while it lies after the
                // first visible item and no later than the last one; otherwise the first visible
                // item decides. Example: visible 3..7 with 5 selected picks 5's sub-tab; with 10
                // selected it picks 3's. An empty or not yet laid out list has no first visible
                // item (-1) and leaves the sub-tab as it is.
                if (first < position && position <= last) {
                    selectSubTabItem(position);
                } else if (first != RecyclerView.NO_POSITION) {
                    selectSubTabItem(first);
                }
            }

        });

        // Sub-tabs also scroll horizontally; they only narrow the template list and never apply an
        // item themselves.
        subTabAdapter = new SubTabAdapter();
        rvSubTab.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvSubTab.setAdapter(subTabAdapter);
        // Picking a sub-tab hides the unlock hint and hands the sub-tab to DataSourceLogic, which
        // reports back through the tab listener.
        subTabAdapter.setOnItemClickListener(position -> {
            setUnlockLayoutVisible(false);
            subTabAdapter.setSelected(position);
            DataSourceLogic.SubTabItem item = (DataSourceLogic.SubTabItem) subTabAdapter.getItems().get(position);
            dataSourceLogic.onSubTabSelected(item.gender, item.tab, item.subTab);
        });

        // Builds the first tab bar and selects a template, which starts face placement or a face
        // rescan.
        refreshTabs();
    }

    /**
     * A watched reward ad: the lock state of the current tab is built anew.
     */
    @Override
    public void onAdUnlocked() {
        refreshMask(this);
    }

    /**
     * An empty list shows a "materials not loaded" toast and returns; otherwise index is used
     * without a bounds check, so callers pass a position inside the list.
     */
    public final void selectTemplate(int index) {
        if (templateAdapter.getItems().isEmpty()) {
            ToastUtils.show("素材数据还没加载好");
            return;
        }
        templateAdapter.setSelected(index);
        selectSubTabItem(index);
        // Without face data the template cannot be placed; detection is rerun and onFaceListLoaded
        // applies the selected template once faces arrive.
        if (hasFaceData) {
            onItemSelected((DataSourceLogic.TabItem) templateAdapter.getItems().get(index));
        } else {
            rescanFaces();
        }
    }

    /**
     * Clearing the flag first keeps later selections going through the rescan path until
     * onFaceListLoaded delivers a non-empty list.
     */
    public final void rescanFaces() {
        hasFaceData = false;
        startFaceScan(imagePath);
    }

    /**
     * 显示或隐藏解锁布局
     *
     * @param visible
     */
    public void setUnlockLayoutVisible(boolean visible) {
        // Switches the first-unlock hint between VISIBLE and GONE.
        if (visible)
            llFirstUnlockLayout.setVisibility(View.VISIBLE);
        else
            llFirstUnlockLayout.setVisibility(View.GONE);
    }

    /**
     * 标记前几个为不需要解锁
     */
    public final void markDefaultTemplatesFree(boolean isShowVideo) {
        // Only the female popular-hair and male short-hair style lists get free defaults; other
        // tabs and sub-tabs keep their own lock state.
        List<DataSourceLogic.TabItem> femaleItems = dataSourceLogic.getTemplates(DataSourceLogic.Tab.FEMALE, DataSourceLogic.Tab.HAIR_STYLE, DataSourceLogic.Tab.FEMALE_POPULAR_HAIR);
        List<DataSourceLogic.TabItem> maleItems = dataSourceLogic.getTemplates(DataSourceLogic.Tab.MALE, DataSourceLogic.Tab.HAIR_STYLE, DataSourceLogic.Tab.MALE_SHORT_HAIR);

        markFreeItems(isShowVideo, femaleItems);
        markFreeItems(isShowVideo, maleItems);
    }

    /**
     * 标记前几个非原图素材为不需要解锁，原图不计入数量
     *
     * @param items 数据集
     */
    public final void markFreeItems(boolean isShowVideo, List<DataSourceLogic.TabItem> items) {
        // Works through the list counting free slots by position; each item named as the original
        // image is skipped and adds one slot, so it never uses up the quota. Example with a count
        // of 3 and items [original, A, B, C, D]: the original raises count to 4, A, B and C at
        // positions 1 to 3 are unlocked, and D at position 4 stays as it was.
        int count = BaseReportActivity.sUnlockFunOneTimeCount;
        for (int i = 0; i < items.size(); i++) {
            DataSourceLogic.TabItem item = items.get(i);
            String value = item.params.get("name");
            if (value != null && (value.equals("原图"))) {
                count++;
                continue;
            }
            // Items at or past count keep their existing locked value.
            if (i < count) {
                item.locked = false;
                // With isShowVideo false the unlock is also stored through DataSourceLogic; with
                // true only the in-memory item changes.
                if (!isShowVideo)
                    dataSourceLogic.setTemplateLocked(item.gender, item.tab, item.subTab, i, false, false);
            }
        }
    }

    /**
     * Maps a template position to the sub-tab that owns it; index must be a valid template
     * position.
     */
    public final void selectSubTabItem(int index) {
        // 更新子Tab列表的当前选中项
        DataSourceLogic.TabItem item = (DataSourceLogic.TabItem) templateAdapter.getItems().get(index);
        // A sub-tab missing from the current sub-tab list (indexOf below 0) leaves the sub-tab
        // selection unchanged.
        int subTabIndex = subTabAdapter.indexOf(item.subTab);
        if (subTabIndex >= 0)
            subTabAdapter.setSelected(subTabIndex);
    }

    /**
     * The first scroll brings the item on screen; the offset scroll then aligns it to the start
     * edge of the list, and is skipped when there is no layout manager yet.
     */
    public final void scrollToTemplate(RecyclerView rvTemplate, int index) {
        rvTemplate.scrollToPosition(index);
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) rvTemplate.getLayoutManager();
        if (mLayoutManager == null)
            return;
        mLayoutManager.scrollToPositionWithOffset(index, 0);
    }

    @Override
    public String getShareTag() {
        return "HairstyleResultShare";
    }

    @Override
    public String getAction() {
        return "ACTION_HAIR_STYLE";
    }

    @Override
    public int getReportType() {
        return 2;
    }

    @Override
    public void onCustomEvent(String eventId, String eventType) {
    }

    @Override
    public void onImageSaved(String tag) {
    }

    @Override
    public String getStatisticKey() {
        return "Hairstyle";
    }

    @Override
    public String getShowEvent() {
        return "HairstyleResultshow";
    }

    @Override
    public String getPageName() {
        return "changehair";
    }

    @Override
    public String getSaveTag() {
        return "HairstyleResultSave";
    }

    /**
     * Converts each face to a FaceDetectBeanV4 holding gender, ethnicity and contour landmarks,
     * replacing the previous list; a null or empty result changes nothing, so hasFaceData stays
     * false.
     */
    @Override
    public void onFaceListLoaded(List person) {
        if (person != null && !person.isEmpty()) {
            hasFaceData = true;
            faceBeans.clear();

            // Each element is cast to AgeCameraFaceBean, so any other element type throws
            // ClassCastException.
            for (AgeCameraFaceBean result : (List<AgeCameraFaceBean>) person) {
                FaceDetectBeanV4 bean = new FaceDetectBeanV4();
                bean.gender = (result).getGender();
                bean.ethnicity = (result).getEthnicity();
                bean.setLandMark((result).getFaceContour());
                faceBeans.add(bean);
                // On the first result the first face picks the gender: exactly "Male" gives MALE
                // and any other value, null included, gives FEMALE; every later face and later
                // result reselects the current gender.
                if (isFirstLoad) { // 第一次加载根据人脸结果启用第一个Tab
                    if (TextUtils.equals("Male", (result).getGender()))
                        dataSourceLogic.selectGender(DataSourceLogic.Tab.MALE);
                    else
                        dataSourceLogic.selectGender(DataSourceLogic.Tab.FEMALE);
                    isFirstLoad = false;
                } else {
                    dataSourceLogic.selectGender(gender);
                }
            }

            // Reapplies the selected template now that faces exist, which completes a selection
            // that rescanFaces deferred.
            int index = templateAdapter.getSelectedPosition();
            if (index >= 0)
                onItemSelected((DataSourceLogic.TabItem) templateAdapter.getItems().get(index));
        }
    }

    /**
     * Sizes the container and the content frame to screen width, keeping the photo's aspect ratio,
     * then wires element gestures to selection timing and scroll locking.
     */
    public final void setupElementContainer() {
        final int width = initBitmap.getWidth();
        final int height = initBitmap.getHeight();
        int imageWidth = DensityUtils.getScreenWidth();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) element_container_view.getLayoutParams();
        params.width = imageWidth;
        // Height follows width times the photo's height over its width; for example a 1080 px wide
        // screen and a 3000 by 4000 photo give 1080 × 4000 / 3000 = 1440 px.
        params.height = (int) ((float) imageWidth * height / width);
        element_container_view.setLayoutParams(params);

        // The content frame gets the same size so captureBitmap copies exactly the photo area.
        ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) flContent.getLayoutParams();
        params1.width = imageWidth;
        params1.height = params.height;
        flContent.setLayoutParams(params1);

        element_container_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (element_container_view.getViewTreeObserver().isAlive()) {
                    element_container_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        element_container_view.setListener(new ElementContainerView.ElementListener() {
            @Override
            public void onElementSelectionChanged(ElementItem element) {
                // Selection, edit and move keep the element selected and restart the 2000 ms clear
                // timer.
                clearSelection(true);
            }

            @Override
            public void onElementEdit(ElementItem element) {
                clearSelection(true);
            }

            @Override
            public void onElementDelete(ElementItem element) {
                // A deleted element leaves elementList at once, and the selection is cleared
                // without delay.
                if (elementList != null && !elementList.isEmpty())
                    elementList.remove(element);
                clearSelection(false);
            }

            @Override
            public void onElementDragStart(ElementItem element) {
                // While an element is dragged the outer scroll view is locked, so the gesture
                // moves the element and not the page.
                scroll_view.setScrollEnable(false);
            }

            @Override
            public void onElementDragEnd(ElementItem element) {
                scroll_view.setScrollEnable(true);
            }

            @Override
            public void onElementMove(ElementItem element) {
                clearSelection(true);
            }

            @Override
            public void onElementTouchDown(ElementItem element) {
                // Touch down and touch up lock and unlock scrolling the same way as drag start and
                // end.
                scroll_view.setScrollEnable(false);
            }

            @Override
            public void onElementTouchUp(ElementItem element) {
                scroll_view.setScrollEnable(true);
            }

            @Override
            public void onElementLayoutChanged(ElementItem element) {
                clearSelection(false);
            }

            @Override
            public void onElementClick(ElementItem element) {
            }

            @Override
            public void onElementDoubleTap(ElementItem element) {
            }

            @Override
            public void onElementLongClick(ElementItem element) {
            }
        });
    }

    /**
     * Decides between showing a lock and applying the item; with RemoteSettings.isRestricted()
     * true no lock is ever shown and the item is always applied.
     */
    public final void onItemSelected(DataSourceLogic.TabItem item) {
        if (item.tab == DataSourceLogic.Tab.HAIR_STYLE) {
            // For hair styles the item is applied even when locked, with the mask covering the
            // preview until it is unlocked.
            if (RemoteSettings.isRestricted())
                layout_mask.setVisibility(View.GONE);
            else if (item.locked)
                layout_mask.setVisibility(View.VISIBLE);
            else
                layout_mask.setVisibility(View.GONE);
            applyItem(item);
        } else {
            // Other tabs never show the mask; a locked item is gated by a dialog instead.
            layout_mask.setVisibility(View.GONE);
            if (!RemoteSettings.isRestricted()) {
                if (item.locked) {
                    // Earlier overlays are removed before the dialog, so cancelling leaves no
                    // elements on the photo.
                    clearElements();
                    String title = "";
                    String desc = "";
                    if (item.tab == DataSourceLogic.Tab.HAT || item.tab == DataSourceLogic.Tab.MASK) {
                        title = "高级素材";
                        desc = "观看视频免费使用";
                    }

                    if (item.tab == DataSourceLogic.Tab.HAIR_COLOR) {
                        title = "结果已生成";
                        desc = "只差一步,\n查看所有染发效果就可以查看结果";
                    }
                    // The title and text depend on the tab: hats and masks get one pair, hair
                    // colour another, and any other tab gets empty strings.
                    ResultPageDescFragment.show(this, title, desc).setListener(new ResultPageDescFragment.Listener() {
                        @Override
                        public void onConfirm() {
                            // Confirming triggers the mask's watch-ad click when a listener is
                            // set, then applies the item in either case.
                            if (layout_mask != null && layout_mask.watchAdListener != null) {
                                layout_mask.watchAdListener.onClick(layout_mask);
                            }
                            applyItem(item);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    // Returning here keeps the locked item from being applied until the dialog is
                    // confirmed.
                    return;
                }
            }
            applyItem(item);
        }
    }

    /**
     * Each tab takes a drawable resource id from the "resData" parameter; a missing or non-numeric
     * value makes Integer.parseInt throw NumberFormatException.
     */
    public final void applyItem(DataSourceLogic.TabItem item) {
        if (item.tab == DataSourceLogic.Tab.HAIR_STYLE) {
            // Hair styles, hats and masks are all drawn as per-face elements through
            // applyFaceResources.
            applyFaceResources(item.params, Integer.parseInt(item.params.get("resData")));
        }
        if (item.tab == DataSourceLogic.Tab.HAIR_COLOR) {
            // The loader shows for the whole merge, and the selection is cleared at once so
            // selection decoration is gone before the base is captured.
            load_view.setVisibility(View.VISIBLE);
            clearSelection(false);
            // The uncoloured view is captured once, on the main thread where it lives, and reused
            // as the merge base until a tab or gender switch resets resultBitmap.
            if (resultBitmap == null)
                resultBitmap = captureBitmap();
            // The merge runs only when all four animation preloads report true; the zip combines
            // them with a logical AND.
            Observable.zip(LottiePreloader.preload("lottie_recycler.json", true),
                    LottiePreloader.preload("lottie_setting_page.json", true),
                    LottiePreloader.preload("lottie_shake.json", true),
                    LottiePreloader.preload("lottie_shake2.json", true),
                    (b1, b2, b3, b4) -> b1 && b2 && b3 && b4)
                    .map(res -> {
                        // Any exception while building or merging the overlay, or a false preload
                        // result, gives no merged bitmap, which ends in the failure toast.
                        if (res) {
                            try {
                                Bitmap overlay = BitmapUtils.toBitmap(getDrawable(Integer.parseInt(item.params.get("resData"))));
                                return ImageProcessor.get().merge(HairStyleReportActivity2.this, resultBitmap, overlay);
                            } catch (Exception e) {
                                return null;
                            }
                        } else return null;
                    })
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(bitmap -> {
                        // The loader is hidden on both success and failure.
                        load_view.setVisibility(View.GONE);
                        if (bitmap != null) {
                            clearElements();
                            // iv_user_pre gets the uncoloured base on the first merge after a
                            // switch, so the slider can blend from it to the coloured result.
                            if (isFirstSelect) {
                                iv_user_pre.setImageBitmap(resultBitmap);
                                isFirstSelect = false;
                            }
                            iv_user.setImageBitmap(bitmap);
                            // The current slider position is applied again so a new colour keeps
                            // the blend the user had chosen.
                            setAlphaProgress(seek_bar_progress.getProgress());
                        } else {
                            ToastUtils.show("染发失败，请稍候再试");
                        }
                    }, throwable -> {
                        // A stream error gets the same toast as a failed merge.
                        load_view.setVisibility(View.GONE);
                        ToastUtils.show("染发失败，请稍候再试");
                    });
        }
        if (item.tab == DataSourceLogic.Tab.HAT) {
            applyFaceResources(item.params, Integer.parseInt(item.params.get("resData")));
        }
        if (item.tab == DataSourceLogic.Tab.MASK) {
            applyFaceResources(item.params, Integer.parseInt((item.params.get("resData"))));
        }
    }

    /**
     * The progress value is used directly as iv_user's image alpha out of 255; 253, the slider's
     * maximum and starting value, gives 253, and any value of 254 or more gives 0.
     */
    public final void setAlphaProgress(int progress) {
        if (progress >= 254) {
            iv_user.setAlpha(0);
        } else
            iv_user.setAlpha(progress);
    }

    /**
     * Rebuilds the bar from gender and currentTab, then reloads sub-tabs and templates and selects
     * one, which may apply an item or start a face rescan.
     */
    public final void refreshTabs() {
        if (gender == DataSourceLogic.Tab.MALE) {
            tvOption1.setImageResource(R.drawable.ic_make_up_male_selected);
            tvOption2.setImageResource(R.drawable.ic_male1_unselected);
        }
        if (gender == DataSourceLogic.Tab.FEMALE) {
            tvOption1.setImageResource(R.drawable.ic_make_up_male_unselected);
            tvOption2.setImageResource(R.drawable.ic_male1_selected);
        }

        // Only hair colour shows the slider and only hair style shows the sub-tab row; hat and
        // mask hide both.
        if (currentTab == DataSourceLogic.Tab.HAIR_STYLE) {
            tv_hair_style.setSelected(true);
            tv_hair_color.setSelected(false);
            tv_hat.setSelected(false);
            tv_mask.setSelected(false);
            seek_bar_progress.setVisibility(View.GONE);
            rvSubTab.setVisibility(View.VISIBLE);
        }
        if (currentTab == DataSourceLogic.Tab.HAIR_COLOR) {
            tv_hair_style.setSelected(false);
            tv_hair_color.setSelected(true);
            tv_hat.setSelected(false);
            tv_mask.setSelected(false);
            seek_bar_progress.setVisibility(View.VISIBLE);
            rvSubTab.setVisibility(View.GONE);
        }
        if (currentTab == DataSourceLogic.Tab.HAT) {
            tv_hair_style.setSelected(false);
            tv_hair_color.setSelected(false);
            tv_hat.setSelected(true);
            tv_mask.setSelected(false);
            seek_bar_progress.setVisibility(View.GONE);
            rvSubTab.setVisibility(View.GONE);
        }
        if (currentTab == DataSourceLogic.Tab.MASK) {
            tv_hair_style.setSelected(false);
            tv_hair_color.setSelected(false);
            tv_hat.setSelected(false);
            tv_mask.setSelected(true);
            seek_bar_progress.setVisibility(View.GONE);
            rvSubTab.setVisibility(View.GONE);
        }
        // Sub-tabs depend on gender and tab, templates on all three selection values.
        List<DataSourceLogic.SubTabItem> items = dataSourceLogic.getSubTabs(gender, currentTab);
        subTabAdapter.setItems(items);
        templateAdapter.setItems(dataSourceLogic.getTemplates(gender, currentTab, currentSubTab));
        // An empty template list selects nothing; otherwise a kept selection is reapplied and
        // scrolled into view, or the first template is taken.
        if (templateAdapter.getItems().size() > 0) {
            int index = templateAdapter.getSelectedPosition();
            if (index >= 0) {
                selectTemplate(index);
                scrollToTemplate(rvTemplate, index);
            } else
                selectTemplate(0);
        }
    }

    /**
     * Removes placed elements when the selected template is still locked and the remote
     * restriction is off; with no selection nothing happens.
     */
    public final void clearElementsIfLocked() {
        int selectIndex = templateAdapter.getSelectedPosition();
        if (selectIndex >= 0) {
            DataSourceLogic.TabItem ti = (DataSourceLogic.TabItem) templateAdapter.getItems().get(selectIndex);
            if (!RemoteSettings.isRestricted() && ti.locked) {
                clearElements();
            }
        }
    }

    public final void applyFaceResources(Map<String, String> overlay, int overlayResId) {
        applyFaceElements(overlay, overlayResId);
    }

    /**
     * Returns quietly while there are no faces, since a face result reapplies the selected
     * template later.
     */
    public final void applyFaceElements(Map<String, String> overlay, int overlayResId) {
        if (faceBeans == null || faceBeans.isEmpty())// 还没获取到人脸数据
            return;

        // A resource that decodes to null shows a "material parse failed" toast and leaves the
        // current elements in place.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), overlayResId);
        if (bitmap == null) {
            ToastUtils.show("素材解析失败，请重试!");
            return;
        }

        // Old elements are released only after the new overlay decodes, so a failed decode keeps
        // the previous look.
        clearElements();

        // The four eyebrow anchors come from the template parameters; a missing key makes
        // Integer.parseInt throw.
        int l_x = Integer.parseInt(overlay.get("leftEyebrowX"));
        int l_y = Integer.parseInt(overlay.get("leftEyebrowY"));
        int r_x = Integer.parseInt(overlay.get("rightEyebrowX"));
        int r_y = Integer.parseInt(overlay.get("rightEyebrowY"));

        // FaceDrawHelper is one shared instance, so all of these settings must be in place before
        // computeOffsets is called for each face.
        FaceDrawHelper.getInstance().setMale(gender == DataSourceLogic.Tab.MALE);
        FaceDrawHelper.getInstance().setBitmap(bitmap);
        FaceDrawHelper.getInstance().setResultBitmap(initBitmap);
        FaceDrawHelper.getInstance().setContainer(element_container_view);
        FaceDrawHelper.getInstance().setImageView(iv_user);
        FaceDrawHelper.getInstance().setEyebrows(l_x, l_y, r_x, r_y);
        for (FaceDetectBeanV4 bean : faceBeans) {
            // The first two values size the element and the last two, negated, give its offset;
            // one element is added per face, all sharing the same overlay bitmap.
            int[] params = FaceDrawHelper.getInstance().computeOffsets(bean);
            ElementView element = new ElementView(params[0], params[1]) {
                @Override
                public View createContentView() {
                    ImageView imageView = new ImageView(HairStyleReportActivity2.this);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageBitmap(bitmap);
                    return imageView;
                }
            };
            element.setOffset(-params[2], -params[3]);
            clearSelection(false);

            // Auto-unselect is turned off so the element just added stays selected until the 2000
            // ms timer set next clears it.
            element_container_view.setNeedAutoUnSelect(false);
            element_container_view.addElement(element);
            elementList.add(element);
            clearSelection(true);
        }
        // Both images go back to the original, which drops any hair-colour result while overlays
        // are shown.
        iv_user.setImageBitmap(initBitmap);
        iv_user_pre.setImageBitmap(initBitmap);
    }

    /**
     * Only one pending message 1 exists at a time, so every call restarts the timer. true keeps
     * the element selection for 2000 ms before the handler calls clearSelection(false); false clears
     * the selection at once.
     */
    public void clearSelection(boolean delayed) {
        delayHandler.removeMessages(1);
        if (delayed) {
            delayHandler.sendEmptyMessageDelayed(1, 2000);
        } else {
            element_container_view.clearSelection();
        }
    }

    /**
     * Releases every non-null element and then empties the list, so the list is empty after each
     * call.
     */
    public final void clearElements() {
        if (elementList != null && !elementList.isEmpty())
            for (ElementView data : elementList)
                if (data != null)
                    data.release();
        elementList.clear();
    }

    @Override
    public String getTitleText() {
        return getString(R.string.label_effect_gallery_title);
    }

    /**
     * The title text is the key shared by openSaveScreen and the complete button.
     */
    @Override
    public String getCurrentKey() {
        return getTitleText();
    }

    @Override
    public void openSaveScreen() {
        // Passes the stored result under the current key to the save screen, along with the
        // entrance, lock flag and statistic key.
        HairSaveActivity.startActivity(this, resultMap.get(getCurrentKey()), "ACTION_HAIR_STYLE", from, lockFun, "Hairstyle");
    }

    /**
     * Copies the content frame from its drawing cache; a missing cache or a failure during the
     * copy returns null.
     */
    @Override
    public Bitmap captureBitmap() {
        View v = findViewById(R.id.flContent);
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bitmap = null;
        try {
            Bitmap cacheBitmap = v.getDrawingCache();
            if (cacheBitmap != null) {
                // The copy is made so the bitmap stays usable after destroyDrawingCache below
                // releases the cache.
                bitmap = Bitmap.createBitmap(cacheBitmap, 0, 0, v.getWidth(), v.getHeight());
            }
        } catch (Exception e) {
        }
        v.destroyDrawingCache();
        v.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Binds the status bar and every click and slider handler, then calls initData, so listeners
     * are in place before the first tab refresh.
     */
    @Override
    public void initViews() {
        super.initViews();
        ImmersionBar.with(this).statusBarDarkFont(false).statusBarView(status_bar_view).init();
        status_bar_view.getLayoutParams().height = ImmersionBar.getStatusBarHeight(HairStyleReportActivity2.this);
        // Gender and tab buttons hide the hint and reset the colour base and first-select flag
        // before DataSourceLogic switches, so the next colour merge captures a fresh base.
        tvOption1.setOnClickListener(v -> {
            setUnlockLayoutVisible(false);
            isFirstSelect = true;
            resultBitmap = null;
            dataSourceLogic.selectGender(DataSourceLogic.Tab.MALE);
        });
        tvOption2.setOnClickListener(v -> {
            setUnlockLayoutVisible(false);
            isFirstSelect = true;
            resultBitmap = null;
            dataSourceLogic.selectGender(DataSourceLogic.Tab.FEMALE);
        });
        tv_hair_style.setOnClickListener(v -> {
            setUnlockLayoutVisible(false);
            isFirstSelect = true;
            resultBitmap = null;
            dataSourceLogic.selectTab(gender, DataSourceLogic.Tab.HAIR_STYLE);
        });
        // The hair-colour button removes hat or mask overlays and any locked overlay, but keeps
        // resultBitmap, so an earlier base is reused.
        tv_hair_color.setOnClickListener(v -> {
            setUnlockLayoutVisible(false);
            if (currentTab == DataSourceLogic.Tab.MASK || currentTab == DataSourceLogic.Tab.HAT) {
                clearElements();
            }
            isFirstSelect = true;
            clearElementsIfLocked();
            dataSourceLogic.selectTab(gender, DataSourceLogic.Tab.HAIR_COLOR);
        });
        tv_hat.setOnClickListener(v -> {
            setUnlockLayoutVisible(false);
            isFirstSelect = true;
            resultBitmap = null;
            dataSourceLogic.selectTab(gender, DataSourceLogic.Tab.HAT);
        });
        tv_mask.setOnClickListener(v -> {
            setUnlockLayoutVisible(false);
            isFirstSelect = true;
            resultBitmap = null;
            dataSourceLogic.selectTab(gender, DataSourceLogic.Tab.MASK);
        });
        // Tapping the empty area does nothing while the mask is up; otherwise it shows the
        // uncoloured base on the colour tab, or removes the overlays on other tabs.
        fl_null.setOnClickListener(v -> {
            setUnlockLayoutVisible(false);
            if (layout_mask.getVisibility() == View.VISIBLE) {
                return;
            }

            if (currentTab == DataSourceLogic.Tab.HAIR_COLOR) {
                if (resultBitmap != null) {
                    iv_user.setImageBitmap(resultBitmap);
                    iv_user_pre.setImageBitmap(resultBitmap);
                }
            } else {
                clearElements();
            }
        });
        llFirstUnlockLayout.setOnClickListener(v -> setUnlockLayoutVisible(false));

        // 设置拖动进度
        seek_bar_progress.setMax(253);
        // The slider starts at its maximum, so a first colour result appears at alpha 253.
        seek_bar_progress.setProgress(253);
        seek_bar_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setAlphaProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Ignored while the mask is visible; otherwise it clears the selection at once, drops the
        // result stored under the title key and calls removeAd.
        ivComplete.setOnClickListener(v -> {
            setUnlockLayoutVisible(false);
            if (layout_mask.getVisibility() == View.VISIBLE) {
                return;
            }
            clearSelection(false);
            resultMap.remove(getCurrentKey());
            removeAd();
        });
        // Runs after all views and listeners are set, since its refreshTabs call selects a
        // template at once.
        initData();
    }
}
