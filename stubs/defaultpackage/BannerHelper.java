/*
 * Events go to the listener passed in, or else to the attached page when it is a BannerAdListener;
 * with neither, show() returns silently. The banner is reused for refreshSeconds from when it was
 * built, not from each show. The first onAdShow passes false and later ones true. A show under
 * RemoteSettings restriction does nothing. destroy removes an attached banner, reporting
 * onAdDismiss, then reports onAdRelease.
 */
package defaultpackage;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the app's banner ad presenter (no ad service here). show() makes a banner from the
 * request (its tag and size) in the page's ad container; tapping it reports a click, its close
 * button closes it for good. Within refreshSeconds of a show the same banner is shown again.
 */
public class BannerHelper extends BasePresenter<Object> {
    private final int refreshSeconds;
    private final long adMask;
    private final String tag;
    private final String pageTag;
    private final BannerAdListener listener;
    private View banner;
    private long shownAt;
    private boolean shown;
    private boolean closed;

    public BannerHelper(Context context, int refreshSeconds, long adMask, String tag, String pageTag, BannerAdListener listener) {
        super(context);
        this.refreshSeconds = refreshSeconds;
        this.adMask = adMask;
        this.tag = tag;
        this.pageTag = pageTag;
        this.listener = listener;
    }

    private BannerAdListener listener() {
        return listener != null ? listener : getView() instanceof BannerAdListener ? (BannerAdListener) getView() : null;
    }

    /** Shows a banner of widthDp x heightDp in the page's ad container. */
    public void show(Context context, int widthDp, int heightDp) {
        BannerAdListener target = listener();
        ViewGroup container = target == null ? null : target.getAdContainerView();
        if (closed || RemoteSettings.isRestricted()) {
            return;
        }
        if (container == null) {
            if (target != null) {
                target.onAdFail("-1", "no ad container");
            }
            return;
        }
        boolean fresh = banner != null && System.currentTimeMillis() - shownAt < refreshSeconds * 1000L;
        if (!fresh) {
            banner = makeBanner(context, widthDp, heightDp);
            shownAt = System.currentTimeMillis();
        }
        if (banner.getParent() != container) {
            if (banner.getParent() != null) {
                ((ViewGroup) banner.getParent()).removeView(banner);
            }
            container.removeAllViews();
            container.addView(banner);
        }
        container.setVisibility(View.VISIBLE);
        Log.d("BannerHelper", "banner " + tag + " (type " + adMask + ", page " + pageTag + ") shown");
        target.onAdShow(shown, true);
        shown = true;
    }

    private View makeBanner(Context context, int widthDp, int heightDp) {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new ViewGroup.LayoutParams((int) (widthDp * density), (int) (heightDp * density)));
        frame.setBackgroundColor(0xFFE8EEF6);
        TextView label = new TextView(context);
        label.setText("广告");
        label.setTextColor(0xFF5A6B85);
        frame.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.DKGRAY);
        close.setPadding((int) (8 * density), 0, (int) (8 * density), 0);
        frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        frame.setOnClickListener(v -> {
            BannerAdListener target = listener();
            if (target != null) {
                target.onAdClicked(tag);
            }
        });
        close.setOnClickListener(v -> {
            closed = true;
            removeBanner();
            BannerAdListener target = listener();
            if (target != null) {
                target.onAdClose();
            }
        });
        return frame;
    }

    private void removeBanner() {
        if (banner != null && banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
            BannerAdListener target = listener();
            if (target != null) {
                target.onAdDismiss();
            }
        }
    }

    /** True once the user closed the banner. */
    public boolean isClosed() {
        return closed;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeBanner();
        banner = null;
        BannerAdListener target = listener();
        if (target != null) {
            target.onAdRelease();
        }
    }
}
