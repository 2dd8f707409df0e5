package defaultpackage;

/** Stand-in for the tosdk ad SDK's answer callback of a server request. */
public interface RequestCallback {
    void onSuccess(String responseString);

    void onFailure(String error);
}
