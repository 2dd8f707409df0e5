/*
 * Loads the media beans handed over in the intent into bitmaps, shows them in a template collage
 * layout, and lets the user pick templates, swap, rotate, flip or replace images, then save and
 * share the result. initData reads the extras and starts a background load. Its success callback
 * calls initViews, which wires the toolbar, the lazily inflated template bar and the cover view
 * used while dragging. Edit actions stay ignored until collageShown becomes 1. imageUri marks a
 * saved collage and is cleared by any edit or template change, and isSaving stops save and share
 * from running twice. Saving goes through runWithAd unless isPendingAd is set, and onDestroy
 * disposes subscriptions, animators and bitmaps.
 */
package com.components;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.braneria.camera.bean.MagazineBean;
import com.braneria.camera.bean.StoreOnlineBean;
import com.braneria.camera.image.model.BitmapBean;
import com.braneria.camera.mvp.gallery.GalleryActivity;
import com.braneria.camera.mvp.view.collage.CollageCoverView;
import com.braneria.camera.mvp.view.collage.MagazineChildRectfView;
import com.braneria.camera.mvp.view.collage.MagazineCollageRelativeLayout;
import com.braneria.camera.mvp.view.collage.MagazineTempletBar;
import com.braneria.camera.mvp.view.dialog.ShareDialog;
import com.braneria.camera.mvp.view.dialog.VideoAdConfirmDialog;
import com.braneria.camera.widget.roundvideo.SavingVideoAnimationView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.zentetec.common.utils.thread.ThreadPool;

import defaultpackage.AppPrefs;
import defaultpackage.DeviceUtils;
import defaultpackage.ToastUtils;
import defaultpackage.EventTracker;
import defaultpackage.AdFactory;
import defaultpackage.AdLoadListener;
import defaultpackage.BasePresenter;
import defaultpackage.ResultItem;
import defaultpackage.AppContext;
import defaultpackage.BitmapHelper;
import defaultpackage.CollagePageView;
import defaultpackage.CollageSession;
import defaultpackage.CoverListener;
import defaultpackage.ExchangeTarget;
import defaultpackage.FastBlur;
import defaultpackage.MediaInfoHelper;
import defaultpackage.PageStateManager;
import defaultpackage.PendingTask;
import defaultpackage.VipManager;
import defaultpackage.RenderScriptBlur;
import defaultpackage.SchedulerProvider;
import defaultpackage.StoragePaths;
import defaultpackage.TemplateBarListener;
import defaultpackage.TemplateDownloadedEvent;
import defaultpackage.TemplateDownloader;
import defaultpackage.TemplateRefreshEvent;
import defaultpackage.TemplateRepository;
import defaultpackage.DialogHelper;
import defaultpackage.ViewRectHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CollageActivity extends MediaEditBaseActivity implements
        CollagePageView,
        View.OnClickListener,
        MagazineCollageRelativeLayout.OnBitmapExchangeListener,
        MagazineCollageRelativeLayout.OnOperationListener,
        AdLoadListener {

    public CollageCoverView collageCoverView;
    public TextView tipText;
    public ResultItem interstitialAd;
    public TextView labelText;
    /**
     * Count of loaded bitmaps, taken from selectedBitmaps once initViews runs.
     */
    public int imageCount;
    public LinearLayout adjustButton;
    public Bitmap blurredBitmap;
    public LinearLayout galleryLayout;
    public ImageView adjustIcon;
    public ProgressBar loadingBar;
    /**
     * Becomes true on the first template click, so only later clicks report the choose event.
     */
    public boolean templateChosen;
    public MagazineCollageRelativeLayout collageLayout;
    public View hintView;
    /**
     * Built once in hideMenuPanel and reused; it is cancelled and cleared in onDestroy.
     */
    public ValueAnimator hideAnimator;
    public TextView flipVerticalText;
    /**
     * Beans from the intent, index-aligned with selectedBitmaps; a gallery pick replaces both
     * entries at the same index.
     */
    public ArrayList<BitmapBean> bitmapBeans;
    public TextView adjustText;
    public TextView flipHorizontalText;
    public ValueAnimator showAnimator;
    /**
     * Faded copy of the blurred collage, created in createBlurBackground on a worker thread and
     * recycled in onDestroy.
     */
    public Bitmap previewBitmap;
    public AlertDialog exitDialog;
    /**
     * Download waiting for a reward ad or run at once; onStoreTemplateClick sets it, it clears
     * itself after running, and onDestroy drops it.
     */
    public PendingTask pendingAction;
    public ImageView galleryIcon;
    public ImageView flipHorizontalIcon;
    public Disposable shareDisposable;
    /**
     * Decoded bitmaps in bean order; the load task replaces the whole list and gallery picks
     * replace single entries.
     */
    public ArrayList<Bitmap> selectedBitmaps;
    public LinearLayout flipVerticalButton;
    public MagazineTempletBar templetBar;
    public ResultItem resultSplashAd;
    public View toolbarPanel;
    /**
     * Starts at 1 when the caller reports an ad already shown, and grows each time a reward ad is
     * actually shown.
     */
    public int adWatchCount;
    public Disposable saveDisposable;
    public LinearLayout rotateButton;
    public ImageView flipVerticalIcon;
    /**
     * Notice created lazily in runWithAd 1500 ms after an interstitial shows, and dismissed when
     * the save task runs.
     */
    public DialogHelper saveTip;
    /**
     * Holds whichever AsyncTask started last (initial load or gallery replacement), so onDestroy
     * can cancel it.
     */
    public AsyncTask loadTask;
    /**
     * Last visible toolbar child hidden by toggleMenuPanel; hideMenuPanel shows it again when its
     * animation ends.
     */
    public View pressView;
    public View secondaryPanel;
    /**
     * Makes the adjust event fire at most once per screen.
     */
    public boolean adjustLogged;
    /**
     * Touch point stored at drag start; onDragMove measures moves from it.
     */
    public float touchX;
    public View menuPanel;
    /**
     * Uri of the last saved collage; non-null means nothing changed since saving, so save only
     * shows a toast and back closes without asking.
     */
    public Uri imageUri;
    public LottieAnimationView loadingAnimation;
    /**
     * Holds the single bitmap when exactly one image was picked, and stays empty otherwise.
     */
    public ArrayList<Bitmap> cachedBitmaps;
    public ResultItem rewardAd;
    /**
     * Set from VipManager.isVip(); when true, save skips the ad step and downloads skip the
     * reward-ad dialog.
     */
    public boolean isPendingAd;
    public View saveButton;
    public View backButton;
    public SavingVideoAnimationView savingAnimation;
    /**
     * Free downloads left before the reward dialog is required; each free download uses one.
     */
    public int freeDownloadCount;
    public ImageView rotateIcon;
    public RelativeLayout rootView;
    public float touchY;
    public LinearLayout flipHorizontalButton;
    /**
     * Guards save and share: set when either starts and cleared in their callbacks or when no file
     * is written.
     */
    public boolean isSaving;
    public LinearLayout toolbarLayout;
    public TextView rotateText;
    /**
     * 0 until the collage layout is made visible, then 1; rotate, flip, adjust and deselect do
     * nothing while it is 0.
     */
    public int collageShown = 0;
    /**
     * 1 when opened with request code 108; the template bar's loaded callback then leaves showing
     * the collage to initViews.
     */
    public int templateMode = 0;
    /**
     * When true, onResume leaves the saving animation alone; a confirmed exit and onSaved set it
     * back to false.
     */
    public boolean skipAnimationReset = false;
    /**
     * Package of the current template: first from the intent extra, then from template clicks and
     * download events.
     */
    public String templatePackage = "";

    /**
     * When the drag cover is hidden, the collage layout is told so it can finish the exchange.
     */
    public CoverListener coverListener = new CoverListener() {
        @Override
        public void onShowChanged(boolean isShown) {
            if (!isShown) {
                collageLayout.onCoverHidden();
            }
        }
    };

    /**
     * Callbacks from the template bar; getTempletBar attaches this listener when it inflates the
     * bar.
     */
    public TemplateBarListener templateBarListener = new TemplateBarListener() {
        // Applies the clicked template, records its package 200 ms later, and clears imageUri so
        // the next save writes a new file.
        @Override
        public void onTemplateClick(Object data, int position, float ratio, MagazineBean magazineBean) {
            collageLayout.applyTemplate(ratio, position, data, magazineBean);
            CollageActivity.this.runDelayed(new Runnable() {
                @Override
                public void run() {
                    templatePackage = magazineBean.getPackageName();
                }
            }, 200L);
            imageUri = null;
            if (!templateChosen) {
                templateChosen = true;
            } else {
                EventTracker.reportEvent("TemplateAdjustChoose",
                        new String[]{"ifFirst",
                        AppPrefs.consumeSpFirstKey("TemplateAdjustChoose") ? "firstin" : "UnFirstin", "functionItem",
                        "TemplateAlbum"});
            }
        }

        // In normal mode the collage first appears once the bar has loaded its templates; template
        // mode has already shown it in initViews.
        @Override
        public void onTemplatesLoaded() {
            if (templateMode == 0) {
                showCollage();
            }
        }

        @Override
        public void onTemplateIndexChanged(int position) {
            collageLayout.selectTemplate(position);
        }
    };

    /**
     * Paired with hideLoadingAnimation; showProgressBar calls it together with showing the
     * touch-blocking hint view.
     */
    public final void showLoadingAnimation() {
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();
    }

    /**
     * Applies fixed backgrounds and icons to the toolbar and its buttons; called from initViews in
     * template mode, after the views are looked up, and each view is null-checked first.
     */
    public void applyThemeColors() {
        getResources().getColor(2131099712);
        if (toolbarPanel != null) {
            toolbarPanel.setBackgroundResource(2131231781);
            toolbarPanel.setBackgroundColor(Color.WHITE);
        }
        if (menuPanel != null) {
            menuPanel.setBackgroundResource(2131099935);
        }
        if (galleryIcon != null) {
            galleryIcon.setImageResource(2131231760);
            galleryIcon.setBackgroundResource(2131230975);
        }
        if (rotateIcon != null) {
            rotateIcon.setImageResource(2131231053);
            rotateIcon.setBackgroundResource(2131230975);
        }
        if (flipVerticalIcon != null) {
            flipVerticalIcon.setImageResource(2131232429);
            flipVerticalIcon.setBackgroundResource(2131230975);
        }
        if (adjustIcon != null) {
            adjustIcon.setImageResource(2131231052);
            adjustIcon.setBackgroundResource(2131230975);
        }
        if (flipHorizontalIcon != null) {
            flipHorizontalIcon.setImageResource(2131232430);
            flipHorizontalIcon.setBackgroundResource(2131230975);
        }
    }

    /**
     * A saved, unchanged collage closes at once. Otherwise one confirm dialog is built on first
     * use and shown again on later calls. Cancel dismisses it and confirm finishes the screen; the
     * back key can cancel it but a touch outside cannot.
     */
    public final void showExitConfirm() {
        if (imageUri != null) {
            finishActivity();
            return;
        }
        Dialog dialog = exitDialog;
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setNegativeButton(2131755327, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialogInterface, int which) {
                    VdsAgent.onClick(this, dialogInterface, which);
                    exitDialog.dismiss();
                }
            });
            builder.setPositiveButton(2131755329, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialogInterface, int which) {
                    VdsAgent.onClick(this, dialogInterface, which);
                    skipAnimationReset = false;
                    finishActivity();
                }
            });
            builder.setTitle(2131755330);
            builder.setMessage(2131755328);
            exitDialog = builder.create();
            exitDialog.setCancelable(true);
            exitDialog.setCanceledOnTouchOutside(false);
            Dialog createdDialog = exitDialog;
            createdDialog.show();
            VdsAgent.showDialog(createdDialog);
        } else {
            dialog.show();
            VdsAgent.showDialog(dialog);
        }
    }

    /**
     * Template mode is keyed on request code 108 in the req_code extra, which the start methods
     * also pass to startActivityForResult; for example start(activity, beans, 108, ...) opens in
     * template mode. The intent is read again on every call.
     */
    public boolean isTemplateRequested() {
        return getIntent().getIntExtra("req_code", 0) == 108;
    }

    public MagazineCollageRelativeLayout getCollageLayout() {
        return collageLayout;
    }

    /**
     * Closes the edit menu and, once the collage is shown, drops the current selection; background
     * taps, the secondary panel and a second tap on the same child all end here.
     */
    public void refreshCollage() {
        hideMenuPanel();
        if (collageShown != 0) {
            collageLayout.cancelSelection();
        }
    }

    /**
     * Runs from the load task's success callback, so selectedBitmaps is filled and tipText,
     * saveButton and backButton are already looked up by initData; without them the setText and
     * listener calls below would throw.
     */
    public final void initViews() {
        findViewById(2131297743);
        toolbarPanel = findViewById(2131296384);
        toolbarLayout = (LinearLayout) findViewById(2131296550);
        rootView = (RelativeLayout) findViewById(2131296671);
        collageLayout = (MagazineCollageRelativeLayout) findViewById(2131297577);
        collageLayout.setOnBitmapExchangeListener(this);
        collageLayout.setOnOperationListener(this);

        // A finger lifted on the background clears the selection unless an exchange drag is
        // running. Returning true consumes every touch on the root.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && !collageLayout.isExchanging()) {
                    refreshCollage();
                }
                return true;
            }
        });

        menuPanel = findViewById(2131297670);
        secondaryPanel = findViewById(2131296468);

        ((TextView) findViewById(2131296470)).setText(getString(2131755109).toUpperCase());
        galleryLayout = (LinearLayout) findViewById(2131297707);
        galleryIcon = (ImageView) findViewById(2131297706);
        labelText = (TextView) findViewById(2131297708);
        labelText.setText(getString(2131755549).toUpperCase());

        rotateButton = (LinearLayout) findViewById(2131297752);
        rotateIcon = (ImageView) findViewById(2131297751);
        rotateText = (TextView) findViewById(2131297753);
        rotateText.setText(getString(2131755332).toUpperCase());

        flipVerticalButton = (LinearLayout) findViewById(2131297588);
        flipVerticalIcon = (ImageView) findViewById(2131297587);
        flipVerticalText = (TextView) findViewById(2131297589);
        flipVerticalText.setText(getString(2131755331).toUpperCase());

        adjustButton = (LinearLayout) findViewById(2131296447);
        adjustIcon = (ImageView) findViewById(2131296446);
        adjustText = (TextView) findViewById(2131296448);
        adjustText.setText(getString(2131755143).toUpperCase());

        flipHorizontalButton = (LinearLayout) findViewById(2131296612);
        flipHorizontalIcon = (ImageView) findViewById(R.id.flip);
        flipHorizontalText = (TextView) findViewById(2131296613);
        flipHorizontalText.setText(getString(2131755250).toUpperCase());
        collageCoverView = (CollageCoverView) findViewById(2131296472);
        loadingBar = (ProgressBar) findViewById(2131297565);

        collageCoverView.setListener(coverListener);
        secondaryPanel.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        galleryLayout.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        flipVerticalButton.setOnClickListener(this);
        adjustButton.setOnClickListener(this);
        flipHorizontalButton.setOnClickListener(this);

        // Removes itself on the first layout pass, so its body runs at most once.
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                rootView.removeOnLayoutChangeListener(this);
            }
        });

        imageCount = selectedBitmaps.size();
        cachedBitmaps = new ArrayList<>();
        // Only a single-image collage keeps a cached copy, which onActivityResult updates at the
        // replaced index.
        if (imageCount == 1) {
            cachedBitmaps.add(selectedBitmaps.get(0));
        }

        // In template mode, collageShown and templateMode are both set here, so
        // onTemplatesLoaded skips showCollage. In both modes the template bar is inflated (its
        // templates loaded show the collage otherwise) and pointed at the requested package, or
        // at its first template.
        if (isTemplateRequested()) {
            collageShown = 1;
            templateMode = 1;
            tipText.setText(2131755631);
            collageLayout.setVisibility(View.VISIBLE);
            applyThemeColors();
        }
        // Source bitmaps are handed over before the template bar is inflated, so any template
        // applied from the bar has images to lay out.
        collageLayout.setSourceBitmaps(selectedBitmaps);
        FrameLayout magazineTempletBar = getTempletBar();
        magazineTempletBar.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(magazineTempletBar, View.VISIBLE);
        getTempletBar().selectTemplate(templatePackage);

        // Runs 250 ms later on a worker thread, giving the layout time to draw its bitmap first.
        // Only template mode builds the blur; the resulting preview is set on its ImageView
        // through runOnUiThread, because views may only be changed on the main thread. Any
        // exception is only printed.
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isTemplateRequested()) {
                        createBlurBackground(collageLayout.getCollageBitmap());
                    }
                    if (previewBitmap != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((ImageView) findViewById(2131296732))
                                        .setImageBitmap(previewBitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 250L);
    }

    /**
     * Single exit path used by the exit dialog and by back after saving.
     */
    public final void finishActivity() {
        finish();
    }

    /**
     * Does nothing unless the menu is visible. The animator and its listener are built once, so
     * they keep the heights read on that first call. Progress runs from 0 to 1 over 300 ms, moving
     * the toolbar from its full height back to 0 and the menu down by its own height; with a
     * toolbar height of 120 and progress 0.5, the toolbar sits at 60.
     */
    @Override
    public void hideMenuPanel() {
        View panel = menuPanel;
        if (panel != null && panel.getVisibility() == View.VISIBLE) {
            int menuHeight = menuPanel.getHeight();
            int toolbarHeight = toolbarPanel.getHeight();
            if (hideAnimator == null) {
                hideAnimator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(300L);
                hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = (Float) animation.getAnimatedValue();
                        toolbarPanel.setTranslationY((int) (toolbarHeight * (1.0F - progress)));
                        menuPanel.setTranslationY((int) (menuHeight * progress));
                        // The hidden toolbar child comes back only when the slide finishes.
                        if (progress == 1.0F && pressView != null) {
                            View view = pressView;
                            view.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(view, View.VISIBLE);
                        }
                    }
                });
            }
            hideAnimator.start();
            View hiddenPanel = menuPanel;
            // The panel is made invisible at once, while the animation runs, and its tag is
            // cleared so toggleMenuPanel treats the next tap as opening a closed menu.
            hiddenPanel.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(hiddenPanel, View.INVISIBLE);
            menuPanel.setTag(null);
        }
    }

    /**
     * Hides only the progress bar looked up in initViews, not the hint cover.
     */
    public void hideLoadingBar() {
        ProgressBar bar = loadingBar;
        bar.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(bar, View.GONE);
    }

    /**
     * Stops the animation as well as hiding it, so it does not keep playing while gone.
     */
    public final void hideLoadingAnimation() {
        loadingAnimation.cancelAnimation();
        loadingAnimation.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * A gallery result with one picked bean replaces the selected collage image. Decoding runs in
     * an AsyncTask with the hint cover shown, and the result is applied on the main thread.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 matches the request code passed to GalleryActivity.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            BitmapBean pickedBean = (BitmapBean) data.getBundleExtra("images").getParcelable("images");
            if (pickedBean != null) {
                // Stored in loadTask so onDestroy can cancel it while decoding is still running.
                loadTask = new AsyncTask<Object, Void, Bitmap>() {

                    @Override
                    public void onPostExecute(Bitmap resultBitmap) {
                        super.onPostExecute(resultBitmap);
                        hideProgress();
                        if (resultBitmap != null) {
                            int replaceIndex = -1;
                            if (collageLayout != null) {
                                // replaceSelected returns the index that was swapped, or a
                                // negative value if nothing took the bitmap; only a non-negative
                                // index updates the parallel lists, so bitmapBeans and
                                // selectedBitmaps stay aligned.
                                replaceIndex = collageLayout.replaceSelected(resultBitmap);
                                // with a single image the cached copy is replaced as well
                                if (selectedBitmaps.size() == 1 && replaceIndex >= 0) {
                                    cachedBitmaps.set(replaceIndex, resultBitmap);
                                }
                            }
                            if (replaceIndex >= 0) {
                                bitmapBeans.set(replaceIndex, pickedBean);
                                selectedBitmaps.set(replaceIndex, resultBitmap);
                            }
                        }
                    }

                    @Override
                    public void onPreExecute() {
                        super.onPreExecute();
                        showProgressBar();
                    }

                    // args[0] is the picked bean and args[1] the current bean count, matching the
                    // execute call below.
                    @Override
                    public Bitmap doInBackground(Object... args) {
                        return BitmapHelper.loadBitmap(
                                (BitmapBean) args[0],
                                ((Integer) args[1]).intValue()
                        );
                    }

                };
                loadTask.execute(pickedBean, Integer.valueOf(bitmapBeans.size()));
            }
        }
    }

    /**
     * Dispatches toolbar and header clicks by view id. Edit buttons do nothing until collageShown
     * is set, and onTemplateIndex is called after every click.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int viewId = v.getId();

        // Save button: ignored while a save or share is running. An unchanged saved collage only
        // shows a toast; otherwise isSaving is set before any ad or write starts.
        if (viewId == 2131297773) {
            if (isSaving) {
                return;
            }
            if (imageUri != null) {
                ToastUtils.show("\u4fdd\u5b58\u6210\u529f");
                return;
            }
            isSaving = true;

            // The save work itself: it runs either straight away or as the continuation of the ad
            // flow in runWithAd.
            PendingTask saveTask = new PendingTask(1) {
                @Override
                public void run() {
                    if (saveTip != null) {
                        saveTip.dismiss();
                    }
                    // Files go into StoragePaths.rootPath, named prefix plus formatted time plus
                    // .jpg.
                    String saveDir = StoragePaths.rootPath;
                    // The whole condition holds exactly when collageShown is nonzero. When the
                    // collage is not shown, nothing is written and save is free again.
                    if ((collageShown != 0 || !hasVideo()) && collageShown != 0) {
                        String fileName = StoragePaths.filePrefix + BitmapHelper.formatTime(System.currentTimeMillis())
                                + ".jpg";
                        String filePath = saveDir + File.separator + fileName;
                        // No subscribeOn is given, so getCollageBitmap and saveBitmap run on
                        // whichever thread subscribes; only the result is moved to the main
                        // thread. The save callback clears isSaving and records the Uri through
                        // onSaved.
                        saveDisposable = Observable.just(saveDir).map(picLocalPath -> {
                            Bitmap collageBitmap = collageLayout.getCollageBitmap();
                            return BitmapHelper.saveBitmap(CollageActivity.this, collageBitmap, picLocalPath, fileName,
                                    (savedPath, uri, resultCode) -> {
                                isSaving = false;
                                onSaved(uri, savedPath, 0);
                            });
                        }).observeOn(SchedulerProvider.getInstance().mainThread())
                                .subscribe(isSuccess -> {
                            // A successful write shows a toast and opens sharing for the same
                            // path; a failed one frees the save button and shows an error.
                            hideProgress();
                            if (isSuccess) {
                                ToastUtils.show(getString(2131755335), 0);
                                shareImage(filePath);
                            } else {
                                isSaving = false;
                                showMessage(getResources().getString(2131755333));
                            }
                        });
                    } else {
                        isSaving = false;
                    }
                }
            };
            // Non-VIP users go through the ad flow first; VIP users save at once.
            if (!isPendingAd) {
                runWithAd(saveTask);
            } else {
                saveTask.execute();
            }

            // Reported on each save tap that gets past the early returns above.
            String category = AppPrefs.consumeSpFirstKey("TemplateAdjustSave") ? "firstin" : "UnFirstin";
            EventTracker.reportEvent("TemplateAdjustSave",
                    new String[]{"ifFirst", category, "functionItem", "TemplateAlbum"}
            );

        } else if (viewId == 2131296567) {
            if (!isAdShowing()) {
                showExitConfirm();
            }
        } else if (viewId == 2131296468) {
            refreshCollage();
        } else if (viewId == 2131297707) {
            // Request code 101 is the one onActivityResult checks for.
            GalleryActivity.startForResult(this, 101);
        } else if (viewId == 2131296447) {
            // The toast appears on every tap, but the selection is only adjusted after the collage
            // is shown.
            Toast toast = Toast.makeText(this, getString(2131755625), Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            if (collageShown != 0) {
                collageLayout.adjustSelected();
            }
        } else if (viewId == 2131297752) {
            if (collageShown != 0) {
                collageLayout.rotate(90);
            }
        } else if (viewId == 2131296612) {
            if (collageShown != 0) {
                collageLayout.flip(false);
            }
        } else if (viewId == 2131297588 && collageShown != 0) {
            collageLayout.flip(true);
        }
        // Runs for every clicked id, including the save path when it does not return early.
        onTemplateIndex(viewId);
    }

    /**
     * Drops the pending download and disposes both Rx chains before the base class tears down, so
     * no late callback runs its body against a destroyed screen. Animators lose their listeners
     * and are cancelled, then tasks, lists and bitmaps are released; any Throwable in that part is
     * ignored.
     */
    @Override
    public void onDestroy() {
        pendingAction = null;
        if (shareDisposable != null) {
            shareDisposable.dispose();
        }
        if (saveDisposable != null) {
            saveDisposable.dispose();
        }
        super.onDestroy();
        // Unregisters this screen from the default EventBus, which delivers the template download
        // and refresh events below.
        EventBus.getDefault().unregister(this);
        if (showAnimator != null) {
            showAnimator.removeAllUpdateListeners();
            showAnimator.cancel();
            showAnimator = null;
        }
        if (hideAnimator != null) {
            hideAnimator.removeAllUpdateListeners();
            hideAnimator.cancel();
            hideAnimator = null;
        }
        try {
            if (loadTask != null) {
                loadTask.cancel(true);
            }
            if (selectedBitmaps != null) {
                selectedBitmaps.clear();
            }
            if (cachedBitmaps != null) {
                cachedBitmaps.clear();
            }
            if (collageLayout != null) {
                collageLayout.release();
            }
            // Both generated bitmaps are recycled only if still alive, and the fields are nulled
            // afterwards.
            if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
                blurredBitmap.recycle();
                blurredBitmap = null;
            }
            if (previewBitmap != null && !previewBitmap.isRecycled()) {
                previewBitmap.recycle();
                previewBitmap = null;
            }
            System.gc();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Back is consumed and routed to the same confirm flow as the header back button.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (isAdShowing()) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitConfirm();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A screen closed in initData (no images, no template) never looked its views up.
        if (!skipAnimationReset && savingAnimation != null) {
            resetSavingAnimation();
        }
    }

    /**
     * Delivered on the main thread: shows the collage, hands the bitmaps over again and selects
     * the package that just finished downloading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemplateDownloadSucceed(TemplateDownloadedEvent event) {
        showCollage();
        collageLayout.setSourceBitmaps(selectedBitmaps);
        templatePackage = event.getPackageName();
        getTempletBar().selectTemplate(templatePackage);
    }

    /**
     * Refreshes the layout, then type 2 selects the template in the payload and type 3 updates it
     * in the bar; other types only refresh. Nothing happens until both the layout and the bar
     * exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTemplate(TemplateRefreshEvent event) {
        MagazineCollageRelativeLayout layout = collageLayout;
        if (layout != null && templetBar != null) {
            layout.refresh();
            int type = event.type;
            if (type == 2) {
                // If the collage is not yet visible in normal mode, it is shown first and the
                // selection is made 500 ms later rather than at once.
                if (templateMode == 0 && collageShown == 0) {
                    showCollage();
                    runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            templetBar.selectTemplate(event.payload);
                        }
                    }, 500L);
                } else {
                    templetBar.selectTemplate(event.payload);
                }
            } else if (type == 3) {
                templetBar.updateTemplate(event.payload);
            }
        }
    }

    /**
     * Cover calls are null-guarded because the cover is only looked up in initViews.
     */
    @Override
    public void resetCover() {
        if (collageCoverView != null) {
            collageCoverView.reset();
        }
    }

    @Override
    public void hideCover() {
        if (collageCoverView != null) {
            collageCoverView.setShow(false);
        }
    }

    /**
     * Idempotent: only the first call changes the flag and shows the layout.
     */
    public final void showCollage() {
        if (collageShown == 0) {
            collageShown = 1;
            collageLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void resetSavingAnimation() {
        savingAnimation.reset();
    }

    /**
     * Type 4 beans are the ones the load task reads video info for; one such bean is enough to
     * return true.
     */
    public final boolean hasVideo() {
        for (BitmapBean bean : bitmapBeans) {
            if (bean.type == 4) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the user to watch a video before a template download. On confirm the reward ad is shown
     * with pendingAction as its continuation, and adWatchCount grows only if tryShow reports it
     * was shown. Show, confirm and close each report an event.
     */
    public void showVideoAdDialog() {
        VideoAdConfirmDialog.show(this, 2131755154, 2131755155, 2131755156, 2131755275, () -> {
            ResultItem videoAd = this.rewardAd;
            if (videoAd != null) {
                PendingTask action = pendingAction;
                if (action != null && videoAd.tryShow(this, action)) {
                    adWatchCount++;
                }
            }
            EventTracker.reportEvent("VideoAdvertisingPopupWatchVideo",
                    new String[]{"functionItem", "Template", "pageEntrance", "TemplateAdjust"});
        }, () -> EventTracker.reportEvent("VideoAdvertisingPopupClose",
                new String[]{"functionItem", "Template", "pageEntrance", "TemplateAdjust"}));
        EventTracker.reportEvent("VideoAdvertisingPopupShow",
                new String[]{"functionItem", "Template", "pageEntrance", "TemplateAdjust"});
    }

    /**
     * A ViewStub can be inflated only once, so the bar is inflated on first use, cached and given
     * its listener then; later calls return the cached bar.
     */
    public final MagazineTempletBar getTempletBar() {
        if (templetBar == null) {
            ViewStub viewStub = (ViewStub) findViewById(2131297576);
            templetBar = (MagazineTempletBar) viewStub.inflate();
            templetBar.setTemplateListener(templateBarListener);
        }
        return templetBar;
    }

    /**
     * Reads the extras and checks them, then starts the background bitmap load; initViews runs
     * only after that load succeeds. No beans, or template mode with no templates for this image
     * count, finishes the screen before any view is looked up.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        // The shared session is reset before the new images are read.
        CollageSession.reset();
        Bundle bundle = intent.getBundleExtra("images");
        if (bundle != null) {
            bitmapBeans = bundle.getParcelableArrayList("images");
            // A true extra_ad_showed (put on the intent by the start methods) counts as one ad
            // already watched.
            adWatchCount = intent.getBooleanExtra("extra_ad_showed", false) ? 1 : 0;
        }

        // Null when the screen was not opened with startWithTemplate; initViews then selects with
        // that null package.
        templatePackage = intent.getStringExtra("IMAGE_TMEPLATE_PKG_NAME");
        intent.getStringExtra("EXTRA_MAIN_BTN_ENTRANCE");
        ArrayList<BitmapBean> beans = bitmapBeans;
        if (beans != null && beans.size() != 0) {
            if (isTemplateRequested()) {
                List list = TemplateRepository.getInstance().getTemplates(bitmapBeans.size(), false);
                if (list == null || list.size() == 0) {
                    finish();
                    return;
                }
            }
            // Read once here; later VIP changes are not picked up while the screen is open.
            isPendingAd = VipManager.isVip();
            ImmersionBar.with(this).statusBarColor(2131099935).statusBarDarkFont(true).fitsSystemWindows(true).init();
            loadingAnimation = (LottieAnimationView) findViewById(2131296344);
            hintView = findViewById(2131297563);
            savingAnimation = (SavingVideoAnimationView) findViewById(2131297779);
            // swallow touches while the loading cover is shown
            hintView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            tipText = (TextView) findViewById(2131296474);
            saveButton = findViewById(2131297773);
            backButton = findViewById(2131296567);
            new Handler();
            // Background load of all beans. onPostExecute accepts the list only when its size
            // equals the bean count, and finishes the screen otherwise; for example 3 beans that
            // yield 2 bitmaps close it.
            loadTask = new AsyncTask<Object, Void, ArrayList<Bitmap>>() {
                @Override
                public void onPostExecute(ArrayList<Bitmap> resultList) {
                    super.onPostExecute(resultList);
                    hideProgress();
                    if (resultList != null && resultList.size() == bitmapBeans.size()) {
                        selectedBitmaps = resultList;
                        initViews();
                    } else {
                        finish();
                    }
                }

                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                    showProgressBar();
                }

                // Decodes all beans first, then fills in missing media info: video info for type
                // 4, and image info for type 1 beans whose duration is not yet positive.
                @Override
                public ArrayList<Bitmap> doInBackground(Object... args) {
                    ArrayList<BitmapBean> images = (ArrayList<BitmapBean>) args[0];
                    prepareBeans(images);
                    ArrayList<Bitmap> previewList = BitmapHelper.loadBitmaps(images);
                    for (BitmapBean image : images) {
                        int type = image.type;
                        if (type == 4) {
                            MediaInfoHelper.loadVideoInfo(image);
                            long duration = image.duration;
                            int compare = duration < 30000L ? -1 : duration == 30000L ? 0 : 1;
                        } else if (type == 1 && image.duration <= 0L) {
                            MediaInfoHelper.loadImageInfo(image);
                        }
                        // a video without known dimensions cannot be used
                        if (image.type == 4
                                && (image.width == 0
                                || image.height == 0
                        )) {
                            previewList = null;
                            break;
                        }
                    }
                    return previewList;
                }
            };
            // Runs with the hint cover shown from onPreExecute until onPostExecute hides it.
            loadTask.execute(bitmapBeans);
        } else {
            finish();
            return;
        }

        // Also set here because initViews sets it only after the background load finishes.
        if (isTemplateRequested()) {
            tipText.setText(2131755631);
        }

        PageStateManager.getInstance().setEnabled(false);
        String category = isFirstEnter() ? "firstin" : "UnFirstin";
        EventTracker.reportEvent("TemplateAdjustShow",
                new String[]{"ifFirst", category, "functionItem", "TemplateAlbum"}
        );
        EventTracker.reportEvent("page", new String[]{
                "page", "page_result", "function", "Template"
        });
    }

    /**
     * Decodes the saved file on the io scheduler and opens the share dialog on the main thread. An
     * empty path or a running save or share returns at once, and any earlier share subscription is
     * disposed first.
     */
    public final void shareImage(String path) {
        if (isSaving) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        isSaving = true;
        if (shareDisposable != null) {
            shareDisposable.dispose();
        }
        shareDisposable = Observable.just(path).subscribeOn(SchedulerProvider.getInstance().io())
                .map(filePath -> {
            return BitmapFactory.decodeFile(filePath);
        }).observeOn(SchedulerProvider.getInstance().mainThread()).subscribe(bitmap -> {
            isSaving = false;
            ShareDialog.show(this, bitmap, "Template");
        }, e -> {
            isSaving = false;
            showMessage(getResources().getString(2131755597));
        });
        EventTracker.reportEvent("TemplateAdjustShare",
                new String[]{"ifFirst", AppPrefs.consumeSpFirstKey("TemplateAdjustShare") ? "firstin" : "UnFirstin",
                "functionItem", "TemplateAlbum"});
    }

    /**
     * Creates the interstitial, reward and splash ads and adds each to the supplied list; only the
     * first two are attached to this view.
     */
    @Override
    public void initAds(List<BasePresenter> list) {
        interstitialAd = AdFactory.getInstance().createInterstitialAd();
        list.add(interstitialAd);
        interstitialAd.attachView(this);
        rewardAd = AdFactory.getInstance().createRewardAd();
        list.add(rewardAd);
        rewardAd.attachView(this);
        resultSplashAd = new ResultItem(this, 16384L, "insResultSplash", null);
        list.add(resultSplashAd);
    }

    /**
     * Any edit invalidates the saved Uri, so the next save writes again and back asks first. The
     * adjust event is reported only once per screen.
     */
    @Override
    public void onCollageChanged(boolean changed) {
        imageUri = null;
        if (!adjustLogged) {
            adjustLogged = true;
            EventTracker.reportEvent("TemplateAdjustAdjust",
                    new String[]{"ifFirst", AppPrefs.consumeSpFirstKey("TemplateAdjustAdjust") ? "firstin" : "UnFirstin",
                    "functionItem", "TemplateAlbum"});
        }
    }

    /**
     * Hides the touch-blocking hint cover and stops the loading animation; counterpart of
     * showProgressBar.
     */
    @Override
    public void hideProgress() {
        View view = hintView;
        view.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(view, View.GONE);
        hideLoadingAnimation();
    }

    @Override
    public void showProgressBar() {
        View view = hintView;
        view.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(view, View.VISIBLE);
        showLoadingAnimation();
    }

    /**
     * Makes the vertical flip, rotate and horizontal flip buttons visible; the view argument is
     * not read.
     */
    public final void showEditTools(View view) {
        LinearLayout layout = flipVerticalButton;
        layout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(layout, View.VISIBLE);
        LinearLayout side = rotateButton;
        side.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(side, View.VISIBLE);
        LinearLayout panel = flipHorizontalButton;
        panel.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(panel, View.VISIBLE);
    }

    // Builds a blurred header background and a faded preview from the collage bitmap.
    public final void createBlurBackground(Bitmap bitmap) {
        // Scaling to a fifth keeps the blur cheap, e.g. a 1080x1440 collage becomes 216x288 before
        // blurring with radius 25.
        Bitmap resized = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 5, bitmap.getHeight() / 5, false);
        Bitmap blurred;
        // RenderScript blur is used from API 18 on, FastBlur below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blurred = RenderScriptBlur.blur(AppContext.getContext(), resized, 25);
        } else {
            blurred = FastBlur.blur(resized, 25, true);
        }
        // Target is screen width by a fixed dimension height, filled with the bottom strip of the
        // blurred image.
        blurredBitmap = Bitmap.createBitmap(BitmapHelper.screenWidth,
                (int) AppContext.getContext().getResources().getDimension(2131165357), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blurredBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Strip height keeps the target's aspect: with screenWidth 1080, target height 540 and
        // blurred width 216, it is 540 * 216 / 1080 = 108 rows, taken from the bottom and
        // stretched five times onto the target.
        int blurPartHeight = (int) (blurredBitmap.getHeight() * blurred.getWidth() * 1.0F / BitmapHelper.screenWidth);
        Rect srcRect = new Rect(0, blurred.getHeight() - blurPartHeight, blurred.getWidth(), blurred.getHeight());
        Rect dstRect = new Rect(0, 0, blurredBitmap.getWidth(), blurredBitmap.getHeight());
        canvas.drawBitmap(blurred, srcRect, dstRect, paint);
        // A fixed color is drawn over the whole strip after the image.
        canvas.drawColor(getResources().getColor(2131099898));

        // Preview has the blurred image's size and is drawn at alpha 30 of 255, giving a faint
        // copy.
        previewBitmap = Bitmap.createBitmap(blurred.getWidth(), blurred.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas previewCanvas = new Canvas(previewBitmap);
        paint.setAlpha(30);
        previewCanvas.drawBitmap(blurred, 0.0F, 0.0F, paint);
        // Recycled only after both canvases have drawn from it.
        blurred.recycle();
    }

    /**
     * Packs the beans into a bundle under "images" and passes the request code both as req_code
     * and to startActivityForResult; 108 opens template mode. adShown sets the initial
     * adWatchCount.
     */
    public static void start(
            Activity activity,
            ArrayList<BitmapBean> bitmapBeans,
            int requestCode,
            String entrance,
            boolean adShown) {
        Intent intent = new Intent();
        Bundle outBundle = new Bundle();
        outBundle.putParcelableArrayList("images", bitmapBeans);
        intent.putExtra("images", outBundle);
        intent.putExtra("req_code", requestCode);
        intent.putExtra("EXTRA_MAIN_BTN_ENTRANCE", entrance);
        intent.putExtra("extra_ad_showed", adShown);
        intent.setClass(activity, CollageActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same launch with two background extras and no ad flag, so adWatchCount starts at 0.
     */
    public static void startWithBackground(Activity activity,
                                ArrayList<BitmapBean> bitmapBeans,
                                String bgCategory,
                                String bgItemName,
                                int requestCode) {
        Intent intent = new Intent();
        Bundle outBundle = new Bundle();
        outBundle.putParcelableArrayList("images", bitmapBeans);
        intent.putExtra("images", outBundle);
        intent.putExtra("req_code", requestCode);
        intent.putExtra("IMAGE_BACKGROUND_CATEGORY_NAME", bgCategory);
        intent.putExtra("IMAGE_BACKGROUND_ITEM_NAME", bgItemName);
        intent.setClass(activity, CollageActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Shows the result splash ad first, with adTask as its continuation. adTask then offers the
     * interstitial with the given action as that ad's continuation; with no interstitial the
     * action runs directly.
     */
    public void runWithAd(PendingTask action) {
        PendingTask adTask = new PendingTask(1) {

            @Override
            public void run() {
                if (interstitialAd != null) {
                    if (interstitialAd.tryShow(CollageActivity.this, action)) {
                        // Once the interstitial is shown, a notice appears 1500 ms later; the save
                        // task dismisses it when it runs.
                        CollageActivity.this.runDelayed(() -> {
                            if (saveTip == null) {
                                saveTip = new DialogHelper(AppContext.getContext());
                            }
                            saveTip.show(CollageActivity.this.getResources().getString(2131755061));
                        }, 1500L);
                    }
                } else {
                    action.execute();
                }
            }
        };
        resultSplashAd.show(this, adTask);
    }

    /**
     * Like start, but also passes the template package that initData stores in templatePackage and
     * initViews selects.
     */
    public static void startWithTemplate(Activity activity,
                                ArrayList<BitmapBean> bitmapBeans,
                                String templatePkgName,
                                int requestCode,
                                String btnEntrance,
                                boolean adShown) {
        Intent intent = new Intent();
        Bundle outBundle = new Bundle();
        outBundle.putParcelableArrayList("images", bitmapBeans);
        intent.putExtra("images", outBundle);
        intent.putExtra("req_code", requestCode);
        intent.putExtra("IMAGE_TMEPLATE_PKG_NAME", templatePkgName);
        intent.putExtra("EXTRA_MAIN_BTN_ENTRANCE", btnEntrance);
        intent.putExtra("extra_ad_showed", adShown);
        intent.setClass(activity, CollageActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the drag cover only when no exchange target exists yet. The touch point is stored for
     * onDragMove, and the child's bound is scaled by 1.1 around the touch point shifted into root
     * coordinates. For a bound spanning x 100 to 300 and a touch at 200 with no offset, the scaled
     * bound spans 90 to 310; the cover grows to it and settles back.
     */
    @Override
    public void onDragStart(ExchangeTarget target, MagazineChildRectfView child, float touchX, float touchY) {
        if (collageCoverView != null && target == null) {
            this.touchX = touchX;
            this.touchY = touchY;
            RectF oldBound = ViewRectHelper.getRect(child);
            Matrix matrix = new Matrix();
            RectF rectF = collageLayout.getViewRect();
            matrix.postScale(1.1F, 1.1F, touchX + rectF.left, touchY + rectF.top);
            RectF scaledBound = new RectF();
            matrix.mapRect(scaledBound, oldBound);
            Bitmap bitmap = child.createThumbnail(200);
            collageCoverView.setImageBitmap(bitmap);
            collageCoverView.animateBounds(oldBound, scaledBound, oldBound);
        }
    }

    /**
     * Variant where the cover starts at the child's bound shifted by the offset, jumps to a
     * same-size rectangle centred on the touch point, and ends at the child's unshifted bound.
     */
    @Override
    public void onDragStartWithOffset(ExchangeTarget target, MagazineChildRectfView child, float touchX, float touchY,
            float offsetX, float offsetY) {
        if (collageCoverView != null && target == null) {
            this.touchX = touchX;
            this.touchY = touchY;
            RectF oldBound = ViewRectHelper.getRect(child);
            RectF finalBound = new RectF(oldBound);
            oldBound.offset(offsetX, offsetY);
            float width = oldBound.width();
            float height = oldBound.height();
            RectF rectF = collageLayout.getViewRect();
            float halfWidth = width / 2.0F;
            float halfHeight = height / 2.0F;
            // For a 200x100 bound, a touch at (150, 80) and a view rect at left 0, top 40, the
            // centred rectangle is (50, 70) to (250, 170).
            RectF targetRect = new RectF(touchX - halfWidth, touchY - halfHeight,
                    touchX + halfWidth, touchY + halfHeight);
            targetRect.offset(rectF.left, rectF.top);
            Bitmap bitmap = child.createThumbnail(200);
            collageCoverView.setImageBitmap(bitmap);
            collageCoverView.animateBounds(oldBound, targetRect, finalBound);
        }
    }

    /**
     * moveBy gets the total distance from the drag's start point, not the step since the last
     * move.
     */
    @Override
    public void onDragMove(float x, float y) {
        float dx = x - touchX;
        float dy = y - touchY;
        collageCoverView.moveBy(dx, dy);
    }

    /**
     * The tag records which child opened the menu. Tapping that same child again closes it;
     * another child while open only swaps the tools and the tag.
     */
    public final void toggleMenuPanel(View view) {
        if (menuPanel.getVisibility() == View.VISIBLE && menuPanel.getTag() == view) {
            refreshCollage();
        } else {
            if (menuPanel.getVisibility() == View.VISIBLE) {
                showEditTools(view);
                menuPanel.setTag(view);
                return;
            }

            // Every visible toolbar child is hidden, and pressView ends as the last of them;
            // hideMenuPanel shows that one again.
            int count = toolbarLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = toolbarLayout.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    pressView = child;
                    View pressed = pressView;
                    pressed.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(pressed, View.INVISIBLE);
                }
            }

            int toolbarHeight = toolbarPanel.getHeight();
            int menuHeight = menuPanel.getHeight();

            // Built once, so later opens reuse the heights of the first call. Value 0 to 1 moves
            // the toolbar down by its height and the menu from its height up to 0.
            if (showAnimator == null) {
                showAnimator = ValueAnimator.ofFloat(0.0F, 1.0F)
                        .setDuration(300L);
                showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (Float) animation.getAnimatedValue();
                        toolbarPanel.setTranslationY((int) (toolbarHeight * value));
                        menuPanel.setTranslationY((int) (menuHeight * (1.0F - value)));
                    }
                });
            }
            showEditTools(view);
            showAnimator.start();
            menuPanel.setTag(view);
            View panel = menuPanel;
            panel.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(panel, View.VISIBLE);
        }
    }

    @Override
    public void onChildClick(MagazineChildRectfView topView) {
        toggleMenuPanel(topView);
    }

    /**
     * Stores the Uri so further save taps only toast and back exits without asking, then hides the
     * cover and shows the saved message.
     */
    public final void onSaved(Uri uri, String path, int resultCode) {
        this.imageUri = uri;
        runAction(new PendingTask(1) {
            @Override
            public void run() {
                skipAnimationReset = false;
                hideProgress();
                showMessage(getResources().getString(2131755335));
            }
        });
    }

    /**
     * Runs the task synchronously on the calling thread.
     */
    public final void runAction(PendingTask task) {
        task.execute();
    }

    /**
     * Starts a template download. A null bean is ignored, no network shows a message, and a
     * package already downloading is ignored so it is never fetched twice at once.
     */
    public void onStoreTemplateClick(StoreOnlineBean storeOnlineBean) {
        if (storeOnlineBean == null) {
            return;
        }
        if (!DeviceUtils.isNetworkConnected()) {
            showMessage(getResources().getString(2131755461));
            return;
        }
        if (TemplateDownloader.getInstance().isDownloading(storeOnlineBean.getPkgName())) {
            return;
        }
        // The download clears pendingAction itself, so a finished download is not run again by a
        // later reward ad.
        pendingAction = new PendingTask(1) {
            @Override
            public void run() {
                TemplateDownloader.getInstance().download(storeOnlineBean, 5);
                pendingAction = null;
            }
        };

        // A non-VIP user with a reward ad and no free downloads left must confirm the video
        // dialog. Otherwise one free download is used, if any, e.g. 2 becomes 1, and the download
        // starts at once.
        if (!isPendingAd && rewardAd != null && freeDownloadCount <= 0) {
            showVideoAdDialog();
        } else {
            int count = freeDownloadCount;
            if (count > 0) {
                freeDownloadCount = count - 1;
            }
            pendingAction.execute();
        }
    }

    @Override
    public void onEvent(String first, String second) {
    }

    /**
     * Called in the background load before decoding; its body is empty.
     */
    public final void prepareBeans(ArrayList<BitmapBean> list) {
    }

    @Override
    public void onAdLoad(String posId) {
    }

    /**
     * Layout resource the base activity inflates for this screen.
     */
    @Override
    public int getLayoutId() {
        return 2131492903;
    }

    /**
     * Called after every click with the clicked view's id; its body is empty.
     */
    public void onTemplateIndex(int viewId) {
    }

    @Override
    public void onAdEvent(String posId) {
    }

    /**
     * Checked before handling back in onKeyUp and onClick; as written it returns false.
     */
    public final boolean isAdShowing() {
        return false;
    }
}
