package com.components;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneria.camera.bean.MattingBean;
import com.braneria.camera.mvp.view.dialog.UnlockFunTextDialog;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.gyf.immersionbar.ImmersionBar;
import com.zentetec.common.ui.widget.image.RoundImageView;

import defaultpackage.ThumbnailViewHolder;
import defaultpackage.SchedulerProvider;
import defaultpackage.BannerAdLoader;
import defaultpackage.AdListCallback;
import defaultpackage.RewardAdLoader;
import defaultpackage.AdSwitchItem;
import defaultpackage.SizedBitmap;
import defaultpackage.DialogHelper;
import defaultpackage.ToastUtils;
import defaultpackage.FaceDetectCallback;
import defaultpackage.BaseAdapter;
import defaultpackage.DisplayUtils2;
import defaultpackage.IntentHelper;
import defaultpackage.ImageDisplay;
import defaultpackage.PermissionHelper;
import defaultpackage.ResultPageView;
import defaultpackage.DensityUtils;
import defaultpackage.ItemProvider;
import defaultpackage.PermissionAction;
import defaultpackage.AdCallback;
import defaultpackage.AdLoadCallback;
import defaultpackage.AdEventListener;
import defaultpackage.AdSlotConfig;
import defaultpackage.ReportItemManager;
import defaultpackage.EventTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Matting
 */
public class MattingEditActivity extends BaseMvpActivity implements FaceDetectCallback, ResultPageView, AdListCallback {

    /**
     * The list starts empty rather than null, so it can be sized or iterated before any items
     * arrive.
     */
    public List<MattingBean> mItems = new ArrayList<>();
    /**
     * Both spacings are computed once, when the class is initialized, so their pixel values stay
     * fixed for the life of the process.
     */
    public static final int SPACING_SMALL = DensityUtils.dp2px(8.0F);
    public static final int SPACING_LARGE = DensityUtils.dp2px(10.0F);
    public BaseAdapter<MattingBean, ThumbnailViewHolder> mAdapter;
    public int mCurrentIndex;
    /**
     * These boolean flags start as false and hold that value until code assigns them.
     */
    public boolean mItemLoading;
    public boolean mWaitingLoad;
    public RewardAdLoader mRewardLoader;
    public BannerAdLoader mRewardAd;
    public boolean mLoadingResource;
    public boolean mItemUnlocked;
    public wwWWWWwwwWwwWwWPlaceholder unused_do_not_emit;
}
