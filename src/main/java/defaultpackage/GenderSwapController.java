/*
 * Decodes the photo off the main thread, recolours every pixel, and posts a GenderSwapResultEvent;
 * an event holding null is passed as postAsync's second argument. onResult shows the bitmap.
 */
package defaultpackage;

import android.app.Activity;
import android.graphics.Bitmap;

import com.braneria.camera.bean.face.FaceDetectBeanV4;

/**
 * Gender swap: a male face gets softer, rosier skin; any other a cooler, harder look. Template 2
 * goes further.
 */
public class GenderSwapController extends BaseFaceController {
    public final FaceDetectBeanV4 faceBean;

    public GenderSwapController(Activity activity, FaceDetectBeanV4 faceBean, String imagePath) {
        super(activity, imagePath);
        this.faceBean = faceBean;
    }

    public void process(int position) {
        // Only a face reported as "Male" takes the female path, which is smoothed first; a null
        // bean or any other gender gets the cooling scale.
        final boolean toFemale = faceBean != null && "Male".equals(faceBean.gender);
        // Positions 2 and up use 1.6: the female path adds 28.8 to red, 6.4 to green and 16 to
        // blue, while the other path multiplies them by 0.872, 0.952 and 1.096.
        final float k = position >= 2 ? 1.6f : 1f;
        postAsync(() -> {
            Bitmap source = toFemale ? smooth(decodePhoto(), 1) : decodePhoto();
            return new GenderSwapResultEvent(transform(source, (r, g, b) -> toFemale
                    ? rgb(r + 18 * k, g + 4 * k, b + 10 * k)
                    : rgb(r * (1 - 0.08f * k), g * (1 - 0.03f * k), b * (1 + 0.06f * k))));
        }, new GenderSwapResultEvent(null));
    }

    public void onResult(Bitmap result) {
        showResult(result);
    }
}
