// Stand-in for the GPU filter library's GL surface view (com.ox, not served): a plain View that
// keeps its renderer; nothing is drawn by GL here.
package com.ox.gl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SurfaceView extends View {
    private SurfaceRenderer renderer;
    private boolean transparent;

    public SurfaceView(Context context) {
        super(context);
    }

    public SurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    public void setSurfaceRenderer(SurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    public SurfaceRenderer getSurfaceRenderer() {
        return renderer;
    }
}
