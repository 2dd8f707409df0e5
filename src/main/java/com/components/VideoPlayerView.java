package com.components;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * A video player view that the wallpaper and call-show pages share: looping and muted unless told
 * otherwise.
 */
public class VideoPlayerView extends FrameLayout {
    private final VideoView videoView;
    private MediaPlayer mediaPlayer;
    private boolean looping = true;
    private boolean mute = true;
    private Runnable prepareListener;

    public VideoPlayerView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            mp.setLooping(looping);
            setMute(mute);
            videoView.start();
            if (prepareListener != null) {
                prepareListener.run();
            }
        });
    }

    /** Plays the video at path (a file or URL) from its start. */
    public void setVideoPath(String path) {
        mediaPlayer = null;
        videoView.setVideoPath(path);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        videoView.setOnInfoListener(listener);
    }

    /** Runs each time a video is ready to play. */
    public void setOnVideoPrepareListener(Runnable listener) {
        prepareListener = listener;
    }

    public void resume() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public void release() {
        mediaPlayer = null;
        videoView.stopPlayback();
    }
}
