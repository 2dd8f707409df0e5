package defaultpackage;

import org.json.JSONException;
import org.json.JSONObject;

/** The parameters every face-server request carries: platform and request time. */
public class RequestParamsHelper {
    public static void appendCommonParams(JSONObject params) throws JSONException {
        params.put("platform", "android");
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
    }
}
