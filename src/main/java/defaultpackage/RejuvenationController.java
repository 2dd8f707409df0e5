/*
 * Makes a younger-looking photo on a background job. The decoded photo is smoothed, then each
 * pixel is brightened and warmed by a strength that grows as the template position falls. The
 * result, or null, is posted as a RejuvenationResultEvent tagged with the position.
 */
package defaultpackage;

import android.app.Activity;
import android.graphics.Bitmap;

import com.braneria.camera.bean.face.AgeCameraResultBean;

/**
 * Rejuvenation: the skin is smoothed and brightened, more for the younger templates (1 = 3
 * years, 2 = 10, 3 = 20).
 */
public class RejuvenationController extends BaseFaceController {
    public final AgeCameraResultBean resultBean;

    public RejuvenationController(Activity activity, AgeCameraResultBean resultBean, String imagePath) {
        super(activity, imagePath);
        this.resultBean = resultBean;
    }

    public void process(int position) {
        postAsync(() -> {
            // Positions 1, 2 and 3 give strength 1, 2/3 and 1/3, so a smoothing radius of 3, 2 and
            // 2 (1 + round(2s)) and a lift of 25, about 16.7 and about 8.3. Position 0 goes above
            // that, with strength 4/3 and radius 4.
            float strength = Math.max(1, 4 - position) / 3f;
            Bitmap smooth = smooth(decodePhoto(), 1 + Math.round(strength * 2));
            // Red is scaled by 1.05 and gets the full lift, green by 1.02 with 0.9 of it, and blue
            // only 0.8 of it, which tilts the tone warm.
            float lift = 25 * strength;
            return new RejuvenationResultEvent(transform(smooth, (r, g, b) ->
                    rgb(r * 1.05f + lift, g * 1.02f + lift * 0.9f, b + lift * 0.8f)), position);
        }, new RejuvenationResultEvent(null, position));
    }

    public void onResult(Bitmap result, int data) {
        showResult(result);
    }
}
