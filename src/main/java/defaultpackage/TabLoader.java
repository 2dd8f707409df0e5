package defaultpackage;

import android.app.Activity;

import com.telderix.show.bean.GuideBean;
import com.telderix.show.bean.response.MainClassifyReviewResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

/**
 * Presenter of the call-show categories and their lists. The shows come from the bundled
 * catalogue (DataRepository), 20 to a page. Page 1 goes to the list page as a refresh, later pages
 * as more; an empty first page or a failure asks it to restore its tab (an empty later page just
 * ends the list). A saved-result page gets the page as its wallpapers.
 */
public class TabLoader extends BasePresenter<Object> {
    public TabLoader(Activity activity) {
        super(activity);
    }

    /** The category tabs, the first one selected. */
    public List<GuideBean> getGuideList() {
        int[] ids = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        String[] names = {"热门", "最新", "萌宠", "美女", "音乐", "风景", "动漫", "电音", "搞笑", "3D"};
        String[] stats = {"hot", "new", "animal", "beauty", "music", "scenery", "comic", "electric", "humor", "3d"};
        List<GuideBean> list = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            list.add(new GuideBean(names[i], com.braneria.camera.R.drawable.guide_tab_normal,
                    com.braneria.camera.R.drawable.guide_tab_selected, ids[i], stats[i]));
        }
        list.get(0).setSelect(true);
        return list;
    }

    public void loadShowList(int typeId, int page, boolean refreshing) {
        addSubscription(Observable.fromCallable(() -> readPage(typeId, page))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> deliver(response, false),
                        error -> deliver(new MainClassifyReviewResponse(page, Collections.emptyList()), true)));
    }

    private MainClassifyReviewResponse readPage(int typeId, int page) {
        List<MainClassifyReviewResponse.ShowListBean> list = DataRepository.getInstance().loadShowList(typeId, page);
        return new MainClassifyReviewResponse(page, list == null ? new ArrayList<>() : list);
    }

    private void deliver(MainClassifyReviewResponse response, boolean failed) {
        Object view = getView();
        boolean empty = failed || response.getCurrPage() == 1 && response.getShowList().isEmpty();
        if (view instanceof CallShowListView) {
            CallShowListView listView = (CallShowListView) view;
            if (empty) {
                listView.refreshTabSelection();
            } else if (response.getCurrPage() == 1) {
                listView.onReviewRefreshed(response);
            } else {
                listView.onMoreReviewLoaded(response);
            }
        } else if (view instanceof GuideCallback) {
            if (empty) {
                ((GuideCallback) view).onWallpapersError(response);
            } else {
                ((GuideCallback) view).onWallpapersLoaded(response);
            }
        }
    }
}
