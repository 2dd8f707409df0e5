package defaultpackage;

/** Stand-in for the tosdk ad SDK's ad presenter type, with the listener of an ad's state and downloads. */
public interface AdPresenter<T> {
    interface AdListener<T> {
        void onAdStateChanged(T adEntity);

        void onDownloadStart(long downloadTaskId, T adEntity);

        void onDownloadFinished(T adEntity);
    }
}
