package defaultpackage;

import com.telderix.show.bean.response.MainClassifyReviewResponse;

/** The call-show pager as ShowListPresenter's view: a page of shows, or no page. */
public interface ShowListView {
    void onShowListLoaded(MainClassifyReviewResponse data);

    void onLoadFail();
}
