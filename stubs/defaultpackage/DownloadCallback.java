package defaultpackage;

/** Stand-in for the download SDK's listener; it is called on the download thread. */
public interface DownloadCallback<T> {
    void onProgress(long totalSize, long currSize);

    void onSuccess(T result);

    void onError(Throwable e);
}
