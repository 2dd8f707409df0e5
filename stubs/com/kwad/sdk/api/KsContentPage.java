package com.kwad.sdk.api;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Kuaishou content-alliance page (no video service here): its fragment shows the
 * page's scene and reports to the listeners as the real page does: load start and finish when its
 * view is made, page enter and video start when it resumes, pause when it pauses, leave when its
 * view goes.
 */
public class KsContentPage {
    private final KsScene scene;
    private final ContentItem item;
    private final List<OnPageLoadListener> loadListeners = new ArrayList<>();
    private PageListener pageListener;
    private VideoListener videoListener;
    private boolean addSubEnable;
    private PageFragment fragment;

    public KsContentPage(KsScene scene) {
        this.scene = scene;
        this.item = new ContentItem(scene.getPosId() + "_1", 1);
    }

    public void setAddSubEnable(boolean enable) {
        addSubEnable = enable;
    }

    public void setPageListener(PageListener listener) {
        pageListener = listener;
    }

    public void addPageLoadListener(OnPageLoadListener listener) {
        loadListeners.add(listener);
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public Fragment getFragment() {
        if (fragment == null) {
            fragment = new PageFragment();
            fragment.page = this;
        }
        return fragment;
    }

    /** One video of the page. */
    public static class ContentItem {
        public final String id;
        public final int position;

        public ContentItem(String id, int position) {
            this.id = id;
            this.position = position;
        }
    }

    public interface PageListener {
        void onPageEnter(ContentItem item);

        void onPageLeave(ContentItem item);

        void onPagePause(ContentItem item);

        void onPageResume(ContentItem item);
    }

    public interface OnPageLoadListener {
        void onLoadError(KsContentPage page);

        void onLoadFinish(KsContentPage page, int count);

        void onLoadStart(KsContentPage page, int count);
    }

    public interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);

        void onVideoPlayError(ContentItem item, int what, int extra);
    }

    /** The page's view: one line naming the scene. */
    public static class PageFragment extends Fragment {
        KsContentPage page;
        private boolean started;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(0xFF000000);
            view.setTextColor(0xFFFFFFFF);
            view.setText("快手视频 " + page.scene.getPosId());
            for (OnPageLoadListener listener : page.loadListeners) {
                listener.onLoadStart(page, 0);
                listener.onLoadFinish(page, 1);
            }
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (page.pageListener != null) {
                if (started) {
                    page.pageListener.onPageResume(page.item);
                } else {
                    page.pageListener.onPageEnter(page.item);
                }
            }
            if (page.videoListener != null) {
                if (started) {
                    page.videoListener.onVideoPlayResume(page.item);
                } else {
                    page.videoListener.onVideoPlayStart(page.item);
                }
            }
            started = true;
        }

        @Override
        public void onPause() {
            super.onPause();
            if (page.videoListener != null) {
                page.videoListener.onVideoPlayPaused(page.item);
            }
            if (page.pageListener != null) {
                page.pageListener.onPagePause(page.item);
            }
        }

        @Override
        public void onDestroyView() {
            if (page.pageListener != null) {
                page.pageListener.onPageLeave(page.item);
            }
            super.onDestroyView();
        }
    }
}
