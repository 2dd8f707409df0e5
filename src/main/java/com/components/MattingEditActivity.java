/*
 * Reads a photo path and template options from the launching intent, builds a horizontal strip of
 * template thumbnails, and starts cutting the person out of the photo off the main thread. When
 * the cut arrives, onMattingResult stores it, and showTemplate draws it over the selected template
 * into mResult, which the preview shows and save passes on. A thumbnail tap goes through
 * onTemplateClick, which either draws the template at once or first shows a reward ad.
 * mCurrentIndex is shared by the strip highlight and the drawing, and onDestroy disposes the cut
 * task.
 */
package com.components;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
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
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.gyf.immersionbar.ImmersionBar;
import com.zentetec.common.ui.widget.image.RoundImageView;

import defaultpackage.ThumbnailViewHolder;
import defaultpackage.BannerHelper;
import defaultpackage.BasePresenter;
import defaultpackage.ImageDecoder;
import defaultpackage.MattingTemplates;
import defaultpackage.PendingTask;
import defaultpackage.PortraitMatting;
import defaultpackage.SchedulerProvider;
import defaultpackage.RewardAdLoader;
import defaultpackage.DialogHelper;
import defaultpackage.ToastUtils;
import defaultpackage.FaceDetectCallback;
import defaultpackage.BaseAdapter;
import defaultpackage.IntentHelper;
import defaultpackage.ImageDisplay;
import defaultpackage.PermissionHelper;
import defaultpackage.ResultPageView;
import defaultpackage.DensityUtils;
import defaultpackage.AdEventListener;
import defaultpackage.ReportItemManager;
import defaultpackage.EventTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Matting: the editor that puts the person of a photo (EXTRA_IMG_PATH) on a background template.
 * The person is cut out on a background thread; the strip below the picture switches templates
 * (a locked one after its reward ad); save writes the picture and opens the save page.
 */
public class MattingEditActivity extends BaseMvpActivity implements FaceDetectCallback, ResultPageView {

    public List<MattingBean> mItems = new ArrayList<>();
    public static final int SPACING_SMALL = DensityUtils.dp2px(8.0F);
    public static final int SPACING_LARGE = DensityUtils.dp2px(10.0F);
    public BaseAdapter<MattingBean, ThumbnailViewHolder> mAdapter;
    public int mCurrentIndex;
    public boolean mItemLoading;
    public boolean mWaitingLoad;
    public RewardAdLoader mRewardLoader;
    public BannerHelper mBannerAd;
    public boolean mLoadingResource;
    public boolean mItemUnlocked;
    public String mImagePath;
    public String mFrom;
    public boolean mLocked;
    /** The person cut out of the photo, transparent around; null until the cut is done. */
    public Bitmap mCutout;
    /** The person on the chosen template: what is shown and saved. */
    public Bitmap mResult;
    public ImageView mIvResult;
    public Disposable mMattingTask;

    /**
     * Packs the extras that initViews reads back; EXTRA_TYPE is added only when the caller is a
     * MattingActivity, so other callers get initViews' default type of 1.
     */
    public static void startActivity(Activity activity, String imgPath, int index, String from, boolean locked) {
        Intent intent = new Intent(activity, MattingEditActivity.class);
        intent.putExtra("EXTRA_IMG_PATH", imgPath);
        intent.putExtra("extra_index", index);
        intent.putExtra("EXTRA_FROM", from);
        intent.putExtra("EXTRA_LOCK_FUN", locked);
        if (activity instanceof MattingActivity) {
            intent.putExtra("EXTRA_TYPE", ((MattingActivity) activity).getPhotoType());
        }
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_matting_edit;
    }

    @Override
    public void addPresenters(List<BasePresenter> list) {
        // onTemplateClick shows its reward ads through the loader created and registered here.
        mRewardLoader = new RewardAdLoader(this, "unlockTemplatead");
        list.add(mRewardLoader);
    }

    @Override
    public void initViews() {
        mImagePath = getIntent().getStringExtra("EXTRA_IMG_PATH");
        mCurrentIndex = getIntent().getIntExtra("extra_index", 0);
        mFrom = getIntent().getStringExtra("EXTRA_FROM");
        mLocked = getIntent().getBooleanExtra("EXTRA_LOCK_FUN", false);
        // The strip's templates depend on the photo type and on the ids that MattingTemplates
        // reports as unlocked.
        mItems = MattingTemplates.getInstance().getTemplates(getIntent().getIntExtra("EXTRA_TYPE", 1),
                MattingTemplates.getInstance().getUnlockedIds());
        mIvResult = findViewById(R.id.iv_matting_result);
        findViewById(R.id.iv_matting_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_matting_save).setOnClickListener(v -> save());

        RecyclerView list = findViewById(R.id.rv_matting_templates);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                // With three items, position 0 gets a large left gap, positions 1 and 2 get a
                // small left gap, and position 2 also gets a large right gap; a single item gets
                // large gaps on both sides.
                int position = parent.getChildAdapterPosition(view);
                outRect.left = position == 0 ? SPACING_LARGE : SPACING_SMALL;
                outRect.right = position == mItems.size() - 1 ? SPACING_LARGE : 0;
            }
        });
        mAdapter = new BaseAdapter<MattingBean, ThumbnailViewHolder>(R.layout.item_matting_template, mItems) {
            @Override
            public void convert(@NonNull ThumbnailViewHolder holder, MattingBean item) {
                ImageDisplay.display(item.getList(), R.drawable.default_image, holder.getView(R.id.iv_template));
                holder.getView(R.id.iv_template_lock).setVisibility(
                        MattingTemplates.getInstance().isLocked(item) ? View.VISIBLE : View.GONE);
                // Only the row at mCurrentIndex is tinted orange, so the notifyDataSetChanged in
                // showTemplate moves the highlight to the new choice.
                holder.itemView.setBackgroundColor(mItems.indexOf(item) == mCurrentIndex ? 0xFFFF6F3F : Color.TRANSPARENT);
            }
        };
        mAdapter.setOnItemClickListener((adapter, view, position) -> onTemplateClick(position));
        mAdapter.bindToRecyclerView(list);

        // The loading state lasts until onMattingResult, which hides it on both success and
        // failure.
        mLoadingResource = true;
        showLoading();
        // Any exception thrown in cutOutPerson reaches the error consumer as a failed result; the
        // subscription is kept so that onDestroy can dispose it.
        mMattingTask = Observable.fromCallable(this::cutOutPerson)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(bitmap -> onMattingResult(true, bitmap), e -> onMattingResult(false, null));
    }

    /**
     * Turning a failed decode into an IOException sends it down the error path, and the message
     * names the path.
     */
    public final Bitmap cutOutPerson() throws IOException {
        Bitmap photo = ImageDecoder.decode(mImagePath);
        if (photo == null) {
            throw new IOException("unreadable photo " + mImagePath);
        }
        return PortraitMatting.cutOut(photo);
    }

    @Override
    public void onMattingResult(boolean successful, Bitmap resultBitmap) {
        mLoadingResource = false;
        hideLoading();
        if (!successful) {
            showToastError();
            finish();
            return;
        }
        mCutout = resultBitmap;
        showTemplate(mCurrentIndex);
    }

    @Override
    public void onMattingData(List<MattingBean> availableTemplates) {
        // Both the list and the adapter are replaced, because the item decoration and
        // onTemplateClick index into mItems.
        mItems = availableTemplates;
        mAdapter.setNewData(availableTemplates);
    }

    @Override
    public void showToastError() {
        ToastUtils.show(R.string.matting_error);
    }

    /** A locked template is used after its reward ad, and stays unlocked. */
    public final void onTemplateClick(int position) {
        MattingBean bean = mItems.get(position);
        if (!MattingTemplates.getInstance().isLocked(bean)) {
            showTemplate(position);
            return;
        }
        // The captured bean and position are used when the ad's task runs: it marks the bean used,
        // sets mItemUnlocked and draws that template.
        mRewardLoader.show(this, new PendingTask(1) {
            @Override
            public void run() {
                MattingTemplates.getInstance().markUsed(bean);
                mItemUnlocked = true;
                showTemplate(position);
            }
        });
    }

    /** Puts the person on the template, its picture scaled to cover the photo and centred. */
    public final void showTemplate(int index) {
        // The index and highlight change even before the cut exists, so a tap during loading only
        // moves the highlight, and onMattingResult later draws that index.
        mCurrentIndex = index;
        mAdapter.notifyDataSetChanged();
        if (mCutout == null) {
            return;
        }
        int w = mCutout.getWidth();
        int h = mCutout.getHeight();
        // The output takes the cutout's size; ARGB_8888 keeps transparency where no template
        // picture is drawn.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Bitmap background = MattingTemplates.getInstance().loadPicture(mItems.get(index));
        if (background != null) {
            // For a 1000x1500 cutout over an 800x800 picture, the scale is max(1.25, 1.875) =
            // 1.875, so srcW = 533 and srcH = 800; left = 133 and top = 0, and the centred 533x800
            // crop is stretched to fill the output, trimming the picture's sides.
            float scale = Math.max(w / (float) background.getWidth(), h / (float) background.getHeight());
            int srcW = Math.round(w / scale);
            int srcH = Math.round(h / scale);
            int left = (background.getWidth() - srcW) / 2;
            int top = (background.getHeight() - srcH) / 2;
            // FILTER_BITMAP_FLAG smooths the picture as it is scaled.
            canvas.drawBitmap(background, new Rect(left, top, left + srcW, top + srcH), new Rect(0, 0, w, h),
                    new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        // The cutout is drawn last, so it lies over the template; it is the same size as the
        // output, so it lines up at the origin, and with no picture it stands on transparency.
        canvas.drawBitmap(mCutout, 0, 0, null);
        mResult = result;
        mIvResult.setImageBitmap(result);
    }

    /** Saves the picture and goes on to the save page. */
    public final void save() {
        // The save page opens only when saveBitmap returns a uri, and it is given the matting
        // action, the caller's origin and the lock flag.
        Uri uri = saveBitmap(mResult);
        if (uri != null) {
            HairSaveActivity.startActivity(this, uri, "ACTION_MATTING", mFrom, mLocked, "PS");
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a cut that finishes late from reaching onMattingResult; the null check
        // covers destruction before initViews has started the task.
        if (mMattingTask != null) {
            mMattingTask.dispose();
        }
        super.onDestroy();
    }
}
