/*
 * Runs face detection for the attached screen. detectFace reads and shrinks the photo on the io
 * scheduler, sends it as Base64 with the screen's face type, unwraps the answer with ResultTagger
 * and converts it into face objects, then delivers them on the main thread. The result is kept in
 * faceResult or faceRects so that hasFaceResult can tell later callers whether detection
 * succeeded; both are cleared at the start of each call. imageScale is written by the background
 * step and read by onFaces and getImageScale.
 */
package defaultpackage;

import android.content.Context;
import android.graphics.Bitmap;

import com.braneria.base.http.Exception.ApiException;
import com.braneria.camera.R;
import com.braneria.camera.bean.face.AgeCameraFaceBean;
import com.braneria.camera.bean.face.BaseFaceScanBean;
import com.braneria.camera.bean.request.DetectFaceRequest;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Asks the face server for the face on a photo. The photo is sent at most 720 px on its longer
 * side (getImageScale is that size over the photo's); the answer goes to the screen as a face
 * bean, or as face boxes for face type 10. No face (code "1001" or an empty answer) and an
 * unreadable photo ask the screen for a new photo; other failures offer a retry.
 */
public class ScanPresenter extends BasePresenter<DetectCallback> {
    /**
     * Longest side in pixels a photo may have when it is sent; smaller photos go unchanged.
     */
    private static final int MAX_SIDE = 720;

    private final FaceApiService apiService = new FaceApiService();
    private String action;
    private float imageScale = 1.0f;
    private BaseFaceScanBean faceResult;
    private List faceRects;

    public ScanPresenter(Context context) {
        super(context);
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public boolean hasFaceResult() {
        return faceResult != null || faceRects != null;
    }

    public float getImageScale() {
        return imageScale;
    }

    public void detectFace(final String path) {
        DetectCallback view = getView();
        if (view == null) {
            return;
        }
        // The face type is read once and captured, so the request, the conversion and onFaces all
        // use the same type even if the screen's type changes meanwhile.
        final int faceType = view.getActionType();
        faceResult = null;
        faceRects = null;
        addSubscription(Observable.fromCallable(() -> encodePhoto(path))
                .subscribeOn(SchedulerProvider.getInstance().io())
                .flatMap(pic -> {
                    DetectFaceRequest request = new DetectFaceRequest();
                    request.setPic(pic);
                    request.setType(faceType);
                    request.setFlag(1);
                    return apiService.detectFace(request);
                })
                .compose(ResultTagger.<JsonArray>tag())
                .map(json -> {
                    List faces = new ArrayList();
                    FaceResultConverter.convert(json.toString(), faceType, faces);
                    return faces;
                })
                .observeOn(SchedulerProvider.getInstance().mainThread())
                .subscribe(faces -> onFaces(faceType, faces), this::onError));
    }

    /** The photo as Base64 JPEG, scaled down to MAX_SIDE; records the scale. */
    private String encodePhoto(String path) throws Exception {
        Bitmap photo = ImageDecoder.decodeFile(path);
        if (photo == null) {
            // An unreadable photo becomes an ApiException, so onError shows the same dialog as for
            // a missing face.
            throw new ApiException("1001", "photo cannot be read: " + path);
        }
        // A 1440 x 1080 photo gives 720 / 1440 = 0.5 and is sent as 720 x 540; a 600 x 400 photo
        // gives min(1, 1.2) = 1 and goes as it is.
        float scale = Math.min(1.0f, MAX_SIDE / (float) Math.max(photo.getWidth(), photo.getHeight()));
        Bitmap sent = scale < 1.0f
                ? Bitmap.createScaledBitmap(photo, Math.round(photo.getWidth() * scale), Math.round(photo.getHeight() * scale), true)
                : photo;
        // The scale is taken from the width actually sent, so it includes rounding: a width of
        // 1001 at 0.24 rounds to 240, giving 240 / 1001 ≈ 0.2398.
        imageScale = sent.getWidth() / (float) photo.getWidth();
        return ImageDecoder.toBase64(sent);
    }

    private void onFaces(int faceType, List faces) {
        DetectCallback view = getView();
        if (view == null) {
            return;
        }
        // An empty conversion goes through onError as an ApiException, so the screen gets the
        // error dialog rather than an empty list.
        if (faces.isEmpty()) {
            onError(new ApiException("1001", "no face"));
            return;
        }
        // Type 10 hands the screen every face box; other types keep only the first face.
        if (faceType == 10) {
            faceRects = faces;
            view.onFaceRectList(faces);
            return;
        }
        BaseFaceScanBean face = (BaseFaceScanBean) faces.get(0);
        // Only age-camera beans take the scale of the photo as it was sent.
        if (face instanceof AgeCameraFaceBean) {
            ((AgeCameraFaceBean) face).setImgScale(imageScale);
        }
        faceResult = face;
        view.onFaceScanBean(face);
    }

    private void onError(Throwable error) {
        // Failures are logged before the view check, so they appear in the log even after the
        // screen detaches.
        DebugLogger.log("ScanPresenter", "detectFace failed: " + error);
        DetectCallback view = getView();
        if (view == null) {
            return;
        }
        // ApiException covers server error codes, answers with no data, no face and an unreadable
        // photo, and shows the get-face error with true. Every other error shows the pose advice
        // with false.
        if (error instanceof ApiException) {
            view.showErrorDialog(true, R.string.ai_get_face_error, R.string.restart, R.string.back);
        } else {
            view.showErrorDialog(false, R.string.ai_get_face_error_advice_adjust_pose, R.string.restart, R.string.back);
        }
    }
}
