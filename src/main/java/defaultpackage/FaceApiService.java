package defaultpackage;

import com.braneria.base.http.ApiResult;
import com.braneria.camera.bean.face.BabyPredictResultBean;
import com.braneria.camera.bean.request.BabyReportRequest;
import com.braneria.camera.bean.request.BeautyRequest;
import com.braneria.camera.bean.request.DetectFaceRequest;
import com.google.gson.JsonArray;

import io.reactivex.Observable;

/**
 * The face server's calls. Each answers the server's envelope; ResultTagger unwraps it. The faces
 * come as a JSON array that FaceResultConverter reads for the face type asked for.
 */
public class FaceApiService {
    public Observable<ApiResult<JsonArray>> detectFace(DetectFaceRequest request) {
        return ApiClient.postJson(UrlProvider.getUrl("detectFace"), request, JsonArray.class);
    }

    public Observable<ApiResult<JsonArray>> beauty(BeautyRequest request) {
        return ApiClient.postJson(UrlProvider.getUrl("beauty"), request, JsonArray.class);
    }

    public Observable<ApiResult<BabyPredictResultBean.BabyBean>> babyReport(BabyReportRequest request) {
        return ApiClient.postJson(UrlProvider.getUrl("babyReport"), request, BabyPredictResultBean.BabyBean.class);
    }
}
