package defaultpackage;

/** A screen's messages from its ad presenters, with the ad events. */
public interface AdLoadListener extends FaceDetectCallback {
    void onAdEvent(String posId);
}
