/*
 * Runs the face-scan screen that sits between taking a photo and showing a per-feature report.
 * Face detection goes either through ScanPresenter or through an on-device GoogleVisionDetector,
 * and the presenter path is also the fallback once the on-device one fails. While detection runs,
 * rings, dots and a percentage bar animate. When the progress animator reaches its target, or
 * onReadyToStart is called directly, startReportActivity opens the report chosen by the action
 * extra and finishes this screen. Pause and resume, the back dialog and onDestroy gate that
 * hand-off through the resumed, backDialogShown and destroyed flags.
 */
package com.components;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneria.camera.bean.face.AgeCameraFaceBean;
import com.braneria.camera.bean.face.AgeCameraResultBean;
import com.braneria.camera.bean.face.BaseFaceResultBean;
import com.braneria.camera.bean.face.BaseFaceScanBean;
import com.braneria.camera.bean.face.BeautyContestFaceBean;
import com.braneria.camera.bean.face.CommonFaceBean;
import com.braneria.camera.bean.face.FaceDetectBean;
import com.braneria.camera.bean.face.FaceDetectBeanV4;
import com.braneria.camera.bean.face.FaceDetectRectBean;
import com.braneria.camera.bean.face.ScanInfo;
import com.braneria.camera.mvp.view.dialog.FaceErrorDialog;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;

import defaultpackage.ScanPresenter;
import defaultpackage.ViewAnimHelper;
import defaultpackage.AppPrefs;
import defaultpackage.FaceLandmarkData;
import defaultpackage.ResultItem;
import defaultpackage.DeviceUtils;
import defaultpackage.FaceDetectCallback;
import defaultpackage.ImageDecoder;
import defaultpackage.DetectCallback;
import defaultpackage.BasePresenter;
import defaultpackage.DebugLogger;
import defaultpackage.FaceResultConverter;
import defaultpackage.ReportItemManager;
import defaultpackage.EventTracker;
import defaultpackage.GoogleVisionDetector;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ScanningActivity extends BaseMvpActivity implements DetectCallback,
        FaceScanAnimView.AnimationListener, GoogleVisionDetector.Listener, FaceDetectCallback {

    public static final String TAG = ScanningActivity.class.getSimpleName();

    /**
     * Keys under which startActivity stores its arguments and readIntentExtras reads them back;
     * EXTRA_LOCK_FUN is instead read directly in onReadyToStart when the report is opened.
     */
    private static final String EXTRA_ACTION = "EXTRA_ACTION";
    private static final String EXTRA_OUTPUTPATH_YOU = "EXTRA_OUTPUTPATH_YOU";
    private static final String EXTRA_OUTPUTPATH_YOU_NON_CIRCLE = "EXTRA_OUTPUTPATH_YOU_NON_CIRCLE";
    private static final String EXTRA_FROM = "EXTRA_FROM";
    private static final String EXTRA_LOCK_FUN = "EXTRA_LOCK_FUN";
    private static final String EXTRA_STATISTIC_PREFIX = "EXTRA_STATISTIC_PREFIX";
    private static final String extra_index = "extra_index";
    /**
     * Static, so it is shared by every instance and overwritten each time readIntentExtras runs;
     * the old-style-clothes and emotion reports receive it.
     */
    public static int extraIndex;

    /**
     * Stages of on-device detection kept in detectState: which pass is running (full or non-circle
     * image), or how handleDetectedFaces ended.
     */
    private static final int DETECT_STATE_USED = 20;
    private static final int DETECT_STATE_NON_CIRCLE = 21;
    private static final int DETECT_ERROR = 22;
    private static final int DETECT_FINISH = 23;


    @BindView(R.id.dot_animation_text)
    public DotAnimationTextView mDotAnimationTextView;
    @BindView(R.id.tv_progress_num)
    public TextView mTvProgress;
    @BindView(R.id.pb_face_scan)
    public ProgressBar mProgressbar;
    @BindView(R.id.tv_username_txt)
    public TextView mTvUserTxt;
    @BindView(R.id.scan_anim_view)
    public FaceScanAnimView mScanAnimView;
    @BindView(R.id.ring_outer)
    public View mRingOuter;
    @BindView(R.id.ring_inner)
    public View mRingInner;

    /**
     * Built once by startRingAnimation; a non-null value stops a second animator from being
     * created.
     */
    public ValueAnimator ringAnimator;

    public ResultItem reportItem;

    public ScanPresenter scanPresenter;

    /**
     * Display size divided by the scan bitmap's width, so source pixels times imageScale gives
     * view pixels.
     */
    public float imageScale;
    /**
     * Vertical offset, in source-image pixels, of the square view area inside the scaled bitmap;
     * used only when drawing a CommonFaceBean.
     */
    public int yOffset;

    /**
     * True while the back dialog is open, so onReadyToStart records completion but does not open
     * the report behind it.
     */
    public boolean backDialogShown;
    /**
     * Set first thing in onDestroy so late callbacks into onReadyToStart or startReportActivity do
     * nothing.
     */
    public boolean destroyed;
    /**
     * Marks that progress has finished; lets the back dialog's continue action and a late
     * onFaceRectList perform the hand-off that was held back.
     */
    public boolean progressStarted;

    /**
     * Percentage last shown by the timed animator; it is the base that onProgressUpdate
     * interpolates from.
     */
    public int currentProgress;
    public int targetProgress;
    public int animDuration = 2000;//默认2s动画
    /**
     * Percentage shown at hand-off and the ceiling for onProgressUpdate; it stays 100 unless
     * onProgressUpdate replaces it once with a random value.
     */
    public int fakeProgress = 100;

    public ValueAnimator progressAnimator;

    public String outputPath;
    public String outputPathNonCircle;

    public String action;//取应用于哪个功能
    public String sourceFrom;
    public String statisticPrefix;
    /**
     * Result delivered by the presenter through onFaceScanBean; most report branches cast it to
     * AgeCameraFaceBean.
     */
    public BaseFaceScanBean faceBean;
    public int detectState;
    /**
     * When 1, a successful first on-device pass starts a second pass instead of finishing.
     */
    public int resultMode;

    /**
     * Starts true because the screen is visible on creation; it is cleared in onPause so
     * onReadyToStart waits while the activity is in the background.
     */
    public boolean resumed = true;
    /**
     * Only filled for ACTION_AGING_SCANNER, from the presenter's rectangle list.
     */
    public FaceDetectRectBean faceRect;
    public Bitmap scanBitmap;
    public Bitmap faceBitmap;
    /**
     * Conversion of the single face found by the first on-device pass; it is drawn by
     * showAnimationForAction and passed to on-device report branches.
     */
    public CommonFaceBean faceResult;
    public CommonFaceBean commonFace;

    public GoogleVisionDetector faceDetector;
    public Bitmap sourceBitmap;
    /**
     * Once set, it stays set for this activity, so retries, onDetectResult and startReportActivity
     * all take the presenter path.
     */
    public boolean googleVisionFailed;

    /**
     * Packs every argument into extras under the keys above; index travels under extra_index and
     * ends up in extraIndex.
     */
    public static void startActivity(Activity activity, String action, String outputPathYou,
                                     String outputPathYouNonCircle, String from, String statisticPrefix, boolean isFunLocked, int index) {
        Intent intent = new Intent(activity, ScanningActivity.class);
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra(EXTRA_OUTPUTPATH_YOU, outputPathYou);
        intent.putExtra(EXTRA_OUTPUTPATH_YOU_NON_CIRCLE, outputPathYouNonCircle);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_STATISTIC_PREFIX, statisticPrefix);
        intent.putExtra(EXTRA_LOCK_FUN, isFunLocked);
        intent.putExtra(extra_index, index);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scanning;
    }

    /**
     * Registers the scan presenter and, for actions that have a report tag, the matching report
     * item from ReportItemManager; it also stores action, which readIntentExtras later reads again
     * from the same extra.
     */
    @Override
    public void addPresenters(List<BasePresenter> list) {
        scanPresenter = new ScanPresenter(this);
        list.add(scanPresenter);
        // 上报构造
        String action = getIntent().getStringExtra(EXTRA_ACTION);
        this.action = action;
        String reportTag = null;
        // ACTION_PREVIOUS_LIFE and ACTION_OLD_STYLE_CLOTHES share one tag; any action without a
        // case leaves reportTag null, so no report item is added.
        switch (action) {
            case "ACTION_PREVIOUS_LIFE":
            case "ACTION_OLD_STYLE_CLOTHES":
                reportTag = "Pastlife";
                break;
            case "ACTION_AGING_SCANNER":
                reportTag = "AgeRecognition";
                break;
            case "ACTION_GENDER_SWITCH":
                reportTag = "gender";
                break;
            case "ACTION_ANIMAL_PREDICT":
                reportTag = "AnimalPredict";
                break;
            case "ACTION_REJUVENATION_SHUTTER":
                reportTag = "youngface";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(reportTag)) {
            reportItem = ReportItemManager.getInstance().getItem(reportTag);
            list.add(reportItem);
        }
    }

    /**
     * Opens the abandon-or-continue dialog; the flag is set before the dialog appears so a
     * hand-off that arrives meanwhile is held back.
     */
    @OnClick(R.id.fl_return)
    public void onBackClick() {
        backDialogShown = true;
        FaceErrorDialog.show(this, R.string.tip_abandon_processing,
                R.string.give_up_generating, R.string.tip_continue_generating,
                () -> {
                    // Abandon: clears the flag, returns to the main screen, reports stats again
                    // and closes this screen.
                    backDialogShown = false;
                    MainActivity.startMainActivity(this);
                    reportDialogStats();
                    finish();
                }, () -> {
                    // Continue: if progress finished while the dialog was open, performs the
                    // hand-off that onReadyToStart skipped.
                    backDialogShown = false;
                    if (progressStarted) {
                        onReadyToStart();
                    }
                });
        // Runs as soon as the dialog opens; because reportDialogStats clears its preferences after
        // sending, a later abandon only reports values stored since then.
        reportDialogStats();
    }

    /**
     * Final step before the report: it sets the bar to fakeProgress, stops the scan animations and
     * opens the report. It is skipped entirely after destroy or while paused, and only records
     * progressStarted while the back dialog is open.
     */
    @Override
    public void onReadyToStart() {
        if (destroyed || !resumed) {
            return;
        }
        progressStarted = true;
        if (!backDialogShown) {
            boolean becauseReplaceFun = getIntent().getBooleanExtra(EXTRA_LOCK_FUN, false);
            // With the default of 100 the bar jumps to 100%; if onProgressUpdate picked a random
            // ceiling, the bar stops at that value instead.
            currentProgress = fakeProgress;
            mTvProgress.setText(fakeProgress + "%");
            mProgressbar.setProgress(currentProgress);
            stopScanAnimations();
            startReportActivity(becauseReplaceFun);
        }
    }

    @Override
    public void onTipShown(String tip) {
    }

    @Override
    public void onAdLoad(String tag) {
    }

    @Override
    public void onEventTracked(String tag, String interval) {
    }

    @Override
    public void onCloseRequested() {
        finish();
    }

    /**
     * Once the on-device path has failed, the presenter owns detection, so late results from the
     * on-device detector are dropped.
     */
    @Override
    public void onDetectResult(@NonNull List<FaceLandmarkData> faces) {
        if (googleVisionFailed) {
            return;
        }
        handleDetectedFaces(faces);
    }

    @Override
    public void onFaceListReceived(@NonNull List<FaceLandmarkData> faces) {
    }

    @Override
    public void onDetectError(@NonNull Exception e) {

    }

    @Override
    public void onPreviewReady() {

    }

    @Override
    public void onLoadError(@NonNull Exception e) {

    }

    /**
     * The system back key goes through the same confirmation dialog as the on-screen back button.
     */
    @Override
    public void onBackPressed() {
        onBackClick();
    }

    /**
     * destroyed is set before super.onDestroy so the guards in onReadyToStart and
     * startReportActivity already see it; all three animators are stopped so their callbacks no
     * longer touch views.
     */
    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
        if (ringAnimator != null) {
            ringAnimator.cancel();
        }
        if (mDotAnimationTextView != null) {
            mDotAnimationTextView.stopDotAnimation();
        }
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
    }

    @Override
    @Instrumented
    public void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Replacing the stored intent makes readIntentExtras and onReadyToStart read the new
        // extras rather than the ones the activity was created with.
        setIntent(intent);
        readIntentExtras();
    }

    /**
     * Pausing the progress animator keeps it from reaching its end, and so from opening the
     * report, while the screen is hidden.
     */
    @Override
    public void onPause() {
        resumed = false;
        if (progressAnimator != null) {
            progressAnimator.pause();
        }
        super.onPause();
    }

    /**
     * Resumes the progress count where it stopped; the report is not reopened here, so a hand-off
     * refused while paused has to come from the animator ending or another onReadyToStart call.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (progressAnimator != null) {
            progressAnimator.resume();
        }
    }

    /**
     * Copies all extras into fields and forwards the action to the presenter; it must run before
     * loadBitmaps and startDetection, which both branch on action and read the paths.
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        action = intent.getStringExtra(EXTRA_ACTION);
        sourceFrom = intent.getStringExtra(EXTRA_FROM);
        intent.getBooleanExtra(EXTRA_LOCK_FUN, false);
        statisticPrefix = intent.getStringExtra(EXTRA_STATISTIC_PREFIX);
        outputPath = intent.getStringExtra(EXTRA_OUTPUTPATH_YOU);
        outputPathNonCircle = intent.getStringExtra(EXTRA_OUTPUTPATH_YOU_NON_CIRCLE);
        // Defaults to 0 when the extra is missing.
        extraIndex = intent.getIntExtra(extra_index, 0);
        // Resets completion so a new intent cannot open the report with state left from the
        // previous scan.
        progressStarted = false;
        scanPresenter.setAction(action);
    }

    /**
     * Sets up the status bar and the views, reads the extras and logs the page view. It then loads
     * both images, checks the network and starts detection; each failure shows a dialog and stops
     * there.
     */
    @Override
    public void initViews() {
        ImmersionBar.with(this)
                .statusBarView(R.id.top_view).init();

        readIntentExtras();
        mScanAnimView.setAnimationListener(this);
        ViewAnimHelper.init(mDotAnimationTextView);
        EventTracker.reportEvent("page", new String[]{
                "page", "page_scanning",
                "function", statisticPrefix});
        // loadBitmaps shows its own error dialog, so only the return is needed here.
        if (!loadBitmaps()) {
            return;
        }
        // This dialog passes finishWhenCancel false, so its retry choice calls startDetection
        // again.
        if (!DeviceUtils.isNetworkConnected()) {
            showErrorDialog(false, R.string.ai_get_face_error_advice_adjust_pose,
                    R.string.restart, R.string.back);
            return;
        }
        startDetection();
        EventTracker.reportEvent(statisticPrefix + "Scanning", new String[]{"FunctionEntrance", sourceFrom});
    }

    /**
     * Also the retry target of the network error dialog, which is why the connection is checked
     * again here. It starts the animations, then sends the image to the detector chosen by action
     * and by googleVisionFailed.
     */
    public final void startDetection() {
        if (!DeviceUtils.isNetworkConnected()) {
            showErrorDialog(false, R.string.ai_get_face_error_advice_adjust_pose,
                    R.string.restart, R.string.back);
            return;
        }
        startAnimations();
            // The aging scanner alone sends the non-circle image to the presenter; every other
            // presenter call uses outputPath.
            if (TextUtils.equals(action, "ACTION_AGING_SCANNER")) {
                scanPresenter.detectFace(outputPathNonCircle);
            } else if (TextUtils.equals(action, "ACTION_AGE_CAMERA")) {
                // After an on-device failure a retry goes to the server, as the report expects.
                if (AgeCameraReportActivity.useServerDetection() || googleVisionFailed) {
                    scanPresenter.detectFace(outputPath);
                } else {
                    try {
                        faceDetector = new GoogleVisionDetector();
                        faceDetector.setListener(this);
                        runFaceDetect(true);
                    } catch (Exception ex) {
                        // If creating or starting the on-device detector throws, the flag is set
                        // permanently and the same image goes to the presenter, so the scan still
                        // continues.
                        googleVisionFailed = true;
                        DebugLogger.log("googlevision:" + " ex", String.valueOf(googleVisionFailed));
                        scanPresenter.detectFace(outputPath);
                    }
                }
            } else if ((TextUtils.equals(action, "ACTION_ANIMAL_FACE")
                    || TextUtils.equals(action, "ACTION_ANIMAL_PREDICT")) && !googleVisionFailed) {
                // Animal actions use the on-device detector only until it has failed once; after
                // that they fall to the final else and use the presenter.
                try {
                    faceDetector = new GoogleVisionDetector();
                    faceDetector.setListener(this);
                    runFaceDetect(true);
                } catch (Exception ex) {
                    googleVisionFailed = true;
                    DebugLogger.log("googlevision:" + " ex", String.valueOf(googleVisionFailed));
                    scanPresenter.detectFace(outputPath);
                }
            } else {
                scanPresenter.detectFace(outputPath);
            }
    }

    /**
     * Decodes the face image and the non-circle image, scales the non-circle one to the scan
     * view's width and shows it. It returns false after showing an error dialog if either decode
     * fails.
     */
    public final boolean loadBitmaps() {
        try {
            // Animal actions decode both files with BitmapFactory; all other actions go through
            // ImageDecoder.
            if (TextUtils.equals(action, "ACTION_ANIMAL_FACE")
                    || TextUtils.equals(action, "ACTION_ANIMAL_PREDICT")) {
                faceBitmap = BitmapFactory.decodeFile(outputPath);
                scanBitmap = BitmapFactory.decodeFile(outputPathNonCircle);
            } else {
                faceBitmap = ImageDecoder.decode(outputPath);
                scanBitmap = ImageDecoder.decode(outputPathNonCircle);
            }


            // A null or recycled bitmap is turned into an exception so that it reaches the same
            // error dialog as a decoding failure.
            if (faceBitmap == null || faceBitmap.isRecycled()
                    || scanBitmap == null || scanBitmap.isRecycled()) {
                throw new Exception("get image error");
            }
            // Example: a view size of 300 px and a bitmap 600 px wide give imageScale 0.5.
            imageScale = getResources().getDimension(R.dimen.ai_scan_view_size) / (scanBitmap.getWidth() * 1.0f);
            Bitmap displayBitmap = scaleBitmap(scanBitmap, imageScale);
            // Continuing the example, a 600×800 source scales to 300×400, so diff is (400−300)/2 =
            // 50 view pixels and yOffset = 50/0.5 = 100 source pixels.
            int diff = (displayBitmap.getHeight() - displayBitmap.getWidth()) / 2;
            yOffset = (int) (diff / imageScale);
            mScanAnimView.setImageBitmap(displayBitmap);
            return true;
        } catch (Exception ex) {
            // Passing true means cancelling this dialog returns to the photo screen rather than
            // retrying with the same unreadable files.
            showErrorDialog(true, R.string.ai_get_face_error,
                    R.string.restart, R.string.back);
            return false;
        }
    }


    /**
     * Returns a new, filtered bitmap scaled by ratio on both axes; the source bitmap is left as it
     * is.
     */
    public final Bitmap scaleBitmap(Bitmap srcBitmap, float ratio) {
        Matrix m = new Matrix();
        m.setScale(ratio, ratio);
        return Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(),
                srcBitmap.getHeight(), m, true);
    }

    /**
     * Starts the dots, the scan sweep and the rings. The progress animator is started for every
     * action except ACTION_PREVIOUS_LIFE; for that action, only other onReadyToStart calls lead to
     * the report.
     */
    public final void startAnimations() {
        mDotAnimationTextView.startDotAnimation();
        mScanAnimView.startScan();
        startRingAnimation();
        if (!TextUtils.equals(action, "ACTION_PREVIOUS_LIFE")) {
            startProgressAnimation();
        }
    }

    /**
     * Creates the ring animator only once: one turn per second, repeated forever, with the inner
     * ring spinning the opposite way to the outer.
     */
    public final void startRingAnimation() {
        if (mRingOuter != null && mRingInner != null && ringAnimator == null) {
            ringAnimator = ValueAnimator.ofFloat(360.0f);
            ringAnimator.setDuration(1000L);
            ringAnimator.setRepeatCount(ValueAnimator.INFINITE);
            ringAnimator.setRepeatMode(ValueAnimator.RESTART);
            ringAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float rotation = (Float) animation.getAnimatedValue();
                    mRingOuter.setRotation(rotation);
                    mRingInner.setRotation(-rotation);
                }
            });
            ringAnimator.start();
        }
    }

    /**
     * Stops the ring, dots and scan just before the report opens; the progress animator is not
     * touched here.
     */
    public final void stopScanAnimations() {
        if (ringAnimator != null) {
            ringAnimator.cancel();
        }
        if (mDotAnimationTextView != null) {
            mDotAnimationTextView.stopDotAnimation();
        }
        mScanAnimView.stopScan();
    }

    /**
     * Presenter progress takes over from the timed animator and maps a fraction from 0 to 1 onto
     * the range from currentProgress to fakeProgress.
     */
    @Override
    public void onProgressUpdate(float progress) {
        Log.v("tests", "fraction:" + progress);
        // Cancelling ends the animator, but its end listener returns early unless the count had
        // already reached 99, so this does not open the report.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        // For these two actions the ceiling is lowered below 100 once, on the first update;
        // afterwards fakeProgress is no longer 100, so it keeps that value.
        if ((TextUtils.equals(action, "ACTION_PREDICT_FUTURE")
                || TextUtils.equals(action, "ACTION_DAILY_FACE"))
                && fakeProgress == 100) {
            Random r = new Random();
            fakeProgress = r.nextInt(20) + 70; // [70, 90)
        }
        // Example: fakeProgress 80, currentProgress 40 and progress 0.5 give (80−40)·0.5+40 = 60%.
        int mockCurrentProgress = (int) ((fakeProgress - currentProgress) * progress) + currentProgress;
        mTvProgress.setText(mockCurrentProgress + "%");
        mProgressbar.setProgress(mockCurrentProgress);
    }

    /**
     * Creates the 0–99 count animator once; later calls restart the same animator from the
     * beginning, as happens after an error-dialog retry. It lasts 2 s if the presenter already has
     * a face result and 5 s otherwise.
     */
    public final void startProgressAnimation() {
        if (progressAnimator == null) {
            // This check only matters on the first call, because animDuration is read only when
            // the animator is created.
            if (!scanPresenter.hasFaceResult()) {
                animDuration = 5000;
            }
            targetProgress = 99;
            progressAnimator = ValueAnimator.ofInt(targetProgress);
            progressAnimator.setDuration(animDuration);
            progressAnimator.addUpdateListener(animation -> {
                // currentProgress is written only while the animator is running, so the value left
                // by a cancel stays below 99 and keeps onAnimationEnd from handing off.
                if (progressAnimator != null && progressAnimator.isRunning()) {
                    currentProgress = (Integer) animation.getAnimatedValue();
                }
                if (mTvProgress != null) {
                    mTvProgress.setText(currentProgress + "%");
                    mProgressbar.setProgress(currentProgress);
                }
            });
            progressAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // A cancel (error dialog, outside progress) also ends the animator: only a
                    // count that reached its target hands off.
                    if (currentProgress < targetProgress) {
                        return;
                    }
                    setProgressStarted(ScanningActivity.this, true);
                    onReadyToStart();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        // Outside the null check, so a second call restarts the count.
        progressAnimator.start();
    }

    /**
     * Sets the flag on the given activity and returns the value it was given.
     */
    public static boolean setProgressStarted(ScanningActivity activity, boolean progressStarted) {
        activity.progressStarted = progressStarted;
        return progressStarted;
    }

    /**
     * Runs before any error dialog: it stops the dots and scan and cancels the progress count, so
     * the timer cannot open the report behind the dialog. The rings keep turning.
     */
    public final void releaseAnimations() {
        if (mDotAnimationTextView != null) {
            mDotAnimationTextView.stopDotAnimation();
        }
        if (mScanAnimView != null) {
            mScanAnimView.stopScan();
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
    }

    /**
     * Keeps the presenter's result for startReportActivity and draws it right away.
     */
    @Override
    public void onFaceScanBean(BaseFaceScanBean bean) {
        faceBean = bean;
        displayFace(faceBean, mScanAnimView);
    }

    /**
     * Used only by the aging scanner, which needs faceRect for its report. If progress has already
     * finished, the rectangles arriving now trigger the postponed hand-off.
     */
    @Override
    public void onFaceRectList(List faces) {
        if (TextUtils.equals(action, "ACTION_AGING_SCANNER")) {
            faceRect = new FaceDetectRectBean();
            faceRect.setList(faces);
            if (progressStarted) {
                onReadyToStart();
            }
        }

    }

    /**
     * Picks the drawing call from the bean's runtime type; a bean of any other type draws nothing.
     * CommonFaceBean coordinates are in scan-bitmap space, so they use imageScale and yOffset
     * directly; the other types are rescaled from the presenter's image scale.
     */
    public final void displayFace(BaseFaceScanBean faceResult, FaceScanAnimView animView) {
        if (faceResult instanceof FaceDetectBean) {
            FaceDetectBean bean = (FaceDetectBean) faceResult;
            animView.setScaleRatio(getScaleRatio());
            animView.drawFaceDetect(bean);
        } else if (faceResult instanceof AgeCameraFaceBean) {
            AgeCameraFaceBean bean = (AgeCameraFaceBean) faceResult;
            animView.setScaleRatio(getScaleRatio());
            animView.drawAgeCameraFace(bean);
        } else if (faceResult instanceof CommonFaceBean) {
            CommonFaceBean bean = (CommonFaceBean) faceResult;
            animView.setScaleRatio(imageScale);
            animView.setmYOffsetDis(yOffset);
            animView.drawCommonFace(bean);
        } else if (faceResult instanceof BeautyContestFaceBean) {
            BeautyContestFaceBean bean = (BeautyContestFaceBean) faceResult;
            animView.setScaleRatio(getScaleRatio());
            animView.drawFaceContour(bean.getFaceContour());
        }
    }

    /**
     * Converts presenter-image coordinates to view coordinates; for example, imageScale 0.5 and a
     * presenter scale of 0.25 give 2.0.
     */
    public final float getScaleRatio() {
        return imageScale / scanPresenter.getImageScale();
    }

    /**
     * true runs the first pass on faceBitmap and false the second on sourceBitmap; detectState
     * records which pass is running so handleDetectedFaces can interpret the answer.
     */
    public final void runFaceDetect(boolean used) {
        if (googleVisionFailed) {
            return;
        }
        if (used) {
            detectState = DETECT_STATE_USED;
            faceDetector.detect(faceBitmap);
        } else {
            detectState = DETECT_STATE_NON_CIRCLE;
            faceDetector.detect(sourceBitmap);
        }
    }

    /**
     * Moves detectState through the on-device state machine: a used pass either finishes or starts
     * the non-circle pass, a non-circle pass finishes, and any failure becomes DETECT_ERROR.
     * Finishing draws the face, and an error shows the dialog that returns to the photo screen.
     */
    public final void handleDetectedFaces(List<FaceLandmarkData> faces) {
        // Exactly one face is required: none or several count as an error. Setting the error first
        // means the get(0) calls below are skipped for an empty or null list.
        if (faces == null || faces.size() != 1) {
            detectState = DETECT_ERROR;
        }
        if (detectState == DETECT_STATE_USED) {
            faceResult = FaceResultConverter.toCommonFaceBean(faces.get(0));
            if (faceResult == null) {
                detectState = DETECT_ERROR;
            } else if (resultMode == 1) {
                runFaceDetect(false);
                return;
            } else {
                detectState = DETECT_FINISH;
            }
        }
        // Reached only by a result from the second pass, because the first pass leaves USED,
        // FINISH or ERROR.
        if (detectState == DETECT_STATE_NON_CIRCLE) {
            commonFace = FaceResultConverter.toCommonFaceBean(faces.get(0));
            if (commonFace == null) {
                detectState = DETECT_ERROR;
            } else {
                detectState = DETECT_FINISH;
            }
        }
        if (detectState == DETECT_ERROR) {
            // A screen that is already closing shows no dialog.
            if (isFinishing()) {
                return;
            }
            DebugLogger.log(TAG, "deal detect face error.");
            showErrorDialog(true, R.string.ai_get_face_error,
                    R.string.restart, R.string.back);
        } else if (detectState == DETECT_FINISH) {
            if (faceResult != null) {
                showAnimationForAction();
            }
            if (commonFace != null) {
                if (mScanAnimView != null) {
                    showNonCircleFace();
                }
            }
        }
    }

    public final void showNonCircleFace() {
    }

    /**
     * The age camera draws the on-device face only when server detection is off; animal actions
     * always draw it; other actions draw nothing.
     */
    public final void showAnimationForAction() {
        switch (action) {
            case "ACTION_AGE_CAMERA":
                if (!AgeCameraReportActivity.useServerDetection()) {
                    displayFace(faceResult, mScanAnimView);
                }
                break;
            case "ACTION_ANIMAL_FACE":
            case "ACTION_ANIMAL_PREDICT":
                displayFace(faceResult, mScanAnimView);
                break;
            default:
                break;
        }
    }

    /**
     * Stops the animations, then shows the dialog. The first callback opens the main screen, and
     * the second either goes back to the photo screen and finishes (finishWhenCancel true) or
     * retries detection (false).
     */
    @Override
    public void showErrorDialog(boolean finishWhenCancel, int titleId, int confirmId, int cancelId) {
        releaseAnimations();
        FaceErrorDialog.show(this, titleId, confirmId, cancelId,
                () -> MainActivity.startMainActivity(ScanningActivity.this),
                () -> {
                    if (finishWhenCancel) {
                        TakePhotoActivity.startTakePhoto(
                                ScanningActivity.this, action, sourceFrom);
                        finish();
                    } else {
                        startDetection();
                    }
                });
    }

    /**
     * Builds the report input for the current action and opens the matching report screen. Most
     * cases wrap outputPathNonCircle in a ScanInfo and cast faceBean to AgeCameraFaceBean, so a
     * bean of another type would throw ClassCastException. finish() after the switch closes this
     * screen in every case; actions without a case only finish.
     */
    public final void startReportActivity(boolean isFunLocked) {
        if (destroyed) {
            return;
        }
        // Static, so the report screen can read the action without an extra.
        OtherReportActivity2.currentAction = action;
        BaseFaceScanBean scanBean = null;
        switch (action) {
            case "ACTION_AGE_CAMERA": {
                List<String> paths1 = new ArrayList<>();
                paths1.add(outputPathNonCircle);
                ScanInfo info3 = new ScanInfo(paths1);
                // Mirrors the choice in startDetection: a presenter result is converted from
                // faceBean, while an on-device result is passed as faceResult with an empty result
                // bean.
                if (AgeCameraReportActivity.useServerDetection() || googleVisionFailed) {
                    AgeCameraResultBean ageCameraResultBeanAger = null;
                    if (faceBean != null) {
                        AgeCameraFaceBean faceData1 = (AgeCameraFaceBean) faceBean;
                        ageCameraResultBeanAger = FaceResultConverter.toAgeCameraResult(faceData1, null);
                        info3.setImgKey(faceData1.getKey());
                        scanBean = faceData1;
                    }
                    OtherReportActivity2.startActivity(this, ageCameraResultBeanAger, scanBean, info3, 13, this.action, sourceFrom, statisticPrefix, isFunLocked, 0.0f);
                } else {
                    DebugLogger.log("googlevision:", String.valueOf(googleVisionFailed));
                    AgeCameraResultBean ageCameraResultBeanAger = null;
                    // The image key is set only when a face was found; otherwise a null result
                    // bean is passed on.
                    if (faceResult != null) {
                        ageCameraResultBeanAger = new AgeCameraResultBean();
                        info3.setImgKey(faceResult.getKey());
                    }
                    OtherReportActivity2.startActivity(this, ageCameraResultBeanAger, faceResult, info3, 13, this.action, sourceFrom, statisticPrefix, isFunLocked, 0.0f);
                }
                break;
            }
            case "ACTION_EXOTIC_BLEND": {
                List<String> pathsEth = new ArrayList<>();
                pathsEth.add(outputPathNonCircle);
                ScanInfo infoEth = new ScanInfo(pathsEth);
                infoEth.setImgKey("");
                AgeCameraResultBean ageCameraResultBeanFBean = null;
                if (faceBean != null) {
                    // Unlike the gender case, the cast here happens inside the null check.
                    AgeCameraFaceBean faceData = (AgeCameraFaceBean) faceBean;
                    ageCameraResultBeanFBean = FaceResultConverter.toAgeCameraResult(faceData, null);
                    ageCameraResultBeanFBean.setType(7);
                }
                ClothingReportActivity2.startActivity(this, ageCameraResultBeanFBean, infoEth, sourceFrom, statisticPrefix, isFunLocked);
                break;
            }
            case "ACTION_CHANGE_CLOTHING": {
                List<String> pathsCloth = new ArrayList<>();
                pathsCloth.add(outputPathNonCircle);
                ScanInfo scanInfoCloth = new ScanInfo(pathsCloth);
                scanInfoCloth.setImgKey("");
                AgeCameraResultBean ageCameraResultBeanCloth = null;
                if (faceBean != null) {
                    AgeCameraFaceBean faceData1 = (AgeCameraFaceBean) faceBean;
                    ageCameraResultBeanCloth = FaceResultConverter.toAgeCameraResult(faceData1, null);
                    ageCameraResultBeanCloth.setType(8);
                }
                ClothingReportActivity2.startActivity(this, ageCameraResultBeanCloth, scanInfoCloth, sourceFrom, statisticPrefix, isFunLocked);
                break;
            }
            case "ACTION_GENDER_SWITCH": {
                List<String> paths = new ArrayList<>();
                paths.add(outputPathNonCircle);
                ScanInfo info = new ScanInfo(paths);
                info.setImgKey("");
                // Casting null gives null in Java, so the null check on the next lines still works
                // when no presenter result arrived.
                AgeCameraFaceBean faceData = (AgeCameraFaceBean) faceBean;
                FaceDetectBeanV4 faceResult4Report = null;
                if (faceData != null) {
                    faceResult4Report = new FaceDetectBeanV4();
                    faceResult4Report.gender = faceData.getGender();
                    faceResult4Report.ethnicity = faceData.getEthnicity();
                }
                OtherReportActivity2.startActivity(this, faceResult4Report, faceData, info, 13, this.action, sourceFrom, statisticPrefix, isFunLocked, 0.0f);
                break;
            }
            case "ACTION_HAIR_STYLE": {
                List<String> paths = new ArrayList<>();
                paths.add(outputPathNonCircle);
                ScanInfo info = new ScanInfo(paths);
                info.setImgKey("");
                FaceDetectBeanV4 faceResult4Report = null;
                if (faceBean != null) {
                    AgeCameraFaceBean faceData = (AgeCameraFaceBean) faceBean;
                    faceResult4Report = new FaceDetectBeanV4();
                    faceResult4Report.gender = faceData.getGender();
                    faceResult4Report.ethnicity = faceData.getEthnicity();
                    faceResult4Report.setLandMark(faceData.getFaceContour());
                }
                HairStyleReportActivity2.startActivity(this, faceResult4Report, info, sourceFrom, statisticPrefix, isFunLocked);
                break;
            }
            case "ACTION_REJUVENATION_SHUTTER": {
                List<String> paths = new ArrayList<>();
                paths.add(outputPathNonCircle);
                ScanInfo info = new ScanInfo(paths);
                info.setImgKey("");
                BaseFaceResultBean ageCameraResultBean = null;
                if (faceBean != null) {
                    ageCameraResultBean = FaceResultConverter.toAgeCameraResult((AgeCameraFaceBean) faceBean, null);
                    ageCameraResultBean.setType(9);
                }
                OtherReportActivity2.startActivity(this, ageCameraResultBean, faceBean, info, 13, this.action, sourceFrom, statisticPrefix, isFunLocked, 0.0f);
                break;
            }
            case "ACTION_ANIMAL_FACE": {
                List<String> paths1 = new ArrayList<>();
                paths1.add(outputPathNonCircle);
                ScanInfo info3 = new ScanInfo(paths1);
                // On-device branch: uses faceResult and a last argument of 1.0f. The fallback
                // rebuilds a CommonFaceBean from the presenter's contour, roll angle and image
                // scale, and passes that scale along.
                if (!googleVisionFailed) {
                    if (faceResult != null) {
                        info3.setImgKey(faceResult.getKey());

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(outputPathNonCircle, options);
                    }
                    OtherReportActivity2.startActivity(this, faceRect, faceResult, info3, 13, this.action, sourceFrom, statisticPrefix, isFunLocked, 1.0f);
                } else {
                    float scale = 1.0f;
                    if (faceBean != null) {
                        AgeCameraFaceBean faceData1 = (AgeCameraFaceBean) faceBean;
                        CommonFaceBean commonFaceBeanNew = FaceResultConverter.toCommonFaceBean(faceData1.getFaceContour(),
                                faceData1.getRoll_angle(), faceData1.getImgScale(), faceData1.getImgScale());
                        info3.setImgKey(faceData1.getKey());
                        scanBean = commonFaceBeanNew;
                        scale = faceData1.getImgScale();
                    }
                    OtherReportActivity2.startActivity(this, faceRect, scanBean, info3, 13, this.action, sourceFrom, statisticPrefix, isFunLocked, scale);
                }
                break;
            }
            case "ACTION_ANIMAL_PREDICT": {
                List<String> paths1 = new ArrayList<>();
                paths1.add(outputPathNonCircle);
                ScanInfo info3 = new ScanInfo(paths1);
                if (!googleVisionFailed) {
                    if (faceResult != null) {
                        info3.setImgKey(faceResult.getKey());

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(outputPathNonCircle, options);
                    }
                    OtherReportActivity2.startActivity(this, faceRect, faceResult, info3, 13, this.action, sourceFrom, statisticPrefix, isFunLocked, 1.0f);
                } else {
                    float scale = 1.0f;
                    if (faceBean != null) {
                        AgeCameraFaceBean faceData1 = (AgeCameraFaceBean) faceBean;
                        scale = faceData1.getImgScale();
                        info3.setImgKey(faceData1.getKey());
                        scanBean = FaceResultConverter.toCommonFaceBean(faceData1.getFaceContour(),
                                faceData1.getRoll_angle(), faceData1.getImgScale(), faceData1.getImgScale());
                    }
                    OtherReportActivity2.startActivity(this, faceRect, scanBean, info3, 13, this.action, sourceFrom, statisticPrefix, isFunLocked, scale);
                }
                break;
            }
            case "ACTION_PREVIOUS_LIFE": {
                List<String> paths = new ArrayList<>();
                paths.add(outputPathNonCircle);
                ScanInfo info = new ScanInfo(paths);
                info.setImgKey("");
                FaceDetectBeanV4 faceResult4Report = null;
                if (faceBean != null) {
                    AgeCameraFaceBean faceData = (AgeCameraFaceBean) faceBean;
                    faceResult4Report = new FaceDetectBeanV4();
                    faceResult4Report.gender = faceData.getGender();
                    faceResult4Report.ethnicity = faceData.getEthnicity();
                    faceResult4Report.setLandMark(faceData.getFaceContour());
                    scanBean = faceData;
                }
                OtherReportActivity2.startActivity(this, faceResult4Report, scanBean, info, 13, this.action, sourceFrom, statisticPrefix, isFunLocked, 0.0f);
                break;
            }
            case "ACTION_AGING_SCANNER": {
                List<String> paths = new ArrayList<>();
                paths.add(outputPathNonCircle);
                ScanInfo info = new ScanInfo(paths);
                info.setImgKey("");
                mScanAnimView.stopScan();
                // The cast of faceBean keeps AgeCameraFaceBean as the type; when faceBean is null,
                // scanBean (still null here) is passed.
                BaseFaceScanBean agingBean = faceBean != null ? (AgeCameraFaceBean) faceBean : scanBean;
                OtherReportActivity2.startActivity(this, faceRect, agingBean, info, 13, this.action, sourceFrom, statisticPrefix, isFunLocked, 0.0f);
                finish();
                break;
            }
            case "ACTION_OLD_STYLE_CLOTHES": {
                List<String> paths = new ArrayList<>();
                paths.add(outputPathNonCircle);
                ScanInfo info = new ScanInfo(paths);
                info.setImgKey("");
                FaceDetectBeanV4 faceResult4Report = null;
                if (faceBean != null) {
                    AgeCameraFaceBean faceData = (AgeCameraFaceBean) faceBean;
                    faceResult4Report = new FaceDetectBeanV4();
                    faceResult4Report.gender = faceData.getGender();
                    faceResult4Report.ethnicity = faceData.getEthnicity();
                    faceResult4Report.setLandMark(faceData.getFaceContour());
                }
                OldStyleResultActivity.startActivity(this, faceResult4Report, info, sourceFrom, statisticPrefix, isFunLocked, extraIndex);
                break;
            }
            // The only case that passes the raw non-circle path instead of a ScanInfo.
            case "ACTION_EMOTION":
                EmotionEditActivity.startActivity(this, outputPathNonCircle, extraIndex, sourceFrom, isFunLocked);
                break;
            case "ACTION_FACE_SCORE": {
                List<String> pathsScore = new ArrayList<>();
                pathsScore.add(outputPathNonCircle);
                ScanInfo infoS = new ScanInfo(pathsScore);
                infoS.setImgKey("");
                if (mScanAnimView != null) {
                    mScanAnimView.stopScan();
                }
                FaceScoreReportActivity.startActivity(this, null, infoS, sourceFrom, statisticPrefix, isFunLocked);
                finish();
                break;
            }
            default:
                break;
        }
        // Runs even after the cases that already called finish(), so every case leaves this
        // screen.
        finish();
    }

    /**
     * Sends the pending popup-result and retention events with success false, then clears each
     * stored value so the same popup is reported only once.
     */
    public final void reportDialogStats() {
        String dialogStyle = AppPrefs.getOuterId();
        // Only the age camera and rejuvenation actions send an event here, but the stored id is
        // cleared for every action.
        if (!TextUtils.isEmpty(dialogStyle)) {
            if (TextUtils.equals("ACTION_AGE_CAMERA", action)) {
                EventTracker.reportEvent("HomePageOldPopupResult", new String[]{
                        "firstin", AppPrefs.consumeSpFirstKey("HomePageOldPopupResult") ? "firstin" : "UnFirstin",
                        "success", "false",
                        "dialogStyle", dialogStyle});
            } else if (TextUtils.equals(action, "ACTION_REJUVENATION_SHUTTER")) {
                EventTracker.reportEvent("HomePageKidPopupResult", new String[]{
                        "firstin", AppPrefs.consumeSpFirstKey("HomePageKidPopupResult") ? "firstin" : "UnFirstin",
                        "success", "false",
                        "dialogStyle", dialogStyle});
            }
            AppPrefs.setOuterId("");
        }

        String retention = AppPrefs.getAppRetainInfo();
        if (!TextUtils.isEmpty(retention)) {
            // Expects "count&item", for example "3&hair", which gives PopupShowCount 3 and
            // RetentionfunctionItem hair. Values with any other number of parts are not reported.
            String[] strings = retention.split("&");
            if (strings != null && strings.length == 2) {
                EventTracker.reportEvent("APPExitRetentionPopupResult", new String[]{
                        "PopupShowCount", strings[0],
                        "RetentionfunctionItem", strings[1],
                        "success", "false"});
            }
            // Cleared whether or not the value had the expected form.
            AppPrefs.setAppRetainInfo("");
        }
    }

    /**
     * Maps the action to a type code for the base class; unknown actions give -1.
     */
    @Override
    public int getActionType() {
        int type = 10;
        switch (action) {
            case "ACTION_PREDICT_BABY_PARTNER":
                type = 1;
                break;
            case "ACTION_AGE_CAMERA":
            case "ACTION_EXOTIC_BLEND":
            case "ACTION_CHANGE_CLOTHING":
            case "ACTION_GENDER_SWITCH":
            case "ACTION_HAIR_STYLE":
            case "ACTION_REJUVENATION_SHUTTER":
            case "ACTION_ANIMAL_PREDICT":
            case "ACTION_ANIMAL_FACE":
            case "ACTION_PREVIOUS_LIFE":
            case "ACTION_OLD_STYLE_CLOTHES":
            case "ACTION_EMOTION":
                type = 3;
                break;
            case "ACTION_PREDICT_FUTURE":
            case "ACTION_DAILY_FACE":
                type = 2;
                break;
            case "ACTION_ETHNIC":
                type = 4;
                break;
            case "ACTION_BEAUTY_CONTEST_RIVAL":
            case "ACTION_FACE_SCORE":
                type = 5;
                break;
            // The aging scanner keeps the initial value of 10.
            case "ACTION_AGING_SCANNER":
                break;
            default:
                type = -1;
                break;
        }
        return type;
    }


}
