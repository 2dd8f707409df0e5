package defaultpackage;

import android.app.Activity;
import android.graphics.Bitmap;

import com.braneria.camera.bean.face.CommonFaceBean;

/**
 * Animal predict: the photo in the flat colours and fur tone of the template's animal (1 = dog,
 * 2 = cat, 3 = rabbit). The screen crossfades from the photo to it.
 */
public class AnimalPredictController extends BaseFaceController {
    public final CommonFaceBean faceBean;
    public final float scale;
    public Bitmap original;

    public AnimalPredictController(Activity activity, CommonFaceBean faceBean, String imagePath, float scale) {
        super(activity, imagePath);
        this.faceBean = faceBean;
        this.scale = scale;
    }

    public void process(int position) {
        final float[][] furs = {{1.1f, 0.85f, 0.6f}, {1.0f, 0.95f, 0.85f}, {1.1f, 1.05f, 1.05f}};
        final float[] fur = furs[Math.max(0, Math.min(2, position - 1))];
        postAsync(() -> {
            original = decodePhoto();
            return new AnimalPredictResultEvent(transform(original, (r, g, b) ->
                    rgb(posterize(r) * fur[0], posterize(g) * fur[1], posterize(b) * fur[2])), 0, "");
        }, new AnimalPredictResultEvent(null, -1, "动物预测失败"));
    }

    static int posterize(int channel) {
        return channel / 64 * 64 + 32;
    }

    public void onResult(Bitmap result) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ImageResultEvent(original, result));
    }

    public void onError(boolean showTip, int code, String message) {
        DebugLogger.log("AnimalPredict", code + " " + message);
        showResult(null);
    }
}
