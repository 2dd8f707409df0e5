package defaultpackage;

import android.app.Activity;
import android.util.Log;

import com.tmsdk.module.ad.StyleAdEntity;

/**
 * Stand-in for the tosdk ad SDK's presenter of one ad: loading reports the ad ready to the
 * listener at once (there is no ad service here); destroy stops the reports.
 */
public class StyleAdPresenter implements AdPresenter<StyleAdEntity> {
    public AdListener adListener;
    private final int positionId;
    private final int scene;

    public StyleAdPresenter(Activity activity, int positionId, StyleAdEntity adEntity, int scene) {
        this.positionId = positionId;
        this.scene = scene;
    }

    @SuppressWarnings("unchecked")
    public void loadAd(StyleAdEntity adEntity) {
        Log.d("tosdk", "ad " + positionId + " (scene " + scene + ") loaded: " + adEntity.WwwwwWww);
        if (adListener != null) {
            adListener.onAdStateChanged(adEntity);
        }
    }

    public void destroy() {
        adListener = null;
    }
}
