package defaultpackage;

import android.view.View;

/**
 * Messages a page's presenters and ad items may send it besides their own results: a tip, an ad
 * loaded, attached or closed for a slot, a statistics event, a request to close. Every member has
 * an empty default; a page overrides the ones it acts on (under the names it uses).
 */
public interface FaceDetectCallback {
    default void onAdLoad(String slot) {
    }

    default void onAdClose(String slot) {
    }

    default void onViewAttached(String slot, View adView) {
    }

    default void onMessage(String message) {
    }

    default void onTipShown(String tip) {
    }

    default void onEvent(String key, String value) {
    }

    default void onTrackEvent(String key, String value) {
    }

    default void onEventTracked(String key, String value) {
    }

    default void onCloseRequested() {
    }
}
