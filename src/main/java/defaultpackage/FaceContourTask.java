package defaultpackage;

import android.content.Context;
import android.graphics.Bitmap;

import com.braneria.camera.bean.face.CommonFaceBean;
import com.components.OldifyDecorationContainer;
import com.ox.gl.view.SurfaceView;
import com.ox.gpuimage.AdjustGPUImageView;

/**
 * Lays the face's contour onto the aging views: start hands the contour points to the surface's
 * renderer. The aged picture itself comes from the filter chain (FaceFilterProcessor); a GPU pass
 * that renders one would report it through the callback.
 */
public class FaceContourTask {

    public interface Callback {
        void onResult(Bitmap bitmap, int age);
    }

    public final Context context;
    public final Bitmap bitmap;
    public final CommonFaceBean face;
    public final boolean debug;
    public SurfaceView surfaceView;
    public ContourSurfaceRenderer renderer;
    public AdjustGPUImageView gpuImageView;
    public OldifyDecorationContainer decorationContainer;
    public Callback callback;
    private boolean running;

    public FaceContourTask(Context context, Bitmap bitmap, CommonFaceBean face, boolean debug) {
        this.context = context;
        this.bitmap = bitmap;
        this.face = face;
        this.debug = debug;
    }

    public void bindViews(SurfaceView surfaceView, ContourSurfaceRenderer renderer, AdjustGPUImageView gpuImageView,
                          OldifyDecorationContainer decorationContainer) {
        this.surfaceView = surfaceView;
        this.renderer = renderer;
        this.gpuImageView = gpuImageView;
        this.decorationContainer = decorationContainer;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        running = true;
        if (renderer != null) {
            renderer.setContour(FacePointsUtils.toContourPoints(face));
        }
        if (gpuImageView != null) {
            gpuImageView.setImageBitmap(bitmap);
        }
        running = false;
    }
}
