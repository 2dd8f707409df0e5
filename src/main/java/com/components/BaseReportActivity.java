package com.components;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.braneria.camera.bean.face.AgeCameraFaceBean;
import com.braneria.camera.bean.face.BaseFaceScanBean;
import com.braneria.camera.bean.face.CommonFaceBean;
import com.braneria.camera.bean.face.ScanInfo;
import com.braneria.camera.mvp.view.dialog.ShareDialog;

import defaultpackage.AdManager;
import defaultpackage.BasePresenter;
import defaultpackage.DetectCallback;
import defaultpackage.EventTracker;
import defaultpackage.FaceResultConverter;
import defaultpackage.RemoteSettings;
import defaultpackage.ScanPresenter;
import defaultpackage.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the report screens. It reads the launch extras, scans the photo for face data on
 * demand, and saves or shares the shown result. A subclass names its layout, captures its result
 * view, and opens the save screen in openSaveScreen; the other hooks have defaults.
 *
 * @param <T> the result bean the screen is launched with (EXTRA_KEY_RESULT)
 */
public abstract class BaseReportActivity<T> extends BaseMvpActivity implements DetectCallback {

    /** Free templates per category when the function itself is unlocked. */
    public static int sUnlockFunOneTimeCount = 1;

    /** The features a face report offers, in their default order. */
    private static final List<String> REPORT_ACTIONS = Arrays.asList("ACTION_AGE_CAMERA",
            "ACTION_REJUVENATION_SHUTTER", "ACTION_PREVIOUS_LIFE", "ACTION_GENDER_SWITCH",
            "ACTION_ANIMAL_PREDICT", "ACTION_ANIMAL_FACE", "ACTION_AGING_SCANNER", "ACTION_PREDICT_BABY_YOU");

    public String from;
    public boolean lockFun;
    public ScanInfo scanInfo;
    public T resultBean;
    /** Saved results by the screen's key (getCurrentKey), handed to the save screen. */
    public ResultMap resultMap = new ResultMap();
    public boolean loading;
    public AdManager adManager = new AdManager();
    public ScanPresenter scanPresenter;

    /**
     * 0 = ad banner at the bottom, 1 = news feed (when the feed is switched on).
     */
    /** Its own class, so the map keeps its types where a screen extends the raw base. */
    public static class ResultMap extends HashMap<String, Uri> {
    }

    public static int getBottomType(String action) {
        return RemoteSettings.isFeedEnabled() ? 1 : 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before the base sets up the views, so initViews can use them.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            from = extras.getString("EXTRA_FROM");
            lockFun = extras.getBoolean("EXTRA_LOCK_FUN", false);
            scanInfo = (ScanInfo) extras.get("EXTRA_KEY_SCAN_INFO");
            resultBean = (T) extras.get("EXTRA_KEY_RESULT");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addPresenters(List<BasePresenter> list) {
        scanPresenter = new ScanPresenter(this);
        list.add(scanPresenter);
    }

    public ScanPresenter getPresenter() {
        return scanPresenter;
    }

    // ---- hooks ----

    public String getTitleText() {
        return "";
    }

    /** The key the saved result is kept under. */
    public String getCurrentKey() {
        return getTitleText();
    }

    /** Opens the save screen once the result is saved. */
    public abstract void openSaveScreen();

    /** The shown result, or null when there is none. */
    public abstract Bitmap captureBitmap();

    public Drawable getOriginalDrawable() {
        return null;
    }

    public String getAction() {
        return getIntent().getStringExtra("EXTRA_ACTION");
    }

    /** The function's statistic name, also passed to the lock mask and the save screen. */
    public String getStatisticKey() {
        return "";
    }

    public String getPageName() {
        return getStatisticKey();
    }

    public String getShowEvent() {
        return "";
    }

    public String getSaveTag() {
        return "";
    }

    public String getShareTag() {
        return "";
    }

    public String getUnlockAdTag() {
        return "";
    }

    public int getReportType() {
        return 2;
    }

    public int getMaxCount() {
        return Integer.MAX_VALUE;
    }

    /** Called with the saved result's uri. */
    public void onImageSaved(String uri) {
    }

    public void onCustomEvent(String eventId, String value) {
    }

    public void onFaceListLoaded(List list) {
    }

    public void onScanBeanLoaded(BaseFaceScanBean result) {
    }

    public void onCommonFaceLoaded(CommonFaceBean result) {
    }

    /** Shown while a result is being saved or an ad is shown. */
    public void onResumeView() {
        loading = true;
    }

    public void onHideLoading() {
        loading = false;
    }

    /** A reward ad was watched to the end. */
    public void onAdUnlocked() {
    }

    public void onBackClick() {
        finish();
    }

    // ---- services for the subclasses ----

    /** Shows the message on the main thread, from whichever thread calls. */
    public void showToast(String message) {
        runOnUiThread(() -> ToastUtils.show(message));
    }

    public void setMaskVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Whether the item at position needs an ad first: the function is locked and the item is past the free ones. */
    public boolean needsUnlock(int position) {
        return lockFun && !RemoteSettings.isRestricted() && position >= sUnlockFunOneTimeCount;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Saves the shown result, keeps its uri under the screen's key and opens the save screen. A
     * result already saved under the key is reused.
     */
    public void removeAd() {
        Uri uri = resultMap.get(getCurrentKey());
        if (uri == null) {
            Bitmap bitmap = captureBitmap();
            if (bitmap == null) {
                showToast(getString(R.string.report_save_failed));
                return;
            }
            onResumeView();
            uri = saveBitmap(bitmap);
            onHideLoading();
            if (uri == null) {
                return;
            }
            resultMap.put(getCurrentKey(), uri);
            onImageSaved(uri.toString());
        }
        EventTracker.reportEvent(getSaveTag(), new String[]{"FunctionEntrance", from, "functionItem", getStatisticKey()});
        openSaveScreen();
    }

    public void performShare() {
        Bitmap bitmap = captureBitmap();
        if (bitmap == null) {
            showToast(getString(R.string.msg_invalid_share_image));
            return;
        }
        EventTracker.reportEvent(getShareTag(), new String[]{"FunctionEntrance", from, "functionItem", getStatisticKey()});
        ShareDialog.show(this, bitmap, getTitleText());
    }

    /** The end of the screen's setup: the result page counts as shown. */
    public void onInitFinished() {
        EventTracker.reportEvent(getShowEvent(), new String[]{"FunctionEntrance", from, "functionItem", getStatisticKey()});
    }

    /** The place of the action among the report's features; the launch action comes first. */
    public int getCurrentActionPosition(String action) {
        List<String> actions = new ArrayList<>(REPORT_ACTIONS);
        String launchAction = getIntent().getStringExtra("EXTRA_ACTION");
        if ("ACTION_PREDICT_BABY_PARTNER".equals(launchAction)) {
            launchAction = "ACTION_PREDICT_BABY_YOU";
        }
        if (actions.remove(launchAction)) {
            actions.add(0, launchAction);
        }
        return actions.indexOf(action);
    }

    /** Scans the photo for the face data of the current action; the result comes back through the face callbacks. */
    public void startFaceScan(String imagePath) {
        scanPresenter.setAction(getAction());
        scanPresenter.detectFace(imagePath);
    }

    // ---- DetectCallback: the scan presenter's answers ----

    @Override
    public int getActionType() {
        String action = getAction();
        if ("ACTION_AGING_SCANNER".equals(action)) {
            return 10;
        }
        if ("ACTION_PREDICT_BABY_PARTNER".equals(action)) {
            return 1;
        }
        return 3;
    }

    /**
     * Aging and the animal features work on contour points, so a server face is turned into a
     * CommonFaceBean for them; hair styles take a list of faces; the others take the bean.
     */
    @Override
    public void onFaceScanBean(BaseFaceScanBean bean) {
        runOnUiThread(() -> {
            String action = getAction();
            boolean contourAction = "ACTION_AGE_CAMERA".equals(action) || "ACTION_ANIMAL_PREDICT".equals(action)
                    || "ACTION_ANIMAL_FACE".equals(action);
            if (bean instanceof CommonFaceBean) {
                onCommonFaceLoaded((CommonFaceBean) bean);
            } else if (contourAction && bean instanceof AgeCameraFaceBean) {
                AgeCameraFaceBean face = (AgeCameraFaceBean) bean;
                onCommonFaceLoaded(FaceResultConverter.toCommonFaceBean(face.getFaceContour(), face.getRoll_angle(),
                        face.getImgScale(), face.getImgScale()));
            } else if ("ACTION_HAIR_STYLE".equals(action)) {
                onFaceListLoaded(bean == null ? null : Collections.singletonList(bean));
            } else {
                onScanBeanLoaded(bean);
            }
        });
    }

    @Override
    public void onFaceRectList(List list) {
        runOnUiThread(() -> onFaceListLoaded(list));
    }

    @Override
    public void showErrorDialog(boolean finishWhenCancel, int titleId, int confirmId, int cancelId) {
        runOnUiThread(() -> {
            onHideLoading();
            showToast(getString(titleId));
        });
    }
}
