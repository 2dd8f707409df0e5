package defaultpackage;

import com.braneria.camera.bean.face.BaseFaceScanBean;

import java.util.List;

/** The screen a ScanPresenter reports to. */
public interface DetectCallback {
    /** The face type to ask the server for (see DetectFaceRequest); -1 when the action has none. */
    int getActionType();

    /** The face found on the photo. */
    void onFaceScanBean(BaseFaceScanBean bean);

    /** The face boxes found on the photo (face type 10). */
    void onFaceRectList(List faces);

    /** No usable face (finishWhenCancel true: take another photo) or the server could not be reached. */
    void showErrorDialog(boolean finishWhenCancel, int titleId, int confirmId, int cancelId);
}
