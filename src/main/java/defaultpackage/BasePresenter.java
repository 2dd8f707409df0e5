package defaultpackage;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the screens' presenters. The screen that creates it attaches itself as the view V and
 * detaches on destroy; subscriptions added on the way are disposed with it.
 */
public class BasePresenter<V> {
    public final Context context;
    private V view;
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public BasePresenter(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public void attachView(Object view) {
        this.view = (V) view;
    }

    public void detachView() {
        view = null;
        subscriptions.clear();
    }

    public V getView() {
        return view;
    }

    public void addSubscription(Disposable disposable) {
        subscriptions.add(disposable);
    }
}
