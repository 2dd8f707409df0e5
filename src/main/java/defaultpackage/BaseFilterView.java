package defaultpackage;

import android.content.Context;

import com.braneria.camera.bean.face.BaseFaceScanBean;
import com.components.OldifyDecorationContainer;
import com.ox.gl.view.SurfaceView;
import com.ox.gpuimage.AdjustGPUImageView;

/** Base of the filters a report runs on the photo: the photo, its face and where it shows. */
public class BaseFilterView {
    public final BaseFaceScanBean faceBean;
    public final String imagePath;
    public final String action;
    public final String from;

    public BaseFilterView(Context context, BaseFaceScanBean faceBean, String imagePath, String action, String from,
                          SurfaceView surfaceView, AdjustGPUImageView gpuImageView,
                          OldifyDecorationContainer decorationContainer) {
        this.faceBean = faceBean;
        this.imagePath = imagePath;
        this.action = action;
        this.from = from;
    }
}
