/*
 * A page shows one show at a time. For a different show, bind puts the cover back and hides the
 * lock; the caller adds the shared VideoPlayerView into the player frame. When the page is set as
 * a MediaPlayer's info listener, the first rendered frame hides the cover. Like taps go straight
 * to DataRepository and are read back from it by video URL. Set and lock taps are posted on the
 * default EventBus for whoever handles them. The lock, applied and preview states are set from
 * outside.
 */
package com.components;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telderix.show.bean.event.SetCallShowEvent;
import com.telderix.show.bean.response.MainClassifyReviewResponse.ShowListBean;

import org.greenrobot.eventbus.EventBus;

import defaultpackage.DataRepository;

/**
 * One page of the call-show pager (item_call_show_detail): the video's cover until the shared
 * player shows it, like and set-as-call-show buttons, the "in use" mark, the lock of a gated
 * video, and a preview of the incoming-call buttons. An ad page shows only its ad container.
 */
public class CallShowItemView extends FrameLayout implements MediaPlayer.OnInfoListener {
    private ShowListBean bean;
    private ViewGroup player;
    private ImageView cover;
    private TextView like;
    private View set;
    private View applied;
    private View locked;
    private View preview;
    private ViewGroup adParent;

    public CallShowItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        player = findViewById(R.id.fl_player);
        cover = findViewById(R.id.iv_show_cover);
        like = findViewById(R.id.tv_show_like);
        set = findViewById(R.id.tv_set_show);
        applied = findViewById(R.id.tv_show_applied);
        locked = findViewById(R.id.tv_show_locked);
        preview = findViewById(R.id.ll_call_preview);
        adParent = findViewById(R.id.fl_ad_parent);
        // The like state is read from the repository, flipped and stored, then the label is
        // refreshed from the repository again. bind must have run first, because every handler
        // here uses bean.
        like.setOnClickListener(v -> {
            DataRepository.getInstance().setLiked(bean, !DataRepository.getInstance().isLiked(bean.getVideoUrl()));
            refreshLikeState();
        });
        set.setOnClickListener(v -> EventBus.getDefault().post(new SetCallShowEvent(bean)));
        locked.setOnClickListener(v -> EventBus.getDefault().post(new ShowFuncClickEvent()));
    }

    /** A new show starts with its cover and unlocked; the player is added when it plays. */
    public void bind(ShowListBean bean, boolean isApplied, boolean showPreview) {
        boolean ad = bean.getItemType() == 2;
        // Shows are compared by identity. Binding the same object again keeps its cover and lock
        // state, while an equal but distinct object resets them.
        if (this.bean != bean) {
            this.bean = bean;
            resetPlayState(true);
            showUnlocked();
        }
        adParent.setVisibility(ad ? VISIBLE : GONE);
        // The ad container is emptied on every bind, so an ad view must be added after bind. An ad
        // page leaves the cover, like, applied and preview views as they were.
        adParent.removeAllViews();
        if (!ad) {
            Glide.with(getContext()).load(bean.getCoverUrl()).into(cover);
            applied.setVisibility(isApplied ? VISIBLE : GONE);
            setCallPreviewGroupVisible(showPreview);
            refreshLikeState();
        }
    }

    public void setVideoPlayerView(VideoPlayerView videoPlayer) {
        // The player view must not already have a parent, or addView throws; it fills the frame.
        player.addView(videoPlayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The cover gives way to the video once its first frame shows. */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            cover.setVisibility(GONE);
        }
        // Returning false reports that the info was not handled here.
        return false;
    }

    public void resetPlayState(boolean showCover) {
        cover.setVisibility(showCover ? VISIBLE : GONE);
    }

    public void showLocked() {
        locked.setVisibility(VISIBLE);
        set.setVisibility(GONE);
    }

    public void showUnlocked() {
        locked.setVisibility(GONE);
        set.setVisibility(VISIBLE);
    }

    public void onCallShowApplied() {
        applied.setVisibility(VISIBLE);
    }

    public void refreshLikeState() {
        boolean liked = DataRepository.getInstance().isLiked(bean.getVideoUrl());
        like.setSelected(liked);
        like.setText(liked ? R.string.call_show_liked : R.string.call_show_like);
    }

    public void setCallPreviewGroupVisible(boolean visible) {
        preview.setVisibility(visible ? VISIBLE : GONE);
    }
}
