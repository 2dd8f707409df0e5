/*
 * Drives a result screen that shows a photo transformed by one of several face effects, such as
 * aging, rejuvenation, past life, gender swap, age recognition, animal prediction, animal face and
 * future baby. The launch action picks a tab list, each tab fills a template row, and picking a
 * template lazily builds a per-feature controller that works from face data loaded through the
 * base class callbacks. When that data is missing, a face scan is started and the callbacks
 * re-enter setCurrentIndex once it arrives. Controller results come back as EventBus events on the
 * main thread and are drawn into the image views. The static action field is rewritten on each tab
 * change, so the statistic and page-name getters follow the selected tab.
 */
package com.components;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneria.camera.bean.face.AgeCameraFaceBean;
import com.braneria.camera.bean.face.AgeCameraResultBean;
import com.braneria.camera.bean.face.BabyInputBean;
import com.braneria.camera.bean.face.BaseFaceResultBean;
import com.braneria.camera.bean.face.BaseFaceScanBean;
import com.braneria.camera.bean.face.CommonFaceBean;
import com.braneria.camera.bean.face.FaceDetectBeanV4;
import com.braneria.camera.bean.face.FaceDetectRectBean;
import com.braneria.camera.bean.face.OtherReportTempleBean;
import com.braneria.camera.bean.face.ScanInfo;
import com.braneria.camera.bean.response.PastAndPresentResponse;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.gyf.immersionbar.ImmersionBar;
import com.ox.gl.view.SurfaceView;
import com.ox.gpuimage.AdjustGPUImageView;

import defaultpackage.TemplateAdapter;
import defaultpackage.WatchAdEvent;
import defaultpackage.AdRewardCallback;
import defaultpackage.RejuvenationController;
import defaultpackage.GenderSwapController;
import defaultpackage.StatisticConfig;
import defaultpackage.AnimalFaceResultEvent;
import defaultpackage.PastLifeResultEvent;
import defaultpackage.AgeFilterView;
import defaultpackage.RejuvenationResultEvent;
import defaultpackage.AnimalFaceController;
import defaultpackage.GenderSwapResultEvent;
import defaultpackage.FutureBabyResultEvent;
import defaultpackage.ImageResultEvent;
import defaultpackage.BasePresenter;
import defaultpackage.ProgressResultEvent;
import defaultpackage.TabAdapter;
import defaultpackage.AgeDetectionController;
import defaultpackage.PastLifeController;
import defaultpackage.FaceResultConverter;
import defaultpackage.AnimalPredictController;
import defaultpackage.AnimalPredictResultEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Describe: 通用结果页面
 */

public class OtherReportActivity extends BaseReportActivity<BaseFaceResultBean> {
    /**
     * Tab strip; its selected id is a string resource id, which setCurrentIndex and loadTemplates
     * switch on and getTitleText resolves.
     */
    @BindView(2131297704)
    public RecyclerView rvTab;
    /**
     * Template strip whose position 0 is always the original-image entry that loadTemplates adds
     * first.
     */
    @BindView(2131297769)
    public RecyclerView rvTemplate;
    @BindView(2131297640)
    public ImageView mOriginalImageView;
    @BindView(2131297590)
    public SurfaceView mModelView;
    @BindView(2131296625)
    public AdjustGPUImageView mGPUImageView;
    @BindView(2131296553)
    public ImageView foregroundImageView;
    @BindView(2131297638)
    public OldifyDecorationContainer mDecorationView;
    /**
     * Its visibility doubles as a busy flag: onSaveClick ignores taps while it is shown.
     */
    @BindView(2131296785)
    public View mLoadingView;
    /**
     * Lock overlay shown over templates that need unlocking; its watch-ad button starts the reward
     * flow set up in initMaskLayout.
     */
    @BindView(2131297503)
    public ReportMaskLayout mReportMaskLayout;
    /**
     * 结果页 原图、结果图
     */
    public Bitmap sourceBitmap, resultBitmap;
    /**
     * When non-empty, this replaces the tab title as the key into resultMap used for saving and
     * sharing.
     */
    public String customShareName;
    /**
     * 当前模板位置
     */
    public int currentIndex;
    /**
     * 模板列表
     */
    public TemplateAdapter templateAdapter;
    /**
     * 标签列表
     */
    public TabAdapter tabAdapter;
    /**
     * 原图路径
     */
    public String imagePath;
    /**
     * Each feature object below is created on first use in setCurrentIndex, reused for later
     * templates of the same tab, and released in onDestroy.
     */
    public AgeFilterView ageFilterView;
    public RejuvenationController rejuvenationController;
    public GenderSwapController genderController;
    public AgeDetectionController ageDetectionController;
    public AnimalPredictController animalPredictController;
    public AnimalFaceController animalFaceController;
    public PastLifeController pastLifeController;
    /**
     * Once true, setCurrentIndex skips the unlock check for every template, so one watched ad
     * unlocks all of them.
     */
    public boolean hasWatchedAd;
    /**
     * Face data for the aging and animal tabs, stored only by onCommonFaceLoaded.
     */
    public CommonFaceBean commonFace;
    /**
     * Holds just gender and ethnicity copied in onScanBeanLoaded; the past-life and gender-swap
     * tabs wait for it.
     */
    public FaceDetectBeanV4 faceDetectV4;
    /**
     * Built from the scan bean in onScanBeanLoaded with type 9; the rejuvenation tab waits for it.
     */
    public AgeCameraResultBean ageCameraResult;
    /**
     * Wraps the face list from onFaceListLoaded for the age-recognition tab.
     */
    public FaceDetectRectBean faceDetectRect;
    public String from;
    public BabyInputBean babyInput;
    /**
     * Preview scale from the launch intent, defaulting to 1 when absent, which is the case for the
     * baby launch overload; it is passed to both animal controllers.
     */
    public float scale;
    /**
     * Static, so it is shared by every instance of this activity and a newer instance overwrites
     * it; it starts as the launch action and loadTemplates then sets it to the selected tab's
     * feature.
     */
    public static String action;
    public ProgressResultEvent futureBabyController;
    /**
     * Keeps the launch action because loadTemplates overwrites action; the baby tab reads it to
     * restore which baby variant was launched.
     */
    public String actionCopy;

    /**
     * Static accessors let code that holds an activity reference read the template position,
     * reload templates and select a template without touching the instance methods directly.
     */
    public static int currentIndexOf(OtherReportActivity activity) {
        return activity.currentIndex;
    }

    public static void reloadTemplates(OtherReportActivity activity) {
        activity.reloadTemplatesIfNeeded();
    }

    public static void selectTemplate(OtherReportActivity activity, int index) {
        activity.setCurrentIndex(index);
    }

    /**
     * Records whether the reward ad was watched and returns the same value, so a caller can use it
     * inline.
     */
    public static boolean setWatchedAd(OtherReportActivity activity, boolean watched) {
        activity.hasWatchedAd = watched;
        return watched;
    }

    /**
     * 启动结果页面
     *
     * @param activity           Activity
     * @param result             结果
     * @param commonFace         参数
     * @param scanInfo           扫描信息
     * @param requestCode        请求码
     * @param action             模版动作
     * @param from               跳转来源
     * @param statisticPrefix    统计前缀
     * @param hasLockFun         是否锁定功能
     * @param previewScaleRation 预览图片Ration
     */
    public static void startActivity(Activity activity, BaseFaceResultBean result,
                                     BaseFaceScanBean commonFace, ScanInfo scanInfo, int requestCode,
                                     String action, String from, String statisticPrefix,
                                     boolean hasLockFun, float previewScaleRation) {
        // Face-result launch: it carries the scan result, common face bean and preview scale,
        // while the baby overload below carries a BabyInputBean instead.
        Intent intent = new Intent(activity, OtherReportActivity.class);
        intent.putExtra("EXTRA_KEY_RESULT", result);
        intent.putExtra("EXTRA_KEY_COMMON", commonFace);
        intent.putExtra("EXTRA_KEY_SCAN_INFO", scanInfo);
        intent.putExtra("EXTRA_KEY_SCALE", previewScaleRation);
        intent.putExtra("EXTRA_ACTION", action);
        intent.putExtra("EXTRA_FROM", from);
        intent.putExtra("EXTRA_STATISTIC_PREFIX", statisticPrefix);
        intent.putExtra("EXTRA_LOCK_FUN", hasLockFun);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动结果页面
     *
     * @param activity        Activity
     * @param babyInput       参数
     * @param scanInfo        扫描信息
     * @param requestCode     请求码
     * @param action          模版动作
     * @param from            跳转来源
     * @param statisticPrefix 统计前缀
     * @param hasLockFun      是否锁定功能
     */
    public static void startActivity(Activity activity, BabyInputBean babyInput, ScanInfo scanInfo,
                                     int requestCode, String action, String from,
                                     String statisticPrefix, boolean hasLockFun) {
        // No scale extra is put here, so initIntentData falls back to a scale of 1.
        Intent intent = new Intent(activity, OtherReportActivity.class);
        intent.putExtra("EXTRA_KEY_SCAN_INFO", scanInfo);
        intent.putExtra("EXTRA_ACTION", action);
        intent.putExtra("EXTRA_FROM", from);
        intent.putExtra("EXTRA_STATISTIC_PREFIX", statisticPrefix);
        intent.putExtra("EXTRA_LOCK_FUN", hasLockFun);
        intent.putExtra("EXTRA_KEY_BABY", babyInput);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return 2131492922;
    }

    @Override
    public void initViews() {
        // The base class runs first; this code uses its scanInfo field, which initIntentData
        // reads.
        super.initViews();
        ImmersionBar.with(this).statusBarView(2131297885).init();
        // initIntentData must come first because the tab list, the mask layout and the first image
        // all read action, from or imagePath. initTemplateList runs before initTabList because
        // selecting a tab leads to loadTemplates, which throws while templateAdapter is null.
        initIntentData();
        initTemplateList();
        initTabList();
        initMaskLayout();
        showOriginalImage();
    }

    @Override
    public void onCommonFaceLoaded(CommonFaceBean commonFace) {
        super.onCommonFaceLoaded(commonFace);
        // action holds the selected tab's feature at this point, not necessarily the launch
        // action, so common face data is kept only while an aging or animal tab is active.
        // Re-running setCurrentIndex then builds the controller that was waiting for the data.
        if (commonFace != null && (action.equals("ACTION_AGE_CAMERA") ||
                action.equals("ACTION_ANIMAL_PREDICT") ||
                action.equals("ACTION_ANIMAL_FACE"))) {
            this.commonFace = commonFace;
            setCurrentIndex(currentIndex);
        }
    }

    @Override
    public void onScanBeanLoaded(BaseFaceScanBean faceResult) {
        // A null bean leaves the current template stuck in its scan branch, since setCurrentIndex
        // is not re-run here.
        if (faceResult == null) {
            return;
        }
        if (action.equals("ACTION_REJUVENATION_SHUTTER")) {
            // The cast assumes the base class delivers an AgeCameraFaceBean for these actions; any
            // other subtype would throw ClassCastException.
            AgeCameraFaceBean resultBean = (AgeCameraFaceBean) faceResult;
            ageCameraResult = FaceResultConverter.toAgeCameraResult(resultBean, null);
            ageCameraResult.setType(9);
        } else if (action.equals("ACTION_GENDER_SWITCH") ||
                action.equals("ACTION_PREVIOUS_LIFE")) {
            AgeCameraFaceBean resultBean = (AgeCameraFaceBean) faceResult;
            faceDetectV4 = new FaceDetectBeanV4();
            faceDetectV4.gender = resultBean.getGender();
            faceDetectV4.ethnicity = resultBean.getEthnicity();
        }
        // Re-running the current template lets the branch that called startFaceScan find its data
        // and build its controller.
        setCurrentIndex(currentIndex);
    }

    @Override
    public void onFaceListLoaded(List list) {
        // Only the age-recognition feature uses the face list; for other actions it is ignored and
        // no re-run happens.
        if (action.equals("ACTION_AGING_SCANNER")) {
            faceDetectRect = new FaceDetectRectBean();
            faceDetectRect.setList(list);
            setCurrentIndex(currentIndex);
        }
    }

    @Override
    @OnClick(2131296392)
    public void onBackClick() {
        finish();
    }

    @OnClick(2131296748)
    public void onSaveClick() {
        // A tap during loading is dropped so a save cannot start on an image that is still being
        // processed.
        if (mLoadingView.getVisibility() == View.VISIBLE) {
            return;
        }
        removeAd();
    }

    @Override
    public void onImageSaved(String uri) {
    }

    public final void initTemplateList() {
        rvTemplate.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        templateAdapter = new TemplateAdapter();
        rvTemplate.setAdapter(templateAdapter);
        // Position from the adapter maps straight to the template index, where 0 is the original
        // image.
        templateAdapter.setOnTemplateSelectedListener(position -> setCurrentIndex(position));
    }

    public final void initMaskLayout() {
        mReportMaskLayout.setWatchAdBtnOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Loading is shown before the ad starts and is hidden again in onHideLoading.
            setLoadingVisible(true);
            adManager.show(OtherReportActivity.this, new AdRewardCallback(OtherReportActivity.this, 1,
                    new WatchAdEvent(OtherReportActivity.this, 1)));
        });
        mReportMaskLayout.setSource(from, getStatisticKey());
        // The mask receives its own freshly decoded bitmap of the source image, separate from
        // sourceBitmap.
        mReportMaskLayout.setBlurBitmap(BitmapFactory.decodeFile(this.imagePath));
    }

    public final void setCurrentIndex(int index) {
        // currentIndex is stored before the early returns so the face-data callbacks can re-run
        // the same template later.
        currentIndex = index;
        // Index 0 is the original-image entry that loadTemplates always puts first, so no lock or
        // processing applies to it.
        if (index == 0) {
            showOriginalImage();
            return;
        }
        // Lock checks use indices without the original entry: choosing template 2 asks
        // needsUnlock(1). A locked template shows the mask and returns before the loading view is
        // shown.
        if (!hasWatchedAd && needsUnlock(index - 1)) {
            setMaskVisible(mReportMaskLayout, true);
            mReportMaskLayout.showMask();
            return;
        }
        // Each tab below needs its own face data. While that data is null, the source image is
        // shown through startFaceScan and no controller is built. Once the data arrives, the
        // callbacks call this method again.
        setLoadingVisible(true);
        // The branch follows the selected tab, not action; both agree after loadTemplates has run
        // for that tab.
        switch (tabAdapter.getSelectedId()) {
            // 返老还童
            case 2131755775:
                if (ageCameraResult == null) {
                    // Only this branch passes the static action to the presenter before scanning,
                    // so the scan knows it is serving rejuvenation.
                    getPresenter().setAction(OtherReportActivity.action);
                    startFaceScan(imagePath);
                    return;
                }
                if (rejuvenationController == null) {
                    // The controller keeps the face data it was built with; later scans that
                    // replace ageCameraResult do not reach an existing controller. The same holds
                    // for each branch below.
                    rejuvenationController = new RejuvenationController(this, ageCameraResult, this.imagePath);
                }
                rejuvenationController.process(index);
                break;
            // 前世今生
            case 2131755498:
                if (faceDetectV4 == null) {
                    startFaceScan(imagePath);
                    return;
                }
                if (pastLifeController == null) {
                    pastLifeController = new PastLifeController(this, faceDetectV4, this.imagePath);
                }
                pastLifeController.process(index);
                break;
            // 变老
            case 2131755067:
                if (commonFace == null) {
                    startFaceScan(imagePath);
                    return;
                }
                if (ageFilterView == null) {
                    ageFilterView = new AgeFilterView(this, commonFace, imagePath, action, from,
                            mModelView, mGPUImageView, mDecorationView);
                }
                // The aging tab goes through AgeFilterView, which draws with the model and GPU
                // views, instead of a process method.
                ageFilterView.selectAgeIndex(index);
                break;
            // 换性别
            case 2131755268:
                if (faceDetectV4 == null) {
                    startFaceScan(imagePath);
                    return;
                }
                if (genderController == null) {
                    genderController = new GenderSwapController(this, faceDetectV4, imagePath);
                }
                genderController.process(index);
                break;
            // 年龄识别
            case 2131755073:
                if (faceDetectRect == null) {
                    startFaceScan(imagePath);
                    return;
                }
                if (ageDetectionController == null) {
                    ageDetectionController = new AgeDetectionController(this, faceDetectRect, imagePath);
                }
                ageDetectionController.process(index);
                break;
            // 动物预测
            case 2131755096:
                if (commonFace == null) {
                    startFaceScan(imagePath);
                    return;
                }
                if (animalPredictController == null) {
                    animalPredictController = new AnimalPredictController(this, commonFace, imagePath, scale);
                }
                animalPredictController.process(index);
                break;
            // 动物像
            case 2131755094:
                if (commonFace == null) {
                    startFaceScan(imagePath);
                    return;
                }
                if (animalFaceController == null) {
                    animalFaceController = new AnimalFaceController(this, commonFace, imagePath, scale);
                }
                animalFaceController.process(index);
                break;
            // 未来宝宝
            case 2131755260:
                // Future baby needs no face scan; it works from babyInput, which is null when the
                // activity was started by the face-result overload.
                if (futureBabyController == null) {
                    futureBabyController = new ProgressResultEvent(this, babyInput);
                }
                futureBabyController.process(index);
                break;
            default:
                break;
        }
    }

    @Override
    public String getPageName() {
        // A null action, or an action not listed, falls back to StatisticConfig's default page
        // name.
        if (action != null) {
            switch (action) {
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
                default:
                    break;
            }
        }
        return StatisticConfig.getDefault();
    }

    @Override
    public String getShowEvent() {
        if (action != null) {
            switch (action) {
                case "ACTION_REJUVENATION_SHUTTER":
                case "ACTION_PREVIOUS_LIFE":
                case "ACTION_ANIMAL_PREDICT":
                case "ACTION_GENDER_SWITCH":
                case "ACTION_AGING_SCANNER":
                    return "CommonResultShow";
                case "ACTION_AGE_CAMERA":
                case "ACTION_ANIMAL_FACE":
                case "ACTION_PREDICT_BABY_YOU":
                case "ACTION_PREDICT_BABY_PARTNER":
                default:
                    return "FilterResultShow";
            }
        }
        return "FilterResultShow";
    }

    /**
     * Unlike getShowEvent and getSaveTag, the two baby actions count as common results
     * for sharing.
     */
    @Override
    public String getShareTag() {
        if (action != null) {
            switch (action) {
                case "ACTION_REJUVENATION_SHUTTER":
                case "ACTION_PREVIOUS_LIFE":
                case "ACTION_ANIMAL_PREDICT":
                case "ACTION_GENDER_SWITCH":
                case "ACTION_PREDICT_BABY_YOU":
                case "ACTION_PREDICT_BABY_PARTNER":
                case "ACTION_AGING_SCANNER":
                    return "CommonResultShare";
                case "ACTION_AGE_CAMERA":
                case "ACTION_ANIMAL_FACE":
                default:
                    return "FilterResultShare";
            }
        }
        return "FilterResultShare";
    }

    @Override
    public String getSaveTag() {
        if (action != null) {
            switch (action) {
                case "ACTION_REJUVENATION_SHUTTER":
                case "ACTION_PREVIOUS_LIFE":
                case "ACTION_ANIMAL_PREDICT":
                case "ACTION_GENDER_SWITCH":
                case "ACTION_AGING_SCANNER":
                    return "CommonResultSave";
                case "ACTION_AGE_CAMERA":
                case "ACTION_ANIMAL_FACE":
                case "ACTION_PREDICT_BABY_YOU":
                case "ACTION_PREDICT_BABY_PARTNER":
                default:
                    return "FilterResultSave";
            }
        }
        return "FilterResultSave";
    }

    /**
     * loading is updated even when the view is not bound. The visibility change is then passed
     * to VdsAgent for tracking.
     */
    public final void setLoadingVisible(boolean visible) {
        // loading is the base class field that tracks the busy state.
        loading = visible;
        View loadingView = mLoadingView;
        if (loadingView != null) {
            int visibility = visible ? View.VISIBLE : View.GONE;
            loadingView.setVisibility(visibility);
            VdsAgent.onSetViewVisibility(loadingView, visibility);
        }
    }

    @Override
    public String getAction() {
        return action;
    }

    /**
     * The tab list, the templates and the mask layout all read action, from and imagePath, so
     * initViews runs this first.
     */
    public final void initIntentData() {
        // getStringExtra returns null when the extra is missing; buildTabIds then throws through
        // the tab list setup.
        action = getIntent().getStringExtra("EXTRA_ACTION");
        actionCopy = action;
        from = getIntent().getStringExtra("EXTRA_FROM");
        // The first scanned image is the one shown and processed; an empty image list makes get(0)
        // throw IndexOutOfBoundsException.
        imagePath = scanInfo.getImgList().get(0);
        BaseFaceScanBean faceResult = getIntent().getParcelableExtra("EXTRA_KEY_COMMON");
        babyInput = getIntent().getParcelableExtra("EXTRA_KEY_BABY");
        // A missing scale extra yields 1, so no scaling is applied.
        scale = getIntent().getFloatExtra("EXTRA_KEY_SCALE", 1);
    }

    public final void initTabList() {
        rvTab.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tabAdapter = new TabAdapter(buildTabIds());
        rvTab.setAdapter(tabAdapter);
        // A tab change only reloads the templates; loadTemplates then selects template 1, which is
        // the first real effect.
        tabAdapter.setOnTabSelectedListener(position -> reloadTemplatesIfNeeded());
        tabAdapter.setSelectedPosition(0);
    }

    /**
     * The launch feature's tab comes first, followed by two extra tabs. For ACTION_AGE_CAMERA the
     * order is the aging tab, then rejuvenation, then past life. An action not listed gives an
     * empty list.
     */
    public final List<Integer> buildTabIds() {
        List<Integer> tabList = new ArrayList<>();
        // A null or empty action fails here with NullPointerException before any tab is built.
        if (action == null || action.isEmpty()) {
            throw new NullPointerException("mAction must not be null!");
        }
        switch (action) {
            case "ACTION_PREDICT_BABY_YOU":
            case "ACTION_PREDICT_BABY_PARTNER":
                // 未来宝宝
                tabList.add(2131755260);
                tabList.add(2131755775);
                tabList.add(2131755067);
                break;
            case "ACTION_ANIMAL_FACE":
                // 动物像
                tabList.add(2131755094);
                tabList.add(2131755775);
                tabList.add(2131755067);
                break;
            case "ACTION_AGING_SCANNER":
                tabList.add(2131755073);
                tabList.add(2131755775);
                tabList.add(2131755067);
                break;
            case "ACTION_REJUVENATION_SHUTTER":
                tabList.add(2131755775);
                tabList.add(2131755067);
                tabList.add(2131755498);
                break;
            case "ACTION_AGE_CAMERA":
                tabList.add(2131755067);
                tabList.add(2131755775);
                tabList.add(2131755498);
                break;
            case "ACTION_PREVIOUS_LIFE":
                tabList.add(2131755498);
                tabList.add(2131755775);
                tabList.add(2131755067);
                break;
            case "ACTION_ANIMAL_PREDICT":
                tabList.add(2131755096);
                tabList.add(2131755775);
                tabList.add(2131755067);
                break;
            case "ACTION_GENDER_SWITCH":
                tabList.add(2131755268);
                tabList.add(2131755775);
                tabList.add(2131755067);
                break;
            default:
                break;
        }
        return tabList;
    }

    public final void loadTemplates() {
        List<OtherReportTempleBean> results = new ArrayList<>();
        // Entry 0 is always the original image, matching the index 0 case of setCurrentIndex.
        results.add(new OtherReportTempleBean(2131231468, "原图"));
        if (action == null || action.isEmpty()) {
            throw new NullPointerException("mAction must not be null!");
        }
        // Besides building the list, each case sets the static action to the selected tab's
        // feature, which drives the statistic getters and the face-data callbacks. A tab id not
        // listed leaves action unchanged and adds only the original entry.
        switch (tabAdapter.getSelectedId()) {
            case 2131755067:
                action = "ACTION_AGE_CAMERA";
                results.add(new OtherReportTempleBean(2131231311, "50岁"));
                results.add(new OtherReportTempleBean(2131231312, "60岁"));
                results.add(new OtherReportTempleBean(2131231313, "80岁"));
                break;
            case 2131755498:
                action = "ACTION_PREVIOUS_LIFE";
                results.add(new OtherReportTempleBean(2131231606, "前世的我"));
                results.add(new OtherReportTempleBean(2131231681, "唐朝的我"));
                results.add(new OtherReportTempleBean(2131231518, "汉朝的我"));
                break;
            case 2131755096:
                action = "ACTION_ANIMAL_PREDICT";
                results.add(new OtherReportTempleBean(2131231489, "狗头的我"));
                // The four animal-prediction entries are identical, so only their position tells
                // process which template was picked.
                results.add(new OtherReportTempleBean(2131231489, "狗头的我"));
                results.add(new OtherReportTempleBean(2131231489, "狗头的我"));
                results.add(new OtherReportTempleBean(2131231489, "狗头的我"));
                break;
            case 2131755775:
                action = "ACTION_REJUVENATION_SHUTTER";
                results.add(new OtherReportTempleBean(2131231543, "3岁的我"));
                results.add(new OtherReportTempleBean(2131231541, "10岁的我"));
                results.add(new OtherReportTempleBean(2131231542, "20岁的我"));
                break;
            case 2131755094:
                action = "ACTION_ANIMAL_FACE";
                results.add(new OtherReportTempleBean(2131230967, "前世的我"));
                results.add(new OtherReportTempleBean(2131232088, "唐朝的我"));
                results.add(new OtherReportTempleBean(2131231049, "汉朝的我"));
                results.add(new OtherReportTempleBean(2131232096, "汉朝的我"));
                break;
            case 2131755073:
                action = "ACTION_AGING_SCANNER";
                results.add(new OtherReportTempleBean(2131231626, "3岁的我"));
                results.add(new OtherReportTempleBean(2131231627, "10岁的我"));
                break;
            case 2131755260:
                // The single baby tab serves both baby actions, so the launch value in actionCopy
                // decides which one action becomes.
                if (actionCopy.equals("ACTION_PREDICT_BABY_YOU")) {
                    action = "ACTION_PREDICT_BABY_YOU";
                } else {
                    action = "ACTION_PREDICT_BABY_PARTNER";
                }
                results.add(new OtherReportTempleBean(2131231626, "3岁的我"));
                results.add(new OtherReportTempleBean(2131231627, "10岁的我"));
                break;
            case 2131755268:
                action = "ACTION_GENDER_SWITCH";
                results.add(new OtherReportTempleBean(2131231626, "3岁的我"));
                results.add(new OtherReportTempleBean(2131231627, "10岁的我"));
                break;
            default:
                break;
        }
        if (templateAdapter == null) {
            throw new NullPointerException("templeAdapter must not be null!");
        }
        // The image path is set before the items, so the new items can show the source image.
        templateAdapter.setImagePath(imagePath);
        templateAdapter.setItems(results);
        // 更新选中position
        templateAdapter.setSelectedPosition(1);
    }

    @Override
    public void openSaveScreen() {
        // The save entry is the one stored under the current key (the selected tab's name).
        HairSaveActivity.startActivity(this, resultMap.get(getCurrentKey()), action, from, lockFun,
                getStatisticKey());
    }

    @Override
    public void addPresenters(List<BasePresenter> itemList) {
        super.addPresenters(itemList);
    }

    /**
     * The first call only decodes the file. Later calls also reset resultBitmap to the source, so
     * captureBitmap and saving return the original image.
     */
    public final void showOriginalImage() {
        // The first call only decodes the file; as the existing comment on this method says, later
        // calls also reset resultBitmap to the source.
        if (sourceBitmap == null) {
            sourceBitmap = BitmapFactory.decodeFile(this.imagePath);
        } else {
            resultBitmap = sourceBitmap;
        }
        mOriginalImageView.setImageBitmap(sourceBitmap);
        mOriginalImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Hiding both overlays ensures a lock mask or effect layer from an earlier template does
        // not cover the original.
        setMaskVisible(foregroundImageView, false);
        setMaskVisible(mReportMaskLayout, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void imageHandlerResult(ImageResultEvent evt) {
        // Any result ends the loading state and clears a lock mask left visible.
        setLoadingVisible(false);
        if (mReportMaskLayout.getVisibility() == View.VISIBLE) {
            setMaskVisible(mReportMaskLayout, false);
        }
        if (evt.getBitmap() != null) {
            resultBitmap = evt.getBitmap();
            mOriginalImageView.setImageBitmap(resultBitmap);
            mOriginalImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A matrix from the event overrides the centre crop just set, placing the bitmap
            // exactly as the controller computed.
            if (evt.getMatrix() != null) {
                mOriginalImageView.setScaleType(ImageView.ScaleType.MATRIX);
                mOriginalImageView.setImageMatrix(evt.getMatrix());
            }
        }
        // The foreground layer is cleared when an event carries no overlay, so one from a previous
        // template does not linger.
        if (evt.getResultBitmap() != null) {
            foregroundImageView.setImageBitmap(evt.getResultBitmap());
            foregroundImageView.setVisibility(View.VISIBLE);
        } else {
            foregroundImageView.setVisibility(View.GONE);
        }
        // A missing main bitmap is reported to the user even though loading was already hidden
        // above.
        if (evt.getBitmap() == null) {
            showToast("结果为空，请重试");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnimalPredictResultResponse(AnimalPredictResultEvent evt) {
        // A null result with code 0 is dropped silently; only a non-zero code reaches onError.
        if (animalPredictController != null) {
            if (evt.getResult() != null) {
                animalPredictController.onResult(evt.getResult());
            } else if (evt.getCode() != 0) {
                animalPredictController.onError(true, evt.getCode(), evt.getMessage());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnimalFaceResultResponse(AnimalFaceResultEvent evt) {
        // Unlike animal prediction, any null result is passed to onError, whatever its code.
        if (animalFaceController != null) {
            if (evt.getResult() != null) {
                animalFaceController.onResult(evt.getResult());
            } else {
                animalFaceController.onError(true, evt.getCode(), evt.getMessage());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRejuvenationResultResponse(RejuvenationResultEvent evt) {
        // Result and data go to the controller even when null; it must handle both.
        if (rejuvenationController != null) {
            rejuvenationController.onResult(evt.getResult(), evt.getData());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPastLifeResultResponse(PastLifeResultEvent evt) {
        PastAndPresentResponse result = evt.getResponse();
        // A null response or a controller that was never built makes the event a no-op.
        if (result != null && pastLifeController != null) {
            pastLifeController.onResult(result);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGenderSwapResultResponse(GenderSwapResultEvent evt) {
        if (genderController != null) {
            genderController.onResult(evt.getResult());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFutureBabyResultResponse(FutureBabyResultEvent evt) {
        if (futureBabyController != null) {
            futureBabyController.onResult(evt.getResult());
        }
    }

    public final void reloadTemplatesIfNeeded() {
        // A selected id of 0 makes this return before loadTemplates, so the template list stays as
        // it was.
        if (tabAdapter.getSelectedId() == 0) {
            return;
        }
        loadTemplates();
    }

    @Override
    public void onCustomEvent(String tag, String currentAction) {
    }

    @Override
    public void onHideLoading() {
        // The base class handles its own hiding first, then the loading view bound here is hidden
        // too.
        super.onHideLoading();
        setLoadingVisible(false);
    }

    /**
     * Without a custom name, the title is the string resource of the selected tab, which
     * getTitleText returns.
     */
    @Override
    public String getCurrentKey() {
        return TextUtils.isEmpty(customShareName) ? getTitleText() : customShareName;
    }

    @Override
    public int getReportType() {
        // The value 2 is returned to the base class as this screen's report type.
        return 2;
    }

    @Override
    public String getTitleText() {
        // Tab ids are string resource ids, so the selected id resolves directly to a title;
        // getString throws if the id is 0 or invalid.
        return getResources().getString(tabAdapter.getSelectedId());
    }

    @Override
    public String getStatisticKey() {
        if (action != null) {
            switch (action) {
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
                case "ACTION_AGE_CAMERA":
                default:
                    break;
            }
        }
        return "Ageing";
    }

    @Override
    public Bitmap captureBitmap() {
        // After an effect the processed bitmap is returned; before any effect, only sourceBitmap
        // is available.
        if (resultBitmap != null) {
            return resultBitmap;
        }
        return sourceBitmap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only objects that were created are released; a feature never opened during this session
        // has nothing to free.
        if (ageFilterView != null) {
            ageFilterView.releaseDisposables();
        }
        if (rejuvenationController != null) {
            rejuvenationController.release();
        }
        if (pastLifeController != null) {
            pastLifeController.release();
        }
        if (genderController != null) {
            genderController.release();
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
    }
}
