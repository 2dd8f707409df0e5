package com.components;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.braneria.camera.bean.WallPaperBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import defaultpackage.FlowAdEvent;
import defaultpackage.WallpaperLoadEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * One page of the wallpaper detail pager. An image page shows its wallpaper; a video page shows
 * the preview and, while on screen, plays the video in the screen's shared player; an ad page asks
 * the screen for its ad once it is on screen. The page on screen posts its loaded wallpaper (WallpaperLoadEvent), so
 * the screen saves, shares and applies what the user sees.
 */
public class VideoFlowFragment extends Fragment {
    private WallPaperBean bean;
    private int position;
    private FrameLayout root;
    private ImageView imageView;
    private Drawable drawable;

    public static VideoFlowFragment newInstance(WallPaperBean bean, int position) {
        VideoFlowFragment fragment = new VideoFlowFragment();
        fragment.bean = bean;
        fragment.position = position;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = new FrameLayout(inflater.getContext());
        imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (bean == null) {
            return root;
        }
        if (bean.isAd()) {
            onShown();
        } else {
            Object source = bean.getSrcType() == 0 && bean.getLargeUrl() != null ? bean.getLargeUrl()
                    : bean.getPreviewUrl() != null ? bean.getPreviewUrl() : (Object) bean.getPreViewResId();
            Glide.with(this).load(source).into(new CustomViewTarget<ImageView, Drawable>(imageView) {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    imageView.setImageDrawable(resource);
                    drawable = resource;
                    onShown();
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                }

                @Override
                protected void onResourceCleared(@Nullable Drawable placeholder) {
                    imageView.setImageDrawable(placeholder);
                }
            });
        }
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onShown();
        }
    }

    /** Puts the ad view the screen loaded for this ad page. */
    public void setView(View adView) {
        if (root == null || adView == null) {
            return;
        }
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        root.addView(adView);
    }

    private void onShown() {
        if (!getUserVisibleHint() || bean == null) {
            return;
        }
        // The screen attaches ads to visible pages only: an ad page asks while it has none.
        if (bean.isAd() && root != null && root.getChildCount() == 1) {
            EventBus.getDefault().post(new FlowAdEvent(bean.getAdCacheKey(), position, root));
        }
        if (drawable == null) {
            return;
        }
        EventBus.getDefault().postSticky(new WallpaperLoadEvent(drawable, bean));
        if (bean.getSrcType() == 1 && getActivity() instanceof WallPagerDetailActivity) {
            VideoPlayerView player = ((WallPagerDetailActivity) getActivity()).getVideoPlayer();
            if (player.getParent() != root) {
                if (player.getParent() instanceof ViewGroup) {
                    ((ViewGroup) player.getParent()).removeView(player);
                }
                root.addView(player, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                player.setVideoPath(bean.getLargeUrl());
            }
        }
    }
}
