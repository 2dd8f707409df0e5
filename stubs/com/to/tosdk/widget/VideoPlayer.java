/*
 * Call setVideoListener before setVideoUrl, as every player callback uses the listener without a
 * null check. A pause before the video is prepared holds playback until resume, and each resume
 * after a pause reports onVideoStart(false) again.
 */
package com.to.tosdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the tosdk ad SDK's video player: it plays the ad video with Android's MediaPlayer
 * (sound only, no picture), shows the seconds left, and reports start, progress each second, the
 * end and errors to its listener.
 */
public class VideoPlayer extends TextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progress = this::reportProgress;
    private MediaPlayer player;
    private VideoListener listener;
    private boolean prepared, paused, completed;

    public interface VideoListener {
        void onVideoStart(boolean isReplay);

        void onVideoPlaying(int allTime, int currentTime);

        void onVideoCompletion();

        void onVideoError();

        void onVideoPrepared();
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.TOP | Gravity.START);
        setTextColor(Color.WHITE);
    }

    public void setVideoListener(VideoListener listener) {
        this.listener = listener;
    }

    public void setVideoUrl(String url) {
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            listener.onVideoPrepared();
            if (!paused) {
                play();
            }
        });
        player.setOnCompletionListener(mp -> {
            completed = true;
            handler.removeCallbacks(progress);
            setText("0s");
            listener.onVideoCompletion();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            handler.post(listener::onVideoError);
            return true;
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            handler.post(listener::onVideoError);
        }
    }

    private void play() {
        player.start();
        listener.onVideoStart(false);
        reportProgress();
    }

    private void reportProgress() {
        int all = player.getDuration();
        int current = player.getCurrentPosition();
        setText((all - current + 999) / 1000 + "s");
        listener.onVideoPlaying(all, current);
        handler.postDelayed(progress, 1000);
    }

    public boolean isCompleted() {
        return completed;
    }

    public void pause() {
        paused = true;
        handler.removeCallbacks(progress);
        if (prepared && !completed && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        boolean wasPaused = paused;
        paused = false;
        if (wasPaused && prepared && !completed) {
            play();
        }
    }

    public void release() {
        handler.removeCallbacks(progress);
        if (player != null) {
            player.release();
            player = null;
            prepared = false;
        }
    }
}
