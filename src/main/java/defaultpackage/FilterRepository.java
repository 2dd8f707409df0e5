package defaultpackage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters of the AI art screen and their work. The filters of types 1 to 4 stand in one list,
 * grouped by type, so the type tabs and the strip scroll together; the first filter of each type
 * is free, the others are unlocked by an ad. A requested filter (the cartoon engine's,
 * FilterTransformation) runs on the screen's photo off the main thread, and its result goes back
 * to the screen.
 */
public class FilterRepository extends BasePresenter<FilterView> {
    private static final String[] TYPE_NAMES = {"素描", "油画", "水彩", "漫画"};
    private static final int FILTERS_PER_TYPE = 3;
    private final List<FilterItem> items = new ArrayList<>();
    private final List<Integer> typeStartPositions = new ArrayList<>();

    public FilterRepository(Context context) {
        super(context);
        for (int type = 1; type <= TYPE_NAMES.length; type++) {
            typeStartPositions.add(items.size());
            for (int i = 1; i <= FILTERS_PER_TYPE; i++) {
                items.add(new FilterItem(items.size() + 1, context, type, TYPE_NAMES[type - 1] + i, Uri.EMPTY,
                        "art_" + type + "_" + i, i == 1));
            }
        }
    }

    /** The strip that shows the type: every filter, the type's from its start position on. */
    public List<FilterItem> getItemsByType(int type) {
        return items;
    }

    /** Where each type starts in the strip, type 1 first. */
    public List<Integer> getTypeStartPositions() {
        return typeStartPositions;
    }

    public void requestFilter(final FilterItem item) {
        final Bitmap photo = ((BitmapDrawable) getView().getOriginalDrawable()).getBitmap();
        addTask(Observable.fromCallable(() -> new FilterTransformation(item)
                        .transform(new BitmapPoolAdapter(), photo, photo.getWidth(), photo.getHeight()))
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().mainThread())
                .subscribe(result -> getView().onFilterImageReady(item, new BitmapDrawable(context.getResources(), result)),
                        e -> getView().onFilterPrepared(item)));
    }

    public void addTask(Disposable disposable) {
        addSubscription(disposable);
    }
}
