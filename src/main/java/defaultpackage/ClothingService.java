package defaultpackage;

import com.braneria.camera.bean.request.ClothingRequest;
import com.braneria.camera.bean.response.ClothingResponse;

import io.reactivex.Observable;

/** The face server's clothes-changing call. */
public class ClothingService {

    /** The photo at path as Base64 JPEG (at most 1280 px a side). */
    public static String encodeImage(String path) throws Exception {
        return BitmapFileUtils.encodeBase64(BitmapFileUtils.decode(path));
    }

    public Call changeClothes(ClothingRequest request) {
        return new Call(request);
    }

    /** A prepared call; withUrl sends it there (on the io scheduler) and answers the server's data. */
    public static class Call {
        private final ClothingRequest request;

        Call(ClothingRequest request) {
            this.request = request;
        }

        public Observable<ClothingResponse> withUrl(String url) {
            return ApiClient.<ClothingResponse>postJson(url, request, ClothingResponse.class)
                    .compose(ResultTagger.<ClothingResponse>tagFor("changeClothes"));
        }
    }
}
