package defaultpackage;

import android.content.Context;

import com.telderix.show.bean.response.MainClassifyReviewResponse;

/** Uploads a custom call-show video: it joins the user's uploads (DataRepository). */
public class UploadPresenter extends BasePresenter<UploadView> {

    public UploadPresenter(Context context) {
        super(context);
    }

    public void upload(MainClassifyReviewResponse.ShowListBean videoData) {
        getView().onUploadVisibleChanged(true);
        DataRepository.getInstance().addUpload(videoData);
        getView().onUploadSuccess(true);
    }
}
