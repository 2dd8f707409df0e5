package defaultpackage;

import com.google.gson.Gson;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback of an ApiClient request whose answer is JSON: the body is read as the type argument
 * of the subclass (new HttpCallback<AgeResult>() {...}); results and errors come as ApiResponse.
 */
public abstract class HttpCallback<T> implements Callback<T> {
    private static final Gson GSON = new Gson();

    @Override
    public void onStart(Request<T, ? extends Request> request) {
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return GSON.fromJson(response.body().string(), type);
    }

    @Override
    public final void onSuccess(Response<T> response) {
        onSuccess(new ApiResponse<>(response));
    }

    @Override
    public final void onError(Response<T> response) {
        onError(new ApiResponse<>(response));
    }

    public abstract void onSuccess(ApiResponse<T> response);

    public void onError(ApiResponse<T> response) {
    }

    @Override
    public void onFinish() {
    }
}
