package defaultpackage;

/** The custom-video page as UploadPresenter's view. */
public interface UploadView {
    void onUploadVisibleChanged(boolean visible);

    void onUploadSuccess(boolean success);

    void onUploadFail(String code, String message);
}
