/*
 * The daily count resets when the day of year changes. A commit that would pass DAILY_LIMIT grants
 * nothing, so with 990 granted, 20 more answers code -1.
 */
package defaultpackage;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

import tosdk.core.app.data.CoinReason;

/**
 * Stand-in for the tosdk coin server. A commit answers after a network delay: a failure while the
 * phone is offline, else the coins granted ("code" 0) until the day's limit would be passed, then
 * "code" -1.
 */
public class CoinApi {
    public static final int DAILY_LIMIT = 1000;
    public static final long LATENCY_MS = 300;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static int day = -1;
    private static int grantedToday;

    public static void commit(int scene, CoinReason reason, int coins, CoinCommitMode mode, String requestId, String extra,
                              RequestCallback callback) {
        MAIN.postDelayed(() -> {
            if (!DeviceUtils.isNetworkConnected()) {
                callback.onFailure("network unavailable");
                return;
            }
            try {
                callback.onSuccess(grant(coins, reason, requestId).toString());
            } catch (JSONException e) {
                callback.onFailure(e.getMessage());
            }
        }, LATENCY_MS);
    }

    private static synchronized JSONObject grant(int coins, CoinReason reason, String requestId) throws JSONException {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (today != day) {
            day = today;
            grantedToday = 0;
        }
        JSONObject answer = new JSONObject().put("requestId", requestId).put("reason", reason.name());
        if (grantedToday + coins > DAILY_LIMIT) {
            return answer.put("code", -1);
        }
        grantedToday += coins;
        return answer.put("code", 0).put("coins", coins).put("today", grantedToday);
    }
}
