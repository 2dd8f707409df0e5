package defaultpackage;

import android.view.View;

import com.to.tosdk.activity.view.ToCoinVideoAdActivity;

/** Stand-in for the tosdk ad SDK's guide step: shows the ad screen's install guide. */
public class ShowGuideRunnable implements Runnable {
    private final ToCoinVideoAdActivity activity;

    public ShowGuideRunnable(ToCoinVideoAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adGuideView.setVisibility(View.VISIBLE);
    }
}
