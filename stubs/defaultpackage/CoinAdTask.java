package defaultpackage;

import com.tmsdk.module.ad.StyleAdEntity;

/** Stand-in for the tosdk ad SDK's coin task: an ad, its ad position and the advertised app's icon. */
public class CoinAdTask {
    private final int positionId;
    private final StyleAdEntity adEntity;
    private final String iconUrl;

    /** What the SDK's client hears about its task. */
    public interface TaskListener {
        void onCoinLimitReached(CoinAdTask task);

        void onTaskCompleted(CoinAdTask task);
    }

    public CoinAdTask(int positionId, StyleAdEntity adEntity, String iconUrl) {
        this.positionId = positionId;
        this.adEntity = adEntity;
        this.iconUrl = iconUrl;
    }

    public int getPositionId() {
        return positionId;
    }

    public StyleAdEntity getAdEntity() {
        return adEntity;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
