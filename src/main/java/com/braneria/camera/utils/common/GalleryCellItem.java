/*
 * Displays one media thumbnail cell, binds it to a ThumbnailBean and turns touches on its
 * thumbnail and placeholder images into CellItemListener callbacks. Every constructor calls
 * initViews, which inflates the layout, looks up the child views and attaches the listeners, so
 * the views exist before any bind or selection call. bind stores the object in data and, only for
 * a ThumbnailBean, sets the badge icon, selection overlay and count label and starts image
 * loading. Each callback reads the shared data and itemListener fields and fires only when both
 * are set and data is a ThumbnailBean.
 */
package com.braneria.camera.utils.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braneria.camera.R;
import com.braneria.camera.image.model.ThumbnailBean;

import defaultpackage.MediaTypes;
import defaultpackage.PlaceholderBitmaps;
import defaultpackage.ImageDisplay;

/**
 * 媒体格子，负责展示缩略图，当作{@link GalleryRowItem}的子内容
 */
public class GalleryCellItem extends RelativeLayout {

	/**
	 * 缩略图格子事件监听
	 */
	public interface CellItemListener {

		/**
		 * 点击按下回调
		 */
		void onThumbnailPress(GalleryCellItem item, ThumbnailBean bean);

		/**
		 * 点击抬起或触摸取消回调
		 */
		void onThumbnailTouchRelease(GalleryCellItem item, ThumbnailBean bean);

		/**
		 * 长按回调
		 */
		void onThumbnailLongClick(GalleryCellItem item, ThumbnailBean bean);

		/**
		 * 缩略图点击回调
		 */
		void onThumbnailClick(GalleryCellItem item, ThumbnailBean bean);

		/**
		 * 点击角标回调
		 */
		void onBadgeClick(GalleryCellItem item, ThumbnailBean bean);

	}

	/**
	 * View references filled by initViews from the inflated layout during construction.
	 */
	public ImageView thumbnailView;
	public ImageView placeholderView;
	public ImageView iconView;
	public ImageView selectView;
	public View selectOverlay;
	public View countLayout;
	public TextView countText;
	public RelativeLayout infoBar;
	/**
	 * The last object passed to bind; any other type than ThumbnailBean is stored but leaves every
	 * view as it was and silences all callbacks.
	 */
	public Object data;
	public CellItemListener itemListener;

	/**
	 * 获取绑定的{@link ThumbnailBean}
	 */
	public Object getData() {
		return data;
	}

	/**
	 * 获取展示的缩略图bitmap
	 */
	public Bitmap getThumbnail() {
		Bitmap bitmap = null;
		// Returns null when no drawable is set or the drawable is not a BitmapDrawable.
		if (thumbnailView.getDrawable() instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) thumbnailView.getDrawable()).getBitmap();
		}
		return bitmap;
	}

	/**
	 * 设置监听
	 */
	public void setOnItemListener(CellItemListener listener) {
		itemListener = listener;
	}

	/**
	 * 设置格子的选中状态
	 */
	@Override
	public void setSelected(boolean selected) {
		// Overlay and check mark always change together; INVISIBLE rather than GONE keeps the
		// cell's layout size unchanged.
		selectView.setSelected(selected);
		if (selected) {
			selectOverlay.setVisibility(VISIBLE);
			selectView.setVisibility(VISIBLE);
		} else {
			selectOverlay.setVisibility(INVISIBLE);
			selectView.setVisibility(INVISIBLE);
		}
	}

	public GalleryCellItem(Context context) {
		super(context);
		initViews();
	}

	public GalleryCellItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public GalleryCellItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	/**
	 * 绑定数据
	 */
	public void bind(Object object, boolean showCounts) {
		this.data = object;
		if (this.data instanceof ThumbnailBean) {
			// The info bar is hidden on every bind of a ThumbnailBean, whatever its type.
			infoBar.setVisibility(INVISIBLE);
			ThumbnailBean thumbnailBean = (ThumbnailBean) this.data;
			if (MediaTypes.isImageType(thumbnailBean.getType())) {
				// 图片
				if (showCounts || !TextUtils.isEmpty(thumbnailBean.getExtraInfo())) {
					iconView.setVisibility(VISIBLE);
					placeholderView.setVisibility(INVISIBLE);
					iconView.setImageBitmap(PlaceholderBitmaps.getInstance().getImageIcon());
				} else {
					iconView.setVisibility(INVISIBLE);
					placeholderView.setVisibility(VISIBLE);
				}
			} else if (MediaTypes.isVideoType(thumbnailBean.getType())) {
				// 视频: the placeholder over the badge takes the tap that plays it
				iconView.setVisibility(VISIBLE);
				placeholderView.setVisibility(VISIBLE);
				iconView.setImageBitmap(PlaceholderBitmaps.getInstance().getVideoIcon());
			} else {
				// 其他
				iconView.setVisibility(INVISIBLE);
				placeholderView.setVisibility(INVISIBLE);
			}

			// Selection is restored from the bean on every bind, since cells are rebound to
			// different beans.
			setSelected(thumbnailBean.isSelected());

			// 数量
			if (showCounts) {
				// Zero or a negative count hides the label; a count of 3 shows "3".
				if (thumbnailBean.getCount() > 0) {
					countLayout.setVisibility(VISIBLE);
					countText.setVisibility(VISIBLE);
					countText.setText(String.valueOf(thumbnailBean.getCount()));
				} else {
					countLayout.setVisibility(INVISIBLE);
					countText.setVisibility(INVISIBLE);
				}
			} else {
				countLayout.setVisibility(INVISIBLE);
				countText.setVisibility(INVISIBLE);
			}

			// 加载图片
			if (thumbnailBean.getUri() != null) {
				ImageDisplay.display((Activity) getContext(), thumbnailBean.getUri().toString()
					, -1, thumbnailView);
			}
		}
	}

	public final void setClickListeners() {

		// A tap on the placeholder is reported as a badge click, not a thumbnail click.
		placeholderView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				if (itemListener != null && data != null) {
					if (data instanceof ThumbnailBean) {
						itemListener.onBadgeClick(GalleryCellItem.this, (ThumbnailBean) data);
					}
				}
			}
		});

		// Placeholder and thumbnail share one long-click and one touch listener, so both report
		// press, release and long press the same way.
		placeholderView.setOnLongClickListener(longClickListener);
		placeholderView.setOnTouchListener(touchListener);

		thumbnailView.setOnLongClickListener(longClickListener);
		thumbnailView.setOnTouchListener(touchListener);

		thumbnailView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (itemListener != null && data != null) {
					if (data instanceof ThumbnailBean) {
						itemListener.onThumbnailClick(GalleryCellItem.this, (ThumbnailBean) data);
					}
				}
			}
		});
	}

	public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			if (itemListener != null && data != null) {
				if (data instanceof ThumbnailBean) {
					itemListener.onThumbnailLongClick(GalleryCellItem.this, (ThumbnailBean) data);
				}
			}
			// Returning true consumes the long press, so the click listener does not also fire
			// when the finger lifts.
			return true;
		}
	};

	public OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (itemListener != null && data != null) {
				if (data instanceof ThumbnailBean) {
					// Only down, up and cancel are reported; moves and other actions are ignored.
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						itemListener.onThumbnailPress(GalleryCellItem.this, (ThumbnailBean) data);
					} else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
						itemListener.onThumbnailTouchRelease(GalleryCellItem.this, (ThumbnailBean) data);
					}
				}
			}
			// Returning false leaves the event to the view, so its own click and long-click
			// detection still run.
			return false;
		}
	};

	public final void initViews() {

		// The layout is inflated straight into this RelativeLayout, which becomes its parent.
		inflate(getContext(), R.layout.na_cell_thumbnail_item, this);


		thumbnailView = findViewById(R.id.imgv_cell_thumbnail);
		placeholderView = findViewById(R.id.imgv_cell_placeholder);
		iconView = findViewById(R.id.imgv_cell_icon);
		selectView = findViewById(R.id.imgv_select);
		selectOverlay = findViewById(R.id.vw_overlay);
		countLayout = findViewById(R.id.layout_count);
		countText = findViewById(R.id.txtv_cell_count);
		infoBar = findViewById(R.id.layout_top_bar);

		// Listeners are attached last because they are set on the views just looked up.
		setClickListeners();
	}
}
