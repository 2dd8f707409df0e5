package defaultpackage;

import com.lzy.okgo.model.Response;

/** The answer handed to an HttpCallback: the parsed body, or the error of the call. */
public class ApiResponse<T> extends Response<T> {
    public ApiResponse(Response<T> response) {
        super(response);
    }
}
