package com.components;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;

import defaultpackage.BasePresenter;
import defaultpackage.EventHandlers;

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

    // Part B members (wallpaper, settings, call show) go below this line.

    // Part C members (photo and scanning) go below this line.

    // Part D members (reports and the save page) go below this line.
}
