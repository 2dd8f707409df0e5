/*
 * Shows the picked photo at once, then sends it with the chosen template's id to the
 * clothes-changing service and replaces it with the decoded result. The photo is the first entry
 * of scanInfo's image list, and the template comes from OldStyleClothesListActivity.TEMPLATES by
 * the EXTRA_INDEX extra. Encoding and the request run on the io scheduler, the result is shown on
 * the main thread, and the subscription is handed to the presenter. captureBitmap and
 * openSaveScreen then pass that result on to the report's complete and save flow.
 */
package com.components;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneria.camera.bean.face.FaceDetectBeanV4;
import com.braneria.camera.bean.face.ScanInfo;
import com.braneria.camera.bean.request.ClothingRequest;

import defaultpackage.Base64Decoder;
import defaultpackage.ClothingService;
import defaultpackage.SchedulerProvider;
import defaultpackage.UrlProvider;

import io.reactivex.Observable;

/**
 * Result of the old-style clothes function: the photo dressed in the template chosen in the list
 * (its index), by the face server's clothes-changing call; complete saves it for the save page.
 */
public class OldStyleResultActivity extends BaseReportActivity<FaceDetectBeanV4> {
    public static final String EXTRA_INDEX = "extra_index";

    public ImageView resultImage;
    public View loadView;
    public Bitmap result;

    /**
     * The index must fall inside OldStyleClothesListActivity.TEMPLATES, because initViews looks it
     * up there without a range check.
     */
    public static void startActivity(Activity activity, FaceDetectBeanV4 result, ScanInfo scanInfo,
                                     String from, String statisticPrefix, boolean lockFun, int index) {
        Intent intent = new Intent(activity, OldStyleResultActivity.class);
        intent.putExtra("EXTRA_KEY_RESULT", result);
        intent.putExtra("EXTRA_KEY_SCAN_INFO", scanInfo);
        intent.putExtra("EXTRA_FROM", from);
        intent.putExtra("EXTRA_STATISTIC_PREFIX", statisticPrefix);
        intent.putExtra("EXTRA_LOCK_FUN", lockFun);
        intent.putExtra(EXTRA_INDEX, index);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_template_result;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.fun_title_old_style);
    }

    @Override
    public String getStatisticKey() {
        return "oldcustom";
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_template_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_template_title)).setText(getTitleText());
        findViewById(R.id.iv_template_complete).setOnClickListener(v -> removeAd());
        resultImage = findViewById(R.id.iv_template_result);
        loadView = findViewById(R.id.pb_template_loading);

        // This needs scanInfo to be set and its image list to be non-empty; the original photo
        // stays on screen until the result replaces it.
        String path = scanInfo.getImgList().get(0);
        resultImage.setImageBitmap(BitmapFactory.decodeFile(path));
        ClothingRequest request = new ClothingRequest();
        // A missing extra falls back to 0, the first template; an index past the list's end throws
        // here, before any request starts.
        request.setTemplateId(OldStyleClothesListActivity.TEMPLATES.get(getIntent().getIntExtra(EXTRA_INDEX, 0)).id);
        loadView.setVisibility(View.VISIBLE);
        // The request gets its picture only inside flatMap, after encoding has finished on the io
        // thread, and is then sent to the URL that UrlProvider returns for that key.
        getPresenter().addSubscription(Observable.fromCallable(() -> ClothingService.encodeImage(path))
                .subscribeOn(SchedulerProvider.getInstance().io())
                .flatMap(pic -> {
                    request.setPic(pic);
                    return new ClothingService().changeClothes(request).withUrl(UrlProvider.getUrl("ExoticBlend"));
                })
                .map(response -> Base64Decoder.decode(response.getResult()))
                .observeOn(SchedulerProvider.getInstance().mainThread())
                .subscribe(bitmap -> {
                    loadView.setVisibility(View.GONE);
                    result = bitmap;
                    resultImage.setImageBitmap(bitmap);
                }, error -> {
                    loadView.setVisibility(View.GONE);
                    showToast(getString(R.string.loading_did_fail));
                }));
    }

    /**
     * This is null until the service call succeeds, so completing before that point hands on no
     * bitmap.
     */
    @Override
    public Bitmap captureBitmap() {
        return result;
    }

    @Override
    public void openSaveScreen() {
        HairSaveActivity.startActivity(this, resultMap.get(getCurrentKey()), "ACTION_OLD_STYLE_CLOTHES", from, lockFun, "oldcustom");
    }
}
