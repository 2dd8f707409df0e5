/*
 * Each engine creates a MediaPlayer on its surface when the surface is created, pauses and resumes
 * it with visibility, and releases it when the surface goes. The video path is read from
 * WallpaperHelper once per surface, so a new choice takes effect on the next surface.
 */
package com.braneria.camera.wallpaper;

import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import defaultpackage.DebugLogger;
import defaultpackage.WallpaperHelper;

/** The video wallpaper: plays the chosen video file in a loop, muted, while the wallpaper is visible. */
public class VideoWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    class VideoEngine extends Engine {
        private MediaPlayer player;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            String path = WallpaperHelper.getInstance().getVideoPath();
            // With no path no player exists, and visibility changes then return early.
            if (TextUtils.isEmpty(path)) {
                return;
            }
            try {
                player = new MediaPlayer();
                player.setSurface(holder.getSurface());
                player.setDataSource(path);
                player.setLooping(true);
                player.setVolume(0f, 0f);
                // Playback begins as soon as preparation finishes, without waiting for a
                // visibility change.
                player.setOnPreparedListener(MediaPlayer::start);
                player.prepareAsync();
            } catch (Exception e) {
                DebugLogger.log("VideoWallpaper", "cannot play " + path + ": " + e);
                // On a setup failure the partly built player is released and cleared.
                release();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (player == null) {
                return;
            }
            // A start or pause while the player is not in a valid state can throw
            // IllegalStateException; it is logged and ignored.
            try {
                if (visible) {
                    player.start();
                } else {
                    player.pause();
                }
            } catch (IllegalStateException e) {
                DebugLogger.log("VideoWallpaper", "not ready: " + e);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            release();
        }

        private void release() {
            if (player != null) {
                player.release();
                // Nulling the player lets later visibility calls and a repeated release return
                // early.
                player = null;
            }
        }
    }
}
