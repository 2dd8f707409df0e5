/*
 * Serves three kinds of view through one presenter typed as Object, choosing by instanceof: a
 * CallShowListView gets call-show pages from DataRepository, while a WallPaperView or
 * GuideCallback gets wallpaper pages sliced from the asset catalogue. List loads run in
 * fromCallable on the schedulers from SchedulerProvider and end in deliver or deliverWallpapers,
 * which read getView again when the result arrives. loadTabs instead reads the catalogue on the
 * calling thread and keeps only the fixed tabs of getGuideList whose id is a catalogue key.
 */
package defaultpackage;

import android.app.Activity;

import com.braneria.camera.bean.WallPaperBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.telderix.show.bean.GuideBean;
import com.telderix.show.bean.response.MainClassifyReviewResponse;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

/**
 * Presenter of the call-show and wallpaper categories and their lists, 20 to a page, from the
 * bundled catalogues (the shows through DataRepository, the wallpapers from assets/wallpapers.json:
 * category id to its items). For the call-show list page 1 is a refresh, later pages more; an empty first page or a
 * failure asks it to restore its tab (an empty later page just ends the list). The wallpaper list
 * and a saved-result page get pages of wallpapers.
 */
public class TabLoader extends BasePresenter<Object> {
    /**
     * Read by both loadTabs and readWallpapers; the catalogue is opened and parsed again on each
     * call, not cached.
     */
    private static final String WALLPAPERS = "wallpapers.json";

    public TabLoader(Activity activity) {
        super(activity);
    }

    /** The category tabs, the first one selected. */
    public List<GuideBean> getGuideList() {
        // The three arrays are read in parallel by index, so they must keep the same length and
        // order; the ids are the function ids that loadTabs looks up as catalogue keys.
        int[] ids = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        String[] names = {"热门", "最新", "萌宠", "美女", "音乐", "风景", "动漫", "电音", "搞笑", "3D"};
        String[] stats = {"hot", "new", "animal", "beauty", "music", "scenery", "comic", "electric", "humor", "3d"};
        List<GuideBean> list = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            list.add(new GuideBean(names[i], com.braneria.camera.R.drawable.guide_tab_normal,
                    com.braneria.camera.R.drawable.guide_tab_selected, ids[i], stats[i]));
        }
        // list.get(0) needs the arrays non-empty.
        list.get(0).setSelect(true);
        return list;
    }

    /** The wallpaper tabs: those categories of the wallpaper catalogue, the first one selected. */
    public void loadTabs() {
        List<GuideBean> tabs = new ArrayList<>();
        // try-with-resources closes the asset reader even when parsing throws.
        try (Reader reader = new InputStreamReader(context.getAssets().open(WALLPAPERS), "UTF-8")) {
            JsonObject catalogue = JsonParser.parseReader(reader).getAsJsonObject();
            for (GuideBean tab : getGuideList()) {
                // Keys are strings, so tab id 3 matches key "3"; tabs whose id is absent are
                // dropped and the rest keep getGuideList's order.
                if (catalogue.has(String.valueOf(tab.getFunctionId()))) {
                    tabs.add(tab);
                }
            }
        } catch (Exception e) {
            ((WallPaperView) getView()).onLoadError();
            // Returning here keeps onGuideLoaded from also running, so the view gets one of the
            // two calls.
            return;
        }
        ((WallPaperView) getView()).onGuideLoaded(tabs);
    }

    public void loadShowList(int typeId, int page, boolean refreshing) {
        // Any view that is not a CallShowListView, including none, takes the wallpaper path; the
        // refreshing flag is not read.
        if (!(getView() instanceof CallShowListView)) {
            // A read error is passed on as a null list, which deliverWallpapers treats as a
            // failure.
            addSubscription(Observable.fromCallable(() -> readWallpapers(typeId, page))
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(list -> deliverWallpapers(typeId, page, list),
                            error -> deliverWallpapers(typeId, page, null)));
            return;
        }
        // A failure arrives as an empty page with failed set, so deliver treats it like an empty
        // first page whatever page was asked for.
        addSubscription(Observable.fromCallable(() -> readPage(typeId, page))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> deliver(response, false),
                        error -> deliver(new MainClassifyReviewResponse(page, Collections.emptyList()), true)));
    }

    private MainClassifyReviewResponse readPage(int typeId, int page) {
        List<MainClassifyReviewResponse.ShowListBean> list = DataRepository.getInstance().loadShowList(typeId, page);
        // A null list from the repository becomes empty so deliver can call isEmpty on it.
        return new MainClassifyReviewResponse(page, list == null ? new ArrayList<>() : list);
    }

    private List<WallPaperBean> readWallpapers(int typeId, int page) throws Exception {
        try (Reader reader = new InputStreamReader(context.getAssets().open(WALLPAPERS), "UTF-8")) {
            JsonObject catalogue = JsonParser.parseReader(reader).getAsJsonObject();
            // A category missing from the catalogue gives an empty array, and so an empty page
            // rather than an error.
            JsonArray items = catalogue.has(String.valueOf(typeId)) ? catalogue.getAsJsonArray(String.valueOf(typeId)) : new JsonArray();
            List<WallPaperBean> all = new Gson().fromJson(items, new TypeToken<List<WallPaperBean>>() { }.getType());
            // Pages count from 1. With a PAGE_SIZE of 20 and a 45-item category, page 3 gives from
            // 40 and end min(60, 45) = 45, five items; page 4 gives from 45 and an empty list, as
            // both ends are clamped to the size.
            int from = Math.min((page - 1) * DataRepository.PAGE_SIZE, all.size());
            // Copies the page so it is not a view backed by the whole parsed list.
            return new ArrayList<>(all.subList(from, Math.min(from + DataRepository.PAGE_SIZE, all.size())));
        }
    }

    /** A page of wallpapers (null: it could not be read) to the wallpaper list or the saved-result page. */
    private void deliverWallpapers(int typeId, int page, List<WallPaperBean> list) {
        Object view = getView();
        if (view instanceof WallPaperView) {
            WallPaperView listView = (WallPaperView) view;
            // Null means the read failed; page 1 replaces the list and later pages are appended.
            if (list == null) {
                listView.onLoadError();
            } else if (page == 1) {
                listView.onWallpapersLoaded(typeId, list);
            } else {
                listView.onMoreWallpapers(page, list);
            }
        } else if (view instanceof GuideCallback) {
            // Each wallpaper becomes a show entry with its large and preview URLs; a null or empty
            // page goes to onWallpapersError with the same page number.
            List<MainClassifyReviewResponse.ShowListBean> shows = new ArrayList<>();
            for (WallPaperBean bean : list == null ? Collections.<WallPaperBean>emptyList() : list) {
                shows.add(new MainClassifyReviewResponse.ShowListBean(0, bean.getLargeUrl(), bean.getPreviewUrl()));
            }
            MainClassifyReviewResponse response = new MainClassifyReviewResponse(page, shows);
            if (shows.isEmpty()) {
                ((GuideCallback) view).onWallpapersError(response);
            } else {
                ((GuideCallback) view).onWallpapersLoaded(response);
            }
        }
    }

    private void deliver(MainClassifyReviewResponse response, boolean failed) {
        Object view = getView();
        // && binds tighter than ||, so this is failed, or first page and empty; an empty later
        // page is neither and goes to onMoreReviewLoaded.
        boolean empty = failed || response.getCurrPage() == 1 && response.getShowList().isEmpty();
        // A view of any other type, or none, gets nothing.
        if (view instanceof CallShowListView) {
            CallShowListView listView = (CallShowListView) view;
            if (empty) {
                listView.refreshTabSelection();
            } else if (response.getCurrPage() == 1) {
                listView.onReviewRefreshed(response);
            } else {
                listView.onMoreReviewLoaded(response);
            }
        }
    }
}
