/*
 * Builds one stacked image from two photos, uploads it as Base64 for face detection or a beauty
 * score, and turns the response into two face beans ordered top to bottom. runFaceFunction chooses
 * the request from the view's face type. composeCouplePhoto runs first and leaves the final bitmap
 * in coupleBitmap, whose half height the later map step uses to move the lower face's contour back
 * onto its own photo. requestBabyReport is a separate request whose result goes to the view or to
 * the EventBus. In single mode nothing is uploaded, and loading ends after two seconds.
 */
package defaultpackage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.braneria.base.http.Exception.ApiException;
import com.braneria.camera.R;
import com.braneria.camera.bean.face.AgeCameraFaceBean;
import com.braneria.camera.bean.face.BabyInputBean;
import com.braneria.camera.bean.face.BabyPredictResultBean;
import com.braneria.camera.bean.face.BaseFaceScanBean;
import com.braneria.camera.bean.face.BeautyContestFaceBean;
import com.braneria.camera.bean.face.FaceDetectBean;
import com.braneria.camera.bean.request.BabyReportRequest;
import com.braneria.camera.bean.request.BeautyRequest;
import com.braneria.camera.bean.request.DetectFaceRequest;
import com.google.gson.JsonArray;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import org.greenrobot.eventbus.EventBus;

/**
 * 功能：情侣脸合成上传
 * @Package defaultpackage
 */
public class CoupleFacePresenter extends BasePresenter<CoupleFacePresenter.FaceScanCallback> implements ModeQuery {
    /**
     * Last composed image, after scaling and compression. runFaceFunction's map step reads its
     * height, so composeCouplePhoto must have set it before a response is converted.
     */
    public Bitmap coupleBitmap;
    public FaceApiService apiService;
    /**
     * Read only through isNotSingleMode; when it is true, runFaceFunction sends no request.
     */
    public boolean singleMode;
    /**
     * Factor applied to the stacked image in composeCouplePhoto. It is assigned only when a side
     * exceeds 720 px, so otherwise it keeps its old value, which is -1 on a new presenter.
     */
    public float scale = -1;
    /**
     * Only changes the event label and the result tag of the face type 5 and 11 requests.
     */
    public boolean isFaceScore = false;

    /**
     * Same as the three-argument constructor with isFaceScore set to false.
     */
    public CoupleFacePresenter(Context context, boolean singleMode) {
        super(context);
        apiService = new FaceApiService();
        this.singleMode = singleMode;
        this.isFaceScore = false;
    }

    public CoupleFacePresenter(Context context, boolean singleMode, boolean isFaceScore) {
        super(context);
        apiService = new FaceApiService();
        this.singleMode = singleMode;
        this.isFaceScore = isFaceScore;
    }

    /**
     * Both forwarders below do nothing when no view is attached, so late callbacks from the
     * pipelines need no checks of their own.
     */
    public final void hideLoading() {
        FaceScanCallback callback = getView();
        if (callback != null) {
            callback.dismissLoading();
        }
    }

    public final void showTip(boolean shouldResetBg, int titleRes, int firstRes, int secondRes) {
        FaceScanCallback callback = getView();
        if (callback != null) {
            callback.showTip(shouldResetBg, titleRes, firstRes, secondRes);
        }
    }

    /**
     * Stacks the two photos vertically and caps the longer side at 720 px. Saves the result under
     * StoragePaths.rootPath with a timestamped name and returns it as Base64. Returns null if
     * either decode, compression, saving or encoding fails.
     */
    public final String composeCouplePhoto(String path, String path2) {

        String composeFileName = StoragePaths.rootPath + File.separator + System.currentTimeMillis() + "_couple.jpg";
        Bitmap picture1 = ImageDecoder.decodeFile(path);
        Bitmap picture2 = ImageDecoder.decodeFile(path2);
        if (picture1 == null || picture2 == null) {
            return null;
        }
        // Example: photos of 1080x1440 and 1080x1200 give a 1080 by 2880 canvas, which is twice
        // the taller photo's height.
        int width = Math.max(picture1.getWidth(), picture2.getWidth());
        int height = Math.max(picture1.getHeight(), picture2.getHeight()) * 2;

        coupleBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(coupleBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        canvas.drawBitmap(picture1, 0, 0, paint);
        // The second photo starts at half the canvas height, where the detection results shift its
        // face back from. Any rows below the shorter photo stay transparent.
        canvas.drawBitmap(picture2, 0, height / 2, paint);

        Bitmap scalePicture = null;
        // Continuing the example: heightRatio is 720/2880 = 0.25 and widthRatio is 720/1080 ≈
        // 0.67, so scale is 0.25 and the scaled image is 270x720. Both ratios are capped at 1, so
        // a side already within 720 never grows.
        if (height > 720 || width > 720) {
            float heightRatio = Math.min(1.0f, 720.0f / height);
            float widthRatio = Math.min(1.0f, 720.0f / width);
            scale = Math.min(heightRatio, widthRatio);
            scalePicture = Bitmap.createScaledBitmap(coupleBitmap, (int) (width * scale), (int) (height * scale), true);
        }
        // Compression at quality 50 comes after scaling, and its result replaces coupleBitmap. The
        // saved file, the Base64 string and the later half-height shift therefore all use the same
        // image.
        coupleBitmap = ImageDecoder.compressBitmap(scalePicture != null ? scalePicture : coupleBitmap, 50);
        if (coupleBitmap == null) {
            return null;
        }
        boolean success = ImageDecoder.saveBitmap(composeFileName, coupleBitmap);
        if (!success) {
            return null;
        }
        try {
            return ImageDecoder.toBase64(coupleBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The result reaches the view if one is attached, otherwise it goes to the EventBus. Failures
     * show a retry tip and are reported as "babyReport".
     */
    public void requestBabyReport(BabyInputBean babyInputBean) {

        // The key is fixed; ethnicity comes from the chosen item id and sex from the input's baby
        // sex.
        BabyReportRequest request = new BabyReportRequest();
        request.setKey("any");
        request.setEthnicity(babyInputBean.getItemId());
        request.setSex(babyInputBean.getBabySex());

        addSubscription(apiService.babyReport(request).
                compose(ResultTagger.<BabyPredictResultBean.BabyBean>tag()).
                observeOn(SchedulerProvider.getInstance().io()).
                subscribe(new Consumer<BabyPredictResultBean.BabyBean>() {
                    @Override
                    public void accept(BabyPredictResultBean.BabyBean bean) throws Exception {
                        // The picture moves from bean to info. info.savePic() is called while info
                        // still holds it, and then info's copy is cleared too, so neither object
                        // carries the picture string when it reaches the view or the EventBus.
                        BabyPredictResultBean info = new BabyPredictResultBean();
                        info.setData(bean);
                        info.setPic(bean.getPic());
                        bean.setPic("");

                        info.savePic();
                        info.setPic("");
                        // The picture is saved on the io scheduler and the report is handed on on
                        // the main thread. Without an attached view, the report is posted as a
                        // BabyReportEvent so another subscriber can still receive it.
                        SchedulerProvider.getInstance().mainThread().scheduleDirect(() -> {
                            FaceScanCallback callback = getView();
                            if (callback != null) {
                                callback.showBabyReport(info);
                            } else {
                                EventBus.getDefault().post(new BabyReportEvent(info));
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Always shows the retry tip without resetting the background; unlike the
                        // face pipelines, this handler does not check the error code.
                        showTip(false, R.string.face_scan_failed, R.string.face_scan_failed_tip, R.string.retry);


                        ErrorReporter.report("babyReport", throwable);
                    }
                }));
    }

    public float getScale() {
        return scale;
    }

    @Override
    public boolean isNotSingleMode() {
        return !singleMode;
    }

    /**
     * With two photos, the face type decides the request: type 1 sends a detection request, types
     * 5 and 11 send a beauty request, and any other type does nothing. getView() is read at the
     * start, so a view must be attached when this is called.
     */
    public void runFaceFunction(String picPath, String partnerPic) {
        if (isNotSingleMode()) {
            int faceType = getView().getFaceType();
            switch (faceType) {
                case 1:
                    // No subscribeOn is applied, so the composition runs on the thread that
                    // subscribes, which is the caller's thread, before any scheduler switch.
                    addSubscription(Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                            emitter.onNext(composeCouplePhoto(picPath,partnerPic));
                        }
                    }).observeOn(SchedulerProvider.getInstance().mainThread()).
                            doOnNext(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                    // An empty or null Base64 result shows the beauty-contest
                                    // failure tip with the background reset.
                                    if (TextUtils.isEmpty(s)) {
                                        showTip(true, R.string.failed_beauty_contest, R.string.face_scan_failed_tip, R.string.retry);
                                    }
                                }
                            }).observeOn(SchedulerProvider.getInstance().computation()).
                            flatMap(new Function<String, Observable<JsonArray>>() {
                                @Override
                                public Observable apply(String base64Picture) throws Exception {
                                    // Type 1 and flag 1 are sent together with the stacked image
                                    // in the detection request.
                                    DetectFaceRequest request = new DetectFaceRequest();
                                    request.setPic(base64Picture);
                                    request.setType(1);
                                    request.setFlag(1);
                                    return apiService.detectFace(request);
                                }
                            }).compose(ResultTagger.<JsonArray>tag()).
                            map(new Function<JsonArray, List>() {
                                @Override
                                public List apply(JsonArray json) throws Exception {
                                    // FaceResultConverter fills resultList and returns 1 on
                                    // success. Any other value, or an empty sorted list, yields
                                    // null instead of a list.
                                    ArrayList resultList = new ArrayList<>();
                                    int detectResult = FaceResultConverter.
                                            convert(json.toString(), getView().getFaceType(), resultList);
                                    if (detectResult == 1) {
                                        // Sorting puts the upper face first, so index 1 is the
                                        // face from the second photo, in the lower half.
                                        List faceBeans = sortFaceBeans(resultList);
                                        if (faceBeans != null && !faceBeans.isEmpty()) {
                                            // 第二张脸位于拼接图的下半部分，轮廓坐标上移半幅高度
                                            if (faceBeans.size() == 2) {
                                                if (faceBeans.get(1) instanceof AgeCameraFaceBean) {
                                                    // The shift uses the compressed image's height. With
                                                    // a 720 px high image the contour moves up 360 px;
                                                    // with an odd height such as 721, -721 / 2 truncates
                                                    // to -360.
                                                    if (((AgeCameraFaceBean) faceBeans.get(1)).getFaceContour() != null) {
                                                        ((AgeCameraFaceBean) faceBeans.get(1)).getFaceContour().translate(0, -coupleBitmap.getHeight() / 2);
                                                    }
                                                } else if (faceBeans.get(1) instanceof BeautyContestFaceBean) {
                                                    if (((BeautyContestFaceBean) faceBeans.get(1)).getFaceContour() != null) {
                                                        ((BeautyContestFaceBean) faceBeans.get(1)).getFaceContour().translate(0, -coupleBitmap.getHeight() / 2);
                                                    }
                                                }
                                            }
                                            return faceBeans;
                                        }
                                    }
                                    return null;
                                }
                            }).observeOn(SchedulerProvider.getInstance().mainThread()).
                            subscribe(new Consumer<List>() {
                                @Override
                                public void accept(List faceResultBeans) throws Exception {
                                    FaceScanCallback callback = getView();
                                    if (callback != null) {
                                        callback.showFaceResult(faceResultBeans);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // An ApiException with code 1001 shows the beauty-contest
                                    // failure tip with the background reset. Every other error,
                                    // from the API or not, shows the generic scan failure tip.
                                    if (throwable instanceof ApiException) {
                                        if (TextUtils.equals("1001", ((ApiException) throwable).getCode())) {
                                            showTip(true, R.string.failed_beauty_contest, R.string.face_scan_failed_tip, R.string.retry);
                                        } else {
                                            showTip(false, R.string.face_scan_failed, R.string.face_scan_failed_tip, R.string.retry);
                                        }
                                    } else {
                                        showTip(false, R.string.face_scan_failed, R.string.face_scan_failed_tip, R.string.retry);
                                    }
                                    // Reported as "changeSex" for face type 1; the type 5 and 11
                                    // pipeline reports as "beautyContest".
                                    ErrorReporter.report("changeSex", throwable);
                                }
                            }));
                    break;
                // Types 5 and 11 share one pipeline. It differs from type 1 only in the request,
                // the event and tag label, and the report name.
                case 11:
                case 5:
                    addSubscription(Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                            emitter.onNext(composeCouplePhoto(picPath, partnerPic));
                        }
                    }).
                            observeOn(SchedulerProvider.getInstance().mainThread()).
                            doOnNext(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                    if (TextUtils.isEmpty(s)) {
                                        showTip(true, R.string.failed_beauty_contest, R.string.face_scan_failed_tip, R.string.retry);
                                    }
                                }
                            }).
                            observeOn(SchedulerProvider.getInstance().computation()).
                            flatMap(new Function<String, Observable<JsonArray>>() {
                                @Override
                                public Observable apply(String base64Picture) throws Exception {
                                    // The label is chosen in order: isFaceScore wins, then type 5
                                    // gives beautycontest, and anything else gives FutureBaby. For
                                    // example, type 11 with isFaceScore false is labelled
                                    // FutureBaby. The same expression picks the tag below.
                                    EventTracker.reportEvent("FunctionResultAchieve", new String[]{"functionItem", isFaceScore ? "FaceScore" : faceType == 5 ? "beautycontest" : "FutureBaby"});
                                    // Only the picture is set; there is no type or flag as in the
                                    // detection request.
                                    BeautyRequest request = new BeautyRequest();
                                    request.setPic(base64Picture);
                                    return apiService.beauty(request);
                                }
                            }).
                            compose(ResultTagger.<JsonArray>tagFor(isFaceScore ? "FaceScore" : faceType == 5 ? "beautycontest" : "FutureBaby")).
                            map(new Function<JsonArray, List>() {
                                @Override
                                public List apply(JsonArray json) throws Exception {
                                    ArrayList resultList = new ArrayList<>();
                                    int detectResult = FaceResultConverter.
                                            convert(json.toString(), getView().getFaceType(), resultList);
                                    if (detectResult == 1) {
                                        // Same ordering and lower-face contour shift as in the
                                        // type 1 pipeline.
                                        List faceBeans = sortFaceBeans(resultList);
                                        if (faceBeans != null && !faceBeans.isEmpty()) {
                                            // 第二张脸位于拼接图的下半部分，轮廓坐标上移半幅高度
                                            if (faceBeans.size() == 2) {
                                                if (faceBeans.get(1) instanceof AgeCameraFaceBean) {
                                                    if (((AgeCameraFaceBean) faceBeans.get(1)).getFaceContour() != null) {
                                                        ((AgeCameraFaceBean) faceBeans.get(1)).getFaceContour().translate(0, -coupleBitmap.getHeight() / 2);
                                                    }
                                                } else if (faceBeans.get(1) instanceof BeautyContestFaceBean) {
                                                    if (((BeautyContestFaceBean) faceBeans.get(1)).getFaceContour() != null) {
                                                        ((BeautyContestFaceBean) faceBeans.get(1)).getFaceContour().translate(0, -coupleBitmap.getHeight() / 2);
                                                    }
                                                }
                                            }
                                            return faceBeans;
                                        }
                                    }
                                    return null;
                                }
                            }).
                            observeOn(SchedulerProvider.getInstance().mainThread()).
                            subscribe(new Consumer<List>() {
                                @Override
                                public void accept(List faceResultBeans) throws Exception {
                                    FaceScanCallback callback = getView();
                                    if (callback != null) {
                                        callback.showFaceResult(faceResultBeans);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    if (throwable instanceof ApiException) {
                                        if (TextUtils.equals("1001", ((ApiException) throwable).getCode())) {
                                            showTip(true, R.string.failed_beauty_contest, R.string.face_scan_failed_tip, R.string.retry);
                                        } else {
                                            showTip(false, R.string.face_scan_failed, R.string.face_scan_failed_tip, R.string.retry);
                                        }
                                    } else {
                                        showTip(false, R.string.face_scan_failed, R.string.face_scan_failed_tip, R.string.retry);
                                    }
                                    ErrorReporter.report("beautyContest", throwable);
                                }
                            }));
                    break;
            }
        } else {
            // Single mode makes no request: loading is dismissed on the main thread after a
            // two-second timer.
            addSubscription(Observable.
                    timer(2, TimeUnit.SECONDS).
                    observeOn(SchedulerProvider.getInstance().mainThread()).
                    subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            hideLoading();
                        }
                    }));
        }
    }

    /**
     * Puts two face results in top-to-bottom order of the stacked image. Detection and beauty
     * beans are compared by getY(), and age-camera beans by the y of the left mouth corner. It
     * reads indexes 0 and 1, so the list needs two entries. If the first entry is of another type,
     * it returns an empty list, which runFaceFunction treats as no result.
     */
    public final List sortFaceBeans(List data) {
        List newData = new LinkedList<>();
        if (data.get(0) instanceof FaceDetectBean) {
            FaceDetectBean result1 = (FaceDetectBean) data.get(0);
            FaceDetectBean result2 = (FaceDetectBean) data.get(1);
            // Equal y values put result2 first; the same holds for the other two branches.
            if (result1.getY() < result2.getY()) {
                newData.add(result1);
                newData.add(result2);
            } else {
                newData.add(result2);
                newData.add(result1);
            }
        } else if (data.get(0) instanceof BeautyContestFaceBean) {
            BeautyContestFaceBean result1 = (BeautyContestFaceBean) data.get(0);
            BeautyContestFaceBean result2 = (BeautyContestFaceBean) data.get(1);
            if (result1.getY() < result2.getY()) {
                newData.add(result1);
                newData.add(result2);
            } else {
                newData.add(result2);
                newData.add(result1);
            }
        } else if (data.get(0) instanceof AgeCameraFaceBean) {
            AgeCameraFaceBean result1 = (AgeCameraFaceBean) data.get(0);
            AgeCameraFaceBean result2 = (AgeCameraFaceBean) data.get(1);
            // If either contour or either left mouth corner is missing, the input order is kept
            // unchanged.
            if(result1.getFaceContour()==null||result2.getFaceContour()==null||result1.getFaceContour().mouthLeft ==null||result2.getFaceContour().mouthLeft ==null){
                newData.add(result1);
                newData.add(result2);
            } else if (result1.getFaceContour().mouthLeft.y < result2.getFaceContour().mouthLeft.y) {
                newData.add(result1);
                newData.add(result2);
            } else {
                newData.add(result2);
                newData.add(result1);
            }
        }

        return newData;
    }

    /**
     * The screen this presenter works for (FutureBabyActivity): the face type it wants (1 future
     * baby, 5 beauty contest, 11 face score) and what it shows of the scan and the baby report.
     */
    public interface FaceScanCallback {
        /**
         * Read in runFaceFunction twice: once to choose the request and again when converting the
         * response.
         */
        int getFaceType();

        /** The scan is over: the screen goes on with its result. */
        void dismissLoading();

        /**
         * Titles and texts are string resource ids. shouldResetBg is true for the beauty-contest
         * failure tip and false for the generic scan failure tip.
         */
        void showTip(boolean shouldResetBg, int titleRes, int firstRes, int secondRes);

        /**
         * Receives a report whose picture string has already been cleared.
         */
        void showBabyReport(BabyPredictResultBean info);

        /** The two faces, the upper photo's first. */
        void showFaceResult(List<BaseFaceScanBean> faces);

        /** Opens the report of the scanned photos. */
        void navigateToReport();
    }
}
