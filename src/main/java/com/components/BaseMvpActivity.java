package com.components;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;

import defaultpackage.BasePresenter;
import defaultpackage.BitmapFileUtils;
import defaultpackage.EventHandlers;
import defaultpackage.PermissionHelper;
import defaultpackage.PreferenceHelper;
import defaultpackage.StoragePaths;
import defaultpackage.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: sets the layout, binds its views, registers with EventBus when the
 * screen has handlers, attaches the presenters it adds, then runs the status-bar and view hooks.
 */
public abstract class BaseMvpActivity extends AppCompatActivity {
    /** The page the screen shows now; screens with pages set it as the page changes. */
    public Fragment currentFragment;
    private final List<BasePresenter> presenters = new ArrayList<>();
    private Unbinder unbinder;

    public abstract int getLayoutId();

    /** Adds the screen's presenters; each is attached to the screen before initViews runs. */
    public void addPresenters(List<BasePresenter> list) {
    }

    public void initImmersionBar() {
    }

    /** One-time setup after the views are bound and the presenters attached. */
    public void initViews() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        if (EventHandlers.hasHandlers(this)) {
            EventBus.getDefault().register(this);
        }
        addPresenters(presenters);
        for (BasePresenter presenter : presenters) {
            presenter.attachView(this);
        }
        initImmersionBar();
        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        for (BasePresenter presenter : presenters) {
            presenter.detachView();
        }
        unbinder.unbind();
        super.onDestroy();
    }

    /** Shows a content page (such as a video feed) over the screen; Back returns to the host page. */
    public void addContentFragment(Fragment host, Fragment content) {
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, content)
                .addToBackStack(host.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    private ProgressBar loadingView;
    private Boolean firstEnter;

    public void showToast(String text) {
        ToastUtils.show(text);
    }

    /** Shows a spinner over the middle of the screen until hideLoading. */
    public void showLoading() {
        if (loadingView == null) {
            loadingView = new ProgressBar(this);
            ((ViewGroup) findViewById(android.R.id.content)).addView(loadingView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /** True during the first visit of this kind of screen since install. */
    public boolean isFirstEnter() {
        if (firstEnter == null) {
            String key = "first_enter_" + getClass().getName();
            firstEnter = PreferenceHelper.getInstance().getBoolean(key, true);
            PreferenceHelper.getInstance().putBoolean(key, false);
        }
        return firstEnter;
    }

    /** Runs the task on the main thread after delayMillis. */
    public void runOnUiThread(Runnable task, long delayMillis) {
        getWindow().getDecorView().postDelayed(task, delayMillis);
    }

    /** Answers from the system go to PermissionHelper, which asked. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /** The layout of the screen's toolbar, which its page layout includes; 0 for none. */
    public int getToolbarLayoutId() {
        return 0;
    }

    /**
     * Saves the picture as a JPEG under the app's picture folder, tells the media scanner, says so
     * in a toast and returns the file's uri; null (and a toast) when it cannot be written.
     */
    public Uri saveBitmap(Bitmap bitmap) {
        File file = new File(StoragePaths.rootPath,
                "IMG_" + System.currentTimeMillis() + ".jpg");
        if (bitmap == null || !BitmapFileUtils.save(file.getAbsolutePath(), bitmap)) {
            ToastUtils.show(getString(R.string.report_save_failed));
            return null;
        }
        Uri uri = Uri.fromFile(file);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        ToastUtils.show(getString(R.string.report_saved));
        return uri;
    }
}
