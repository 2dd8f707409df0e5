/*
 * Shows the score of the face in the photo. initViews builds an RxJava chain that, on the io
 * scheduler, decodes the image at getImagePath, Base64-encodes it into a BeautyRequest and sends
 * it through FaceApiService.beauty. It then converts the returned JSON array into face beans and
 * takes the first face's score, which is set as text on the main thread. Any failure along the
 * chain, including an empty face list, shows the failure string instead. startActivity packs
 * extras under the inherited keys, and onDestroy disposes the request.
 */
package com.components;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.braneria.camera.R;
import com.braneria.camera.bean.face.BaseFaceResultBean;
import com.braneria.camera.bean.face.BeautyContestFaceBean;
import com.braneria.camera.bean.face.ScanInfo;
import com.braneria.camera.bean.request.BeautyRequest;
import com.google.gson.JsonArray;

import defaultpackage.BitmapFileUtils;
import defaultpackage.FaceApiService;
import defaultpackage.FaceResultConverter;
import defaultpackage.ResultTagger;
import defaultpackage.SchedulerProvider;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Result screen of the face score function: the photo and its face's score, which the face
 * server's beauty call (the beauty contest's) gives; a photo it cannot score shows the scan
 * failure tip.
 */
public class FaceScoreReportActivity extends PlainReportActivity {
    public TextView scoreText;
    /**
     * Kept so onDestroy can dispose it, which drops a late result that would otherwise set text on
     * a destroyed screen.
     */
    public Disposable scoreTask;

    public static void startActivity(Activity activity, BaseFaceResultBean result, ScanInfo scanInfo,
                                     String from, String statisticPrefix, boolean lockFun) {
        Intent intent = new Intent(activity, FaceScoreReportActivity.class);
        intent.putExtra(EXTRA_KEY_RESULT, result);
        intent.putExtra(EXTRA_KEY_SCAN_INFO, scanInfo);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_STATISTIC_PREFIX, statisticPrefix);
        intent.putExtra(EXTRA_LOCK_FUN, lockFun);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_face_score_report;
    }

    @Override
    public void initViews() {
        super.initViews();
        scoreText = findViewById(R.id.tv_face_score);
        // The loading text stays until the chain emits a score or an error.
        scoreText.setText(R.string.face_score_loading);
        // Read once on the main thread; the callable that uses it runs later on the io thread.
        final String path = getImagePath();
        scoreTask = Observable.fromCallable(() -> {
            BeautyRequest request = new BeautyRequest();
            request.setPic(BitmapFileUtils.encodeBase64(BitmapFileUtils.decode(path)));
            return request;
        }).flatMap(request -> new FaceApiService().beauty(request))
                .compose(ResultTagger.<JsonArray>tagFor(getFunctionItem()))
                .map(json -> {
                    List<BeautyContestFaceBean> faces = new ArrayList<>();
                    // The converter fills faces from the JSON text; when it yields no face, get(0)
                    // throws and the error branch shows the failure text.
                    FaceResultConverter.convert(json.toString(), 11, faces);
                    return faces.get(0).getScore();
                })
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().mainThread())
                .subscribe(score -> scoreText.setText(getString(R.string.face_score_result, score)),
                        e -> scoreText.setText(R.string.face_scan_failed));
    }

    @Override
    protected void onDestroy() {
        // scoreTask is assigned in initViews, so disposing here also cancels a request that is
        // still pending.
        scoreTask.dispose();
        super.onDestroy();
    }

    @Override
    public int getTitleRes() {
        return R.string.fun_title_face_score;
    }

    @Override
    public String getFunctionItem() {
        return "FaceScore";
    }
}
