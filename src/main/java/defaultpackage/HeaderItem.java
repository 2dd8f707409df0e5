package defaultpackage;

import android.content.Context;

import com.braneria.camera.utils.picture.PictureInfo;
import com.braneria.camera.utils.picture.SimilarInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;

/**
 * The home screen's function presenter: it holds the type of the face function being started
 * (one bit per function: 1 ageing, 2 gender, 4 rejuvenation, ... 32768 background change).
 * On the photo-cleaning list (a PictureListView) it loads the pictures of one type (0 similar,
 * 1 screenshots, 2 junk) and deletes the chosen ones, off the main thread.
 */
public class HeaderItem extends BasePresenter<Object> {
    private int functionType;

    public HeaderItem(Context context) {
        super(context);
    }

    public void setFunctionType(int functionType) {
        this.functionType = functionType;
    }

    /** Loads the pictures of that type: from the last scan when it has them and useCache, else by a new scan. */
    public void updateData(final int type, final boolean useCache) {
        addSubscription(Observable.fromCallable(() -> loadGroups(type, useCache))
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().mainThread())
                .subscribe(groups -> {
                    if (getView() instanceof PictureListView) {
                        ((PictureListView) getView()).onDeleteFinished(type == 2 ? groups.get(0).pictures : null, groups);
                    }
                }));
    }

    /** Deletes the chosen pictures of that type (junk is set aside), then tells the list. */
    public void removePictures(Set<PictureInfo> pictures, final int type) {
        final List<PictureInfo> list = new ArrayList<>(pictures);
        addSubscription(Observable.fromCallable(() -> PictureCleaner.getInstance().deletePictures(list, type))
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().mainThread())
                .subscribe(sizeKb -> {
                    if (getView() instanceof PictureListView) {
                        ((PictureListView) getView()).onScanRequested();
                    }
                }));
    }

    /**
     * The similar pairs, each with all but its largest picture picked; or the screenshots or the
     * junk pictures as one group.
     */
    private List<PictureGroup> loadGroups(int type, boolean useCache) {
        PictureCleaner cleaner = PictureCleaner.getInstance();
        CleanResult cache = cleaner.getCache();
        List<PictureGroup> groups = new ArrayList<>();
        if (type == 0) {
            if (!useCache || cache.getSimilarInfo() == null) {
                cache.setSimilarInfo(cleaner.getSimilarPictures(context));
            }
            SimilarInfo similar = cache.getSimilarInfo();
            if (similar != null) {
                for (List<PictureInfo> pair : similar.groups.values()) {
                    PictureInfo best = pair.get(0);
                    for (PictureInfo info : pair) {
                        if (info.size > best.size) {
                            best = info;
                        }
                    }
                    for (PictureInfo info : pair) {
                        info.selected = info != best;
                    }
                    groups.add(new PictureGroup(new ArrayList<>(pair)));
                }
            }
            return groups;
        }
        List<PictureInfo> list = type == 1 ? cache.getScreenshotList() : cache.getGarbageList();
        if (!useCache || list == null) {
            list = type == 1 ? cleaner.getScreenshots(context) : cleaner.getGarbagePictures(context);
            if (type == 1) {
                cache.setScreenshotList(list);
            } else {
                cache.setGarbageList(list);
            }
        }
        groups.add(new PictureGroup(list == null ? new ArrayList<>() : new ArrayList<>(list)));
        return groups;
    }
}
