package defaultpackage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * What the app's wallpaper services show. The detail screen hands over the chosen image or video
 * before it opens the system chooser; once the user applies it, the choice is kept (the image as a
 * file, the video path and bundled image id in AppPrefs) so the services find it again after a
 * restart.
 */
public class WallpaperHelper {
    private static final WallpaperHelper INSTANCE = new WallpaperHelper();
    private WallpaperPreview preview;
    private int type;
    private String videoPath;

    public static WallpaperHelper getInstance() {
        return INSTANCE;
    }

    public WallpaperPreview getPreview() {
        if (preview == null) {
            File file = imageFile();
            Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
            if (bitmap != null) {
                preview = new WallpaperPreview(bitmap, 0);
            }
        }
        return preview;
    }

    public void setPreview(WallpaperPreview preview) {
        this.preview = preview;
    }

    /** 1 for an image wallpaper. */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** Keeps the image in app storage for the image wallpaper service. */
    public void setBitmap(Bitmap bitmap) {
        File file = imageFile();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            DebugLogger.log("WallpaperHelper", "cannot keep the image: " + e);
        }
    }

    public void setWallpaperResId(int resId) {
        AppPrefs.setSelectedWallpaperResId(resId);
    }

    /** The video offered to the chooser, played by the video wallpaper service. */
    public String getVideoPath() {
        return videoPath != null ? videoPath : AppPrefs.getWallpaperVideoPath();
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setAppliedVideoPath(String videoPath) {
        AppPrefs.setWallpaperVideoPath(videoPath);
    }

    private static File imageFile() {
        return new File(AppContext.getContext().getFilesDir(), "wallpaper.png");
    }
}
