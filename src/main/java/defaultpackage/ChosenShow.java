/*
 * Holds the show the user picked as call show; the show is set once in the constructor and only
 * read afterwards.
 */
package defaultpackage;

import com.telderix.show.bean.response.MainClassifyReviewResponse;

/** The show the user set as call show. */
public class ChosenShow {
    private final MainClassifyReviewResponse.ShowListBean showBean;

    public ChosenShow(MainClassifyReviewResponse.ShowListBean showBean) {
        this.showBean = showBean;
    }

    public MainClassifyReviewResponse.ShowListBean getShowBean() {
        return showBean;
    }
}
