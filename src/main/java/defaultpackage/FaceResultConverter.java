package defaultpackage;

import android.graphics.PointF;
import android.graphics.RectF;

import com.braneria.camera.bean.face.AgeCameraFaceBean;
import com.braneria.camera.bean.face.AgeCameraResultBean;
import com.braneria.camera.bean.face.BaseFaceScanBean;
import com.braneria.camera.bean.face.BeautyContestFaceBean;
import com.braneria.camera.bean.face.BeautyContestResultBean;
import com.braneria.camera.bean.face.CommonFaceBean;
import com.braneria.camera.bean.face.FaceContour;
import com.braneria.camera.bean.face.FaceDetectBean;
import com.braneria.camera.bean.face.FacePoint;
import com.braneria.camera.bean.face.FaceRect;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.List;

/**
 * Turns face results into the beans the screens use: the server's face array by face type, an
 * on-device face or a server contour into a CommonFaceBean in photo pixels, a server face into
 * the data the report functions send on, two scored faces into a contest result.
 */
public class FaceResultConverter {
    private static final Gson GSON = new Gson();

    /**
     * Reads the server's face array into out: scored faces for types 5 and 11, faces with
     * landmarks for types 3 and 4, face boxes otherwise. Returns 1 when at least one face was
     * read, 0 when there is none or the JSON is not a face array.
     */
    @SuppressWarnings("unchecked")
    public static int convert(String json, int faceType, List out) {
        Class<? extends BaseFaceScanBean> type;
        switch (faceType) {
            case 5:
            case 11:
                type = BeautyContestFaceBean.class;
                break;
            case 3:
            case 4:
                type = AgeCameraFaceBean.class;
                break;
            default:
                type = FaceDetectBean.class;
                break;
        }
        try {
            JsonArray faces = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement face : faces) {
                out.add(GSON.fromJson(face, type));
            }
        } catch (RuntimeException e) {
            return 0;
        }
        return out.isEmpty() ? 0 : 1;
    }

    /** The face data the report functions send to the server, taken from a server face. */
    public static AgeCameraResultBean toAgeCameraResult(AgeCameraFaceBean face, FaceRect rectangle) {
        AgeCameraResultBean result = new AgeCameraResultBean();
        result.key = face.getKey();
        result.gender = face.getGender();
        result.ethnicity = face.getEthnicity();
        result.roll_angle = face.getRoll_angle();
        result.rectangle = rectangle != null ? rectangle : face.getRectangle();
        return result;
    }

    /** An on-device face; null when the detector found no eyes or mouth on it. */
    public static CommonFaceBean toCommonFaceBean(FaceLandmarkData data) {
        PointF leftEye = data.getLandmark(FaceLandmarkData.LEFT_EYE);
        PointF rightEye = data.getLandmark(FaceLandmarkData.RIGHT_EYE);
        PointF mouthLeft = data.getLandmark(FaceLandmarkData.LEFT_MOUTH);
        PointF mouthRight = data.getLandmark(FaceLandmarkData.RIGHT_MOUTH);
        if (leftEye == null || rightEye == null || mouthLeft == null || mouthRight == null) {
            return null;
        }
        RectF bounds = data.getBounds();
        FaceContour contour = new FaceContour();
        contour.leftEye = point(leftEye);
        contour.rightEye = point(rightEye);
        contour.mouthLeft = point(mouthLeft);
        contour.mouthRight = point(mouthRight);
        contour.noseTip = point(data.getLandmark(FaceLandmarkData.NOSE_BASE));
        contour.chin = new FacePoint(bounds.centerX(), bounds.bottom);
        FaceRect rect = new FaceRect((int) bounds.left, (int) bounds.top, (int) bounds.width(), (int) bounds.height());
        return new CommonFaceBean("", rect, data.getRollAngle(), contour);
    }

    /**
     * A server face brought back to photo pixels: the contour's coordinates are divided by the
     * scale the picture was sent at.
     */
    public static CommonFaceBean toCommonFaceBean(FaceContour contour, float rollAngle, float scaleX, float scaleY) {
        if (contour == null) {
            return null;
        }
        FaceContour photoContour = contour.unscaled(scaleX, scaleY);
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (FacePoint p : photoContour.getPoints()) {
            left = Math.min(left, p.x);
            top = Math.min(top, p.y);
            right = Math.max(right, p.x);
            bottom = Math.max(bottom, p.y);
        }
        FaceRect rect = left > right ? null
                : new FaceRect((int) left, (int) top, (int) (right - left), (int) (bottom - top));
        return new CommonFaceBean("", rect, rollAngle, photoContour);
    }

    public static BeautyContestResultBean toContestResult(BeautyContestFaceBean you, BeautyContestFaceBean rival) {
        BeautyContestResultBean result = new BeautyContestResultBean();
        result.you = you;
        result.rival = rival;
        return result;
    }

    private static FacePoint point(PointF p) {
        return p == null ? null : new FacePoint(p.x, p.y);
    }
}
