/*
 * Carries a past-life result; PastLifeController also builds one with a null response, passed to
 * postAsync alongside the result.
 */
package defaultpackage;

import com.braneria.camera.bean.response.PastAndPresentResponse;

public class PastLifeResultEvent {
    private final PastAndPresentResponse response;

    public PastLifeResultEvent(PastAndPresentResponse response) {
        this.response = response;
    }

    public PastAndPresentResponse getResponse() {
        return response;
    }
}
