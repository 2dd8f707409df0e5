// Stand-in for the GPU filter library's adjustable image view (com.ox, not served): a plain
// ImageView.
package com.ox.gpuimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AdjustGPUImageView extends ImageView {
    public AdjustGPUImageView(Context context) {
        super(context);
    }

    public AdjustGPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
