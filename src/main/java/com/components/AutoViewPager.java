/*
 * Pages through a list of FaceScanBean icons, one ImageView per entry, and moves on one page every
 * three seconds while auto-play runs. updateData copies the entries into banners, which the
 * adapter reads. Because getItemPosition returns POSITION_NONE, each notifyDataSetChanged rebuilds
 * every page. startAutoPlay posts the turn runnable on a main-thread handler, and the runnable
 * reposts itself until stopAutoPlay or detaching removes it. A click on a page hands that page's
 * bean to the listener.
 */
package com.components;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braneria.camera.bean.FaceScanBean;

import java.util.ArrayList;
import java.util.List;

/** The home banner: one picture per function entry, turning every few seconds while playing. */
public class AutoViewPager extends ViewPager {
    private static final long INTERVAL_MS = 3000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<FaceScanBean> banners = new ArrayList<>();
    private OnBannerClickListener clickListener;
    private boolean playing;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (banners.size() > 1) {
                // The modulo wraps the last page back to the first: with 4 banners, page 3 goes to
                // (3 + 1) % 4 = 0. With one banner or none the page stays put, but the runnable
                // still reschedules itself.
                setCurrentItem((getCurrentItem() + 1) % banners.size(), true);
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public interface OnBannerClickListener {
        void onBannerClick(FaceScanBean bean);
    }

    public AutoViewPager(Context context) {
        super(context);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(Context context, List<FaceScanBean> data) {
        // Each call installs a new adapter and then fills the list.
        setAdapter(new BannerAdapter());
        updateData(data);
    }

    public void updateData(List<FaceScanBean> data) {
        banners.clear();
        if (data != null) {
            banners.addAll(data);
        }
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        clickListener = listener;
    }

    public void startAutoPlay() {
        // The flag stops a repeated start from posting a second turn, which would make the pages
        // advance twice as often.
        if (!playing) {
            playing = true;
            handler.postDelayed(turn, INTERVAL_MS);
        }
    }

    public void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(turn);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending turn here keeps the handler from running it after the view has left
        // the window.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final FaceScanBean bean = banners.get(position);
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageResource(bean.getIconResId());
            // The lambda captures this page's bean and reads clickListener only at click time, so
            // a listener set after the pages are built still receives clicks.
            image.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onBannerClick(bean);
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
