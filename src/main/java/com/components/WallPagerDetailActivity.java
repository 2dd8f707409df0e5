/*
 * Shows a swipeable pager of image and video wallpapers mixed with ad pages, and lets the user
 * like, share, save or apply the current one as a live wallpaper. The presenters built in
 * addPresenters load the list; onDataLoaded then fills the pager, sets the start page and wires
 * the page listener, and updateCurrentItem refreshes the action bar each time the page changes.
 * The picture and bean of the loaded page arrive through a WallpaperLoadEvent and are kept in
 * wallpaperDrawable and currentBean, which save, share and apply read. Videos are first downloaded
 * to a file under a WallPaper folder, then saved, shared or handed to the video wallpaper service,
 * and the system chooser's answer comes back in onActivityResult under REQ_CREATE_WALLPAPER. Ad
 * switch items gate leaving the page when it was opened from the main page, and unlocking a locked
 * wallpaper.
 */
package com.components;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.telderix.show.bean.GuideBean;
import com.braneria.camera.bean.WallPaperBean;
import com.braneria.camera.mvp.view.dialog.ShareDialog;
import com.braneria.camera.mvp.view.fragment.WallPaperFunctionFragment;
import com.braneria.camera.wallpaper.LiveWallpaperService;
import com.braneria.camera.wallpaper.VideoWallpaperService;
import com.gyf.immersionbar.ImmersionBar;
import com.ui.o.IFMI;

import defaultpackage.WallpaperPreview;
import defaultpackage.WallpaperHelper;
import defaultpackage.AdManager;
import defaultpackage.PageView;
import defaultpackage.AppPrefs;
import defaultpackage.ItemListener;
import defaultpackage.FlowAdEvent;
import defaultpackage.DataRepositoryHolder;
import defaultpackage.AdLoader;
import defaultpackage.WallpaperItem;
import defaultpackage.WallpaperSetEvent;
import defaultpackage.ToastUtils;
import defaultpackage.FaceDetectCallback;
import defaultpackage.WallpaperPagerAdapter;
import defaultpackage.BitmapUtils;
import defaultpackage.PermissionHelper;
import defaultpackage.PermissionRequester;
import defaultpackage.BasePresenter;
import defaultpackage.PendingTask;
import defaultpackage.WallpaperLoadEvent;
import com.braneria.camera.wallpaper.ResultItem;
import defaultpackage.VipManager;
import defaultpackage.ReportItemManager;
import defaultpackage.EventTracker;
import defaultpackage.ShareCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 壁纸详情
 *
 */
public class WallPagerDetailActivity extends BaseMvpActivity implements PageView,
        FaceDetectCallback,
        ItemListener {
    /**
     * Request code for the live-wallpaper chooser launched by both applyWallpaper and
     * setVideoWallpaper; onActivityResult acts only on this code, so image and video results share
     * one handler.
     */
    private static final int REQ_CREATE_WALLPAPER = 0x0a;
    /**
     * adSwitchItem gates the ad shown on back navigation, and flowAdSwitchItem gates the ad run
     * before a locked wallpaper is unlocked; both are fetched in addPresenters under the
     * "Wallpaper" key.
     */
    public defaultpackage.ResultItem adSwitchItem, flowAdSwitchItem;
    /**
     * True when AppPrefs reported zero wallpaper times as the data loaded. A successful set stores
     * Integer.MAX_VALUE, so later visits read false. Only the confirm reports use it.
     */
    public boolean firstIn;
    public WallpaperItem wallpaperItem;
    public WallpaperPagerAdapter pagerAdapter;
    public VideoPlayerView videoPlayerView;
    public AdLoader<WallPaperBean> adLoader;
    /**
     * Category passed in as "mType"; wallpaperItem.getIndex uses it to map the launch position,
     * and it is carried in WallpaperSetEvent.
     */
    public int contentType;
    /**
     * Index into the adapter's list, which includes ad pages; the page listener keeps it equal to
     * the selected page, and like, share, save and resume read it.
     */
    public int currentPosition;
    /**
     * Holds only the latest permission subscription, since each request overwrites it; onDestroy
     * disposes whatever is still live.
     */
    public Disposable task;
    /**
     * Lets hideGuide tear the guide down once per showing.
     */
    public boolean guideShown;
    public String pageEntrance;
    public boolean fromMainPage;
    /**
     * Set together with currentBean from WallpaperLoadEvent; null until the first event arrives,
     * and the image branches return early in that case.
     */
    public Drawable wallpaperDrawable;
    public WallPaperBean currentBean;
    /**
     * Path of the last video handed to the chooser, kept so onActivityResult can record it as the
     * applied video.
     */
    public String videoPath;
    @BindView(R.id.view_pager)
    public ViewPager viewPager;
    @BindView(R.id.iv_like)
    public ImageView ivLike;
    @BindView(R.id.iv_like_bottom)
    public ImageView ivLikeBottom;
    @BindView(R.id.iv_share)
    public ImageView ivShare;
    @BindView(R.id.tv_download)
    public TextView tvDownload;
    @BindView(R.id.set_wall_paper)
    public TextView setWallPaper;
    @BindView(R.id.tv_like)
    public TextView tvLike;
    @BindView(R.id.iv_download)
    public ImageView ivDownload;
    /**
     * Maps an ad cache key to the pager index that asked for it; filled by loadFlowAd and read by
     * onViewAttached.
     */
    public Map<String, Integer> adViewMap = new HashMap<>();

    /**
     * Opens the page without the main-page flag, so back finishes at once with no ad.
     */
    public static void startActivity(Context context, int position, int type, String from) {
        Intent intent = new Intent(context, WallPagerDetailActivity.class);
        // The extra keys, including the spelling "positon", must match exactly the keys read in
        // initViews.
        intent.putExtra("positon", position);
        intent.putExtra("mType", type);
        intent.putExtra("BUNDLE_KEY_PAGE_ENTRANCE", from);
        context.startActivity(intent);
    }

    /**
     * Same as the overload above but also passes isMainPage, which makes back go through the ad
     * switch before finishing.
     */
    public static void startActivity(Context context, int position, int type, boolean isMainPage, String from) {
        Intent intent = new Intent(context, WallPagerDetailActivity.class);
        intent.putExtra("positon", position);
        intent.putExtra("mType", type);
        intent.putExtra("from_mainpage", isMainPage);
        intent.putExtra("BUNDLE_KEY_PAGE_ENTRANCE", from);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_wallpager_detail;
    }

    @Override
    public void initImmersionBar() {
        // Light status-bar icons (dark font off), with status_bar_view as the bar's placeholder.
        ImmersionBar.with(this).statusBarDarkFont(false).statusBarView(R.id.status_bar_view).init();
    }

    @Override
    public void initViews() {
        // Resets the IFMI flag that applyWallpaper sets to true after launching the chooser.
        IFMI.sCIF(false);
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to position 0, type 0, not from the main page and a null
            // entrance, which is still passed into the reports.
            this.currentPosition = intent.getIntExtra("positon", 0);
            this.contentType = intent.getIntExtra("mType", 0);
            this.fromMainPage = intent.getBooleanExtra("from_mainpage", false);
            this.pageEntrance = intent.getStringExtra("BUNDLE_KEY_PAGE_ENTRANCE");
        }
        // wallpaperItem is assigned only in addPresenters, so that must have run before initViews or
        // this throws NullPointerException.
        this.wallpaperItem.load();
    }

    @Override
    public void addPresenters(List<BasePresenter> list) {
        // Presenters go into the list the base class supplies, in this order: wallpaperItem,
        // adLoader, then the two switch items.
        wallpaperItem = new WallpaperItem(this);
        list.add(wallpaperItem);
        // createItem builds the ad placeholder beans, marked isAd with their index and cache key;
        // updateCurrentItem hides the action buttons for such beans.
        adLoader = new AdLoader<WallPaperBean>(this, 16L, "drawWpaperad", null) {
            @Override
            public WallPaperBean createItem(int index, String cacheKey) {
                WallPaperBean bean = new WallPaperBean();
                bean.setAdUnitPosition(index);
                bean.setAdCacheKey(cacheKey);
                bean.setAd(true);
                return bean;
            }
        };
        list.add(adLoader);
        adSwitchItem = ReportItemManager.getInstance().getItem("Wallpaper");
        list.add(adSwitchItem);
        AdManager.AdController controller = adSwitchItem.getAdController();
        // On a first entry with a controller present, readiness is queried early; onBackClick asks
        // again to decide whether to skip the back ad.
        if (isFirstEnter() && controller != null) {
            controller.isReady();
        }
        flowAdSwitchItem = ReportItemManager.getInstance().getFlowAdSwitch("Wallpaper");
        list.add(flowAdSwitchItem);
    }

    @Override
    public void showNetworkError() {
        showToast(getString(R.string.error_net));
    }

    /**
     * Shows the swipe guide: a looping Lottie animation, its group and a close button. guideShown
     * records that hideGuide has something to undo.
     */
    public final void initGuideView() {
        LottieAnimationView guideIcon = findViewById(R.id.guide_icon);
        guideIcon.setVisibility(View.VISIBLE);
        guideIcon.enableMergePathsForKitKatAndAbove(true);
        guideIcon.useHardwareAcceleration(true);
        guideIcon.setRepeatMode(ObjectAnimator.RESTART);
        // The infinite repeat keeps the animation running until hideGuide cancels it.
        guideIcon.setRepeatCount(ObjectAnimator.INFINITE);
        guideIcon.playAnimation();
        View guideGroup = findViewById(R.id.guide_group);
        guideGroup.setVisibility(View.VISIBLE);
        View closeGuide = findViewById(R.id.guide_close);
        closeGuide.setVisibility(View.VISIBLE);
        closeGuide.setOnClickListener(v -> hideGuide());
        guideShown = true;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Undoes initGuideView; called by the close button and when a drag starts on the pager, and
     * returns at once when no guide is showing, so repeat calls are harmless.
     */
    public final void hideGuide() {
        if (!guideShown)
            return;
        guideShown = false;
        LottieAnimationView guideIcon = findViewById(R.id.guide_icon);
        // The infinite loop is cancelled before the views are hidden.
        guideIcon.cancelAnimation();
        guideIcon.setVisibility(View.GONE);
        View guideGroup = findViewById(R.id.guide_group);
        guideGroup.setVisibility(View.GONE);
        View closeGuide = findViewById(R.id.guide_close);
        closeGuide.setVisibility(View.GONE);
    }

    @OnClick(R.id.back_arrow)
    public void onBackClick() {
        // Only pages opened with from_mainpage true go through the back ad; all others finish
        // directly.
        if (fromMainPage) {
            // The finish action may run later, once the ad is done, so it checks isDestroyed
            // before finishing.
            PendingTask action = new PendingTask(1) {
                @Override
                public void run() {
                    if (!WallPagerDetailActivity.this.isDestroyed())
                        WallPagerDetailActivity.this.finish();
                }
            };
            AdManager.AdController controller = adSwitchItem.getAdController();
            // The ad is skipped and the page closes at once only when isFirstEnter() is true and
            // the controller exists but is not ready. Otherwise showAd is given the action.
            if (isFirstEnter() && controller != null && !controller.isReady()) {
                action.execute();
            } else {
                // show receives the action; whether and when it runs depends on adSwitchItem.
                adSwitchItem.show(this, action);
            }
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back takes the same path as the arrow, ad included.
        onBackClick();
    }

    @Override
    public void onLoadError(String key, String msg) {

    }

    @Override
    public void onLoadAnimationEnd(List<GuideBean> data) {

    }

    /**
     * Saves the current page to the media store after a storage permission request. The source
     * type comes from the pager item at currentPosition, while the picture, file name and download
     * come from wallpaperDrawable and currentBean.
     */
    public void requestSaveWallpaper() {
        WallPaperBean bean = pagerAdapter.getItem(currentPosition);
        final List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] perms = new String[permissionList.size()];
        permissionList.toArray(perms);
        // The request emits one Boolean: true takes the image or video branch, false or an error
        // shows the no-permission toast.
        task = new PermissionRequester(this).request(perms)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            if (bean.getSrcType() == 0) {
                                // No picture loaded yet, so nothing is saved and no toast is
                                // shown.
                                if (wallpaperDrawable == null) {
                                    return;
                                }
                                Bitmap bitmap = BitmapUtils.toBitmap(wallpaperDrawable);
                                if (bitmap != null) {
                                    String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();//sd根目录
                                    // The file name is the large URL's last segment after
                                    // splitting on "/": "a/b/pic.jpg" gives "pic.jpg" and the path
                                    // "<sd root>/WallPaper/pic.jpg".
                                    String[] name = currentBean.getLargeUrl().split("/");
                                    String path = rootDir + File.separator + "WallPaper" + File.separator + name[name.length - 1];
                                    // insertImage takes this string as the image title, not as a
                                    // file location; the media store picks where the image is
                                    // written.
                                    MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, path, "");
                                    showToast(getString(R.string.toast_save_success));
                                }
                            } else if (bean.getSrcType() == 1) {
                                // downloadVideo shows loading again if it must download; onSuccess
                                // or onError hides it.
                                showLoading();
                                downloadVideo(aBoolean, new ShareCallback<ResultItem>() {
                                    @Override
                                    public void onProgress(long progress, long total) {

                                    }

                                    @Override
                                    public void onSuccess(ResultItem result) {
                                        hideLoading();
                                        showToast(getString(R.string.toast_save_success));
                                        try {
                                            // Registers the downloaded file in the external video
                                            // table with a timestamp title and mp4 type. The
                                            // success toast has already shown, and any insert
                                            // failure is swallowed.
                                            ContentValues values = new ContentValues(3);
                                            values.put(MediaStore.Video.Media.TITLE, String.valueOf(System.currentTimeMillis()));
                                            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                                            values.put(MediaStore.Video.Media.DATA, result.getPath());
                                            getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                                    values);
                                        } catch (Exception exception) {

                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        hideLoading();
                                    }
                                });
                            }
                        } else {
                            showToast(getString(R.string.no_write_permission));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showToast(getString(R.string.no_write_permission));
                    }
                });
        // Write permission is also requested through PermissionHelper, after the Rx request is
        // subscribed.
        PermissionHelper.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WallPagerDetailActivity.this);
    }

    /**
     * Click handler for the set button, wired in onDataLoaded. Locked beans go through the flow ad
     * first; free ones run the action at once. The action opens the function sheet and, for a
     * locked bean, unlocks it and refreshes the labels.
     */
    private void onSetWallPaperClick(View v) {
        PendingTask action = new PendingTask(1) {
            @Override
            public void run() {
                // The block is passed to runOnUiThread with 500L; it reads currentBean again,
                // which may have changed since the click, and returns if it is null.
                WallPagerDetailActivity.this.runOnUiThread(() -> {
                    if (currentBean == null)
                        return;
                    showWallpaperFunctions();
                    if (currentBean.isLocked()) {
                        wallpaperItem.unlock(currentBean);
                        // Refreshing the current page drops the locked label now that the bean is
                        // unlocked.
                        updateCurrentItem(getCurrentPosition());
                    }
                }, 500L);
            }
        };
        // Before the first picture has loaded there is no bean yet, and nothing to set.
        if (currentBean == null) {
            return;
        }
        if (currentBean.isLocked()) {
            EventTracker.reportEvent("WallpaperDetailsWatchVidClick");
            if (currentBean.getSrcType() == 1) {
                // Video pages pause playback before the ad is shown.
                getVideoPlayer().pause();
            }
            flowAdSwitchItem.show(this, action);
        } else {
            EventTracker.reportEvent("WallpaperDetailsFreeBtnClick");
            action.execute();
        }
        // Reported on every click past the null check, locked or free; consumeSpFirstKey decides
        // between "firstin" and "UnFirstin".
        EventTracker.reportEvent("WallpaperDetailsSetting",
                new String[]{"ifFirst", AppPrefs.consumeSpFirstKey("WallpaperDetailsSetting") ? "firstin" : "UnFirstin", "pageEntrance", pageEntrance});
    }

    /**
     * Builds the player on first call and reuses it until onDestroy releases it, so onPause
     * creates one even when only images were shown.
     */
    public VideoPlayerView getVideoPlayer() {
        if (videoPlayerView == null) {
            videoPlayerView = new VideoPlayerView(this);
        }
        return videoPlayerView;
    }

    /**
     * Runs when wallpaperItem delivers the list. The launch position is mapped into this list and
     * shifted past ad entries, then the adapter is built and the start page set. The listener is
     * added afterwards, so the first refresh is a direct call.
     */
    @Override
    public void onDataLoaded(int adId, List<WallPaperBean> data) {
        data.size();
        // getIndex turns the launch position for contentType into an index in data.
        currentPosition = wallpaperItem.getIndex(contentType, currentPosition);
        if (adLoader != null) {
            adLoader.addItems(data);
            // Adds the ad count adLoader reports for that index; for example index 5 with a count
            // of 1 becomes 6.
            currentPosition += adLoader.getCount(currentPosition);
        }
        pagerAdapter = new WallpaperPagerAdapter(getSupportFragmentManager(), this, data);
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the visible one alive.
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(currentPosition);
        // No listener is attached yet, so setCurrentItem triggers no onPageSelected and the bar is
        // filled by this call.
        updateCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPosition = i;
                updateCurrentItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Any drag dismisses the guide.
                if (i == ViewPager.SCROLL_STATE_DRAGGING) {
                    hideGuide();
                }
            }
        });
        // The set button is wired only once data arrives, so clicks before that do nothing.
        setWallPaper.setOnClickListener(this::onSetWallPaperClick);


        {
            // report
            EventTracker.reportEvent("WallpaperDetailsShow",
                    new String[]{"ifFirst", isFirstEnter() ? "firstin" : "UnFirstin", "pageEntrance", pageEntrance});
        }
        // Read after the show report, which uses isFirstEnter instead; the confirm reports use
        // this value.
        firstIn = AppPrefs.getWallpaperTimes() == 0;
        if (isFirstEnter()) {
            initGuideView();
        }
    }

    @Override
    public void onAdClose(String cacheKey) {

    }

    @Override
    public void onAdLoad(String cacheKey) {

    }

    /**
     * Attaches a loaded ad view to the page recorded for cacheKey, but only when that page's
     * fragment is the visible one. A key with no map entry gives a null index, the lookup throws,
     * and the empty catch drops the view.
     */
    @Override
    public void onViewAttached(String cacheKey, View adView) {
        Integer index = adViewMap.get(cacheKey);
        try {
            VideoFlowFragment fragment = pagerAdapter.getFragment(index);
            if (fragment != null && fragment.getUserVisibleHint()) {
                fragment.setView(adView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the main thread; the position is stored before loadAd so onViewAttached can find the
     * page when the view comes back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadFlowAd(FlowAdEvent event) {
        if (adLoader != null) {
            adViewMap.put(event.getCacheKey(), event.getPosition());
            adLoader.loadAd(this, event.getAdContainer(), event.getCacheKey());
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player and drops the pending permission subscription before the base
        // teardown.
        if (videoPlayerView != null) {
            videoPlayerView.release();
        }
        if (task != null && !task.isDisposed()) {
            task.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only with an adapter, an index in [0, count) and a non-null video bean; images
        // need nothing here.
        if (pagerAdapter == null || (currentPosition >= pagerAdapter.getCount())
                || currentPosition < 0) {
            return;
        }
        WallPaperBean bean = pagerAdapter.getItem(currentPosition);
        if (bean == null)
            return;
        if (bean.getSrcType() == 1) {
            getVideoPlayer().resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses without checking the page type, which builds the player if none exists.
        getVideoPlayer().pause();
    }

    /**
     * Share is refused for locked wallpapers unless the user is VIP, with a toast asking to unlock
     * first. Images share a bitmap made from wallpaperDrawable; videos are downloaded, then shared
     * by file path with the preview URL.
     */
    @OnClick(R.id.iv_share)
    public void onShareClick() {
        if (pagerAdapter == null)
            return;
        WallPaperBean bean = pagerAdapter.getItem(currentPosition);
        if (bean.isLocked() && !VipManager.isVip()) {
            showToast("请先解锁该壁纸");
            return;
        }
        final List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] perms = new String[permissionList.size()];
        permissionList.toArray(perms);
        task = new PermissionRequester(this).request(perms)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            if (bean.getSrcType() == 0) {
                                if (wallpaperDrawable == null) {
                                    return;
                                }
                                // createBitmap on the converted bitmap yields the bitmap handed to
                                // ShareDialog.
                                Bitmap bitmap = Bitmap.createBitmap(BitmapUtils.toBitmap(
                                        wallpaperDrawable
                                ));
                                if (bitmap != null) {
                                    ShareDialog.show(WallPagerDetailActivity.this, bitmap, "wallpaper");
                                } else {
                                    ToastUtils.show(R.string.invalid_anim);
                                }
                            } else if (bean.getSrcType() == 1) {
                                showLoading();
                                downloadVideo(aBoolean, new ShareCallback<ResultItem>() {
                                    @Override
                                    public void onProgress(long progress, long total) {

                                    }

                                    @Override
                                    public void onSuccess(ResultItem result) {
                                        hideLoading();
                                        ShareDialog.show(WallPagerDetailActivity.this, result.getPath(), bean.getPreviewUrl(), "wallpaper");
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        hideLoading();
                                    }
                                });
                            }
                        } else {
                            showToast(getString(R.string.no_write_permission));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showToast(getString(R.string.no_write_permission));
                    }
                });
        PermissionHelper.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WallPagerDetailActivity.this);
    }

    /**
     * Toggles the like. The icons are set from the old state to its opposite before the presenter
     * call, so a liked bean switches to the plain icon and an unliked one to the selected icon.
     */
    @OnClick(R.id.iv_like)
    public void onLikeClick() {
        if (pagerAdapter == null)
            return;
        WallPaperBean bean = pagerAdapter.getItem(currentPosition);
        int resId = bean.isLike() ? R.mipmap.icon_like_new : R.mipmap.icon_like_selected;
        ivLike.setImageResource(resId);
        ivLikeBottom.setImageResource(resId);
        if (bean.isLike()) {
            wallpaperItem.removeLike(bean);
        } else {
            wallpaperItem.addLike(bean);
        }
    }

    /**
     * Refreshes the action bar for page i. Ad pages hide the like, share, download and set
     * controls; other pages show them with the like icon, counts and set label.
     */
    public final void updateCurrentItem(int i) {
        WallPaperBean bean = pagerAdapter.getItem(i);
        int visibility = bean.isAd() ? View.GONE : View.VISIBLE;
        ivLike.setVisibility(visibility);
        ivShare.setVisibility(visibility);
        tvLike.setVisibility(visibility);
        ivDownload.setVisibility(visibility);
        tvDownload.setVisibility(visibility);
        setWallPaper.setVisibility(visibility);
        if (!bean.isAd()) {
            int resId = bean.isLike() ? R.mipmap.icon_like_selected : R.mipmap.icon_like_new;
            ivLike.setImageResource(resId);
            ivLikeBottom.setImageResource(resId);
            String likeCount = bean.getLikeCount();
            int fakeCount = 12;
            if (TextUtils.isEmpty(likeCount)) {
                String timeStamp = String.valueOf(System.currentTimeMillis());
                timeStamp = timeStamp.substring(timeStamp.length() - 2);
                try {
                    fakeCount = Integer.parseInt(timeStamp);
                } catch (Throwable ignore) {

                }
                // If the bean has no like count, one is made from the last two digits of the
                // current time. A time ending in ...4567 gives "67", so the label reads "0.67万". A
                // leading zero is lost when parsing, so "05" shows as "0.5万". fakeCount stays 12 only if
                // parsing fails.
                likeCount = "0." + fakeCount + "万";
            }
            tvLike.setText(likeCount);
            String downloadCount = bean.getDownloadCount();
            if (TextUtils.isEmpty(downloadCount)) {
                // The download fallback reuses fakeCount with integer division by three, so 67 gives
                // "0.22万". When a like count exists, fakeCount keeps 12 and an empty download count shows
                // "0.4万".
                downloadCount = "0." + (fakeCount / 3) + "万";
            }
            tvDownload.setText(downloadCount);
            // The locked label appears only for locked beans when the user is not VIP; VIP users
            // see the normal label even on locked items.
            int endAnimResId = bean.isLocked() && !VipManager.isVip() ? R.string.wallpaper_end_anim_locked
                    : R.string.wallpaper_end_anim;
            setWallPaper.setText(endAnimResId);
        }
    }


    /**
     * The most recent event wins, so both fields follow whichever page loaded last; consume is
     * called on the event first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WallpaperLoadEvent event) {
        event.consume();
        wallpaperDrawable = event.getDrawable();
        currentBean = event.getBean();
    }

    /**
     * Applies currentBean as the wallpaper and needs it non-null, which onSetWallPaperClick checks
     * before opening the sheet. Images go to WallpaperHelper as a bitmap and open the chooser for
     * LiveWallpaperService; videos are downloaded after the permission request, then passed to
     * setVideoWallpaper.
     */
    public final void applyWallpaper() {
        if (currentBean.getSrcType() == 0) {
            Drawable drawable = wallpaperDrawable;
            if (drawable == null) {
                return;
            }
            // A copy of the picture: Glide recycles its own bitmap once the page is gone.
            Bitmap bitmap = BitmapUtils.toBitmap(drawable).copy(Bitmap.Config.ARGB_8888, false);
            WallpaperHelper instance = WallpaperHelper.getInstance();
            // The preview carries the status bar height; type 1 is stored here and read back by
            // onActivityResult.
            instance.setPreview(new WallpaperPreview(
                    bitmap, ImmersionBar.getStatusBarHeight(this)));
            instance.setType(1);
            instance.setBitmap(bitmap);
            Intent componentInfo = new Intent();
            componentInfo.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            componentInfo.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(getPackageName(), LiveWallpaperService.class.getCanonicalName()));
            try {
                // The chooser's answer arrives in onActivityResult under request code 10.
                startActivityForResult(componentInfo, REQ_CREATE_WALLPAPER);
                // report
                {
                    EventTracker.reportEvent("WallpaperConfirmShow",
                            new String[]{"ifFirst", firstIn ? "firstin" : "UnFirstin", "pageEntrance", "WallpaperDetails"});
                }
                // This is reached only if the chooser launched without throwing. It is set back to
                // false on RESULT_OK and in initViews.
                IFMI.sCIF(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (currentBean.getSrcType() == 1) {
            getVideoPlayer().resume();
            final List<String> permissionList = new ArrayList<>();
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            String[] perms = new String[permissionList.size()];
            permissionList.toArray(perms);
            task = new PermissionRequester(this).request(perms)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                // Only a successful download reaches setVideoWallpaper; an error
                                // just hides the loading view.
                                downloadVideo(aBoolean, new ShareCallback<ResultItem>() {
                                    @Override
                                    public void onProgress(long progress, long total) {

                                    }

                                    @Override
                                    public void onSuccess(ResultItem result) {
                                        hideLoading();
                                        setVideoWallpaper(result.getPath());
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        hideLoading();
                                    }
                                });
                            } else {
                                showToast(getString(R.string.no_write_permission));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            showToast(getString(R.string.no_write_permission));
                        }
                    });
            PermissionHelper.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WallPagerDetailActivity.this);
        }
    }

    /**
     * Works out the local file for currentBean's large URL and reports it through callback. An
     * existing file is reported at once with no loading view; otherwise loading shows and the
     * repository downloads it. Every caller here passes true, so the cache-directory branch is not
     * reached from this page.
     */
    public final void downloadVideo(boolean hasPermission, ShareCallback<ResultItem> callback) {
        String rootDir;//sd根目录
        if (hasPermission) {
            rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();//sd根目录
        } else {
            rootDir = this.getExternalCacheDir().getAbsolutePath();//内部私有目录
        }
        String[] name = currentBean.getLargeUrl().split("/");
        // A URL ending "x/clip.mp4" gives "<root>/WallPaper/clip.mp4".
        String path = rootDir + File.separator + "WallPaper" + File.separator + name[name.length - 1];
        File file = new File(path);
        ResultItem item = new ResultItem();
        item.setPath(path);
        item.setUrl(currentBean.getLargeUrl());
        // Any file already at this path counts as downloaded; the check goes by file name only.
        if (file.exists()) {
            callback.onSuccess(item);
        } else {
            showLoading();
            DataRepositoryHolder.getInstance().download(item, callback);
        }
    }

    /**
     * Opens the function sheet; its flag is true when the user-setting flag is off or on Android
     * 10 (API 29) and later. The local button saves, the apply button applies.
     */
    public final void showWallpaperFunctions() {
        WallPaperFunctionFragment.show(getSupportFragmentManager(),
                !AppPrefs.isUserSettingFlagOn() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                .setListener(new WallPaperFunctionFragment.Listener() {
                    @Override
                    public void onLocalClick() {
                        requestSaveWallpaper();
                    }

                    @Override
                    public void onApplyClick() {
                        applyWallpaper();
                    }
                });
    }

    /**
     * Handles the chooser result. On RESULT_OK the applied wallpaper is recorded in
     * WallpaperHelper by source type, WallpaperSetEvent is posted and a success toast shown; any
     * other result only reports failure. It reads currentBean, so it depends on the bean still
     * current when the chooser returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CREATE_WALLPAPER) {
            WallpaperHelper store = WallpaperHelper.getInstance();
            if (resultCode == Activity.RESULT_OK) {
                // 壁纸设置成功
                IFMI.sCIF(false);
                if (currentBean.getSrcType() == 0) {
                    store.setType(store.getType());
                    store.setWallpaperResId(currentBean.getPreViewResId());
                } else if (currentBean.getSrcType() == 1) {
                    store.setPreview(store.getPreview());
                    store.setAppliedVideoPath(videoPath);
                }
                // Any nonzero count makes firstIn false the next time onDataLoaded runs.
                AppPrefs.setWallpaperTimes(Integer.MAX_VALUE);
                EventBus.getDefault().post(new WallpaperSetEvent(contentType, currentBean));
                showToast("壁纸设置成功");
                // report
                {
                    EventTracker.reportEvent("WallpaperConfirmResult",
                            new String[]{"ifFirst", !firstIn ? "UnFirstin" : "firstin", "pageEntrance", "WallpaperDetails", "success", "true"});
                }
            } else {
                // report
                {
                    EventTracker.reportEvent("WallpaperConfirmResult",
                            new String[]{"ifFirst", !firstIn ? "UnFirstin" : "firstin", "pageEntrance", "WallpaperDetails", "success", "false"});
                }
            }
        }
    }

    /**
     * Stores the video path in WallpaperHelper and in videoPath, then opens the chooser for
     * VideoWallpaperService under the same request code, so onActivityResult takes its video
     * branch when currentBean is a video.
     */
    public final void setVideoWallpaper(String videoPath) {
        WallpaperHelper.getInstance().setVideoPath(videoPath);
        this.videoPath = videoPath;
        Intent componentInfo = new Intent();
        componentInfo.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        componentInfo.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(getPackageName(), VideoWallpaperService.class.getCanonicalName()));
        try {
            // The confirm report is sent only after the chooser launched without throwing.
            WallPagerDetailActivity.this.startActivityForResult(componentInfo, REQ_CREATE_WALLPAPER);
            // report
            {
                EventTracker.reportEvent("WallpaperConfirmShow",
                        new String[]{"ifFirst", firstIn ? "firstin" : "UnFirstin", "pageEntrance", "WallpaperDetails"});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
