package tosdk.core.app.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.tmsdk.module.ad.StyleAdEntity;

/**
 * Stand-in for the tosdk ad SDK's base ad screen: it shows the screen's layout, lets it set up its
 * views, asks it to refresh its ad state each time it comes back to the front, and logs ad events.
 */
public abstract class BaseAdActivity extends FragmentActivity {
    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void refreshAdState();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshAdState();
    }

    public void reportAdEvent(StyleAdEntity adEntity, String event, int scene) {
        Log.d("tosdk", event + " scene " + scene + " video " + adEntity.WwwwwWww);
    }
}
