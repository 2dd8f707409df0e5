package defaultpackage;

/** Progress and result of a download (or other long job) that delivers a T. */
public abstract class ShareCallback<T> {
    public abstract void onProgress(long progress, long total);

    public abstract void onSuccess(T result);

    public void onError(Throwable e) {
        DebugLogger.log("ShareCallback", "failed: " + e);
    }
}
