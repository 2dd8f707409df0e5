// Stand-in for the app's floating banner ad (an outside ad SDK that cannot be had here): once the
// screen is attached, an ad view built from the request is put into the screen's ad container
// with its gravity and margins; closing it tells the screen.
package defaultpackage;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BannerAd extends BasePresenter<LayoutProvider> {
    public final Activity activity;
    private TextView shown;

    public BannerAd(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void attachView(Object view) {
        super.attachView(view);
        show();
    }

    /** Shows the ad where the screen asks, in place of one shown before; a screen without a container yet shows none. */
    public void show() {
        LayoutProvider provider = getView();
        if (provider == null || provider.getAdContainerView() == null) {
            return;
        }
        if (shown != null && shown.getParent() != null) {
            provider.getAdContainerView().removeView(shown);
        }
        int[] margins = provider.getAdMargins();
        TextView ad = new TextView(activity);
        ad.setText("广告");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(0xCC333333);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, margins[0]);
        params.setMargins(margins[1], margins[2], margins[3], margins[4]);
        ad.setOnClickListener(v -> {
            provider.getAdContainerView().removeView(ad);
            if (provider instanceof AdListener) {
                ((AdListener) provider).onAdClose();
            }
        });
        provider.getAdContainerView().addView(ad, params);
        shown = ad;
    }
}
