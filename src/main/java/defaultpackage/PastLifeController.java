/*
 * Tones the photo as a tinted grayscale portrait and hands postAsync both the event built from the
 * toned picture and one with a null response.
 */
package defaultpackage;

import android.app.Activity;

import com.braneria.camera.bean.face.FaceDetectBeanV4;
import com.braneria.camera.bean.response.PastAndPresentResponse;

/** Past life: the photo as an old portrait, toned per template (1 = sepia, 2 = Tang gold, 3 = Han red). */
public class PastLifeController extends BaseFaceController {
    public final FaceDetectBeanV4 faceBean;

    public PastLifeController(Activity activity, FaceDetectBeanV4 faceBean, String imagePath) {
        super(activity, imagePath);
        this.faceBean = faceBean;
    }

    public void process(int position) {
        final float[][] tints = {{1.07f, 0.74f, 0.43f}, {1.15f, 0.9f, 0.35f}, {1.2f, 0.62f, 0.45f}};
        // The position is clamped to 1..3 before indexing, so 0 or less picks sepia and 4 or more
        // Han red; position 2 gives index 1, Tang gold.
        final float[] tint = tints[Math.max(0, Math.min(2, position - 1))];
        postAsync(() -> new PastLifeResultEvent(new PastAndPresentResponse(transform(decodePhoto(), (r, g, b) -> {
            // Each pixel becomes its weighted gray times the tint's channel factors; gray 200 with
            // sepia gives 214, 148, 86 before rgb builds the pixel.
            float gray = 0.3f * r + 0.59f * g + 0.11f * b;
            return rgb(gray * tint[0], gray * tint[1], gray * tint[2]);
        }), position)), new PastLifeResultEvent(null));
    }

    public void onResult(PastAndPresentResponse response) {
        showResult(response.getImage());
    }
}
