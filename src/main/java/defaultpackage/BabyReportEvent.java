package defaultpackage;

import com.braneria.camera.bean.face.BabyPredictResultBean;

/** A future-baby report that arrived when no screen was attached to take it. */
public class BabyReportEvent {
    public final BabyPredictResultBean info;

    public BabyReportEvent(BabyPredictResultBean info) {
        this.info = info;
    }
}
