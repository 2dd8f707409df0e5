/*
 * Shows the results of several face effects on one photo: aging, rejuvenation, past life, animal
 * prediction, animal face, gender swap, baby prediction and age detection. The launch action picks
 * which DataSourceLogic data is loaded and which tabs start selected. Choosing a template runs
 * onTemplateSelected, then handleTemplateClick, which either shows the original photo, raises the
 * lock mask, or calls showTemplateResult. showTemplateResult either runs a lazily created feature
 * controller or starts a face scan whose callbacks re-run the selected template. Results arrive as
 * main-thread EventBus events. imageHandlerResult places them in two stacked image views, and the
 * slider cross-fades between those views. The static currentAction follows the feature on screen,
 * while activeAction keeps the launch action for statistics.
 */
package com.components;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;

import com.braneria.camera.bean.face.AgeCameraFaceBean;
import com.braneria.camera.bean.face.AgeCameraResultBean;
import com.braneria.camera.bean.face.BabyInputBean;
import com.braneria.camera.bean.face.BaseFaceResultBean;
import com.braneria.camera.bean.face.BaseFaceScanBean;
import com.braneria.camera.bean.face.CommonFaceBean;
import com.braneria.camera.bean.face.FaceDetectBeanV4;
import com.braneria.camera.bean.face.FaceDetectRectBean;
import com.braneria.camera.bean.face.ScanInfo;
import com.braneria.camera.bean.response.PastAndPresentResponse;
import com.braneria.camera.mvp.view.adapter.DataSourceLogic;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.ox.gl.view.SurfaceView;
import com.ox.gpuimage.AdjustGPUImageView;

import defaultpackage.FullScreenAdCloseEvent;
import defaultpackage.AdRewardCallback;
import defaultpackage.FaceResultConverter;
import defaultpackage.AgeDetectionController;
import defaultpackage.AnimalFaceController;
import defaultpackage.AnimalFaceResultEvent;
import defaultpackage.AnimalPredictController;
import defaultpackage.AnimalPredictResultEvent;
import defaultpackage.DebugLogger;
import defaultpackage.AgeFilterView;
import defaultpackage.FunctionManager;
import defaultpackage.RewardAdTask;
import defaultpackage.FutureBabyResultEvent;
import defaultpackage.GenderSwapController;
import defaultpackage.ImageResultEvent;
import defaultpackage.PastLifeController;
import defaultpackage.PastLifeResultEvent;
import defaultpackage.ProgressResultEvent;
import defaultpackage.RejuvenationController;
import defaultpackage.GenderSwapResultEvent;
import defaultpackage.RejuvenationResultEvent;
import defaultpackage.SubTabAdapter;
import defaultpackage.TemplateListAdapter;
import defaultpackage.ToastUtils;
import defaultpackage.RemoteSettings;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class OtherReportActivity2 extends BaseReportActivity<BaseFaceResultBean> {

    /**
     * Cross-fades the two stacked images: at maximum progress iv_user is opaque and iv_user_pre is
     * transparent; at zero the reverse.
     */
    @BindView(R.id.seek_bar_progress) public SeekBar seek_bar_progress;
    /**
     * Top layer that holds the processed result; for feature results it stays hidden until the
     * slider or the animation reveals it.
     */
    @BindView(R.id.iv_user) public ImageView iv_user;
    /**
     * Bottom layer that holds the "before" image, usually originalBitmap; the mask image in
     * imageHandlerResult also goes here.
     */
    @BindView(R.id.iv_user_pre) public ImageView iv_user_pre;
    /**
     * Loading overlay; shown by showTemplateResult and hidden on a cache hit, on a missing
     * resource, or when imageHandlerResult receives a result.
     */
    @BindView(R.id.load_view) public View load_view;
    @BindView(R.id.scroll_view) public LockScrollView scroll_view;


    /**
     * Lock overlay over a locked template; while it is visible the complete button does nothing.
     */
    @BindView(R.id.layout_mask) public ReportMaskLayout layout_mask;
    /**
     * Starts as the launch action and is rewritten by showTemplateResult to the feature of the
     * chosen sub-tab. getPageName, getAction and the result placement all branch on it. Because it
     * is static, every instance of this activity shares it.
     */
    public static String currentAction;
    /**
     * Copy of the launch action that is never rewritten; the analytics tag methods prefer it over
     * currentAction.
     */
    public String activeAction;
    public String imagePath;
    /**
     * Read from the intent with a default of 1.0 and handed to the two animal controllers.
     */
    public float scale;
    public Bitmap originalBitmap;

    public BabyInputBean babyInput;//生娃预测，数据来源
    /**
     * Scan data passed in by the result overload of startActivity; for past life it is cast to
     * AgeCameraFaceBean to read the gender.
     */
    public BaseFaceScanBean scanBean;
    /**
     * Rejuvenation input built in onScanBeanLoaded; while null, choosing the rejuvenation tab
     * starts a face scan instead of processing.
     */
    public AgeCameraResultBean ageCameraResult;
    /**
     * Holds only gender and ethnicity; the gender-swap and past-life tabs wait on it.
     */
    public FaceDetectBeanV4 faceDetectBean;
    /**
     * Face data for the aging and both animal tabs; set only in onCommonFaceLoaded for those
     * actions.
     */
    public CommonFaceBean commonFace;
    /**
     * Wraps the face list for age detection; built in onFaceListLoaded.
     */
    public FaceDetectRectBean faceRectBean;

    public RejuvenationController rejuvenationController;//童颜处理
    public PastLifeController pastLifeController;//前世今生处理

    public AnimalFaceController animalFaceController;//动物人脸处理
    public AnimalPredictController animalPredictController;//动物预测处理

    public GenderSwapController genderSwapController;//性别处理

    public AgeFilterView ageFilterView;//变老处理
    public AgeDetectionController ageDetectionController;//年龄检测处理

    public ProgressResultEvent futureBabyController;//生娃

    /**
     * Keyed by a template's resData path; on a hit, showTemplateResult shows the stored bitmap
     * without running a controller.
     */
    public HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    /**
     * Supplies sub-tabs and templates keyed by gender, top tab and processing tab, and reports tab
     * changes back through its listener.
     */
    public DataSourceLogic dataSource;
    /**
     * The locked item whose mask is showing; onAdUnlocked consumes it once and clears it.
     */
    public DataSourceLogic.TabItem selectedItem;
    /**
     * Read by updateLockMask; a missing entry counts the same as index 0.
     */
    public HashMap<DataSourceLogic.Tab, Integer> tabPositions = new HashMap<>();
    public TemplateListAdapter templateAdapter = null;
    public SubTabAdapter subTabAdapter;
    /**
     * One-shot flag: the next animated result in imageHandlerResult skips the progress animation
     * and clears it.
     */
    public boolean skipNextReset;
    /**
     * Starts true and is replaced in initData from FunctionManager for the launch action.
     */
    public boolean isLockFunction = true;
    /**
     * Together with currentTab and lastTab this forms the key for every DataSourceLogic lookup;
     * the tab listener keeps all three current.
     */
    public DataSourceLogic.Tab selectedGender = DataSourceLogic.Tab.MALE;
    public DataSourceLogic.Tab currentTab = DataSourceLogic.Tab.PASTANDPRESENT;
    /**
     * Processing tab; its name is the page title and the key under which results are stored in
     * resultMap.
     */
    public DataSourceLogic.Tab lastTab = DataSourceLogic.Tab.PASTANDPRESENT;
    @BindView(R.id.fl_content)
    public RelativeLayout flContent;
    @BindView(R.id.mGPUImageView)
    public AdjustGPUImageView mGPUImageView;
    @BindView(R.id.model_view)
    public SurfaceView mModelView;
    @BindView(R.id.decorationView)
    public OldifyDecorationContainer mDecorationView;
    @BindView(R.id.rv_sub_tab)
    public RecyclerView rvSubTab;
    @BindView(R.id.rv_template)
    public RecyclerView rvTemplate;
    @BindView(R.id.status_bar_view)
    public View status_bar_view;
    @BindView(R.id.iv_complete)
    public ImageView ivComplete;

    @Override public int getLayoutId() {
        return 2131492895;
    }

    @Override public int getReportType() {
        return 2;
    }

    /**
     * Launches for the single-photo features. Every extra except the result and the scan info is
     * read back in initData. No baby input is sent, so babyInput stays null.
     */
    public static void startActivity(Activity activity, BaseFaceResultBean resultBean, BaseFaceScanBean scanBean,
                                     ScanInfo scanInfo, int requestCode, String action, String from, String statisticPrefix,
                                     boolean lockFunction, float scale) {
        Intent intent = new Intent(activity, OtherReportActivity2.class);
        intent.putExtra("EXTRA_KEY_RESULT", resultBean);
        intent.putExtra("EXTRA_KEY_COMMON", scanBean);
        intent.putExtra("EXTRA_KEY_SCAN_INFO", scanInfo);
        intent.putExtra("EXTRA_ACTION", action);
        intent.putExtra("EXTRA_FROM", from);
        intent.putExtra("EXTRA_STATISTIC_PREFIX", statisticPrefix);
        intent.putExtra("EXTRA_LOCK_FUN", lockFunction);
        intent.putExtra("EXTRA_KEY_SCALE", scale);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Launches baby prediction. It sends no scan bean and no scale, so initData falls back to a
     * scale of 1.0 and scanBean is null.
     */
    public static void startActivity(Activity activity, BabyInputBean babyInput, ScanInfo scanInfo, int requestCode,
                                     String action, String from, String statisticPrefix, boolean lockFunction) {
        Intent intent = new Intent(activity, OtherReportActivity2.class);
        intent.putExtra("EXTRA_KEY_SCAN_INFO", scanInfo);
        intent.putExtra("EXTRA_ACTION", action);
        intent.putExtra("EXTRA_FROM", from);
        intent.putExtra("EXTRA_STATISTIC_PREFIX", statisticPrefix);
        intent.putExtra("EXTRA_LOCK_FUN", lockFunction);
        intent.putExtra("EXTRA_KEY_BABY", babyInput);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Follows currentAction, so after a template switch the page name reports the feature now
     * shown. A null or unlisted action gives "Pastlife".
     */
    @Override public String getPageName() {
        if (currentAction != null) {
            switch (currentAction) {
                case "ACTION_AGE_CAMERA":
                    return "aging";
                case "ACTION_REJUVENATION_SHUTTER":
                    return "youngface";
                case "ACTION_PREVIOUS_LIFE":
                    return "Pastlife";
                case "ACTION_ANIMAL_PREDICT":
                    return "AnimalPredict";
                case "ACTION_ANIMAL_FACE":
                    return "AnimalFace";
                case "ACTION_GENDER_SWITCH":
                    return "gender";
                case "ACTION_PREDICT_BABY_YOU":
                case "ACTION_PREDICT_BABY_PARTNER":
                    return "futurebaby";
                case "ACTION_AGING_SCANNER":
                    return "AgeRecognition";
            }
        }
        return "Pastlife";
    }

    /**
     * Uses the launch action when one exists. For example, a baby launch keeps reporting
     * FilterResultShow even after the user moves to another tab.
     */
    @Override public String getShowEvent() {
        String action;
        if (activeAction == null) {
            action = currentAction;
        } else {
            action = activeAction;
        }
        switch (action) {
            case "ACTION_AGE_CAMERA":
            case "ACTION_ANIMAL_FACE":
            case "ACTION_PREDICT_BABY_YOU":
            case "ACTION_PREDICT_BABY_PARTNER":
                return "FilterResultShow";
            case "ACTION_PREVIOUS_LIFE":
            case "ACTION_ANIMAL_PREDICT":
            case "ACTION_GENDER_SWITCH":
            case "ACTION_AGING_SCANNER":
            case "ACTION_REJUVENATION_SHUTTER":
            default:
                return "CommonResultShow";
        }
    }

    @Override public String getSaveTag() {
        String action;
        if (activeAction == null) {
            action = currentAction;
        } else {
            action = activeAction;
        }
        switch (action) {
            case "ACTION_AGE_CAMERA":
            case "ACTION_ANIMAL_FACE":
            case "ACTION_PREDICT_BABY_YOU":
            case "ACTION_PREDICT_BABY_PARTNER":
                return "FilterResultSave";
            case "ACTION_PREVIOUS_LIFE":
            case "ACTION_ANIMAL_PREDICT":
            case "ACTION_GENDER_SWITCH":
            case "ACTION_AGING_SCANNER":
            case "ACTION_REJUVENATION_SHUTTER":
            default:
                return "CommonResultSave";
        }
    }

    /**
     * Unlike the show and save tags, the two baby actions fall to the default here and report
     * CommonResultShare.
     */
    @Override public String getShareTag() {
        String action;
        if (activeAction == null) {
            action = currentAction;
        } else {
            action = activeAction;
        }
        switch (action) {
            case "ACTION_AGE_CAMERA":
            case "ACTION_ANIMAL_FACE":
                return "FilterResultShare";
            case "ACTION_PREVIOUS_LIFE":
            case "ACTION_ANIMAL_PREDICT":
            case "ACTION_GENDER_SWITCH":
            case "ACTION_AGING_SCANNER":
            case "ACTION_REJUVENATION_SHUTTER":
            default:
                return "CommonResultShare";
        }
    }

    @Override public String getAction() {
        return currentAction;
    }

    /**
     * Results are stored and looked up per processing tab, because the key is lastTab's name.
     */
    @Override public String getCurrentKey() {
        return getTitleText();
    }

    /**
     * Runs at the end of initViews, after the views and slider listener exist.
     * Precondition: scanInfo holds at least one image; the first one is the photo every feature
     * works on.
     */
    public final void initData() {
        // Created before anything that reads tabs, because the switch below initialises its data
        // for the launch feature.
        dataSource = new DataSourceLogic(this);
        from = getIntent().getStringExtra("EXTRA_FROM");
        scale = getIntent().getFloatExtra("EXTRA_KEY_SCALE", 1.0f);
        // Only the first image is used: it feeds every controller, the decoded bitmap and each
        // face scan.
        List<String> imgList = scanInfo.getImgList();
        imagePath = imgList.get(0);
        scanBean = getIntent().getParcelableExtra("EXTRA_KEY_COMMON");
        babyInput = getIntent().getParcelableExtra("EXTRA_KEY_BABY");
        currentAction = getIntent().getStringExtra("EXTRA_ACTION");
        activeAction = currentAction;
        // A null, empty or unlisted action skips the switch and keeps the field defaults of MALE
        // and PASTANDPRESENT.
        if (currentAction != null && !currentAction.isEmpty()) {
            switch (currentAction) {
                case "ACTION_REJUVENATION_SHUTTER":
                    //童颜DataSource
                    dataSource.initRejuvenation(imagePath);
                    //最后选择的性别Tab
                    selectedGender = DataSourceLogic.Tab.FEMALE;
                    //默认选择童颜Tab
                    lastTab = DataSourceLogic.Tab.RejuvenationShutter;
                    currentTab = DataSourceLogic.Tab.RejuvenationShutter;
                    break;
                case "ACTION_AGE_CAMERA":
                    //变老DataSource
                    dataSource.initAgeCamera(imagePath);
                    //最后选择的性别Tab
                    selectedGender = DataSourceLogic.Tab.FEMALE;
                    //默认选择变老Tab
                    lastTab = DataSourceLogic.Tab.AGED;
                    currentTab = DataSourceLogic.Tab.AGED;
                    break;
                case "ACTION_ANIMAL_PREDICT":
                    //宠物预测DataSource
                    dataSource.initAnimalPredict(imagePath);
                    //最后选择的性别Tab
                    selectedGender = DataSourceLogic.Tab.MALE;
                    //默认选择宠物预测Tab
                    lastTab = DataSourceLogic.Tab.AnimalDetection;
                    currentTab = DataSourceLogic.Tab.AnimalDetection;
                    break;
                case "ACTION_ANIMAL_FACE":
                    //动物人脸DataSource
                    dataSource.initAnimalFace(imagePath);
                    //最后选择的性别Tab
                    selectedGender = DataSourceLogic.Tab.MALE;
                    //默认动物人脸Tab
                    lastTab = DataSourceLogic.Tab.ANIMALFACE;
                    currentTab = DataSourceLogic.Tab.ANIMALFACE;
                    break;
                case "ACTION_PREDICT_BABY_YOU":
                case "ACTION_PREDICT_BABY_PARTNER":
                    //生娃DataSource
                    dataSource.initFutureBaby(imagePath);
                    //最后选择的性别Tab
                    selectedGender = DataSourceLogic.Tab.MALE;
                    //默认宝宝预测Tab
                    lastTab = DataSourceLogic.Tab.BABYDetection;
                    currentTab = DataSourceLogic.Tab.BABYDetection;
                    break;
                case "ACTION_GENDER_SWITCH":
                    //变性DataSource
                    dataSource.initGenderSwitch(imagePath);
                    //最后选择的性别Tab
                    selectedGender = DataSourceLogic.Tab.MALE;
                    //默认性别转换Tab
                    lastTab = DataSourceLogic.Tab.SEXCHANGE;
                    currentTab = DataSourceLogic.Tab.SEXCHANGE;
                    break;
                case "ACTION_PREVIOUS_LIFE":
                    // Any gender other than "Male", including a missing one, selects FEMALE.
                    if (TextUtils.equals("Male", ((AgeCameraFaceBean) scanBean).getGender())) {
                        //最后选择的性别Tab
                        selectedGender = DataSourceLogic.Tab.MALE;
                    } else {
                        //最后选择的性别Tab
                        selectedGender = DataSourceLogic.Tab.FEMALE;
                    }
                    //前世今生DataSource
                    dataSource.initPastLife(imagePath);
                    //默认选择前世今生Tab
                    lastTab = DataSourceLogic.Tab.PASTANDPRESENT;
                    currentTab = DataSourceLogic.Tab.PASTANDPRESENT;
                    break;
                case "ACTION_AGING_SCANNER":
                    //年龄检测DataSource
                    dataSource.initAgeDetection(imagePath);
                    //最后选择的性别Tab
                    selectedGender = DataSourceLogic.Tab.MALE;
                    //默认年龄检测Tab
                    lastTab = DataSourceLogic.Tab.AgeDetection;
                    currentTab = DataSourceLogic.Tab.AgeDetection;
                    break;
            }
        }
        // The lock state comes from FunctionManager for the launch action.
        isLockFunction = FunctionManager.getInstance().isKeywordLocked(currentAction);
        // Both values are logged so the lock state and the free-unlock allowance can be compared.
        DebugLogger.log("DataSourceLogic", "----isLockFunction=" + isLockFunction + "--------sUnlockFunOneTimeCount="
                + sUnlockFunOneTimeCount);

        // Runs once per tab name: the tab is marked first, then the free templates are unlocked in
        // memory only, because true skips setTemplateLocked.
        if (!isLockFunction && !dataSource.isTabInitialized(currentTab.name)) {
            dataSource.markTabInitialized(currentTab.name);
            unlockFreeTemplates(true);
        }

        // Decoded once and reused as the "before" image, the blurred background of the mask and
        // the "原图" template.
        originalBitmap = BitmapFactory.decodeFile(imagePath);

        // A null argument leaves the matching field unchanged, so callers can update only one of
        // gender, top tab or processing tab.
        dataSource.setTabChangeListener(new DataSourceLogic.TabChangeListener() {
            @Override public void onTabChanged(DataSourceLogic.Tab gender, DataSourceLogic.Tab tab,
                                               DataSourceLogic.Tab processTab) {
                if (gender != null) {
                    //更新性别Tab
                    selectedGender = gender;
                }
                if (tab != null) {
                    //更新顶部数据Tab
                    currentTab = tab;
                }
                if (processTab != null) {
                    //更新处理页面Tab
                    lastTab = processTab;
                }
                // The past-life tab has no cross-fade, so the slider is hidden whenever it becomes
                // the processing tab.
                if (lastTab == DataSourceLogic.Tab.PASTANDPRESENT) {
                    seek_bar_progress.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(seek_bar_progress, View.GONE);
                }
                // When the selection is the "原图" entry, the slider is hidden and any running
                // animation is cancelled.
                int position = templateAdapter.getSelectedPosition();
                if (position >= 0) {
                    DataSourceLogic.TabItem item =
                            (DataSourceLogic.TabItem) templateAdapter.getItems().get(position);
                    if (item.params.get("name") != null && item.params.get("name").equals("原图")) {
                        seek_bar_progress.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(seek_bar_progress, View.GONE);
                        resetSeekBar();
                    }
                }

            }

            // The tab data was rebuilt, so both lists are reloaded and the selected template is
            // processed again.
            @Override public void onTabsReset() {
                //重新改变选择框位置状态
                loadTemplates();
            }
        });

        iv_user.setImageBitmap(originalBitmap);
        // Shows a reward ad through adManager, with a RewardAdTask as the reward target.
        layout_mask.setWatchAdBtnOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            RewardAdTask rewardTarget = new RewardAdTask(this, 1);
            adManager.show(this, new AdRewardCallback(this, 1, rewardTarget));
        });
        layout_mask.setSource(from, getStatisticKey());
        layout_mask.setBlurBitmap(originalBitmap);

        //模板
        templateAdapter = new TemplateListAdapter();
        rvTemplate.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvTemplate.setAdapter(templateAdapter);
        // Processes the click locally first, then reports the selected item's keys to dataSource,
        // which may answer through onTabChanged.
        templateAdapter.setOnItemClickListener(position -> {
            onTemplateSelected(position);
            int pos = templateAdapter.getSelectedPosition();
            if (pos >= 0) {
                DataSourceLogic.TabItem item = (DataSourceLogic.TabItem) templateAdapter.getItems().get(pos);
                dataSource.onTemplateSelected(item.gender, item.tab, item.subTab);
            }
        });
        // Keeps the sub-tab highlight in step with scrolling. It follows the selected template
        // while that lies after the first visible item and within the visible range; otherwise it
        // follows the first visible template, if any is shown.
        rvTemplate.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int first = lm.findFirstVisibleItemPosition();
                int last = lm.findLastVisibleItemPosition();
                int position = templateAdapter.getSelectedPosition();
                // Example: with templates 2 to 6 visible and 4 selected, the sub-tab of 4 is
                // highlighted; if 9 were selected, the sub-tab of 2 is highlighted. first is -1
                // when nothing is laid out, and then nothing changes.
                if (first < position && position <= last) {
                    selectTemplate(position);
                } else if (first >= 0) {
                    selectTemplate(first);
                }
            }
        });
        subTabAdapter = new SubTabAdapter();
        rvSubTab.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvSubTab.setAdapter(subTabAdapter);
        // Highlights the sub-tab at once, then lets dataSource switch tabs, which comes back
        // through the tab listener.
        subTabAdapter.setOnItemClickListener(itemPosition -> {
            subTabAdapter.setSelected(itemPosition);
            DataSourceLogic.SubTabItem subTabItem = (DataSourceLogic.SubTabItem) subTabAdapter.getItems().get(itemPosition);
            dataSource.onSubTabSelected(subTabItem.gender, subTabItem.tab, subTabItem.subTab);
        });
        // Runs the base class's completion step before the lists are filled and the first template
        // is processed.
        onInitFinished();
        loadTemplates();
    }

    /**
     * Fills both lists for the current gender and tabs, then processes the selected template
     * again. Selections at positions 0 to 2 scroll the list to its start; later ones are pulled to
     * the left edge, so position 5 ends up first on screen. An empty template list does nothing.
     */
    public final void loadTemplates() {
        List<DataSourceLogic.SubTabItem> subTabs = dataSource.getSubTabs(selectedGender, currentTab);
        subTabAdapter.setItems(subTabs);
        templateAdapter.setItems(dataSource.getTemplates(selectedGender, currentTab, lastTab));
        if (templateAdapter.getItems().size() > 0) {
            int position = templateAdapter.getSelectedPosition();
            if (position >= 0) {
                onTemplateSelected(position);
                if (position <= 2) {
                    scrollRecyclerTo(rvTemplate, 0);
                } else {
                    scrollRecyclerTo(rvTemplate, position);
                }
            } else {
                // With no selection the first template is processed, which may be the "原图" entry.
                onTemplateSelected(0);
            }
        }
    }

    /**
     * Marks the template as selected, syncs the sub-tab highlight and runs handleTemplateClick. If
     * the list is still empty, it shows a toast and changes nothing.
     */
    public final void onTemplateSelected(int position) {
        if (templateAdapter.getItems().isEmpty()) {
            ToastUtils.show("素材数据还没加载好");
            return;
        }
        templateAdapter.setSelected(position);
        selectTemplate(position);
        DataSourceLogic.TabItem templateItem =
                (DataSourceLogic.TabItem) templateAdapter.getItems().get(position);
        handleTemplateClick(templateItem);
    }

    /**
     * scrollToPositionWithOffset with offset 0 places the item at the start edge, not just
     * somewhere on screen.
     */
    public final void scrollRecyclerTo(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
        if (manager != null) {
            manager.scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * Changes only the sub-tab highlight, to the sub-tab that owns the template; if that sub-tab
     * is not in the list (index -1), the highlight stays as it is.
     */
    public final void selectTemplate(int position) {
        DataSourceLogic.TabItem item = (DataSourceLogic.TabItem) templateAdapter.getItems().get(position);
        int index = subTabAdapter.indexOf(item.subTab);
        if (index >= 0) {
            subTabAdapter.setSelected(index);
        }
    }

    @Override public void initViews() {
        // The base setup runs first so the bound views exist; initData runs last because it needs
        // the slider listener already in place.
        super.initViews();
        ImmersionBar.with(this).statusBarDarkFont(false).statusBarView(status_bar_view).init();
        // Sizes the placeholder view to the real status-bar height so the content starts below it.
        status_bar_view.getLayoutParams().height = ImmersionBar.getStatusBarHeight(this);

        ivComplete.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Ignored while the lock mask is up, so a locked result cannot be completed.
            if (layout_mask.getVisibility() == View.VISIBLE) {
                return;
            }
            // Cutting the animation short shows the result fully: the after layer becomes opaque
            // and the slider is hidden.
            if (progressAnimator != null && progressAnimator.isRunning()) {
                progressAnimator.cancel();
                iv_user_pre.setAlpha(0f);
                iv_user.setAlpha(1f);
                seek_bar_progress.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(seek_bar_progress, View.GONE);
            }
            // Drops the result stored under the current tab name before removeAd saves anew.
            resultMap.remove(getCurrentKey());
            removeAd();
        });

        // The slider range also bounds the animation, since startProgressAnimation runs from 0 to
        // getMax().
        seek_bar_progress.setMax(253);
        seek_bar_progress.setProgress(253);
        seek_bar_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 126 of 253 gives a ratio of about 0.5, so both layers are
                // about half opaque.
                float ratio = (float) progress / (float) seekBar.getMax();
                iv_user_pre.setAlpha(1 - ratio);
                iv_user.setAlpha(ratio);
                // Both layers are made visible here because showOriginalImage and
                // imageHandlerResult hide iv_user.
                if (iv_user_pre.getVisibility() != View.VISIBLE) {
                    iv_user_pre.setVisibility(View.VISIBLE);
                }
                if (iv_user.getVisibility() != View.VISIBLE) {
                    iv_user.setVisibility(View.VISIBLE);
                }
                //动物预测结果特殊处理：随进度放大
                if (currentAction.equals("ACTION_ANIMAL_PREDICT")) {
                    //最大放大比例：1.1f-1f=0.1f
                    float scale = 1 + ratio * 0.1f;
                    iv_user_pre.setScaleX(scale);
                    iv_user_pre.setScaleY(scale);
                    iv_user.setScaleX(scale);
                    iv_user.setScaleY(scale);
                }
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            @Instrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                VdsAgent.onStopTrackingTouch(this, seekBar);
            }
        });

        initData();
    }

    /**
     * Acts only once an animator has been created: it cancels the animator and drops the progress
     * to 0, which through the listener shows the before layer fully. Before the first animation,
     * the slider is left as it is.
     */
    public final void resetSeekBar() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            seek_bar_progress.setProgress(0);
        }
    }

    /**
     * Unlocks templates by list index below sUnlockFunOneTimeCount, and each "原图" entry raises
     * that bound by one. Example: a count of 2 with [原图, A, B, C] unlocks A and B and leaves C
     * locked. When skipAutoReset is false, the change is also written back through
     * setTemplateLocked.
     */
    public final void unlockFreeTemplates(boolean skipAutoReset) {
        List<DataSourceLogic.TabItem> templates = dataSource.getTemplates(selectedGender, currentTab, lastTab);
        int unlockFunOneTimeCount = sUnlockFunOneTimeCount;
        for (int i = 0; i < templates.size(); i++) {
            DataSourceLogic.TabItem item = templates.get(i);
            if (item.params.get("name") != null && item.params.get("name").equals("原图")) {
                unlockFunOneTimeCount++;//原图不占解锁名额
                continue;
            }
            if (i < unlockFunOneTimeCount) {
                item.locked = false;
                if (!skipAutoReset) {
                    dataSource.setTemplateLocked(selectedGender, currentTab, lastTab, i, false, false);
                }
            }
        }
    }

    //进度条动画
    public ValueAnimator progressAnimator;

    /**
     * Each call cancels the previous animator and builds a new one. Over 3000 ms it drives the
     * slider from 0 to its maximum, so the listener fades from the before image to the result.
     */
    public final void startProgressAnimation() {
        resetSeekBar();
        progressAnimator = ValueAnimator.ofInt(0, seek_bar_progress.getMax());
        progressAnimator.setDuration(3000);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int progress = (int) valueAnimator.getAnimatedValue();
                seek_bar_progress.setProgress(progress);
            }
        });
        progressAnimator.start();
        seek_bar_progress.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(seek_bar_progress, View.VISIBLE);
    }

    /**
     * Snapshots fl_content through its drawing cache and then turns the cache off again. Returns
     * null when the cache is unavailable or cropping it throws.
     */
    @Override public Bitmap captureBitmap() {
        View flContent = findViewById(R.id.fl_content);
        flContent.setDrawingCacheEnabled(true);
        flContent.buildDrawingCache();
        Bitmap bitmap = null;
        try {
            Bitmap cacheBitmap = flContent.getDrawingCache();
            if (cacheBitmap != null) {
                bitmap = Bitmap.createBitmap(cacheBitmap, 0, 0, flContent.getWidth(), flContent.getHeight());
            }
        } catch (Exception e) {
        }
        flContent.destroyDrawingCache();
        flContent.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Places one result on screen. If the event carries a result bitmap, the event bitmap goes
     * into the before layer and the result into iv_user; otherwise the event bitmap goes into
     * iv_user and the original photo into the before layer. A matrix from the event replaces
     * centre-crop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void imageHandlerResult(ImageResultEvent event) {
        load_view.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(load_view, View.GONE);
        iv_user_pre.setVisibility(View.VISIBLE);
        Bitmap imageBitmap = event.getBitmap();
        // A failed result leaves the loading overlay hidden and only shows a toast.
        if (imageBitmap == null) {
            showToast("结果出错了，请重试");
            return;
        }
        iv_user_pre.setAlpha(1f);
        iv_user_pre.setVisibility(View.VISIBLE);
        iv_user.setAlpha(1f);
        // The after layer stays hidden here; animated features reveal it through the slider, and
        // the others set it visible further down.
        iv_user.setVisibility(View.GONE);
        ImageView imageView;
        if (event.getResultBitmap() != null) {
            imageView = iv_user_pre;
        } else {
            imageView = iv_user;
        }
        imageView.setImageBitmap(imageBitmap);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (event.getMatrix() != null) {
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.setImageMatrix(event.getMatrix());
        }
        if (imageView == iv_user) {
            iv_user_pre.setImageBitmap(originalBitmap);
            // These three features deliver a single bitmap that is revealed by the animation,
            // unless skipNextReset asks to skip that once.
            if (currentAction.equals("ACTION_REJUVENATION_SHUTTER") ||
                    currentAction.equals("ACTION_AGE_CAMERA") ||
                    currentAction.equals("ACTION_GENDER_SWITCH")) {
                if (skipNextReset) {
                    skipNextReset = false;
                } else {
                    startProgressAnimation();
                }
            } else {
                iv_user.setVisibility(View.VISIBLE);
            }
        } else {
            iv_user.setImageBitmap(event.getResultBitmap());
            // Animal prediction is the only feature with a result bitmap that is animated in; it
            // also grows in size through the slider listener.
            if (currentAction.equals("ACTION_ANIMAL_PREDICT")) {
                if (skipNextReset) {
                    skipNextReset = false;
                } else {
                    startProgressAnimation();
                }
            } else {
                iv_user.setVisibility(View.VISIBLE);
            }
        }
        // Age detection shows only the result layer, so the before layer is hidden after
        // placement.
        if (currentAction.equals("ACTION_AGING_SCANNER")) {
            iv_user_pre.setVisibility(View.GONE);
        }
    }

    /**
     * Results that arrive before a controller exists are dropped; the same holds for each
     * forwarding handler below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onFutureBabyResultResponse(FutureBabyResultEvent event) {
        if (futureBabyController != null) {
            futureBabyController.onResult(event.getResult());
        }
    }

    /**
     * A null result is passed on as an error, with the event's code and message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onAnimalFaceResultResponse(AnimalFaceResultEvent event) {
        if (animalFaceController != null) {
            if (event.getResult() != null) {
                animalFaceController.onResult(event.getResult());
            } else {
                animalFaceController.onError(true, event.getCode(), event.getMessage());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onAnimalPredictResultResponse(AnimalPredictResultEvent event) {
        if (animalPredictController != null) {
            if (event.getResult() != null) {
                animalPredictController.onResult(event.getResult());
            } else {
                animalPredictController.onError(true, event.getCode(), event.getMessage());
            }
        }
    }

    /**
     * After a full-screen ad closes, the reveal animation is replayed for the animated features.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onFullScreenAdClose(FullScreenAdCloseEvent event) {
        if (currentAction.equals("ACTION_REJUVENATION_SHUTTER") ||
                currentAction.equals("ACTION_AGE_CAMERA") ||
                currentAction.equals("ACTION_GENDER_SWITCH") ||
                currentAction.equals("ACTION_ANIMAL_PREDICT")) {
            //预防播放动画，取不到数值
            if (iv_user_pre != null && iv_user != null && seek_bar_progress != null) {
                startProgressAnimation();
            }
        }
    }

    /**
     * Unlike the animal handlers, a null response is dropped without any error call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onPastLifeResultResponse(PastLifeResultEvent event) {
        PastAndPresentResponse result = event.getResponse();
        if (result != null && pastLifeController != null) {
            pastLifeController.onResult(result);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onRejuvenationResultResponse(RejuvenationResultEvent event) {
        if (rejuvenationController != null) {
            rejuvenationController.onResult(event.getResult(), event.getData());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onGenderSwapResultResponse(GenderSwapResultEvent event) {
        if (genderSwapController != null) {
            genderSwapController.onResult(event.getResult());
        }
    }

    /**
     * Releases each controller that was created and cancels the animator so that no updates reach
     * the views after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ageFilterView != null) {
            ageFilterView.releaseDisposables();
        }
        if (rejuvenationController != null) {
            rejuvenationController.release();
        }
        if (pastLifeController != null) {
            pastLifeController.release();
        }
        if (genderSwapController != null) {
            genderSwapController.release();
        }
        if (ageDetectionController != null) {
            ageDetectionController.release();
        }
        if (animalPredictController != null) {
            animalPredictController.release();
        }
        if (animalFaceController != null) {
            animalFaceController.release();
        }
        if (futureBabyController != null) {
            futureBabyController.release();
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
    }

    /**
     * Only the aging and animal actions keep the face data. They then process the selected
     * template again, which now passes the commonFace check in showTemplateResult.
     */
    @Override public void onCommonFaceLoaded(CommonFaceBean result) {
        super.onCommonFaceLoaded(result);
        if (result != null && (currentAction.equals("ACTION_AGE_CAMERA") || currentAction.equals("ACTION_ANIMAL_PREDICT") ||
                currentAction.equals("ACTION_ANIMAL_FACE"))) {
            commonFace = result;
            int position = templateAdapter.getSelectedPosition();
            if (position >= 0) {
                DataSourceLogic.TabItem item =
                        (DataSourceLogic.TabItem) templateAdapter.getItems().get(position);
                handleTemplateClick(item);
            }
        }
    }

    /**
     * Only age detection uses the face list; it is wrapped and the selected template is processed
     * again.
     */
    @Override public void onFaceListLoaded(List list) {
        if (currentAction.equals("ACTION_AGING_SCANNER")) {
            faceRectBean = new FaceDetectRectBean();
            faceRectBean.setList(list);
            int position = templateAdapter.getSelectedPosition();
            if (position >= 0) {
                DataSourceLogic.TabItem item =
                        (DataSourceLogic.TabItem) templateAdapter.getItems().get(position);
                handleTemplateClick(item);
            }
        }
    }

    /**
     * Builds the input the current feature waits on. For other actions, a non-null result still
     * processes the selected template again.
     */
    @Override public void onScanBeanLoaded(BaseFaceScanBean result) {
        if (result != null) {
            if (currentAction.equals("ACTION_REJUVENATION_SHUTTER")) {
                ageCameraResult = FaceResultConverter.toAgeCameraResult((AgeCameraFaceBean) result, null);
                ageCameraResult.setType(9);
            } else if (currentAction.equals("ACTION_GENDER_SWITCH") || currentAction.equals("ACTION_PREVIOUS_LIFE")) {
                AgeCameraFaceBean bean = (AgeCameraFaceBean) result;
                // Only gender and ethnicity are copied; the gender-swap and past-life controllers
                // are built from this bean.
                faceDetectBean = new FaceDetectBeanV4();
                faceDetectBean.gender = bean.getGender();
                faceDetectBean.ethnicity = bean.getEthnicity();
            }
            int position = templateAdapter.getSelectedPosition();
            if (position >= 0) {
                DataSourceLogic.TabItem item =
                        (DataSourceLogic.TabItem) templateAdapter.getItems().get(position);
                handleTemplateClick(item);
            }
        }
    }

    /**
     * The "原图" entry shows the original photo and hides the mask. When
     * RemoteSettings.isRestricted() is true, no mask is shown at all. Otherwise a locked item
     * raises the mask, is remembered in selectedItem and is not processed.
     */
    public final void handleTemplateClick(DataSourceLogic.TabItem item) {
        if (item.params.get("name").equals("原图")) {
            showOriginalImage();
            layout_mask.setVisibility(View.GONE);
            resetSeekBar();
        } else {
            //已解锁，直接展示
            if (RemoteSettings.isRestricted()) {
                layout_mask.setVisibility(View.GONE);
            } else {
                if (item.locked) {
                    layout_mask.setVisibility(View.VISIBLE);
                    // Passes the sub-tab's name, which updateLockMask turns into the lock text.
                    updateLockMask(item.subTab.name);
                    selectedItem = item;
                    return;
                } else {
                    layout_mask.setVisibility(View.GONE);
                }
            }
            showTemplateResult(item);
        }
    }

    /**
     * A watched reward ad unlocks every template of the locked item's tab ("看视频解锁全部…结果"),
     * then the item is shown.
     */
    @Override public void onAdUnlocked() {
        if (selectedItem == null) {
            return;
        }
        // Cleared before handling, so handleTemplateClick can store the item again if it is still
        // locked.
        DataSourceLogic.TabItem item = selectedItem;
        selectedItem = null;
        dataSource.loadItems(item.gender, item.tab, item.subTab, false, false);
        // Refreshes the template list so it reflects the lock state just reloaded.
        templateAdapter.notifyDataSetChanged();
        handleTemplateClick(item);
    }

    /**
     * Shows the result of one template. A cache hit shows the stored bitmap. Otherwise, if the
     * feature's face data is missing, a face scan starts and the matching load callback runs this
     * again. When the data is present, a lazily created controller processes the template's index.
     */
    public final void showTemplateResult(DataSourceLogic.TabItem item) {
        load_view.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(load_view, View.VISIBLE);
        String path = item.params.get("resData");
        if (path == null) {
            load_view.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(load_view, View.GONE);
            return;
        }
        if (bitmapCache.containsKey(path)) {
            Bitmap bitmap = bitmapCache.get(path);
            iv_user.setImageBitmap(bitmap);
            load_view.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(load_view, View.GONE);
            return;
        }
        // The index is counted as if the list began with "原图". Example: B is index 1 in [A, B, C],
        // which has no "原图", so position 2 is used; in [原图, A, B] B is index 2 directly. A path
        // that is not found gives position 0.
        List<DataSourceLogic.TabItem> items = dataSource.getTemplates(item.gender, item.tab, item.subTab);
        boolean hasOriginal = false;
        for (int i = 0; i < items.size(); i++) {
            DataSourceLogic.TabItem it = items.get(i);
            if (it.params.get("name") != null && it.params.get("name").equals("原图")) {
                hasOriginal = true;
                break;
            }
        }
        int position = 0;
        for (int i = 0; i < items.size(); i++) {
            DataSourceLogic.TabItem it = items.get(i);
            if (path.equals(it.params.get("resData"))) {
                //没有原图项时位置需加一
                if (hasOriginal) position = i;
                else position = i + 1;
                break;
            }
        }
        // Clears the previous result before processing, so the old image does not linger while the
        // new one loads.
        showOriginalImage();
        resetSeekBar();
        if (item.subTab == DataSourceLogic.Tab.RejuvenationShutter) {
            // Switching currentAction changes the page name and how imageHandlerResult places the
            // result.
            currentAction = "ACTION_REJUVENATION_SHUTTER";
            // The presenter is told the action before the scan so that onScanBeanLoaded builds the
            // rejuvenation input.
            if (ageCameraResult == null) {
                //无数据，需要请求
                getPresenter().setAction(currentAction);
                startFaceScan(imagePath);
                return;
            }
            if (rejuvenationController == null) {
                rejuvenationController = new RejuvenationController(this, ageCameraResult, imagePath);
            }
            rejuvenationController.process(position);
        } else if (item.subTab == DataSourceLogic.Tab.AGED) {
            currentAction = "ACTION_AGE_CAMERA";
            if (commonFace == null) {
                //无数据，需要请求
                startFaceScan(imagePath);
                return;
            }
            if (ageFilterView == null) {
                ageFilterView = new AgeFilterView(this, commonFace, imagePath, currentAction, from,
                        mModelView, mGPUImageView, mDecorationView);
            }
            // The aging view is created once and reused; later selections only change the age
            // index.
            ageFilterView.selectAgeIndex(position);
        } else if (item.subTab == DataSourceLogic.Tab.AgeDetection) {
            currentAction = "ACTION_AGING_SCANNER";
            if (faceRectBean == null) {
                startFaceScan(imagePath);
                return;
            }
            if (ageDetectionController == null) {
                ageDetectionController = new AgeDetectionController(this, faceRectBean, imagePath);
            }
            ageDetectionController.process(position);
        } else if (item.subTab == DataSourceLogic.Tab.PASTANDPRESENT) {
            currentAction = "ACTION_PREVIOUS_LIFE";
            if (faceDetectBean == null) {
                startFaceScan(imagePath);
                return;
            }
            if (pastLifeController == null) {
                pastLifeController = new PastLifeController(this, faceDetectBean, imagePath);
            }
            pastLifeController.process(position);
        } else if (item.subTab == DataSourceLogic.Tab.BABYDetection) {
            // Baby prediction needs no scan. It keeps whichever of the two baby actions started
            // the page.
            if (activeAction.equals("ACTION_PREDICT_BABY_YOU")) {
                currentAction = "ACTION_PREDICT_BABY_YOU";
            } else {
                currentAction = "ACTION_PREDICT_BABY_PARTNER";
            }
            if (futureBabyController == null) {
                futureBabyController = new ProgressResultEvent(this, babyInput);
            }
            futureBabyController.process(position);
        } else if (item.subTab == DataSourceLogic.Tab.AnimalDetection) {
            currentAction = "ACTION_ANIMAL_PREDICT";
            if (commonFace == null) {
                startFaceScan(imagePath);
                return;
            }
            if (animalPredictController == null) {
                // The launch scale is passed on to the controller; the face-animal branch below
                // does the same.
                animalPredictController = new AnimalPredictController(this, commonFace, imagePath, scale);
            }
            animalPredictController.process(position);
        } else if (item.subTab == DataSourceLogic.Tab.ANIMALFACE) {
            currentAction = "ACTION_ANIMAL_FACE";
            if (commonFace == null) {
                startFaceScan(imagePath);
                return;
            }
            if (animalFaceController == null) {
                animalFaceController = new AnimalFaceController(this, commonFace, imagePath, scale);
            }
            animalFaceController.process(position);
        } else if (item.subTab == DataSourceLogic.Tab.SEXCHANGE) {
            currentAction = "ACTION_GENDER_SWITCH";
            if (faceDetectBean == null) {
                startFaceScan(imagePath);
                return;
            }
            if (genderSwapController == null) {
                genderSwapController = new GenderSwapController(this, faceDetectBean, imagePath);
            }
            genderSwapController.process(position);
        }
    }

    /**
     * Shows only the original photo: the after layer and the slider are hidden, and the before
     * layer is fully opaque.
     */
    public final void showOriginalImage() {
        iv_user_pre.setImageBitmap(originalBitmap);
        iv_user_pre.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv_user_pre.setVisibility(View.VISIBLE);
        iv_user_pre.setAlpha(1f);
        iv_user.setVisibility(View.GONE);
        seek_bar_progress.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(seek_bar_progress, View.GONE);
    }

    @Override public String getTitleText() {
        return lastTab.name;
    }

    /**
     * Uses the launch action when one exists; an unlisted action gives "previousLife".
     */
    @Override public String getStatisticKey() {
        String action;
        if (activeAction == null) {
            action = currentAction;
        } else {
            action = activeAction;
        }
        switch (action) {
            case "ACTION_AGE_CAMERA":
                return "Ageing";
            case "ACTION_REJUVENATION_SHUTTER":
                return "Rejuvenation";
            case "ACTION_PREVIOUS_LIFE":
                return "previousLife";
            case "ACTION_ANIMAL_PREDICT":
                return "AnimalPredict";
            case "ACTION_ANIMAL_FACE":
                return "AnimalFace";
            case "ACTION_GENDER_SWITCH":
                return "GenderSwap";
            case "ACTION_PREDICT_BABY_YOU":
            case "ACTION_PREDICT_BABY_PARTNER":
                return "FutureBaby";
            case "ACTION_AGING_SCANNER":
                return "AgeRecognition";
        }
        return "previousLife";
    }

    @Override public void openSaveScreen() {
        // Passes the result stored under the current tab name together with the launch action.
        HairSaveActivity.startActivity(this, resultMap.get(getCurrentKey()), activeAction, from,
                lockFun, getStatisticKey());
    }

    @Override public void onImageSaved(String name) {

    }

    @Override public void onCustomEvent(String gender, String name) {

    }

    /**
     * Chooses the lock text for the sub-tab name passed in. The short "只差一步" text appears only
     * when the tab belongs to the launch feature, getCurrentActionPosition gives 0, nothing is
     * unlocked yet, and the tab position is absent or 0. Age detection, gender swap and animal
     * prediction always get the short text. Any other name gets "看视频解锁全部" plus the name plus "结果".
     */
    public final void updateLockMask(String lastTabName) {
        int unlockCount = dataSource.getUnlockCount(selectedGender, currentTab, lastTab);
        boolean hit = false;
        String action = null;
        Integer tabIndex = tabPositions.get(lastTab);
        switch (lastTabName) {
            case "前世今生":
                hit = activeAction.equals("ACTION_PREVIOUS_LIFE");
                action = "ACTION_PREVIOUS_LIFE";
                break;
            case "年龄检测":
            case "性别转换":
            case "动物预测":
                layout_mask.setLockText("只差一步，就可以查看结果", "", "");
                return;
            case "变老相机":
                hit = activeAction.equals("ACTION_AGE_CAMERA");
                action = "ACTION_AGE_CAMERA";
                break;
            case "童颜相机":
                hit = activeAction.equals("ACTION_REJUVENATION_SHUTTER");
                action = "ACTION_REJUVENATION_SHUTTER";
                break;
            case "宝宝预测":
                // Both baby actions count as a match, but the position lookup always uses the
                // first one.
                hit = activeAction.equals("ACTION_PREDICT_BABY_YOU") || activeAction.equals("ACTION_PREDICT_BABY_PARTNER");
                action = "ACTION_PREDICT_BABY_YOU";
                break;
            case "动物人脸":
                hit = activeAction.equals("ACTION_ANIMAL_FACE");
                action = "ACTION_ANIMAL_FACE";
                break;
        }
        // An unlisted tab name leaves action null and hit false, which leads to the long text.
        int actionIndex = getCurrentActionPosition(action);
        if (hit && actionIndex == 0 && unlockCount == 0 && (tabIndex == null || tabIndex == 0)) {
            layout_mask.setLockText("只差一步，就可以查看结果", "", "");
        } else {
            layout_mask.setLockText("看视频解锁全部", lastTabName, "结果");
        }
    }
}
