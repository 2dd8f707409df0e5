package defaultpackage;

import android.app.Activity;
import android.graphics.Bitmap;

import com.braneria.camera.bean.face.BabyInputBean;
import com.braneria.camera.bean.face.BabyPredictResultBean;
import com.braneria.camera.bean.face.ScanInfo;
import com.braneria.camera.bean.request.BabyReportRequest;

/**
 * The future-baby controller of the report: the face server makes the baby from the two faces of
 * the couple's photos it was sent (babyReport with the chosen ethnicity and sex); the picture is
 * kept as a file and smoothed like a child's skin, more for the younger one (template 1 = 3
 * years, 2 = 10 years).
 */
public class ProgressResultEvent extends BaseFaceController {
    public final BabyInputBean babyInput;
    public final FaceApiService apiService = new FaceApiService();

    public ProgressResultEvent(Activity activity, BabyInputBean babyInput) {
        super(activity, ((ScanInfo) activity.getIntent().getExtras().get("EXTRA_KEY_SCAN_INFO")).getImgList().get(0));
        this.babyInput = babyInput;
    }

    public void process(int position) {
        final int radius = position <= 1 ? 3 : 2;
        final BabyReportRequest request = new BabyReportRequest();
        request.setKey("any");
        if (babyInput != null) {
            request.setEthnicity(babyInput.getItemId());
            request.setSex(babyInput.getBabySex());
        }
        postAsync(() -> {
            BabyPredictResultBean info = new BabyPredictResultBean();
            info.setPic(apiService.babyReport(request)
                    .compose(ResultTagger.<BabyPredictResultBean.BabyBean>tag()).blockingFirst().getPic());
            if (!info.savePic()) {
                throw new IllegalStateException("the baby answer holds no picture");
            }
            return new FutureBabyResultEvent(smooth(BitmapFileUtils.decode(info.getPicPath()), radius));
        }, new FutureBabyResultEvent(null));
    }

    public void onResult(Bitmap result) {
        showResult(result);
    }
}
