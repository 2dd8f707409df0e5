package defaultpackage;

import android.app.Activity;

import com.telderix.show.bean.response.MainClassifyReviewResponse;

import io.reactivex.Observable;

/**
 * Loads further pages of a category for the call-show pager from DataRepository. A page past the
 * end arrives without a list, which ends the paging.
 */
public class ShowListPresenter extends BasePresenter<ShowListView> {

    public ShowListPresenter(Activity activity) {
        super(activity);
    }

    public void loadShowList(int type, int page) {
        addSubscription(Observable.fromCallable(() -> new MainClassifyReviewResponse(page, DataRepository.getInstance().loadShowList(type, page)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    if (getView() != null) {
                        getView().onShowListLoaded(response);
                    }
                }, error -> {
                    if (getView() != null) {
                        getView().onLoadFail();
                    }
                }));
    }
}
