/*
 * Supplies an engine that redraws the whole surface from WallpaperHelper's current preview
 * whenever the wallpaper becomes visible or its surface changes size or format.
 */
package com.braneria.camera.wallpaper;

import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import defaultpackage.WallpaperHelper;
import defaultpackage.WallpaperPreview;

/** The image wallpaper: draws the image chosen on the wallpaper detail screen. */
public class LiveWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new ImageEngine();
    }

    class ImageEngine extends Engine {
        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                draw(getSurfaceHolder());
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            draw(holder);
        }

        private void draw(SurfaceHolder holder) {
            WallpaperPreview preview = WallpaperHelper.getInstance().getPreview();
            // lockCanvas returns null when the surface is not ready, and then nothing is drawn.
            Canvas canvas = holder.lockCanvas();
            if (canvas == null) {
                return;
            }
            try {
                if (preview != null) {
                    preview.draw(canvas, canvas.getWidth(), canvas.getHeight());
                }
            } finally {
                // Posting in finally frees the canvas even if drawing throws. With no preview, the
                // locked canvas is posted without drawing.
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
