package com.kwad.sdk.api;

import android.support.annotation.Nullable;

/**
 * Stand-in for the Kuaishou SDK's load manager (KsAdSDK.getLoadManager()): it answers each request
 * at once with an element or page built from the request's scene.
 */
public class KsLoadManager {

    public interface EntryElementListener<T> {
        void onEntryLoad(@Nullable T element);

        void onError(int code, String msg);
    }

    /** Loads the entry element (a video entry strip) for the scene. */
    public void loadEntryElement(KsScene scene, EntryElementListener<KsEntryElement> listener, boolean preload) {
        listener.onEntryLoad(new KsEntryElement(scene));
    }

    /** Loads the content page (a video feed) for the scene. */
    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage(scene);
    }
}
