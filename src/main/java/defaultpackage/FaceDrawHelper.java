package defaultpackage;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.braneria.camera.bean.face.FaceContour;
import com.braneria.camera.bean.face.FaceDetectBeanV4;
import com.components.TrashElementContainerView;

/**
 * Places an overlay (a hair style, a hat, a mask) on a face of the shown photo: the overlay is
 * scaled so its eyebrow anchors span the face's eyebrows, and moved so the left anchors meet.
 * It is set up once per overlay, then asked per face.
 */
public class FaceDrawHelper {
    private static final FaceDrawHelper INSTANCE = new FaceDrawHelper();

    private boolean male;
    private Bitmap bitmap;
    private Bitmap resultBitmap;
    private TrashElementContainerView container;
    private ImageView imageView;
    private int leftX, leftY, rightX, rightY;

    public static FaceDrawHelper getInstance() {
        return INSTANCE;
    }

    public void setMale(boolean male) {
        this.male = male;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setResultBitmap(Bitmap resultBitmap) {
        this.resultBitmap = resultBitmap;
    }

    public void setContainer(TrashElementContainerView container) {
        this.container = container;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    /** The overlay's eyebrow anchors, in overlay pixels. */
    public void setEyebrows(int leftX, int leftY, int rightX, int rightY) {
        this.leftX = leftX;
        this.leftY = leftY;
        this.rightX = rightX;
        this.rightY = rightY;
    }

    /**
     * The overlay's width and height on screen and the negated position of its top-left corner.
     * Without landmarks the overlay goes over the upper middle of the photo at a third of its width.
     */
    public int[] computeOffsets(FaceDetectBeanV4 face) {
        int viewWidth = container != null && container.getLayoutParams() != null && container.getLayoutParams().width > 0
                ? container.getLayoutParams().width : imageView.getWidth();
        float viewScale = resultBitmap == null || resultBitmap.getWidth() == 0 ? 1f : viewWidth / (float) resultBitmap.getWidth();
        FaceContour contour = face == null ? null : face.getLandMark();
        if (contour == null || contour.leftEyebrow == null || contour.rightEyebrow == null || rightX == leftX) {
            int width = Math.max(1, viewWidth / 3);
            int height = Math.max(1, width * bitmap.getHeight() / Math.max(1, bitmap.getWidth()));
            return new int[]{width, height, -(viewWidth - width) / 2, -height / 2};
        }
        float faceSpan = (contour.rightEyebrow.x - contour.leftEyebrow.x) * viewScale;
        float overlayScale = Math.abs(faceSpan / (rightX - leftX));
        int width = Math.max(1, Math.round(bitmap.getWidth() * overlayScale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * overlayScale));
        float left = contour.leftEyebrow.x * viewScale - leftX * overlayScale;
        float top = contour.leftEyebrow.y * viewScale - leftY * overlayScale;
        return new int[]{width, height, -Math.round(left), -Math.round(top)};
    }
}
