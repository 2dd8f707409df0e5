package defaultpackage;

import com.braneria.camera.bean.face.CommonFaceBean;
import com.braneria.camera.bean.face.FacePoint;

import java.util.List;

public class FacePointsUtils {
    /** The face's contour as x, y pairs in photo pixels; null when the face has no contour. */
    public static float[] toContourPoints(CommonFaceBean face) {
        if (face == null || face.getFaceContour() == null) {
            return null;
        }
        List<FacePoint> points = face.getFaceContour().getPoints();
        if (points.isEmpty()) {
            return null;
        }
        float[] result = new float[points.size() * 2];
        for (int i = 0; i < points.size(); i++) {
            result[2 * i] = points.get(i).x;
            result[2 * i + 1] = points.get(i).y;
        }
        return result;
    }
}
