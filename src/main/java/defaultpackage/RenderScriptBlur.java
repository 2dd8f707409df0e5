/*
 * Blurs a mutable ARGB_8888 copy of the bitmap with RenderScript's intrinsic blur and returns the
 * copy, leaving the source as it was.
 */
package defaultpackage;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/** A Gaussian blur (radius up to 25) of a copy of the bitmap, on RenderScript. */
public class RenderScriptBlur {
    public static Bitmap blur(Context context, Bitmap source, int radius) {
        // The copy gives the blur a mutable 8-bit RGBA target that matches the U8_4 element the
        // script is created with.
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        RenderScript script = RenderScript.create(context);
        try {
            Allocation input = Allocation.createFromBitmap(script, result);
            Allocation output = Allocation.createTyped(script, input.getType());
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(script, Element.U8_4(script));
            // Radii above 25 are capped, so 40 becomes 25.
            blur.setRadius(Math.min(25, radius));
            blur.setInput(input);
            blur.forEach(output);
            output.copyTo(result);
        } finally {
            // The RenderScript context is destroyed even when the blur throws.
            script.destroy();
        }
        return result;
    }
}
