/*
 * Wraps PermissionHelper's callback request in an Observable that emits one Boolean and completes;
 * the system is asked on each subscription, not when request is called.
 */
package defaultpackage;

import android.app.Activity;

import io.reactivex.Observable;

/** Asks for runtime permissions and answers once: true when all were granted. */
public class PermissionRequester {
    private final Activity activity;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> PermissionHelper.getInstance().request(activity, permissions,
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // When everything is already granted, PermissionHelper calls back at once,
                        // so the value is emitted during subscribe.
                        emitter.onNext(true);
                        emitter.onComplete();
                    }

                    @Override
                    public void onDenied() {
                        emitter.onNext(false);
                        emitter.onComplete();
                    }
                }));
    }
}
