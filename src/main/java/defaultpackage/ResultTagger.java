package defaultpackage;

import com.braneria.base.http.ApiResult;
import com.braneria.base.http.Exception.ApiException;

import io.reactivex.ObservableTransformer;

/**
 * Unwraps the face server's envelope (ApiResult) in a stream: its data goes on; an error code,
 * or an answer without data, ends the stream with ApiException(code). tagFor also logs failures
 * under the function's label.
 */
public class ResultTagger {
    public static <T> ObservableTransformer<Object, T> tag() {
        return upstream -> upstream.map(ResultTagger::<T>unwrap);
    }

    public static <T> ObservableTransformer<Object, T> tagFor(final String label) {
        return upstream -> upstream.map(ResultTagger::<T>unwrap)
                .doOnError(e -> DebugLogger.log(label, "face server call failed: " + e));
    }

    @SuppressWarnings("unchecked")
    private static <T> T unwrap(Object answer) throws ApiException {
        ApiResult<T> result = (ApiResult<T>) answer;
        if (!result.isSuccess()) {
            throw new ApiException(result.getCode(), result.getMsg());
        }
        if (result.getData() == null) {
            throw new ApiException(result.getCode(), "no data in the answer");
        }
        return result.getData();
    }
}
