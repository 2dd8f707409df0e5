/*
 * Runs the home screen: a ViewPager of main, content, news and settings pages under a bottom
 * MainTabLayout, plus startup guides, push and notification routing, an offline dialog and
 * back-key handling. initViews picks the path: when the remote suspension flag is set it shows a
 * fixed message and stops; otherwise it routes the launch intent. When online, checkStartupPopups
 * then runs and ends by building the pager; when offline, a network dialog polls connectivity and
 * dismissNetworkDialog runs the same startup steps once it returns. Feature launches from cards,
 * guides and pushes converge on switches that set headerItem's function type and open a camera or
 * list activity. Rx work that outlives a call (Lottie preload, network poll, prompt timer, per-tab
 * badge delays) is kept in fields so onDestroy can dispose it, and EventBus subscribers react on
 * the main thread to guide closes, strategy updates, push messages and notification actions.
 */
package com.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.BindView;

import com.telderix.show.bean.event.NotificationOperationEvent;
import com.telderix.show.mvp.view.fragment.CallShowListFragment;
import com.braneria.camera.bean.FaceScanBean;
import com.braneria.camera.mvp.view.dialog.FaceErrorDialog;
import com.braneria.camera.mvp.view.dialog.UnlockFunDialog;
import com.braneria.camera.mvp.view.fragment.ContentAllianceFragment;
import com.braneria.camera.mvp.view.fragment.MainFragment;
import com.braneria.camera.mvp.view.fragment.MainPageGuideFragment;
import com.braneria.camera.mvp.view.fragment.SettingsFragment;
import com.braneria.camera.notification.NotificationService;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.zentetec.common.utils.thread.ThreadPool;

import defaultpackage.DensityUtils;
import defaultpackage.DeviceUtils;
import defaultpackage.EventTracker;
import defaultpackage.AdPreloader;
import defaultpackage.AppPrefs;
import defaultpackage.AppStrategyUpdateEvent;
import defaultpackage.BasePresenter;
import defaultpackage.ConfigCenter;
import defaultpackage.DebugLogger;
import defaultpackage.FunctionManager;
import defaultpackage.FirstLaunchTask;
import defaultpackage.GuideCloseEvent;
import defaultpackage.HeaderItem;
import defaultpackage.LottiePreloader;
import defaultpackage.MainPagerAdapter;
import defaultpackage.NetworkSettingsHelper;
import defaultpackage.NotificationChecker;
import defaultpackage.NotificationConfig;
import defaultpackage.PermissionHelper;
import defaultpackage.PreferenceHelper;
import defaultpackage.PushMessage;
import defaultpackage.RemoteSettings;
import defaultpackage.ResultItem;
import defaultpackage.ScanResultView;
import defaultpackage.SchedulerProvider;
import defaultpackage.UnlockAdCallback;
import defaultpackage.UpdateManager;
import defaultpackage.SessionInfo;
import defaultpackage.VersionChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function4;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseMvpActivity implements ScanResultView {
    /**
     * Presenter created in addPresenters; every camera feature launch sets its function type on it
     * before starting the activity, so it has to exist before handleIntent or a card click runs.
     */
    public HeaderItem headerItem;
    /**
     * Entrance tag of the guide last shown, "RecPopup1" or "RecPopup2"; onAgeGuideTryClickEvent
     * passes it on as the entrance when the clicked bean did not come from a recommendation.
     */
    public String popupTag;
    /**
     * Non-null only while the offline dialog is up; dismissNetworkDialog uses it both to close the
     * dialog and as its signal that startup work was skipped.
     */
    public FaceErrorDialog networkDialog;
    /**
     * Set by whichever of setupViewPager or scheduleIdleTasks runs first; scheduleIdleTasks checks
     * it so the pager is built once.
     */
    public boolean pagerScheduled;
    /**
     * Subscription of the four-animation Lottie preload started for the ageing feature; onDestroy
     * disposes it.
     */
    public Disposable lottieTask;
    /**
     * Ad item looked up under "app_exit"; onKeyDown asks it whether to open the exit-ad screen on
     * an accepted back press.
     */
    public ResultItem exitAdItem;
    /**
     * Entrance label for analytics: taken from the launch intent, kept across later intents that
     * lack it, and "unknown" when no intent ever supplied one. It is passed to MainFragment and
     * decides which HomePageShow reports fire.
     */
    public String statEntrance;
    /**
     * Set only when setupViewPager creates the fragment list; null before that, so callers check
     * it.
     */
    public MainFragment mainFragment;
    /**
     * Ad item that onFunctionItemClick shows when the unlock handler of UnlockFunDialog runs for a
     * locked feature.
     */
    public ResultItem unlockAdItem;
    /**
     * Listener for config 186 broadcasts, registered in onCreate and unregistered in onDestroy.
     */
    public BroadcastReceiver configReceiver;
    /**
     * Connectivity poll started by showNetworkErrorDialog; disposed when the dialog is dismissed,
     * before a new poll starts, and in onDestroy.
     */
    public Disposable networkTask;
    /**
     * Copy of the main-page first-open preference taken in checkStartupPopups; reports use it to
     * choose "firstin" or "UnFirstin", and the preference is cleared after the first such report
     * while this copy keeps its value.
     */
    public boolean firstLaunch;

    @BindView(R.id.ll_loading)
    public View mLoadingView;

    @BindView(R.id.tabLayout)
    public MainTabLayout mTabLayout;

    @BindView(R.id.viewpager)
    public ViewPagerSlideForbid mViewPager;

    @BindView(R.id.stub_fake_bg)
    public ViewStub mViewStubFakeBg;

    /**
     * Page requested by the intent's EXTRA_SELECT_TAB, 0 when absent; onNewIntent selects it.
     */
    public int extraSelectTab;
    /**
     * Pending badge tasks keyed by tab index, at most one live task per tab; created lazily by
     * scheduleTabPrompt.
     */
    public SparseArray<Disposable> delayTasks;
    public ResultItem insAdItem;
    /**
     * Guards the HomePageShow report so it fires once per activity, whichever of setupViewPager,
     * onResume or onGuideCloseEvent reaches it first.
     */
    public boolean oldPopupShown;
    /**
     * Last connectivity result; while false, onResume rechecks and either dismisses or shows the
     * offline dialog instead of running guide logic.
     */
    public boolean networkAvailable;
    /**
     * Prevents stacking a second offline dialog; cleared on dismissal and by the dialog's settings
     * callback.
     */
    public boolean networkDialogShowing;
    /**
     * Written only through setPromptShownFlag and read through isPromptShown.
     */
    public boolean promptShown;
    /**
     * Image view inflated from mViewStubFakeBg the first time the fake background is shown; null
     * until then.
     */
    public ImageView fakeBgView;
    /**
     * True while a guide is expected or on screen; onResume and onGuideCloseEvent use it to hold
     * back guide re-checks and scheduleIdleTasks until the guide closes.
     */
    public boolean guidePending;
    public boolean guideFinished;
    /**
     * Page position from the last onPageSelected call; showTabBadge skips the tab equal to it, and
     * a change of it schedules a badge for the page being left.
     */
    public int tabIndex;
    public MainPagerAdapter tabAdapter;
    /**
     * Pages in fixed order main, content, news, settings; the tab listener and onPageSelected rely
     * on this order for their 0 to 3 indices.
     */
    public List<Fragment> fragments;
    /**
     * Time of the last accepted back press, measured against onKeyDown's 2000 ms window.
     */
    public long lastBackTime;
    /**
     * Twenty-second timer from startTabPromptTimer; onPageSelected starts it only while null and
     * disposes and nulls it when another page is shown.
     */
    public Disposable promptTimer;
    /**
     * Millisecond time of the last network check, written through setLastNetworkCheck; the initial
     * 0 makes canCheckNetwork true from the start.
     */
    public long lastNetworkCheck = 0L;

    /**
     * The static call, get and set helpers below only forward to instance members; the anonymous
     * listeners and idle handlers in this class go through them.
     */
    public static void callSetupViewPager(MainActivity main) {
        main.setupViewPager();
    }

    public static void callShowFirstGuide(MainActivity main) {
        main.showFirstGuideFragment();
    }

    public static HeaderItem getHeaderItem(MainActivity main) {
        return main.headerItem;
    }

    public static ResultItem getUnlockAdItem(MainActivity main) {
        return main.unlockAdItem;
    }

    public static List getFragments(MainActivity main) {
        return main.fragments;
    }

    public static void callShowSecondGuide(MainActivity main) {
        main.showSecondGuideFragment();
    }

    public static void callCheckNotificationPermission(MainActivity main) {
        main.checkNotificationPermission();
    }

    public static Disposable getPromptTimer(MainActivity activity) {
        return activity.promptTimer;
    }

    public static void callStartTabPromptTimer(MainActivity main) {
        main.startTabPromptTimer();
    }

    public static int getCurrentTab(MainActivity activity) {
        return activity.tabIndex;
    }

    public static void callUpdateBottomTabs(MainActivity activity) {
        activity.updateBottomTabs();
    }

    public static MainFragment getMainFragment(MainActivity main) {
        return main.mainFragment;
    }

    public static boolean isPromptShown(MainActivity main) {
        return main.promptShown;
    }

    /**
     * Shows the offline dialog at most once at a time and starts a poll that closes it when
     * connectivity returns.
     */
    public final void showNetworkErrorDialog() {
        if (networkDialogShowing) {
            return;
        }
        networkDialogShowing = true;
        // The callback clears the showing flag so the dialog can be shown again later, reports the
        // event and opens network settings through NetworkSettingsHelper; the poll keeps running
        // meanwhile.
        networkDialog = FaceErrorDialog.show(this, R.string.network_error_title, -1, R.string.network_error_msg, null, () -> {
            networkDialogShowing = false;
            EventTracker.reportEvent("NetworkAbnormalPopupSet");
            NetworkSettingsHelper.openSettings(this);
        });
        EventTracker.reportEvent("NetworkAbnormalPopup");
        // Any earlier poll is disposed so only one subscription updates networkAvailable.
        if (networkTask != null && !networkTask.isDisposed()) {
            networkTask.dispose();
        }
        // First check after 1 second, then every 2 seconds, delivered on the main thread: checks
        // at 1 s, 3 s, 5 s and so on. Once connected, dismissNetworkDialog disposes this poll; the
        // empty error handler means an error ends polling with no retry.
        networkTask = Observable.interval(1L, 2L, TimeUnit.SECONDS).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Long>) aLong -> {
            networkAvailable = DeviceUtils.isNetworkConnected();
            if (networkAvailable) {
                dismissNetworkDialog();
            }
        }, (Consumer<Throwable>) throwable -> {
        });
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    /**
     * Shows each optional tab only when its remote switch is on and allows swiping only when both
     * are on.
     */
    public final void updateBottomTabs() {
        int tabs;
        // tab_layout_1 follows isVideoEnabled and tab_layout_2 follows isNewsEnabled; the tab
        // listener in setupViewPager uses the same pairing when it rejects a disabled tab.
        if (RemoteSettings.isVideoEnabled()) {
            View newsTab = findViewById(R.id.tab_layout_1);
            newsTab.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(newsTab, View.VISIBLE);
            tabs = 1;
        } else {
            View newsTab = findViewById(R.id.tab_layout_1);
            newsTab.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(newsTab, View.GONE);
            tabs = 0;
        }
        if (RemoteSettings.isNewsEnabled()) {
            tabs++;
            View videoTab = findViewById(R.id.tab_layout_2);
            videoTab.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(videoTab, View.VISIBLE);
        } else {
            View videoTab = findViewById(R.id.tab_layout_2);
            videoTab.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(videoTab, View.GONE);
        }
        // tabs counts enabled optional tabs: video on and news off gives 1, so setSlide(false);
        // both on gives 2 and setSlide(true). setupViewPager calls setSlide(true) and then this
        // method, so the count here is what finally holds.
        if (tabs < 2) {
            if (mViewPager != null) {
                mViewPager.setSlide(false);
            }
        } else {
            if (mViewPager != null) {
                mViewPager.setSlide(true);
            }
        }
        // mainFragment exists once setupViewPager has run; before that (an offline start) there
        // are no cards to refresh yet.
        if (mainFragment != null) {
            mainFragment.refreshCardList();
        }
    }

    /**
     * Re-shows a push message stored as JSON in preferences: shown when its isShow flag is set,
     * otherwise any open push dialog is dismissed; nothing happens when no message is stored.
     */
    public final void showPushDialog() {
        String infoStr = PreferenceHelper.getInstance().getString("PUSH_DIALOG_MASSAGE");
        if (!TextUtils.isEmpty(infoStr)) {
            PushMessage pushMessageBean = new Gson().fromJson(infoStr, PushMessage.class);
            if (pushMessageBean.isShow()) {
                PushDialog.show(this, pushMessageBean);
                return;
            }
            PushDialog.dismiss(this);
        }
    }

    /**
     * After 20 seconds, schedules a badge for tab 1 with no extra delay and for tab 2 after a
     * further 300 seconds; uniqueMode keeps any badge task already pending for those tabs.
     */
    public final void startTabPromptTimer() {
        promptTimer = Observable.timer(20L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        MainActivity.scheduleTabPrompt(MainActivity.this, 1, 0, true);
                        MainActivity.scheduleTabPrompt(MainActivity.this, 2, 300, true);
                    }
                });
    }

    /**
     * Reads the first-open flag, then decides which guide to show: the age guide wins over the
     * rejuvenation guide, which also needs config 139 with a count of at least 2. Finally the
     * pager is either built now or, when isStartupReady holds, deferred behind the guide or idle
     * scheduling.
     */
    public final void checkStartupPopups() {
        firstLaunch = AppPrefs.isMainPageFirstOpen();
        if (AppPrefs.isShowAgeGuide()) {
            guidePending = true;
            if (!isStartupReady()) {
                // Returning false from queueIdle removes the handler, so the guide is shown once,
                // at the first idle moment after this call finishes, which lets setupViewPager
                // below run first.
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        MainActivity.callShowFirstGuide(MainActivity.this);
                        return false;
                    }
                });
            } else {
                showFirstGuideFragment();
            }
        } else if (AppPrefs.isShowRejuvenationGuide()) {
            RemoteSettings.Setting ticket = ConfigCenter.getInstance()
                    .getConfig(139, RemoteSettings.class);
            if (ticket != null && ticket.getCount() >= 2) {
                guidePending = true;
                if (!isStartupReady()) {
                    Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                        @Override
                        public boolean queueIdle() {
                            MainActivity.callShowSecondGuide(MainActivity.this);
                            return false;
                        }
                    });
                } else {
                    showSecondGuideFragment();
                }
            }
        }
        // isStartupReady returns false as written, so this reaches setupViewPager directly; the
        // other branches hand the pager to scheduleIdleTasks, either now or from onGuideCloseEvent
        // when a guide is pending.
        if (isStartupReady()) {
            if (guidePending) {
                showFakeBackground(true);
            } else {
                scheduleIdleTasks();
            }
        } else {
            setupViewPager();
        }
    }

    /**
     * Reads the current intent in three passes: analytics entrance and requested tab, a
     * notification action_direction, and a push whereToGo feature key. initViews calls it before
     * checkStartupPopups so statEntrance is set before setupViewPager hands it to MainFragment,
     * and onNewIntent calls it after setIntent.
     */
    public final void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // A non-empty entrance replaces the stored one; an empty or missing one keeps the
            // previous value and falls back to "unknown" only when none was stored. Example: first
            // launch with "StartUp", later intent without the extra, and statEntrance stays
            // "StartUp".
            String newStatEntrance = intent.getStringExtra("BUNDLE_KEY_STATISTIC_ENTRANCE");
            if (!TextUtils.isEmpty(newStatEntrance)) {
                statEntrance = newStatEntrance;
            } else if (TextUtils.isEmpty(statEntrance)) {
                statEntrance = "unknown";
            }
            extraSelectTab = intent.getIntExtra("EXTRA_SELECT_TAB", 0);
        }
        if (intent != null) {
            String whereToGo = intent.getStringExtra("action_direction");
            if (!TextUtils.isEmpty(whereToGo)) {
                switch (whereToGo) {
                    // Background and emoticon actions open their screens 500 ms later on the UI
                    // thread, while photo clean opens at once; the same actions arriving as a
                    // NotificationOperationEvent are all delayed in onMessageEvent.
                    case "com.braneria.camera.ACTION_CHANGE_BACKGROUND":
                        ThreadPool.runUITask(new Runnable() {
                            @Override
                            public void run() {
                                getHeaderItem(MainActivity.this).setFunctionType(32768);
                                MattingActivity.startActivity(MainActivity.this, "HomepageCard", false);
                            }
                        }, 500L);
                        break;
                    case "com.braneria.camera.ACTION_EMOTICONS":
                        ThreadPool.runUITask(new Runnable() {
                            @Override
                            public void run() {
                                EmotListActivity.startActivity(MainActivity.this, "ACTION_EMOTION", "HomepageCard", false);
                            }
                        }, 500L);
                        break;
                    case "com.braneria.camera.ACTION_PHOTO_CLEAN":
                        Intent intent1 = new Intent(this, ClearPictureActivity.class);
                        intent1.putExtra("function_entrance", "notification");
                        startActivity(intent1);
                        DebugLogger.log("run", "进入相册清理");
                        break;
                }
            }
        }
        if (intent != null) {
            String pushFuncItem = intent.getStringExtra("whereToGo");
            if (!TextUtils.isEmpty(pushFuncItem)) {
                // Each known key reports PushMessageClick with its item name, names the current
                // function, sets headerItem's type, counts a camera use and opens
                // TakePhotoActivity with entrance "HomepageCard". The pairs match
                // startFaceFunction, for example "ageing" is item 6 with type 1, but here
                // fromLongPress is false and FunctionManager.setEnabled is not called. Unknown
                // keys only report HomePage.
                switch (pushFuncItem) {
                    case "ageing":
                        EventTracker.reportEvent("PushMessageClick", new String[]{"functionItem", "Ageing"});
                        EventTracker.setCurrentFunction("aging");
                        headerItem.setFunctionType(1);
                        AppPrefs.incrementCameraUseCount();
                        TakePhotoActivity.startActivity(this, "ACTION_AGE_CAMERA", "HomepageCard", false);
                        // The ageing path also preloads four Lottie files; zip emits once all four
                        // have, and the combined AND value is not consumed, so the subscription
                        // only drives the preload.
                        lottieTask = Observable.zip(LottiePreloader.preload("lottie_recycler.json", true),
                                LottiePreloader.preload("lottie_setting_page.json", true),
                                LottiePreloader.preload("lottie_shake.json", true),
                                LottiePreloader.preload("lottie_shake2.json", true),
                                new Function4<Boolean, Boolean, Boolean, Boolean, Boolean>() {
                            @Override
                            public Boolean apply(Boolean aBoolean, Boolean aBoolean2, Boolean aBoolean3, Boolean aBoolean4) throws Exception {
                                return aBoolean && aBoolean2 && aBoolean3 && aBoolean4;
                            }
                        }).compose(SchedulerProvider.getInstance().applySchedulers()).subscribe();
                        break;
                    case "tongYan":
                        EventTracker.reportEvent("PushMessageClick", new String[]{"functionItem", "Rejuvenation"});
                        EventTracker.setCurrentFunction("youngface");
                        headerItem.setFunctionType(4);
                        AppPrefs.incrementCameraUseCount();
                        TakePhotoActivity.startActivity(this, "ACTION_REJUVENATION_SHUTTER", "HomepageCard", false);
                        break;
                    case "genderChange":
                        EventTracker.reportEvent("PushMessageClick", new String[]{"functionItem", "GenderSwap"});
                        EventTracker.setCurrentFunction("gender");
                        headerItem.setFunctionType(2);
                        AppPrefs.incrementCameraUseCount();
                        TakePhotoActivity.startActivity(this, "ACTION_GENDER_SWITCH", "HomepageCard", false);
                        break;
                    case "dressUp":
                        EventTracker.reportEvent("PushMessageClick", new String[]{"functionItem", "ClothesChanging"});
                        EventTracker.setCurrentFunction("roleplay");
                        headerItem.setFunctionType(8);
                        AppPrefs.incrementCameraUseCount();
                        TakePhotoActivity.startActivity(this, "ACTION_CHANGE_CLOTHING", "HomepageCard", false);
                        break;
                    case "baby":
                        EventTracker.reportEvent("PushMessageClick", new String[]{"functionItem", "FutureBaby"});
                        EventTracker.setCurrentFunction("futurebaby");
                        headerItem.setFunctionType(16);
                        AppPrefs.incrementCameraUseCount();
                        TakePhotoActivity.startActivity(this, "ACTION_PREDICT_BABY_YOU", "HomepageCard", false);
                        break;
                    case "AnimalPrediction":
                        EventTracker.reportEvent("PushMessageClick", new String[]{"functionItem", "AnimalPredict"});
                        EventTracker.setCurrentFunction("AnimalPredict");
                        headerItem.setFunctionType(2048);
                        AppPrefs.incrementCameraUseCount();
                        TakePhotoActivity.startActivity(this, "ACTION_ANIMAL_PREDICT", "HomepageCard", false);
                        break;
                    case "AgeDetection":
                        EventTracker.reportEvent("PushMessageClick", new String[]{"functionItem", "AgeRecognition"});
                        EventTracker.setCurrentFunction("AgeRecognition");
                        headerItem.setFunctionType(512);
                        AppPrefs.incrementCameraUseCount();
                        TakePhotoActivity.startActivity(this, "ACTION_AGING_SCANNER", "HomepageCard", false);
                        break;
                    case "preexistence":
                        EventTracker.reportEvent("PushMessageClick", new String[]{"functionItem", "previousLife"});
                        EventTracker.setCurrentFunction("Pastlife");
                        headerItem.setFunctionType(256);
                        AppPrefs.incrementCameraUseCount();
                        TakePhotoActivity.startActivity(this, "ACTION_PREVIOUS_LIFE", "HomepageCard", false);
                        break;
                    case "changeHairstyle":
                        EventTracker.reportEvent("PushMessageClick", new String[]{"functionItem", "Hairstyle"});
                        EventTracker.setCurrentFunction("changehair");
                        headerItem.setFunctionType(64);
                        AppPrefs.incrementCameraUseCount();
                        TakePhotoActivity.startActivity(this, "ACTION_HAIR_STYLE", "HomepageCard", false);
                        break;
                    case "exoticism":
                        EventTracker.reportEvent("PushMessageClick", new String[]{"functionItem", "ExoticBlend"});
                        EventTracker.setCurrentFunction("exoticism");
                        headerItem.setFunctionType(32);
                        AppPrefs.incrementCameraUseCount();
                        TakePhotoActivity.startActivity(this, "ACTION_EXOTIC_BLEND", "HomepageCard", false);
                        break;
                    // Album cleaning is the one push key here that skips the camera flow, so no
                    // function type or use count is set.
                    case "PhotoAlbumCleaning":
                        EventTracker.reportEvent("PushMessageClick", new String[]{"functionItem", "AllPhotosClean"});
                        Intent intent11 = new Intent(this, ClearPictureActivity.class);
                        intent11.putExtra("function_entrance", "PushMessage");
                        startActivity(intent11);
                        DebugLogger.log("run", "进入相册清理");
                        break;
                    default:
                        EventTracker.reportEvent("PushMessageClick", new String[]{"functionItem", "HomePage"});
                        break;
                }
            }
        }
    }

    /**
     * Decides on a background thread whether NotificationService runs. Working the branches
     * through: with no config entry the service is started; with an entry it is stopped when
     * isEnabled() is true and started when it is false, whatever the two restriction checks
     * return.
     */
    public final void checkNotificationPermission() {
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                NotificationConfig.Entry ticketItem = ConfigCenter.getInstance()
                        .getConfig(186, NotificationConfig.class);
                if (ticketItem == null) {
                    NotificationService.start(MainActivity.this);
                } else if (!NotificationChecker.isSystemRestricted() && !NotificationChecker.isVendorRestricted()
                        || ticketItem.isEnabled()) {
                    if (!NotificationChecker.isSystemRestricted() && !NotificationChecker.isVendorRestricted()
                            && !ticketItem.isEnabled()) {
                        NotificationService.start(MainActivity.this);
                    } else {
                        NotificationService.stop(MainActivity.this);
                    }
                } else {
                    NotificationService.start(MainActivity.this);
                }
            }
        });
    }

    public final void dismissNetworkDialog() {
        DialogFragment dialog = networkDialog;
        // Does nothing when no dialog is up, so repeated calls from the poll after dismissal are
        // harmless. The startup popups and version check run here because initViews skipped them
        // while offline.
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
            networkDialog = null;
            networkDialogShowing = false;
            if (networkTask != null && !networkTask.isDisposed()) {
                networkTask.dispose();
            }
            checkStartupPopups();
            VersionChecker.getInstance(this).check(false, false);
        }
    }

    /**
     * Picks the first guide's item from the session keyword: a non-positive class falls back to 6,
     * and an id absent from the scan beans falls back to the first bean, so the list needs at
     * least one bean then. Example: keyword classed as 0 gives 6; if no bean has id 6 and the
     * first has id 3, the guide shows 3. The id is saved so showSecondGuideFragment can avoid
     * repeating it.
     */
    public final void showFirstGuideFragment() {
        int strategyId = FunctionManager.classifyKeyword(SessionInfo.getKeyword());
        if (strategyId <= 0) {
            strategyId = 6;
        }
        List<FaceScanBean> faceScanBeans = FunctionManager.getInstance().getScanBeans(false);
        boolean hasItemId = false;
        for (FaceScanBean faceScanBean : faceScanBeans) {
            if (strategyId == faceScanBean.getItemId()) {
                hasItemId = true;
                break;
            }
        }
        if (!hasItemId) {
            strategyId = faceScanBeans.get(0).getItemId();
        }
        AppPrefs.setSpFirstShowGuideItemId(strategyId);
        MainPageGuideFragment.show(getSupportFragmentManager(), 1, strategyId);
        // initImmersionBar re-applies the dark status-bar font once the guide is shown; popupTag
        // then marks later try clicks as coming from this guide.
        initImmersionBar();
        popupTag = "RecPopup1";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles a try click from a guide. The entrance is "CancelRecPopup" when a cancel tag is
     * stored, otherwise "Recommand" for recommended beans or the current popupTag. None of these
     * equals "HomepageCard", so onFunctionItemClick skips the hot-click report and lock dialog and
     * starts the feature with changeFace true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgeGuideTryClickEvent(FaceScanBean bean) {
        if (!TextUtils.isEmpty(AppPrefs.getCancelGuideTag())) {
            onFunctionItemClick(bean, "CancelRecPopup", true);
        } else {
            onFunctionItemClick(bean, bean.isFromRecommend() ? "Recommand" : popupTag, true);
        }
    }

    /**
     * When the remote strategy changes, suspension and tab visibility are re-evaluated and the
     * pager returns to page 0; selectTab does nothing if the pager is not built yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStrategyUpdateEvent(AppStrategyUpdateEvent event) {
        checkServiceSuspended();
        updateBottomTabs();
        selectTab(0);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The notification decision is re-evaluated whenever config 186 is broadcast, and once at
        // creation. onDestroy unregisters the receiver.
        ConfigCenter.getInstance().registerReceiver(186, configReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                VdsAgent.onBroadcastReceiver(this, context, intent);
                MainActivity.callCheckNotificationPermission(MainActivity.this);
            }
        });
        checkNotificationPermission();
    }

    @Override
    public void onDestroy() {
        // Pending preloads, network polls and tab prompts are disposed, and the config receiver
        // unregistered, before super.onDestroy() so their callbacks do not reach a destroyed activity.
        if (lottieTask != null && !lottieTask.isDisposed()) {
            lottieTask.dispose();
        }
        if (networkTask != null && !networkTask.isDisposed()) {
            networkTask.dispose();
        }
        if (promptTimer != null) {
            promptTimer.dispose();
        }
        for (int i = 0; delayTasks != null && i < delayTasks.size(); i++) {
            delayTasks.valueAt(i).dispose();
        }
        ConfigCenter.getInstance().unregisterReceiver(configReceiver);
        super.onDestroy();
    }

    /**
     * Closing a guide clears the first-open preference, may report HomePageShow, releases
     * guidePending and lets the main fragment react.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuideCloseEvent(GuideCloseEvent event) {
        if (firstLaunch) {
            AppPrefs.clearMainPageFirstOpen();
        }
        int itemId = event.itemId;
        String first = "firstin";
        // The report fires only when the confirmed guide item matches the entrance: item 6 with
        // "OldPopupTry" or item 3 with "KidPopupTry". Item 6 confirmed while statEntrance is
        // "KidPopupTry" reports nothing. Setting oldPopupShown stops onResume's OldPopupTry report
        // from repeating.
        if (itemId == 6 && event.confirmed && TextUtils.equals("OldPopupTry", statEntrance)) {
            EventTracker.reportEvent("HomePageShow",
                    new String[]{"ifFirst", !firstLaunch ? "UnFirstin" : first, "pageEntrance", "OldPopupTry"});
            oldPopupShown = true;
        } else if (event.itemId == 3 && event.confirmed && TextUtils.equals("KidPopupTry", statEntrance)) {
            EventTracker.reportEvent("HomePageShow",
                    new String[]{"ifFirst", !firstLaunch ? "UnFirstin" : first, "pageEntrance", "KidPopupTry"});
            oldPopupShown = true;
        }
        guidePending = false;
        // Only a confirmed close schedules the idle pager setup, and only when isStartupReady
        // holds; otherwise the next onResume can call scheduleIdleTasks under the same condition
        // now that guidePending is false.
        if (isStartupReady() && event.confirmed) {
            scheduleIdleTasks();
        }
        MainFragment fragment = mainFragment;
        if (fragment != null) {
            fragment.onGuideClose(event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A content page shown over the app (addContentFragment) is popped by Back first.
        if (keyCode == KeyEvent.KEYCODE_BACK && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            return super.onKeyDown(keyCode, event);
        }
        // When the page on screen is a NewsFragment it sees the key next, and a true result from
        // its handleKeyDown ends handling here.
        Fragment current = currentFragment;
        if (current instanceof NewsFragment && ((NewsFragment) current).handleKeyDown(keyCode, event)) {
            return true;
        }
        // Held-key repeats are excluded by getRepeatCount. A press within 2000 ms of the last
        // accepted one is consumed without updating lastBackTime: presses at T, T+1500 and T+2500
        // ms give accepted, consumed, accepted, since the third is measured from T. An accepted
        // press opens ExitAppAdActivity and finishes this activity when exitAdItem says so;
        // otherwise it falls through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            long now = System.currentTimeMillis();
            if (now - lastBackTime < 2000L) {
                return true;
            }
            lastBackTime = now;
            if (exitAdItem.shouldShowExitAd(this)) {
                startActivity(new Intent(this, ExitAppAdActivity.class));
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Routes notification actions after a 500 ms delay on the UI thread. ACTION_HOME pops every
     * back-stack entry, since a null name with POP_BACK_STACK_INCLUSIVE pops all of them, leaving
     * the pager pages showing; unknown actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NotificationOperationEvent event) {
        String action = event.getAction();
        switch (action) {
            case "com.braneria.camera.ACTION_CHANGE_BACKGROUND":
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        getHeaderItem(MainActivity.this).setFunctionType(32768);
                        MattingActivity.startActivity(MainActivity.this, "HomepageCard", false);
                        DebugLogger.log("run", "进入换背景");
                    }
                }, 500L);
                break;
            case "com.braneria.camera.ACTION_EMOTICONS":
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        EmotListActivity.startActivity(MainActivity.this, "ACTION_EMOTION", "HomepageCard", false);
                        DebugLogger.log("run", "进入表情包");
                    }
                }, 500L);
                break;
            case "com.braneria.camera.ACTION_PHOTO_CLEAN":
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent1 = new Intent(MainActivity.this, ClearPictureActivity.class);
                        intent1.putExtra("function_entrance", "notification");
                        startActivity(intent1);
                        DebugLogger.log("run", "进入相册清理");
                    }
                }, 500L);
                break;
            case "com.braneria.camera.ACTION_HOME":
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        //回退栈
                        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                    }
                }, 500L);
                break;
            default:
                break;
        }
    }

    @Override
    @Instrumented
    public void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // setIntent has to come before handleIntent, which reads getIntent(); the page then chosen
        // is the intent's EXTRA_SELECT_TAB, so an intent without it returns to page 0.
        setIntent(intent);
        handleIntent();
        selectTab(extraSelectTab);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Order matters: suspension first, then the push dialog, then connectivity, and while offline
     * nothing else runs. Online, guide checks run only when no guide is pending, and the idle
     * pager setup only when isStartupReady holds and no guide is pending.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (checkServiceSuspended()) {
            return;
        }
        // checkServiceSuspended took any push dialog away; a stored message still marked to be
        // shown comes back.
        showPushDialog();

        // networkAvailable stays false until a check succeeds, so every resume while offline
        // re-checks; showNetworkErrorDialog's flag keeps a second dialog from opening.
        if (!networkAvailable) {
            networkAvailable = DeviceUtils.isNetworkConnected();
            if (networkAvailable) {
                dismissNetworkDialog();
            } else {
                showNetworkErrorDialog();
            }
            return;
        }

        if (!guidePending) {
            // The rejuvenation guide is offered again on resume only while the pager shows page 0
            // and config 139 allows it; setting guidePending first keeps later resumes from
            // showing it twice.
            if (AppPrefs.isShowRejuvenationGuide() && mViewPager.getCurrentItem() == 0) {
                RemoteSettings.Setting ticket = ConfigCenter.getInstance()
                        .getConfig(139, RemoteSettings.class);
                if (ticket != null && ticket.getCount() >= 2) {
                    guidePending = true;
                    showSecondGuideFragment();
                }
            }
            // Sends the OldPopupTry HomePageShow report on the first resume that finds it unsent;
            // onGuideCloseEvent and setupViewPager set the same flag when they report.
            if (!oldPopupShown && TextUtils.equals("OldPopupTry", statEntrance)) {
                if (firstLaunch) {
                    AppPrefs.clearMainPageFirstOpen();
                }
                EventTracker.reportEvent("HomePageShow",
                        new String[]{"ifFirst", firstLaunch ? "firstin" : "UnFirstin", "pageEntrance", "OldPopupTry"});
                oldPopupShown = true;
            }
        }

        if (isStartupReady() && !guidePending) {
            scheduleIdleTasks();
        }
    }

    /**
     * Any PushMessage on the bus only triggers a reload of the stored message; the event object
     * itself is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void umengPush(PushMessage event) {
        DebugLogger.log("PushMessageEvent", "----update");
        showPushDialog();
    }

    public final void setupViewPager() {
        // Set first so that a later scheduleIdleTasks() sees pagerScheduled and does nothing, and the
        // pager is never built twice.
        pagerScheduled = true;
        // Fragments are created only when the list is null or empty, so mainFragment is assigned
        // only then; a rebuild with an existing list keeps the old pages.
        List<Fragment> currentFragments = fragments;
        if (currentFragments == null || currentFragments.isEmpty()) {
            fragments = new ArrayList<>();
            fragments.add(mainFragment = MainFragment.newInstance(statEntrance));
            fragments.add(ContentAllianceFragment.newInstance());
            fragments.add(NewsFragment.newInstance());
            fragments.add(SettingsFragment.newInstance());
        }
        // Maps a tab view id to a page: tab 1 to page 1, tab 2 to page 2, tab 3 to page 3,
        // anything else to page 0. A tab whose remote switch is off (tab 1 needs video, tab 2
        // needs news) sends the pager to page 0 and returns 0; otherwise the page is shown without
        // animation and its index returned.
        mTabLayout.setMainTabLayoutListener((itemId, currentPosition) -> {
            int tabType = 0;
            int tabIndex = 0;
            if (mViewPager != null) {
                switch (itemId) {
                    case R.id.tab_layout_1:
                        EventTracker.reportEvent("newsShow");
                        tabIndex = 1;
                        tabType = 1;
                        break;
                    case R.id.tab_layout_2:
                        EventTracker.reportEvent("videoShow");
                        EventTracker.reportEvent("NewsPageTab", new String[]{"ChanelTabItem", "3"});
                        tabIndex = 2;
                        tabType = 2;
                        break;
                    case R.id.tab_layout_3:
                        tabIndex = 3;
                        tabType = 3;
                        break;
                    default:
                        tabIndex = 0;
                        tabType = 0;
                        break;
                }
            }
            updateBottomTabs();
            if (tabType == 2) {
                if (!RemoteSettings.isNewsEnabled()) {
                    selectTab(0);
                    return 0;
                }
            }
            if (tabType == 1) {
                if (!RemoteSettings.isVideoEnabled()) {
                    selectTab(0);
                    return 0;
                }
            }
            mViewPager.setCurrentItem(tabIndex, false);
            return tabType;
        });
        tabAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(tabAdapter);
        mViewPager.setSlide(true);
        // A limit of 3 with four pages keeps every page alive: from page 0, pages 1 to 3 all lie
        // within three of the current one.
        mViewPager.setOffscreenPageLimit(3);
        // Page changes keep currentFragment, the selected tab, tabIndex and the prompt timer in
        // step with the pager.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    CallShowListFragment.entryName = "mainpage";
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Fragment selectedFragment = (Fragment) getFragments(MainActivity.this).get(position);
                currentFragment = selectedFragment;
                int tabPosition = position;
                // The prompt timer runs only while the main page is shown: it starts when the main
                // page is selected and none exists, and any other page disposes and clears it.
                if (selectedFragment instanceof MainFragment) {
                    tabPosition = 0;
                    if (getPromptTimer(MainActivity.this) == null) {
                        callStartTabPromptTimer(MainActivity.this);
                    }
                } else if (getPromptTimer(MainActivity.this) != null && !getPromptTimer(MainActivity.this).isDisposed()) {
                    getPromptTimer(MainActivity.this).dispose();
                    setPromptTimer(MainActivity.this, null);
                }

                if (selectedFragment instanceof ContentAllianceFragment) {
                    tabPosition = 1;
                }

                if (selectedFragment instanceof NewsFragment) {
                    tabPosition = 2;
                    EventTracker.reportEvent("BaiduShow", new String[]{"FunctionEntrance", "tab"});
                }

                if (selectedFragment instanceof SettingsFragment) {
                    tabPosition = 3;
                }

                if (mTabLayout != null) {
                    mTabLayout.setSelectedTab(tabPosition);
                }

                // Leaving a page schedules a badge for it 1200 seconds later, replacing any
                // pending badge for that page; moving from page 2 to page 0 schedules tab 2.
                // tabIndex is updated afterwards, so showTabBadge skips the badge if page 2 is
                // current when it fires.
                if (getCurrentTab(MainActivity.this) != position) {
                    scheduleTabPrompt(MainActivity.this, getCurrentTab(MainActivity.this), 1200, false);
                }
                setCurrentTab(MainActivity.this, position);
                callUpdateBottomTabs(MainActivity.this);
            }
        });
        // Launches with entrance "newFlash" or "StartUp" report HomePageShow here, once, and clear
        // the first-open preference.
        if (TextUtils.equals("newFlash", statEntrance) || TextUtils.equals("StartUp", statEntrance)) {
            if (firstLaunch) {
                AppPrefs.clearMainPageFirstOpen();
            }
            EventTracker.reportEvent("HomePageShow",
                    new String[]{"ifFirst", firstLaunch ? "firstin" : "UnFirstin", "pageEntrance", statEntrance});
            oldPopupShown = true;
        }
        // updateBottomTabs runs after setSlide(true) so the tab count decides swiping, and page 0
        // is selected explicitly.
        updateBottomTabs();
        selectTab(0);
        if (firstLaunch) {
            // Any Throwable from constructing FirstLaunchTask is caught and ignored, so the rest
            // of pager setup has already finished and nothing propagates.
            try {
                new FirstLaunchTask();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Picks a random starting bean and walks forward cyclically to the first whose id differs from
     * the first guide's saved id; a non-positive id becomes 3. Example: ids [3, 6, 0], saved 6,
     * random index 1: id 6 matches, index 2 gives 0, which becomes 3. nextInt needs a non-empty
     * list, and the loop ends only on a bean whose id differs from the saved one.
     */
    public final void showSecondGuideFragment() {
        List<FaceScanBean> faceScanBeans = FunctionManager.getInstance().getScanBeans(false);
        int randomIndex = new Random().nextInt(faceScanBeans.size());
        int lastStrategyId = AppPrefs.getSpFirstShowGuideItemId();
        int strategyId;
        do {
            strategyId = faceScanBeans.get(randomIndex).getItemId();
            randomIndex++;
            randomIndex = randomIndex % faceScanBeans.size();
        } while (strategyId == lastStrategyId);
        if (strategyId <= 0) {
            strategyId = 3;
        }
        MainPageGuideFragment.show(getSupportFragmentManager(), 2, strategyId);
        initImmersionBar();
        popupTag = "RecPopup2";
    }

    /**
     * Runs at most once because of pagerScheduled. The loading view stays up until the idle handler
     * has built the pager, which lets the first frame draw before the heavier setup.
     */
    public final void scheduleIdleTasks() {
        if (pagerScheduled) {
            return;
        }
        pagerScheduled = true;
        setLoadingVisible(true);
        // Any fake background shown by showFakeBackground(true) is hidden before the idle handler
        // builds the pager.
        showFakeBackground(false);
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                MainActivity.callSetupViewPager(MainActivity.this);
                MainActivity.setLoadingVisible(MainActivity.this, false);
                return false;
            }
        });
    }

    /**
     * Returns true after showing the fixed suspension message when the remote flag is set;
     * initViews then skips intent routing, network checks and startup popups, and onResume skips
     * all its checks. Otherwise any push dialog is dismissed.
     */
    public final boolean checkServiceSuspended() {
        if (RemoteSettings.isServiceSuspended()) {
            PushDialog.show(this,
                    new PushMessage("抱歉，因技术升级，\nAPP暂停服务", true));
            return true;
        }
        PushDialog.dismiss(this);
        return false;
    }

    /**
     * True when at least 5000 ms have passed since lastNetworkCheck: the initial 0 makes it true,
     * and after setLastNetworkCheck(t) it stays false until t + 5000.
     */
    public boolean canCheckNetwork() {
        return System.currentTimeMillis() - lastNetworkCheck >= 5000L;
    }

    /**
     * Startup entry for the screen: disables UpdateManager, stops if the service is suspended,
     * preloads ads unless restricted, restores a stored push dialog and routes the intent, then
     * branches on connectivity. The page report is sent on both network paths.
     */
    @Override
    public void initViews() {
        UpdateManager.getInstance().setEnabled(false);
        if (checkServiceSuspended()) {
            return;
        }
        if (!RemoteSettings.isRestricted()) {
            AdPreloader.getInstance().preload(50);
        }
        showPushDialog();
        handleIntent();
        networkAvailable = DeviceUtils.isNetworkConnected();
        DebugLogger.log("networkAvailable", "===> networkAvailable: " + networkAvailable);
        // Online, startup popups, the version check and the prompt timer run now; offline,
        // dismissNetworkDialog runs the popups and version check once connectivity returns.
        if (networkAvailable) {
            checkStartupPopups();
            VersionChecker.getInstance(this).check(false, false);
            startTabPromptTimer();
        } else {
            showNetworkErrorDialog();
        }
        EventTracker.reportEvent("page", new String[]{"page", "page_main"});
    }

    public static boolean setPromptShownFlag(MainActivity main, boolean z) {
        main.promptShown = z;
        return z;
    }

    public static void setLoadingVisible(MainActivity main, boolean show) {
        main.setLoadingVisible(show);
    }

    public final void setLoadingVisible(boolean show) {
        if (show && mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mLoadingView, View.VISIBLE);
        } else if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mLoadingView, View.GONE);
        }
    }

    /**
     * Registers the presenters with the base class; headerItem gets the application context, and
     * the exit ad item comes from ConfigCenter rather than being constructed here.
     */
    @Override
    public void addPresenters(List<BasePresenter> list) {
        list.add(headerItem = new HeaderItem(getApplicationContext()));
        unlockAdItem = new ResultItem(this, 1024L, "unlockFuncad", null);
        list.add(unlockAdItem);
        insAdItem = new ResultItem(this, 16384L, "insResultSplash", null);
        list.add(insAdItem);
        exitAdItem = ConfigCenter.getInstance().getAdItem("app_exit");
        list.add(exitAdItem);
    }

    /**
     * Acts only when isStartupReady holds. Showing decodes the drawable scaled to the screen width
     * at a 720:1520 aspect, so width 1080 gives height 1080 × 1520 / 720 = 2280, then inflates the
     * stub and shows the bitmap; hiding only hides an already inflated view.
     */
    public final void showFakeBackground(boolean show) {
        if (isStartupReady()) {
            if (show) {
                Observable.just(Integer.valueOf(R.drawable.bg_fake_bottom_tab_bar)).map(resourceId -> {
                    int w = DensityUtils.getScreenWidth();
                    return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), resourceId.intValue()),
                            w, (int) (w * 1520.0F / 720.0F), true);
                }).compose(SchedulerProvider.getInstance().applySchedulers()).subscribe((Consumer<Bitmap>) bitmap -> {
                    if (mViewStubFakeBg != null) {
                        fakeBgView = mViewStubFakeBg.inflate().findViewById(R.id.fake_bg_view);
                        fakeBgView.setImageBitmap(bitmap);
                        fakeBgView.setVisibility(View.VISIBLE);
                    }
                });
            } else if (fakeBgView != null) {
                fakeBgView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Ignores calls before setupViewPager has filled fragments or with an index at or past the
     * page count, such as selectTab(4) with four pages; the page changes without animation and the
     * tab bar is set to match.
     */
    public void selectTab(int tabType) {
        if (mViewPager == null || fragments == null || tabType >= fragments.size()) {
            return;
        }
        mViewPager.setCurrentItem(tabType, false);
        mTabLayout.setSelectedTab(tabType);
    }

    public static int setCurrentTab(MainActivity activity, int tab) {
        activity.tabIndex = tab;
        return tab;
    }

    public static void callShowTabBadge(MainActivity activity, int tab) {
        activity.showTabBadge(tab);
    }

    /**
     * Opens this activity with FLAG_ACTIVITY_CLEAR_TOP and an entrance extra that handleIntent
     * stores in statEntrance.
     */
    public static void startWithEntrance(Context context, String statEntrance) {
        Intent i = new Intent(context, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("BUNDLE_KEY_STATISTIC_ENTRANCE", statEntrance);
        context.startActivity(i);
    }

    public static void callStartFaceFunction(MainActivity activity, FaceScanBean faceScanBean, String entrance,
                                             boolean fromLongPress, boolean changeFace) {
        activity.startFaceFunction(faceScanBean, entrance, fromLongPress, changeFace);
    }

    public static void scheduleTabPrompt(MainActivity activity, int i, int delay, boolean uniqueMode) {
        activity.scheduleTabPrompt(i, delay, uniqueMode);
    }

    public static Disposable setPromptTimer(MainActivity activity, Disposable timer) {
        activity.promptTimer = timer;
        return timer;
    }

    /**
     * Same as startWithEntrance without the entrance extra, so handleIntent keeps an existing
     * statEntrance or falls back to "unknown".
     */
    public static void startMainActivity(Context context) {
        Intent i = new Intent(context, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    public void setLastNetworkCheck(long lastNetworkCheck) {
        this.lastNetworkCheck = lastNetworkCheck;
    }

    /**
     * Skips the tab currently shown; otherwise passes the tab a random number from 1 to 20
     * (nextInt(20) + 1).
     */
    public final void showTabBadge(int tab) {
        if (tabIndex == tab) {
            return;
        }
        int index = new Random(System.currentTimeMillis()).nextInt(20) + 1;
        mTabLayout.showTabBadge(tab, index);
    }

    /**
     * Feature click entry point. Only "HomepageCard" clicks are reported and checked against the
     * lock; a locked card opens UnlockFunDialog, whose first handler shows the unlock ad with an
     * UnlockAdCallback carrying the click's details and whose second starts the feature directly
     * with changeFace true. Other entrances start the feature at once with the given changeFace.
     */
    public void onFunctionItemClick(FaceScanBean faceScanBean, String entrance, boolean changeFace) {
        boolean aboutHomePageEntrance = TextUtils.equals(entrance, "HomepageCard");
        if (aboutHomePageEntrance) {
            reportHomeHotClick(faceScanBean);
        }
        if (aboutHomePageEntrance && FunctionManager.getInstance().isFunctionLocked(faceScanBean.getItemId())) {
            UnlockFunDialog.show(this, faceScanBean.getTitle(), faceScanBean.getItemId(), view -> {
                VdsAgent.lambdaOnClick(view);
                UnlockAdCallback unlockOnClick = new UnlockAdCallback(this, 1, faceScanBean, entrance, changeFace);
                unlockAdItem.showAd(this, unlockOnClick);
            }, view -> {
                VdsAgent.lambdaOnClick(view);
                startFaceFunction(faceScanBean, entrance, false, true);
            });
            return;
        }
        startFaceFunction(faceScanBean, entrance, false, changeFace);
    }

    /**
     * Reports a hot-card click per item id; "firstin" is sent when consumeSpFirstKey returns true
     * for that item's key and "UnFirstin" otherwise. Items 16 to 18 report without ifFirst, and
     * ids without a case, such as 4 and 21, report nothing.
     */
    public final void reportHomeHotClick(FaceScanBean faceScanBean) {
        int itemId = faceScanBean.getItemId();
        String first = "firstin";
        switch (itemId) {
            case 0:
                EventTracker.reportEvent("HomePageHot",
                        new String[]{"ifFirst", !AppPrefs.consumeSpFirstKey("HomePageHot0") ? "UnFirstin" : first,
                                "functionItem", "FutureBaby"});
                break;
            case 1:
                EventTracker.reportEvent("HomePageHot",
                        new String[]{"ifFirst", !AppPrefs.consumeSpFirstKey("HomePageHot1") ? "UnFirstin" : first,
                                "functionItem", "ExoticBlend"});
                break;
            case 2:
                EventTracker.reportEvent("HomePageHot",
                        new String[]{"ifFirst", !AppPrefs.consumeSpFirstKey("HomePageHot2") ? "UnFirstin" : first,
                                "functionItem", "GenderSwap"});
                break;
            case 3:
                EventTracker.reportEvent("HomePageHot",
                        new String[]{"ifFirst", !AppPrefs.consumeSpFirstKey("HomePageHot3") ? "UnFirstin" : first,
                                "functionItem", "Rejuvenation"});
                break;
            case 5:
                EventTracker.reportEvent("HomePageHot",
                        new String[]{"ifFirst", !AppPrefs.consumeSpFirstKey("HomePageHot5") ? "UnFirstin" : first,
                                "functionItem", "beautycontest"});
                break;
            case 6:
                EventTracker.reportEvent("HomePageHot",
                        new String[]{"ifFirst", !AppPrefs.consumeSpFirstKey("HomePageHot6") ? "UnFirstin" : first,
                                "functionItem", "Ageing"});
                break;
            case 7:
                EventTracker.reportEvent("HomePageHot",
                        new String[]{"ifFirst", !AppPrefs.consumeSpFirstKey("HomePageHot7") ? "UnFirstin" : first,
                                "functionItem", "ClothesChanging"});
                break;
            case 8:
                EventTracker.reportEvent("HomePageHot",
                        new String[]{"ifFirst", !AppPrefs.consumeSpFirstKey("HomePageHot8") ? "UnFirstin" : first,
                                "functionItem", "Hairstyle"});
                break;
            case 9:
                EventTracker.reportEvent("HomePageHot",
                        new String[]{"ifFirst", !AppPrefs.consumeSpFirstKey("HomePageHot9") ? "UnFirstin" : first,
                                "functionItem", "previousLife"});
                break;
            case 10:
                EventTracker.reportEvent("HomePageHot",
                        new String[]{"ifFirst", !AppPrefs.consumeSpFirstKey("HomePageHot10") ? "UnFirstin" : first,
                                "functionItem", "AnimalFace"});
                break;
            case 11:
                EventTracker.reportEvent("HomePageHot",
                        new String[]{"ifFirst", !AppPrefs.consumeSpFirstKey("HomePageHot11") ? "UnFirstin" : first,
                                "functionItem", "AnimalPredict"});
                break;
            case 12:
                EventTracker.reportEvent("HomePageHot",
                        new String[]{"ifFirst", !AppPrefs.consumeSpFirstKey("HomePageHot12") ? "UnFirstin" : first,
                                "functionItem", "AgeRecognition"});
                break;
            case 13:
                EventTracker.reportEvent("HomePageHot",
                        new String[]{"ifFirst", !AppPrefs.consumeSpFirstKey("HomePageHot13") ? "UnFirstin" : first,
                                "functionItem", "Filter"});
                break;
            case 14:
                EventTracker.reportEvent("HomePageHot",
                        new String[]{"ifFirst", !AppPrefs.consumeSpFirstKey("HomePageHot14") ? "UnFirstin" : first,
                                "functionItem", "PS"});
                break;
            case 15:
                EventTracker.reportEvent("HomePageHot",
                        new String[]{"ifFirst", !AppPrefs.consumeSpFirstKey("HomePageHot15") ? "UnFirstin" : first,
                                "functionItem", "BeautyWallpaper"});
                break;
            case 16:
            case 17:
                EventTracker.reportEvent("HomePageHot", new String[]{"functionItem", "KSVideo"});
                break;
            case 18:
                EventTracker.reportEvent("HomePageHot", new String[]{"functionItem", "BaiduNews"});
                break;
            case 19:
                EventTracker.reportEvent("HomePageHot",
                        new String[]{"ifFirst", !AppPrefs.consumeSpFirstKey("HomePageHot19") ? "UnFirstin" : first,
                                "functionItem", "emoji"});
                break;
            case 20:
                EventTracker.reportEvent("HomePageHot",
                        new String[]{"ifFirst", !AppPrefs.consumeSpFirstKey("HomePageHot20") ? "UnFirstin" : first,
                                "functionItem", "oldcustom"});
                break;
            default:
                break;
        }
    }

    /**
     * Turns a scan bean into a launch, with FunctionManager.setEnabled taking changeFace first.
     * Camera features set the tracker function, headerItem's type and the use count before opening
     * TakePhotoActivity; 14, 15, 19 and 20 open their own screens, 16 and 17 switch to page 1 and
     * 18 to page 2, and ids without a case do nothing.
     */
    public final void startFaceFunction(FaceScanBean faceScanBean, String entrance, boolean fromLongPress, boolean changeFace) {
        FunctionManager.getInstance().setEnabled(changeFace);
        TextUtils.equals(entrance, "HomepageCard");
        switch (faceScanBean.getItemId()) {
            case 0:
                EventTracker.setCurrentFunction("futurebaby");
                headerItem.setFunctionType(16);
                AppPrefs.incrementCameraUseCount();
                TakePhotoActivity.startActivity(this, "ACTION_PREDICT_BABY_YOU", entrance, fromLongPress);
                break;
            case 1:
                EventTracker.setCurrentFunction("exoticism");
                headerItem.setFunctionType(32);
                AppPrefs.incrementCameraUseCount();
                TakePhotoActivity.startActivity(this, "ACTION_EXOTIC_BLEND", entrance, fromLongPress);
                break;
            case 2:
                EventTracker.setCurrentFunction("gender");
                headerItem.setFunctionType(2);
                AppPrefs.incrementCameraUseCount();
                TakePhotoActivity.startActivity(this, "ACTION_GENDER_SWITCH", entrance, fromLongPress);
                break;
            case 3:
                EventTracker.setCurrentFunction("youngface");
                headerItem.setFunctionType(4);
                AppPrefs.incrementCameraUseCount();
                TakePhotoActivity.startActivity(this, "ACTION_REJUVENATION_SHUTTER", entrance, fromLongPress);
                break;
            case 4:
                EventTracker.setCurrentFunction("Pastlife");
                headerItem.setFunctionType(256);
                AppPrefs.incrementCameraUseCount();
                TakePhotoActivity.startActivity(this, "ACTION_PREVIOUS_LIFE", entrance, fromLongPress);
                break;
            case 5:
                EventTracker.setCurrentFunction("beautycontest");
                headerItem.setFunctionType(128);
                AppPrefs.incrementCameraUseCount();
                TakePhotoActivity.startActivity(this, "ACTION_BEAUTY_CONTEST_YOU", entrance, fromLongPress);
                break;
            case 6:
                EventTracker.setCurrentFunction("aging");
                headerItem.setFunctionType(1);
                AppPrefs.incrementCameraUseCount();
                TakePhotoActivity.startActivity(this, "ACTION_AGE_CAMERA", entrance, fromLongPress);
                // As in handleIntent's ageing push, the four Lottie files are preloaded and the
                // subscription is kept in lottieTask for onDestroy.
                lottieTask = Observable.zip(LottiePreloader.preload("lottie_recycler.json", true),
                        LottiePreloader.preload("lottie_setting_page.json", true),
                        LottiePreloader.preload("lottie_shake.json", true),
                        LottiePreloader.preload("lottie_shake2.json", true),
                        new Function4<Boolean, Boolean, Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean, Boolean aBoolean2, Boolean aBoolean3, Boolean aBoolean4) throws Exception {
                        return aBoolean && aBoolean2 && aBoolean3 && aBoolean4;
                    }
                }).compose(SchedulerProvider.getInstance().applySchedulers()).subscribe();
                break;
            case 7:
                EventTracker.setCurrentFunction("roleplay");
                headerItem.setFunctionType(8);
                AppPrefs.incrementCameraUseCount();
                TakePhotoActivity.startActivity(this, "ACTION_CHANGE_CLOTHING", entrance, fromLongPress);
                break;
            case 8:
                EventTracker.setCurrentFunction("changehair");
                headerItem.setFunctionType(64);
                AppPrefs.incrementCameraUseCount();
                TakePhotoActivity.startActivity(this, "ACTION_HAIR_STYLE", entrance, fromLongPress);
                break;
            case 9:
                EventTracker.setCurrentFunction("Pastlife");
                headerItem.setFunctionType(256);
                AppPrefs.incrementCameraUseCount();
                TakePhotoActivity.startActivity(this, "ACTION_PREVIOUS_LIFE", entrance, fromLongPress);
                break;
            case 10:
                EventTracker.setCurrentFunction("AnimalFace");
                headerItem.setFunctionType(1024);
                AppPrefs.incrementCameraUseCount();
                TakePhotoActivity.startActivity(this, "ACTION_ANIMAL_FACE", entrance, fromLongPress);
                break;
            case 11:
                EventTracker.setCurrentFunction("AnimalPredict");
                headerItem.setFunctionType(2048);
                AppPrefs.incrementCameraUseCount();
                TakePhotoActivity.startActivity(this, "ACTION_ANIMAL_PREDICT", entrance, fromLongPress);
                break;
            case 12:
                EventTracker.setCurrentFunction("AgeRecognition");
                headerItem.setFunctionType(512);
                AppPrefs.incrementCameraUseCount();
                TakePhotoActivity.startActivity(this, "ACTION_AGING_SCANNER", entrance, fromLongPress);
                break;
            // Items 13 and 21 use the five-argument TakePhotoActivity.startActivity with true as
            // the last argument.
            case 13:
                EventTracker.setCurrentFunction("unlockFilterad");
                headerItem.setFunctionType(16384);
                AppPrefs.incrementCameraUseCount();
                TakePhotoActivity.startActivity(this, "ACTION_AI_CARTOON", entrance, fromLongPress, true);
                break;
            case 14:
                headerItem.setFunctionType(32768);
                MattingActivity.startActivity(this, entrance, fromLongPress);
                break;
            case 15:
                WallpaperDetailActivity2.startActivity(this);
                break;
            // Video and news cards switch pages instead of opening an activity; selectTab ignores
            // them if the pager is not built.
            case 16:
            case 17:
                selectTab(1);
                break;
            case 18:
                selectTab(2);
                break;
            case 19:
                EmotListActivity.startActivity(this, "ACTION_EMOTION", entrance, fromLongPress);
                break;
            case 20:
                OldStyleClothesListActivity.startActivity(this, "ACTION_OLD_STYLE_CLOTHES", entrance, fromLongPress);
                break;
            case 21:
                headerItem.setFunctionType(64);
                AppPrefs.incrementCameraUseCount();
                TakePhotoActivity.startActivity(this, "ACTION_FACE_SCORE", entrance, fromLongPress, true);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps at most one live badge task per tab. With uniqueMode a pending task is left alone and
     * nothing new is scheduled; without it the pending task is disposed and replaced. Example:
     * startTabPromptTimer queues tab 2 in unique mode for 300 seconds; if the user leaves page 2
     * while that is pending, the replace-mode call disposes it and queues one 1200 seconds out.
     */
    public final void scheduleTabPrompt(int i, int delay, boolean uniqueMode) {
        if (delayTasks == null) {
            delayTasks = new SparseArray<>();
        }
        Disposable disposable = delayTasks.get(i);
        if (disposable != null && !disposable.isDisposed()) {
            if (uniqueMode) {
                return;
            }
            disposable.dispose();
        }
        // The delay is in seconds. The result is delivered on the main thread because
        // showTabBadge touches the tab layout.
        Disposable newTask = Observable.just(Integer.valueOf(i))
                .delay(delay, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer type) throws Exception {
                        MainActivity.callShowTabBadge(MainActivity.this, type.intValue());
                    }
                });
        // Disposed tasks stay in the array until replaced; onDestroy disposes every stored entry.
        delayTasks.put(i, newTask);
    }

    /**
     * Returns false unconditionally, so callers take their not-ready branch: checkStartupPopups
     * builds the pager at once and shows guides from idle handlers, showFakeBackground does
     * nothing, and onResume, onGuideCloseEvent and checkStartupPopups never reach
     * scheduleIdleTasks.
     */
    public static boolean isStartupReady() {
        return false;
    }

    public static void setPromptShown(boolean z) {
    }

    @Override
    public void onAdError(String s, String s1) {
    }

    @Override
    public void onAdLoad(String s) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onAdClosed(String s) {
    }
}
