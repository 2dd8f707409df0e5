package defaultpackage;

import android.content.Context;

import com.ox.gl.view.SurfaceRenderer;

/** The surface renderer that draws the face contour for the aging filter; it keeps the contour it is given. */
public class ContourSurfaceRenderer implements SurfaceRenderer {
    public final Context context;
    public float[] contourPoints;

    public ContourSurfaceRenderer(Context context) {
        this.context = context;
    }

    public void setContour(float[] contourPoints) {
        this.contourPoints = contourPoints;
    }
}
