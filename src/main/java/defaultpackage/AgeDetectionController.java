package defaultpackage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.braneria.camera.bean.face.FaceDetectBean;
import com.braneria.camera.bean.face.FaceDetectRectBean;

import java.util.List;

/**
 * Age recognition: every face the server found is framed on the photo with its estimated age.
 * The face boxes are in the pixels of the picture sent to the server, which was the photo at
 * scale (at most 720 px a side).
 */
public class AgeDetectionController extends BaseFaceController {
    public final FaceDetectRectBean faceRects;

    public AgeDetectionController(Activity activity, FaceDetectRectBean faceRects, String imagePath) {
        super(activity, imagePath);
        this.faceRects = faceRects;
    }

    public void process(int position) {
        postAsync(() -> new ImageResultEvent(drawAges(decodePhoto())), new ImageResultEvent(null));
    }

    private Bitmap drawAges(Bitmap photo) {
        Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        float sent = Math.min(1f, 720f / Math.max(photo.getWidth(), photo.getHeight()));
        float unit = Math.max(photo.getWidth(), photo.getHeight()) / 100f;
        Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(unit / 2);
        frame.setColor(Color.rgb(255, 64, 129));
        Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
        label.setColor(Color.WHITE);
        label.setTextSize(unit * 4);
        Paint labelBack = new Paint();
        labelBack.setColor(Color.rgb(255, 64, 129));
        List<FaceDetectBean> faces = faceRects.getList();
        for (int i = 0; faces != null && i < faces.size(); i++) {
            FaceDetectBean face = faces.get(i);
            float left = face.getX() / sent;
            float top = face.getY() / sent;
            float right = left + face.getWidth() / sent;
            float bottom = top + face.getHeight() / sent;
            canvas.drawRect(left, top, right, bottom, frame);
            String text = face.getAge() + "岁";
            float textWidth = label.measureText(text);
            canvas.drawRect(left, top - unit * 5.5f, left + textWidth + unit * 2, top, labelBack);
            canvas.drawText(text, left + unit, top - unit * 1.3f, label);
        }
        return result;
    }
}
