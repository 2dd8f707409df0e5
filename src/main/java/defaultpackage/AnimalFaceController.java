package defaultpackage;

import android.app.Activity;
import android.graphics.Bitmap;

import com.braneria.camera.bean.face.CommonFaceBean;

/** Animal face: the face in the flat colours of the template's animal (1 = fox, 2 = panda, 3 = lion). */
public class AnimalFaceController extends BaseFaceController {
    public final CommonFaceBean faceBean;
    public final float scale;

    public AnimalFaceController(Activity activity, CommonFaceBean faceBean, String imagePath, float scale) {
        super(activity, imagePath);
        this.faceBean = faceBean;
        this.scale = scale;
    }

    public void process(int position) {
        final int index = Math.max(0, Math.min(2, position - 1));
        postAsync(() -> new AnimalFaceResultEvent(transform(decodePhoto(), (r, g, b) -> {
            int gray = AnimalPredictController.posterize((r + g + b) / 3);
            switch (index) {
                case 0:
                    return rgb(gray * 1.3f, gray * 0.75f, gray * 0.4f);
                case 1:
                    return gray > 128 ? rgb(245, 245, 245) : rgb(30, 30, 30);
                default:
                    return rgb(gray * 1.2f, gray * 1.0f, gray * 0.55f);
            }
        }), 0, ""), new AnimalFaceResultEvent(null, -1, "动物人脸失败"));
    }

    public void onResult(Bitmap result) {
        showResult(result);
    }

    public void onError(boolean showTip, int code, String message) {
        DebugLogger.log("AnimalFace", code + " " + message);
        showResult(null);
    }
}
