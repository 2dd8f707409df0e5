package defaultpackage;

import android.app.Activity;
import android.graphics.Bitmap;

import com.braneria.camera.bean.face.BabyInputBean;
import com.braneria.camera.bean.face.ScanInfo;

/**
 * The future-baby controller of the report: the baby's picture grows from the parent's photo of
 * the report, smoothed and brightened like a child's skin and tinted for the chosen sex (template
 * 1 = 3 years, 2 = 10 years).
 */
public class ProgressResultEvent extends BaseFaceController {
    public final BabyInputBean babyInput;

    public ProgressResultEvent(Activity activity, BabyInputBean babyInput) {
        super(activity, ((ScanInfo) activity.getIntent().getExtras().get("EXTRA_KEY_SCAN_INFO")).getImgList().get(0));
        this.babyInput = babyInput;
    }

    public void process(int position) {
        final boolean girl = babyInput != null && babyInput.getBabySex() == BabyInputBean.SEX_GIRL;
        final int radius = position <= 1 ? 3 : 2;
        postAsync(() -> new FutureBabyResultEvent(transform(smooth(decodePhoto(), radius), (r, g, b) -> girl
                ? rgb(r * 1.05f + 30, g + 20, b + 24)
                : rgb(r + 20, g + 22, b * 1.05f + 30))), new FutureBabyResultEvent(null));
    }

    public void onResult(Bitmap result) {
        showResult(result);
    }
}
