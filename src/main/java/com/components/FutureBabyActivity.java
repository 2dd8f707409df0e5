/*
 * Collects a pair of face photos (yours plus a partner's or rival's) or one group photo, shows
 * them with scan animations, runs face analysis through CoupleFacePresenter, and then opens a
 * baby-prediction or beauty-contest report screen. The static action string selects the mode and
 * is rewritten as photos arrive. onResume takes the photo path delivered by an intent, puts it in
 * the "your" or "partner" slot, and starts the scan once the needed photos are present. Results
 * come back through showFaceResult, which binds faces to the views and lets dismissLoading pick
 * the next step. The flags askBeforeQuit, quitDialogShowing, readyForReport and isVisible hold
 * back report navigation while the quit dialog is open or the screen is paused.
 */
package com.components;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.braneria.camera.bean.face.AgeCameraFaceBean;
import com.braneria.camera.bean.face.BabyInputBean;
import com.braneria.camera.bean.face.BabyPredictResultBean;
import com.braneria.camera.bean.face.BaseFaceScanBean;
import com.braneria.camera.bean.face.BeautyContestFaceBean;
import com.braneria.camera.bean.face.BeautyContestResultBean;
import com.braneria.camera.bean.face.CommonFaceBean;
import com.braneria.camera.bean.face.FaceDetectBean;
import com.braneria.camera.bean.face.ScanInfo;
import com.braneria.camera.mvp.view.dialog.BabyInfoInputDialog;
import com.braneria.camera.mvp.view.dialog.FaceErrorDialog;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.zentetec.common.utils.thread.ThreadPool;

import defaultpackage.ToastUtils;
import defaultpackage.BabyContinueEvent;
import com.bumptech.glide.request.RequestOptions;
import defaultpackage.DensityUtils;
import defaultpackage.AppPrefs;
import defaultpackage.FaceLandmarkData;
import defaultpackage.ResultItem;
import defaultpackage.CoupleFacePresenter;
import defaultpackage.FaceDetectCallback;
import defaultpackage.CoupleFacePresenter.FaceScanCallback;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import defaultpackage.ImageDecoder;
import defaultpackage.BasePresenter;
import defaultpackage.DebugLogger;
import defaultpackage.FaceResultConverter;
import defaultpackage.ReportItemManager;
import defaultpackage.EventTracker;
import defaultpackage.GoogleVisionDetector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import com.bumptech.glide.Glide;
import org.greenrobot.eventbus.Subscribe;

public class FutureBabyActivity extends BaseMvpActivity
        implements View.OnClickListener
        , FaceScanCallback
        , ValueAnimator.AnimatorUpdateListener
        , FaceScanAnimView2.AnimationListener
        , GoogleVisionDetector.DetectListener
        , FaceDetectCallback {

    /**
     * Tag used when logging the face-detection error in handleFaceResult.
     */
    public static final String logTag = FutureBabyActivity.class.getSimpleName();
    public String cameraPathExtra;
    /**
     * Static, so the value outlives a single instance; readIntent, addPresenters, onResume and the
     * upload handlers all overwrite it, and most branches call equals on it directly, so it must
     * be non-null by then.
     */
    public static String action;

    /**
     * Filled by handleFaceResult from the landmark detector's single face for the first bitmap;
     * partnerFaceBean is filled the same way for the second.
     */
    public CommonFaceBean yourFaceBean;
    public CommonFaceBean partnerFaceBean;

    /**
     * Display width divided by the decoded width of your photo, computed in loadPhotosAndShow; for
     * example 852 px of target width over a 1704 px wide bitmap gives 0.5.
     */
    public float scaleRatio;
    public RelativeLayout tipLayout;
    public AnimationDrawable loadingAnimation;
    public FaceScanAnimView2 faceScanView;
    public FaceScanAnimView2 secondFaceView;
    public TextView yourTipText;
    public CoupleFacePresenter faceDetectHelper;
    public GoogleVisionDetector faceDetector;
    /**
     * True only while the quit confirmation is open; dismissLoading, showBabyReport,
     * navigateToReport and showBabyInfoDialog all hold back while it is set.
     */
    public boolean quitDialogShowing;
    public ResultItem reportItem;
    public String eventPrefix;
    public TextView yourHintText;
    public TextView partnerHintText;
    /**
     * Set by readIntent when the intent carries a photo path and cleared at the end of onResume,
     * so each delivered photo is applied once.
     */
    public boolean pendingResume;
    /**
     * Paths without the circle treatment go to display and the report screens, while the circle
     * paths (yourCirclePath, partnerCirclePath) are what runFaceFunction receives.
     */
    public String yourPhotoPath;
    public String partnerPhotoPath;
    public TextView yourCaptionView;
    public TextView partnerCaptionView;
    public RelativeLayout tipsLayout;
    public TextView partnerTitleText;
    public ImageView partnerPlaceholderView;
    /**
     * Cleared in onPause and set in onResume; navigateToReport does nothing while it is false.
     */
    public boolean isVisible = true;
    public ImageView yourLoadingView;
    public BabyInputBean babyInputInfo;
    public ImageView partnerCircleView;
    public ImageView yourPhotoView;
    public ImageView yourPlaceholderView;
    public ImageView yourAnimView;
    /**
     * When true, back opens the quit confirmation instead of going straight to MainActivity.
     */
    public boolean askBeforeQuit = false;
    public FrameLayout yourFrameView;
    public FrameLayout partnerFrameView;
    /**
     * Steps the detectFace / handleFaceResult chain through the codes listed above
     * handleFaceResult.
     */
    public int scanResultCode;
    public String partnerCirclePath;
    public String yourCirclePath;
    public boolean groupPhoto;
    public String noCirclePath;
    /**
     * Remembers that the report is due even if navigation was blocked; onResume and the quit
     * dialog's confirm button retry it.
     */
    public boolean readyForReport;
    public String fromSource;
    public Bitmap partnerBitmap;
    /**
     * List from the presenter; index 0 is your face and index 1 the partner or rival, as read by
     * dismissLoading and navigateToReport.
     */
    public List<BaseFaceScanBean> detectedFaces;
    public boolean lockFunction;
    /**
     * Guards against opening the baby-info dialog twice; the EventBus handlers clear it when the
     * dialog answers or is cancelled.
     */
    public boolean babyDialogShown;
    public Bitmap sourceBitmap;
    /**
     * Set when a BabyContinueEvent restarts the scan, so dismissLoading reuses stored baby info
     * instead of asking again.
     */
    public boolean resumeFromBack = false;

    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    /**
     * When true, detectFace and onFaceLandmarkSuccess return at once, and bindFaceToView divides
     * the scale for CommonFaceBean as it does for the other bean types.
     */
    public boolean hasLandmarkError;

    /**
     * Packs the extras that readIntent reads back. FLAG_ACTIVITY_CLEAR_TOP closes any activities
     * above an instance already in the task; if the intent reaches that instance, onNewIntent
     * re-reads the extras.
     */
    public static void launch(Context context, String action, String path, String pathNoCircle, String fromSource, boolean groupPhoto, boolean lockFunction) {
        Intent intent = new Intent(context, FutureBabyActivity.class);
        intent.putExtra("EXTRA_ACTION", action);
        intent.putExtra("EXTRA_PATH", path);
        intent.putExtra("EXTRA_PATH_NO_CIRCLE", pathNoCircle);
        intent.putExtra("EXTRA_FROM", fromSource);
        intent.putExtra("EXTRA_LOCK_FUN", lockFunction);
        intent.putExtra("extra_group_photo", groupPhoto);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Starts the screen with no photo path, so readIntent leaves pendingResume untouched and
     * onResume has no photo to place.
     */
    public static void startActivity(Context context, String action, String from) {
        Intent intent = new Intent(context, FutureBabyActivity.class);
        intent.putExtra("EXTRA_ACTION", action);
        intent.putExtra("EXTRA_FROM", from);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return 2131492909;
    }

    @Override
    public void initViews() {
        // Must run first: groupPhoto and action, read here, decide which stub is inflated and
        // which texts are applied below.
        readIntent(getIntent());

        ImmersionBar.with(this)
                .statusBarView(R.id.statusBarView)
                .init();

        findViewById(R.id.iv_back).setOnClickListener(this);
        if (groupPhoto) {
            View content = ((ViewStub) findViewById(R.id.vs_group_photo)).inflate();
            faceScanView = content.findViewById(R.id.faceScanView);
            if (!TextUtils.isEmpty(cameraPathExtra)) {
                // inJustDecodeBounds reads only the image size without allocating pixels. The
                // container then gets an "H,w:h" ratio so its height follows its width; for
                // example, a 1080x1440 photo gives "H,1080:1440", and a 300 px wide container
                // becomes 400 px tall.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(cameraPathExtra, options);
                View container = content.findViewById(R.id.group_photo_layout);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) container.getLayoutParams();
                params.dimensionRatio = "H," + options.outWidth + ":" + options.outHeight;
                container.setLayoutParams(params);
            }
        } else {
            // Couple layout: the views below exist only here, so each field set in this branch
            // stays null for a group photo.
            View content = ((ViewStub) findViewById(R.id.vs_couple_photo)).inflate();
            partnerTitleText = content.findViewById(R.id.tv_partner_title);
            yourTipText = content.findViewById(R.id.yourTipText);
            yourLoadingView = content.findViewById(R.id.iv_yourloading);
            partnerFrameView = content.findViewById(R.id.partnerFrameView);
            partnerFrameView.setOnClickListener(this);
            yourFrameView = content.findViewById(R.id.yourFrameView);
            yourFrameView.setOnClickListener(this);
            faceScanView = content.findViewById(R.id.faceScanView);
            secondFaceView = content.findViewById(R.id.secondFaceScanView);
            tipLayout = content.findViewById(R.id.rl_tips);
            tipsLayout = content.findViewById(R.id.rl_tips_reverse);
            partnerPlaceholderView = content.findViewById(R.id.iv_yoursecond);
            yourPhotoView = content.findViewById(R.id.iv_yourplaceholder);
            partnerCircleView = content.findViewById(R.id.iv_yoursecondplaceholder);
            yourCaptionView = content.findViewById(R.id.your_caption_view);
            partnerCaptionView = content.findViewById(R.id.partner_caption_view);
            yourHintText = content.findViewById(R.id.yourHintText);
            partnerHintText = content.findViewById(R.id.partnerHintText);
            yourAnimView = content.findViewById(R.id.animViewYour);
            yourPlaceholderView = content.findViewById(2131296809);
        }
        // faceScanView exists in both layouts, so the listener is always attached.
        faceScanView.setAnimationListener(this);

        // Beauty-contest mode replaces the baby-mode texts, colours and placeholder images of the
        // couple layout.
        if (action.equals("ACTION_BEAUTY_CONTEST_YOU")
                || action.equals("ACTION_BEAUTY_CONTEST_RIVAL")) {
            mTvTitle.setText(2131755111);
            partnerTitleText.setText(2131755651);
            partnerTitleText.setTextColor(Color.parseColor("#FF6B6B"));
            partnerPlaceholderView.setImageResource(2131230936);
            yourPhotoView.setImageResource(2131231747);
            partnerCircleView.setImageResource(2131231605);
            yourCaptionView.setBackgroundResource(2131232311);
            Drawable drawable = getResources().getDrawable(2131231764);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            yourHintText.setCompoundDrawables(drawable, null, null, null);
            partnerFrameView.setBackgroundResource(2131232335);
            yourTipText.setText(2131755649);
            yourLoadingView.setImageResource(2131231774);
        }

        // ifFirst is "firstin" when consumeSpFirstKey returns true for this key and "UnFirstin"
        // otherwise; functionItem comes from the action.
        EventTracker.reportEvent("IdentitySelectionShow", new String[]{"ifFirst", AppPrefs.consumeSpFirstKey("IdentitySelectionShow") ? "firstin" : "UnFirstin", "functionItem", TakePhotoActivity.getFunctionItem(action)});
    }

    public final void readIntent(Intent intent) {
        action = intent.getStringExtra("EXTRA_ACTION");
        cameraPathExtra = intent.getStringExtra("EXTRA_PATH");
        noCirclePath = intent.getStringExtra("EXTRA_PATH_NO_CIRCLE");
        fromSource = intent.getStringExtra("EXTRA_FROM");
        lockFunction = intent.getBooleanExtra("EXTRA_LOCK_FUN", false);

        if (!TextUtils.isEmpty(cameraPathExtra)) {
            pendingResume = true;
        }

        groupPhoto = intent.getBooleanExtra("extra_group_photo", false);
        // Runs one second later and reads the circle paths as they are then, after onResume may
        // have filled them. Type "1" means neither path is set and "2" means at least one is;
        // eventPrefix is the one set in addPresenters.
        ThreadPool.runUITask(() -> {
            String type = (TextUtils.isEmpty(yourCirclePath) && TextUtils.isEmpty(partnerCirclePath)) ? "1" : "2";
            EventTracker.reportEvent(eventPrefix + "Pretake" + type, new String[]{"FunctionEntrance", fromSource});
        }, 1000);
        // Each mode sends its own entrance event; any other action value sends nothing here.
        if (action.equals("ACTION_PREDICT_BABY_YOU")
                || action.equals("ACTION_PREDICT_BABY_PARTNER")) {
            EventTracker.reportEvent("BabyPretakeSpouse", new String[]{"FunctionEntrance", fromSource});
        } else if (action.equals("ACTION_BEAUTY_CONTEST_YOU")
                || action.equals("ACTION_BEAUTY_CONTEST_RIVAL")) {
            EventTracker.reportEvent("BeautyPretakeCompetitor", new String[]{"FunctionEntrance", fromSource});
        }
    }

    @Override
    public void addPresenters(List<BasePresenter> providers) {
        faceDetectHelper = new CoupleFacePresenter(this, false);
        providers.add(faceDetectHelper);

        // Reads EXTRA_ACTION straight from the intent, so eventPrefix and the report item do not
        // depend on readIntent having run. TextUtils.equals is null-safe: a missing action falls
        // into the beauty-contest branch.
        action = getIntent().getStringExtra("EXTRA_ACTION");
        String name;
        if (TextUtils.equals(action, "ACTION_PREDICT_BABY_YOU")
                || TextUtils.equals(action, "ACTION_PREDICT_BABY_PARTNER")) {
            name = "futurebaby";
            eventPrefix = "Baby";
        } else {
            name = "beautycontest";
            eventPrefix = "Beauty";
        }
        // The item is fetched by mode name and registered as a presenter next to the face
        // presenter.
        reportItem = ReportItemManager.getInstance().getItem(name);
        providers.add(reportItem);
    }

    /**
     * Starts the scan. It restarts the scan animations and hands both circle paths to the
     * presenter. Any action other than the four known ones gets only the animation and no scan.
     */
    public final void reportScanShown() {
        // This is set before the scan starts, so back asks for confirmation from here on.
        // partnerCirclePath is null for a group photo.
        askBeforeQuit = true;
        resetFaceViews();
        if (action.equals("ACTION_PREDICT_BABY_YOU")
                || action.equals("ACTION_PREDICT_BABY_PARTNER")) {
            faceDetectHelper.runFaceFunction(yourCirclePath, partnerCirclePath);
            EventTracker.reportEvent("BabyScanning", new String[]{"FunctionEntrance", fromSource, "PSItem", groupPhoto ? "Together" : "Single"});
        } else if (action.equals("ACTION_BEAUTY_CONTEST_YOU")
                || action.equals("ACTION_BEAUTY_CONTEST_RIVAL")) {
            faceDetectHelper.runFaceFunction(yourCirclePath, partnerCirclePath);
            EventTracker.reportEvent("BeautyScanning", new String[]{"FunctionEntrance", fromSource});
        }
    }

    public final void openReportPage(String fromSource) {
        ScanInfo scanInfo = new ScanInfo();
        // Your photo comes first and the partner's second, the same order the report screens
        // receive elsewhere.
        scanInfo.setImgList(Arrays.asList(new String[]{yourPhotoPath, partnerPhotoPath}));
        // The static currentAction is set before the report activity starts.
        OtherReportActivity2.currentAction = action;
        OtherReportActivity2.startActivity(this, babyInputInfo, scanInfo, 13, action, this.fromSource, eventPrefix, lockFunction);
        // Finishing here removes this screen from the back stack once the report opens.
        finish();
    }

    @Override
    public void dismissLoading() {
        // The loading animation always stops, even when the quit dialog blocks the rest.
        stopLoadingAnim();
        if (!quitDialogShowing) {
            switch (action) {
                case "ACTION_BEAUTY_CONTEST_RIVAL":
                    // This assumes showFaceResult has stored at least two BeautyContestFaceBean
                    // entries, with index 0 your photo and index 1 the rival.
                    BeautyContestResultBean result = FaceResultConverter.toContestResult((BeautyContestFaceBean) detectedFaces.get(0), (BeautyContestFaceBean) detectedFaces.get(1));
                    List<String> list = new ArrayList<>();
                    list.add(yourPhotoPath);
                    list.add(partnerPhotoPath);
                    BeautyContestReportActivity.startActivity(this, result, new ScanInfo(list), fromSource, eventPrefix);
                    finish();
                    break;
                // Baby mode restarts the loading animation while waiting for baby details. The
                // first pass opens the info dialog. After a restart from BabyContinueEvent, the
                // stored details go straight to requestBabyReport and askBeforeQuit is cleared.
                // The YOU variants match no case, and onResume has already normalised the action
                // before any scan.
                case "ACTION_PREDICT_BABY_PARTNER":
                    startLoadingAnim();
                    if (!babyDialogShown) {
                        if (!resumeFromBack) {
                            showBabyInfoDialog();
                        } else {
                            if (babyInputInfo != null) {
                                askBeforeQuit = false;
                                faceDetectHelper.requestBabyReport(babyInputInfo);
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public int getFaceType() {
        // The presenter reads this to choose the analysis: 1 for either baby action, 5 for either
        // contest action, -1 for anything else, including a null-safe miss through no case.
        switch (action) {
            case "ACTION_PREDICT_BABY_YOU":
            case "ACTION_PREDICT_BABY_PARTNER":
                return 1;
            case "ACTION_BEAUTY_CONTEST_YOU":
            case "ACTION_BEAUTY_CONTEST_RIVAL":
                return 5;
        }
        return -1;
    }

    @Override
    public void onFaceDetectSuccess(@NonNull List<FaceLandmarkData> data) {
        DebugLogger.log("visionsss:", "onDetectFaceSuccess");
    }

    /**
     * Starts one step of the local landmark chain: code 20 with sourceBitmap, or 21 with
     * partnerBitmap. The result comes back through onFaceLandmarkSuccess into handleFaceResult.
     */
    public final void detectFace(boolean firstBitmap) {
        if (hasLandmarkError) {
            return;
        }

        if (firstBitmap) {
            scanResultCode = 20;
            faceDetector.detect(sourceBitmap);
        } else {
            scanResultCode = 21;
            faceDetector.detect(partnerBitmap);
        }
    }

    @Override
    public void onFaceLandmarkSuccess(@NonNull List<FaceLandmarkData> data) {
        DebugLogger.log("visionsss:", "onDetectFaceLandmarkSuccess");
        if (hasLandmarkError) {
            return;
        }

        handleFaceResult(data);
    }

    // Scan result codes: 20 first image, 21 second image, 22 failed, 23 finished.
    public final void handleFaceResult(List<FaceLandmarkData> data) {
        // Exactly one face is required. An empty list, a null list or two faces all force code 22,
        // so the get(0) calls below are skipped because no later test matches 20 or 21.
        if (data == null || data.size() != 1) {
            scanResultCode = 22;
        }

        // First image: once converted, the bean triggers detection of the second bitmap and
        // returns, so the rest of this call is skipped. Trace: 20 with one face leads to
        // detectFace(false), then 21 with one face leads to 23 and navigateToResult.
        if (scanResultCode == 20) {
            yourFaceBean = FaceResultConverter.toCommonFaceBean(data.get(0));
            if (yourFaceBean != null) {
                detectFace(false);
                return;
            }
            scanResultCode = 22;
        }

        if (scanResultCode == 21) {
            partnerFaceBean = FaceResultConverter.toCommonFaceBean(data.get(0));
            if (partnerFaceBean == null) {
                scanResultCode = 22;
            } else {
                scanResultCode = 23;
            }
        }

        // Failure shows the error dialog with shouldResetBg true, so its second button clears the
        // chosen photos.
        if (scanResultCode == 22) {
            // A finishing activity gets no dialog.
            if (isFinishing()) {
                return;
            }
            DebugLogger.log(logTag, "deal detect face error.");
            showTip(true, 2131755212, 2131755139, 2131755229);
            return;
        }

        if (scanResultCode == 23) {
            // secondFaceView is null in the group layout, so a group photo never reaches
            // navigateToResult by this path.
            if (partnerFaceBean != null && secondFaceView != null) {
                navigateToResult();
            }
        }
    }

    public final void navigateToResult() {
        // Only the baby partner action binds both faces to their views; every other action does
        // nothing here.
        switch (action) {
            case "ACTION_PREDICT_BABY_PARTNER":
                bindFaceToView(yourFaceBean, faceScanView);
                bindFaceToView(partnerFaceBean, secondFaceView);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBabyInputInfoFinish(BabyInputBean recordInfoBean) {
        // A null event is ignored. Otherwise the details are stored for reuse by dismissLoading,
        // and the dialog flag is cleared so the dialog can be shown again later.
        if (recordInfoBean != null) {
            babyInputInfo = recordInfoBean;
            babyDialogShown = false;
            askBeforeQuit = false;
            if (action.equals("ACTION_PREDICT_BABY_YOU")
                    || action.equals("ACTION_PREDICT_BABY_PARTNER")) {
                // Without a scan result, the report page opens directly instead of predicting.
                // askBeforeQuit is cleared first, so back no longer asks to confirm quitting.
                if (faceDetectHelper.isNotSingleMode()) {
                    faceDetectHelper.requestBabyReport(recordInfoBean);
                } else {
                    openReportPage("ACTION_BABY_CONTINUE");
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBabyContinueEvent(BabyContinueEvent event) {
        // This marks the restart so that dismissLoading reuses babyInputInfo instead of opening
        // the info dialog again.
        resumeFromBack = true;
        // Reruns the scan with the circle paths already stored.
        reportScanShown();
    }

    public void onBackClick() {
        // The title depends on the mode. quitDialogShowing is raised before the dialog shows, so
        // report navigation that arrives meanwhile only sets readyForReport.
        if (askBeforeQuit) {
            int titleRes = !action.equals("ACTION_PREDICT_BABY_PARTNER") && !action.equals("ACTION_PREDICT_BABY_YOU")
                    ? 2131755527 : 2131755528;
            quitDialogShowing = true;
            FaceErrorDialog.show(this, titleRes,
                    2131755464,
                    2131755771,
                    () -> {
                        // First callback: lowers the flag and opens MainActivity.
                        quitDialogShowing = false;
                        MainActivity.startMainActivity(this);
                        EventTracker.reportEvent("BabyScanningQuitPopupCancel",
                                new String[]{"functionItem", TakePhotoActivity.getFunctionItem(action), "pageEntrance", fromSource});
                    },
                    () -> {
                        quitDialogShowing = false;
                        // readyForReport is true when faces arrived or a navigation was held back
                        // while the dialog was open, so confirming moves on to the report.
                        if (readyForReport) {
                            navigateToReport();
                        }
                        EventTracker.reportEvent("BabyScanningQuitPopupConfirm",
                                new String[]{"functionItem", TakePhotoActivity.getFunctionItem(action), "pageEntrance", fromSource});
                    });
            EventTracker.reportEvent("BabyScanningQuitPopupShow",
                    new String[]{"functionItem", TakePhotoActivity.getFunctionItem(action), "pageEntrance", fromSource});
        } else {
            // Nothing to confirm, so back goes straight to MainActivity.
            MainActivity.startMainActivity(this);
        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so system back follows the same rules as the
        // on-screen back button.
        onBackClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful result for request 8001 is passed on to this screen's caller, and this
        // screen finishes.
        if (requestCode == 8001 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void navigateToReport() {
        // Set before the guards so a blocked call is remembered; onResume retries after a
        // one-second delay, and the quit dialog's confirm button retries at once.
        readyForReport = true;
        if (quitDialogShowing) {
            return;
        }
        if (!isVisible) {
            return;
        }

        if (action.equals("ACTION_PREDICT_BABY_YOU")
                || action.equals("ACTION_PREDICT_BABY_PARTNER")) {
            ScanInfo scanInfo = new ScanInfo();
            // A group photo sends only your photo; the couple layout sends your photo and then the
            // partner's.
            if (groupPhoto) {
                scanInfo.setImgList(Arrays.asList(new String[]{yourPhotoPath}));
            } else {
                scanInfo.setImgList(Arrays.asList(new String[]{yourPhotoPath, partnerPhotoPath}));
            }
            OtherReportActivity2.currentAction = action;
            OtherReportActivity2.startActivity(this, babyInputInfo, scanInfo, 13, action, fromSource, eventPrefix, lockFunction);
            finish();
        } else {
            List<String> list = new ArrayList<>();
            list.add(yourPhotoPath);
            list.add(partnerPhotoPath);
            // Needs detectedFaces to hold two BeautyContestFaceBean entries, your face at index 0
            // and the rival at index 1.
            BeautyContestResultBean result = FaceResultConverter.toContestResult((BeautyContestFaceBean) detectedFaces.get(0), (BeautyContestFaceBean) detectedFaces.get(1));
            BeautyContestReportActivity.startActivity(this, result, new ScanInfo(list), fromSource, eventPrefix);
            ToastUtils.show("比比谁美界面");
            finish();
        }
    }


    /**
     * Scales both axes by the same factor, with filtering for smoother resampling; for example,
     * 2000x1500 at 0.25 gives a 500x375 bitmap.
     */
    public final Bitmap scaleBitmap(Bitmap origin, float scale) {
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onResume() {
        isVisible = true;

        // When a report is already due, this path only schedules navigateToReport one second later
        // and skips photo handling, but still calls super.onResume.
        if (readyForReport) {
            ThreadPool.runUITask(this::navigateToReport, 1000);
            super.onResume();
            return;
        }

        if (pendingResume) {
            // The delivered photo fills the slot named by the action: a YOU action fills your
            // slot, and a PARTNER or RIVAL action fills the partner slot.
            if ("ACTION_PREDICT_BABY_YOU".equals(action)
                    || "ACTION_BEAUTY_CONTEST_YOU".equals(action)) {
                yourCirclePath = cameraPathExtra;
                yourPhotoPath = noCirclePath;
            } else if ("ACTION_PREDICT_BABY_PARTNER".equals(action)
                    || "ACTION_BEAUTY_CONTEST_RIVAL".equals(action)) {
                partnerCirclePath = cameraPathExtra;
                partnerPhotoPath = noCirclePath;
            }

            // Decodes and shows whichever photos are set, so the first photo appears even before
            // the second arrives.
            loadPhotosAndShow();

            // A group photo needs only your photo, while the couple layout needs both. The action
            // is then normalised to the PARTNER or RIVAL variant, which dismissLoading and
            // navigateToResult switch on.
            if ((groupPhoto && !TextUtils.isEmpty(yourCirclePath))
                    || (!TextUtils.isEmpty(yourCirclePath) && !TextUtils.isEmpty(partnerCirclePath))) {
                switch (action) {
                    case "ACTION_PREDICT_BABY_YOU":
                    case "ACTION_PREDICT_BABY_PARTNER":
                        action = "ACTION_PREDICT_BABY_PARTNER";
                        EventTracker.reportEvent("BabyScanningShow",
                                new String[]{"ifFirst", !AppPrefs.consumeSpFirstKey("BabyScanningShow") ? "UnFirstin" : "firstin", "functionItem", "FutureBaby", "pageEntrance", fromSource});
                        break;
                    case "ACTION_BEAUTY_CONTEST_YOU":
                    case "ACTION_BEAUTY_CONTEST_RIVAL":
                        action = "ACTION_BEAUTY_CONTEST_RIVAL";
                        EventTracker.reportEvent("BeautyContestScanningShow",
                                new String[]{"ifFirst", !AppPrefs.consumeSpFirstKey("BabyScanningShow") ? "UnFirstin" : "firstin", "functionItem", "beautycontest", "pageEntrance", fromSource});
                        break;
                }
                reportScanShown();
            }
        }
        // Cleared on every path that reaches here, so a later onResume without a new intent does
        // not place the same photo again.
        pendingResume = false;
        super.onResume();
    }

    public final void resetFaceViews() {
        // faceScanView exists in both layouts, while secondFaceView is only in the couple layout,
        // hence the null check.
        faceScanView.startScanAnimation();
        if (secondFaceView != null) {
            secondFaceView.startScanAnimation();
        }
        if (action.equals("ACTION_PREDICT_BABY_YOU")
                || action.equals("ACTION_PREDICT_BABY_PARTNER")) {
            // Only baby mode shows the loading image during the scan.
            showPartnerLoading();
        }
    }

    /**
     * Required by ValueAnimator.AnimatorUpdateListener; this callback and the two that follow
     * react to nothing.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

    }


    @Override
    public void onAnimationEnd() {

    }

    @Override
    public void onRatioChanged(float ratio) {

    }

    @Override
    public void showBabyReport(BabyPredictResultBean result) {
        // The report screen receives the stored baby details and both photo paths in
        // your-then-partner order; nothing happens while the quit dialog is open.
        if (!quitDialogShowing) {
            ScanInfo scanInfo = new ScanInfo();
            scanInfo.setImgList(Arrays.asList(new String[]{yourPhotoPath, partnerPhotoPath}));
            OtherReportActivity2.currentAction = action;
            OtherReportActivity2.startActivity(this, babyInputInfo, scanInfo, 13, action, fromSource, eventPrefix, lockFunction);
            finish();
        }
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent records the click before it is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_back:
                onBackClick();
                break;
            // yourFrameView opens the partner or rival capture, and partnerFrameView opens your
            // own capture.
            case R.id.yourFrameView:
                onUploadPartnerPhoto();
                break;
            case R.id.partnerFrameView:
                onUploadPhoto();
                break;
        }
    }

    public void onUploadPartnerPhoto() {
        switch (action) {
            case "ACTION_PREDICT_BABY_YOU":
            case "ACTION_PREDICT_BABY_PARTNER":
                // The action is switched to the second-person variant of the current mode before
                // the capture screen opens with that same action string.
                action = "ACTION_PREDICT_BABY_PARTNER";
                EventTracker.reportEvent("BabyUploadSpouse", new String[]{"FunctionEntrance", fromSource});
                TakePhotoActivity.startActivity(this, "ACTION_PREDICT_BABY_PARTNER", fromSource, lockFunction);
                break;
            case "ACTION_BEAUTY_CONTEST_YOU":
            case "ACTION_BEAUTY_CONTEST_RIVAL":
                action = "ACTION_BEAUTY_CONTEST_RIVAL";
                EventTracker.reportEvent("BeautyUploadCompetitor", new String[]{"FunctionEntrance", fromSource});
                TakePhotoActivity.startActivity(this, "ACTION_BEAUTY_CONTEST_RIVAL", fromSource, lockFunction);
                break;
        }

        // Every click sends the generic upload event, whatever the mode.
        EventTracker.reportEvent(eventPrefix + "Uploadphoto", new String[]{"FunctionEntrance", fromSource});

        trackIdentityChoose();
    }

    public void onUploadPhoto() {
        switch (action) {
            case "ACTION_PREDICT_BABY_YOU":
            case "ACTION_PREDICT_BABY_PARTNER":
                // Switches to the your-photo variant of the current mode and opens the capture
                // screen with it.
                action =  "ACTION_PREDICT_BABY_YOU";
                TakePhotoActivity.startActivity(this, "ACTION_PREDICT_BABY_YOU", fromSource, lockFunction);
                break;
            case "ACTION_BEAUTY_CONTEST_YOU":
            case "ACTION_BEAUTY_CONTEST_RIVAL":
                action = "ACTION_BEAUTY_CONTEST_YOU";
                TakePhotoActivity.startActivity(this, "ACTION_BEAUTY_CONTEST_YOU", fromSource, lockFunction);
                break;
        }

        EventTracker.reportEvent(eventPrefix + "Uploadphoto", new String[]{"FunctionEntrance", fromSource});

        trackIdentityChoose();
    }

    @Override
    @Instrumented
    public void onNewIntent(Intent intent) {
        // The extras are re-read and the stored intent is replaced, so later getIntent calls see
        // the new photo. onResume follows onNewIntent and places the photo, because readIntent set
        // pendingResume.
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        readIntent(intent);
        setIntent(intent);
    }

    public void startLoadingAnim() {
        // yourLoadingView exists only in the couple layout, so this does nothing for a group
        // photo.
        if (yourLoadingView == null) {
            return;
        }

        if (action.equals("ACTION_BEAUTY_CONTEST_YOU")
                || action.equals("ACTION_BEAUTY_CONTEST_RIVAL")) {
            yourLoadingView.setImageResource(2131231308);
        } else {
            yourLoadingView.setImageResource(2131231308);
        }

        // The image must be an AnimationDrawable. It is kept in loadingAnimation so
        // stopLoadingAnim can stop it later.
        loadingAnimation = (AnimationDrawable) yourLoadingView.getDrawable();
        loadingAnimation.start();
    }

    public void showPartnerLoading() {
        if (yourLoadingView == null) {
            return;
        }

        if (action.equals("ACTION_BEAUTY_CONTEST_YOU")
                || action.equals("ACTION_BEAUTY_CONTEST_RIVAL")) {
            yourLoadingView.setImageResource(2131231308);
        } else {
            yourLoadingView.setImageResource(2131231308);
        }

        // Overwrites loadingAnimation, so stopLoadingAnim stops only the most recently started
        // animation.
        loadingAnimation = (AnimationDrawable) yourLoadingView.getDrawable();
        loadingAnimation.start();
    }

    public void stopLoadingAnim() {
        // Null until one of the start methods has run.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onAdLoad(String s) {

    }

    @Override
    public void onFaceLandmarkFailure(@NonNull Exception e) {
        // Failures are only logged: scanResultCode stays as it was and no error dialog appears.
        DebugLogger.log("visionsss:", "onDetectFaceLandmarkFailure");
    }

    @Override
    public void onFaceDetectFailure(@NonNull Exception e) {
        DebugLogger.log("visionsss:", "onDetectFaceFailure");
    }

    @Override
    public void onPause() {
        // Blocks navigateToReport until the next onResume, which retries it when readyForReport is
        // set.
        isVisible = false;
        super.onPause();
    }

    @Override
    public void onTrackEvent(String actionName, String tabName) {

    }

    @Override
    public void showFaceResult(List<BaseFaceScanBean> faceResult) {
        // Faces have arrived, so a later onResume goes straight to the report. The list needs at
        // least two entries: index 1 goes to the second view, which only the couple layout has,
        // and index 0 to the first.
        readyForReport = true;
        detectedFaces = faceResult;
        if (secondFaceView != null) {
            bindFaceToView(detectedFaces.get(1), secondFaceView);
        }
        bindFaceToView(detectedFaces.get(0), faceScanView);
        // dismissLoading picks the next step for the current action.
        dismissLoading();
    }

    public final void bindFaceToView(BaseFaceScanBean bean, FaceScanAnimView2 faceView) {
        // The scale depends on the bean type. Most types use computeScaleRatio. CommonFaceBean
        // from the local detector uses scaleRatio unchanged unless hasLandmarkError is set. A
        // contest bean gets only its contour, and any other type is ignored.
        if (bean instanceof FaceDetectBean) {
            FaceDetectBean fdb = (FaceDetectBean) bean;
            faceView.setScaleRatio(computeScaleRatio());
            faceView.setFaceData(fdb);
        } else if (bean instanceof CommonFaceBean) {
            CommonFaceBean cfb = (CommonFaceBean) bean;
            if (hasLandmarkError) {
                faceView.setScaleRatio(computeScaleRatio());
            } else {
                faceView.setScaleRatio(scaleRatio);
            }
            faceView.setFaceData(cfb);
        } else if (bean instanceof AgeCameraFaceBean) {
            AgeCameraFaceBean abc = (AgeCameraFaceBean) bean;
            faceView.setScaleRatio(computeScaleRatio());
            faceView.setFaceData(abc);
        } else if (bean instanceof BeautyContestFaceBean) {
            BeautyContestFaceBean cfb = ((BeautyContestFaceBean) bean);
            faceView.setScaleRatio(computeScaleRatio());
            faceView.setFaceContour(cfb.getFaceContour());
        }
    }

    public final float computeScaleRatio() {
        // Divides the display scale by the presenter's scale; for example, 0.5 / 0.25 gives 2.0.
        // This is float division, so a presenter scale of 0 yields infinity rather than an
        // exception.
        return this.scaleRatio / faceDetectHelper.getScale();
    }

    public void showBabyInfoDialog() {
        // No second dialog opens, and none opens over the quit confirmation.
        if (babyDialogShown || quitDialogShowing) {
            return;
        }

        startLoadingAnim();
        BabyInfoInputDialog babyInputDialog = new BabyInfoInputDialog();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_FROM", fromSource);
        babyInputDialog.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // VdsAgent is told about the shown fragment right after show. The dialog's outcome returns
        // through EventBus, to onBabyInputInfoFinish on success or to dialogDealBack on cancel.
        babyInputDialog.show(fragmentManager, "BabyInfoDialog");
        VdsAgent.showDialogFragment(babyInputDialog, fragmentManager, "BabyInfoDialog");
        babyDialogShown = true;

        EventTracker.reportEvent("BabySexPopup", new String[]{"FunctionEntrance", fromSource});
    }

    public final void trackIdentityChoose() {
        // "IdentitySelectionChoose2" when either circle path is already set,
        // "IdentitySelectionChoose1" when neither is; the same name is the key for the first-time
        // check.
        String eventName = !TextUtils.isEmpty(yourCirclePath) || !TextUtils.isEmpty(partnerCirclePath) ? "IdentitySelectionChoose2" : "IdentitySelectionChoose1";
        EventTracker.reportEvent(eventName,
                new String[]{"ifFirst", AppPrefs.consumeSpFirstKey(eventName) ? "firstin" : "UnFirstin", "functionItem", TakePhotoActivity.getFunctionItem(action), "pageEntrance", fromSource});
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dialogDealBack(String event) {
        // Only the cancel tag is handled. Cancelling clears the dialog flag and acts like back,
        // which shows the quit confirmation while askBeforeQuit is set.
        if (TextUtils.equals(event, "babyInfoInputDialogCancel")) {
            babyDialogShown = false;
            onBackClick();
        }
    }

    @Override
    public void showTip(boolean shouldResetBg, int message, int positive, int negative) {
        // The scan animations stop before the error dialog appears.
        stopFaceAnims();

        FaceErrorDialog.show(this, message, positive, negative,
                () -> MainActivity.startMainActivity(FutureBabyActivity.this),
                () -> {
                    // With shouldResetBg, the second button restores the mode's placeholder
                    // images, hides the photos and tip bars, and clears all four paths, so the
                    // user must choose both photos again. Without it, the scan reruns with the
                    // same paths.
                    if (shouldResetBg) {
                        yourCirclePath = null;
                        if (action.equals("ACTION_BEAUTY_CONTEST_YOU")
                                || action.equals("ACTION_BEAUTY_CONTEST_RIVAL")) {
                            yourPhotoView.setImageResource(2131231747);
                            partnerCircleView.setImageResource(2131231605);
                        } else {
                            yourPhotoView.setImageResource(2131230952);
                            partnerCircleView.setImageResource(2131230953);
                        }
                        stopLoadingAnim();
                        faceScanView.setVisibility(View.GONE);
                        secondFaceView.setVisibility(View.GONE);
                        tipLayout.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(tipLayout, View.GONE);
                        tipsLayout.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(tipsLayout, View.GONE);
                        // Brings the captions back above the hidden photo views.
                        yourCaptionView.bringToFront();
                        partnerCaptionView.bringToFront();
                        yourCirclePath = null;
                        partnerCirclePath = null;
                        yourPhotoPath = null;
                        partnerPhotoPath = null;
                        faceScanView.reset();
                        secondFaceView.reset();
                    } else {
                        reportScanShown();
                    }
                });
    }

    public final void stopFaceAnims() {
        if (faceScanView != null) {
            faceScanView.stopScanAnimation();
        }

        if (secondFaceView != null) {
            secondFaceView.stopScanAnimation();
        }
    }

    public final boolean loadPhotosAndShow() {
        try {
            if (!TextUtils.isEmpty(yourPhotoPath)) {
                // scaleRatio is the target width over the bitmap width: 284 dp for a group photo,
                // otherwise a dimension resource. For example, at density 3, 284 dp is 852 px, so
                // a 1704 px wide photo gives 0.5 and an 852 px wide display copy.
                sourceBitmap = ImageDecoder.decode(yourPhotoPath);
                if (groupPhoto) {
                    this.scaleRatio = DensityUtils.dp2px(284f) / (sourceBitmap.getWidth() * 1f);
                } else {
                    this.scaleRatio = getResources().getDimension(2131165478) / (sourceBitmap.getWidth() * 1f);
                }
                Bitmap compressImg = scaleBitmap(sourceBitmap, scaleRatio);

                if (action.equals("ACTION_BEAUTY_CONTEST_YOU")
                        || action.equals("ACTION_BEAUTY_CONTEST_RIVAL")) {
                    Glide.with(this).load(compressImg)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(17f))))
                            .into(faceScanView);
                    faceScanView.setVisibility(View.VISIBLE);
                    yourHintText.setText("\u4f60\u7684\u7167\u7247");
                    tipLayout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tipLayout, View.VISIBLE);
                } else {
                    if (!groupPhoto) {
                        Glide.with(this).load(compressImg)
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(17f))))
                                .into(faceScanView);
                    } else {
                        // A baby group photo loads from its path directly instead of the scaled
                        // copy.
                        Glide.with(this).load(yourPhotoPath)
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(17f))))
                                .into(faceScanView);
                    }
                    faceScanView.setVisibility(View.VISIBLE);
                    if (tipLayout != null) {
                        tipLayout.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(tipLayout, View.VISIBLE);
                    }
                }

                // Your slot keeps its waiting animation only while the partner photo is missing.
                if (TextUtils.isEmpty(partnerPhotoPath)) {
                    showYourScanAnim();
                } else {
                    stopYourAnim();
                }

                // INVISIBLE hides the placeholder but keeps its layout space.
                yourPhotoView.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(partnerPhotoPath)) {
                // The partner photo is decoded twice: partnerBitmap keeps full size for
                // detectFace, and a second decode is scaled by a local factor that does not touch
                // scaleRatio.
                partnerBitmap = ImageDecoder.decode(partnerPhotoPath);
                float scale = getResources().getDimension(2131165478) / (partnerBitmap.getWidth() * 1f);
                Bitmap compressImg = scaleBitmap(ImageDecoder.decode(partnerPhotoPath), scale);

                if (action.equals("ACTION_BEAUTY_CONTEST_YOU")
                        || action.equals("ACTION_BEAUTY_CONTEST_RIVAL")) {
                    Glide.with(this).load(compressImg)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(17f))))
                            .into(secondFaceView);
                    partnerHintText.setText("\u5bf9\u624b\u7684\u7167\u7247");
                    tipsLayout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tipsLayout, View.VISIBLE);
                    secondFaceView.setVisibility(View.VISIBLE);
                } else {
                    Glide.with(this).load(compressImg)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(17f))))
                            .into(secondFaceView);
                    tipsLayout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tipsLayout, View.VISIBLE);
                    secondFaceView.setVisibility(View.VISIBLE);
                }

                // The partner slot animates only while your photo is missing.
                if (TextUtils.isEmpty(yourPhotoPath)) {
                    showPartnerScanAnim();
                } else {
                    stopPartnerAnim();
                }

                partnerCircleView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // Any decoding or view error is printed and swallowed, and the method returns true
            // whether or not the photos loaded.
            e.printStackTrace();
        }
        return true;
    }

    public final void showPartnerScanAnim() {
        // yourPlaceholderView is set only in the couple layout, so a group photo skips this;
        // yourAnimView's background must be an AnimationDrawable, and a null background is
        // skipped.
        if (yourPlaceholderView == null) {
            return;
        }

        yourAnimView.setVisibility(View.VISIBLE);
        AnimationDrawable loadingAnim = (AnimationDrawable) yourAnimView.getBackground();
        if (loadingAnim != null) {
            loadingAnim.start();
        }
    }

    public final void stopPartnerAnim() {
        if (yourPlaceholderView == null) {
            return;
        }

        // Stops the frame animation before hiding the view.
        AnimationDrawable loadingAnim = (AnimationDrawable) yourAnimView.getBackground();
        if (loadingAnim != null) {
            loadingAnim.stop();
        }
        yourAnimView.setVisibility(View.GONE);
    }

    public final void showYourScanAnim() {
        if (yourPlaceholderView == null) {
            return;
        }

        // The placeholder becomes visible and its background frame animation, if there is one,
        // starts.
        yourPlaceholderView.setVisibility(View.VISIBLE);
        AnimationDrawable loadingAnim = (AnimationDrawable) yourPlaceholderView.getBackground();
        if (loadingAnim != null) {
            loadingAnim.start();
        }
    }

    public final void stopYourAnim() {
        if (yourPlaceholderView == null) {
            return;
        }

        // Hides the placeholder, then stops its background animation if there is one.
        yourPlaceholderView.setVisibility(View.GONE);
        AnimationDrawable loadingAnim = (AnimationDrawable) yourPlaceholderView.getBackground();
        if (loadingAnim != null) {
            loadingAnim.stop();
        }
    }
}
