package defaultpackage;

import android.graphics.Bitmap;

import com.braneria.camera.bean.MattingBean;

import java.util.List;

/** A matting page: the templates it is handed, the cut-out of the photo, and the error tip. */
public interface ResultPageView {
    /** The person cut out of the photo (transparent around), or not (successful false, null). */
    void onMattingResult(boolean successful, Bitmap resultBitmap);

    void onMattingData(List<MattingBean> availableTemplates);

    void showToastError();
}
