package defaultpackage;

import com.telderix.show.bean.response.MainClassifyReviewResponse;

/** The call-show list page, as TabLoader reports to it. */
public interface CallShowListView {
    /** Page 1 of a tab arrived. */
    void onReviewRefreshed(MainClassifyReviewResponse data);

    /** A further page of the tab arrived. */
    void onMoreReviewLoaded(MainClassifyReviewResponse data);

    /** The tab gave nothing (empty or failed). */
    void refreshTabSelection();
}
