package defaultpackage;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import java.util.List;

/**
 * Stand-in for the app's wrapper of Google's on-device face detector (Mobile Vision), which
 * cannot run here. No detector is operational: detect fails at once, so callers fall back to the
 * face server, and no landmarks are ever reported.
 */
public class GoogleVisionDetector {
    /** Results of detect: faces, then their landmarks, or the failures. */
    public interface Listener {
        void onDetectResult(@NonNull List<FaceLandmarkData> faces);

        void onFaceListReceived(@NonNull List<FaceLandmarkData> faces);

        void onDetectError(@NonNull Exception e);

        void onPreviewReady();

        void onLoadError(@NonNull Exception e);
    }

    /** The same results under the names FutureBabyActivity uses. */
    public interface DetectListener {
        void onFaceDetectSuccess(@NonNull List<FaceLandmarkData> faces);

        void onFaceLandmarkSuccess(@NonNull List<FaceLandmarkData> faces);

        void onFaceLandmarkFailure(@NonNull Exception e);

        void onFaceDetectFailure(@NonNull Exception e);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isOperational() {
        return false;
    }

    public void detect(Bitmap bitmap) {
        throw new IllegalStateException("on-device face detection is not available");
    }
}
