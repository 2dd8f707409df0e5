/*
 * Lays out one row of a thumbnail grid: either a section title row with a check box (type 1) or a
 * horizontal strip of GalleryCellItem cells (type 2), chosen by calling bindTitleRow or bindCells.
 * The row derives a square cell width from the screen width, column count and dimension resources,
 * creates cells lazily and reuses them across binds. It registers itself as each cell's
 * CellItemListener and forwards cell events to a RowItemListener together with its row index,
 * applying selection-mode rules to badge taps. getCellBounds, getThumbnailBitmap and indexOfBean
 * find a cell by reference equality with its bound bean.
 */
package com.braneria.camera.utils.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneria.camera.R;
import com.braneria.camera.image.model.ThumbnailBean;

import defaultpackage.DensityUtils;
import defaultpackage.ImageDecoder;
import defaultpackage.SectionHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 展现在缩略图列表中的一行
 */
public class GalleryRowItem extends LinearLayout implements GalleryCellItem.CellItemListener {

	/**
	 * 行控件事件监听
	 */
	public static abstract class RowItemListener {

		/**
		 * 单元格点击回调（缩略图点击，或选择状态下角标点击）
		 */
		public abstract void onCellPress(GalleryRowItem row, ThumbnailBean bean, int index);

		/**
		 * 非选择状态下单元格角标点击回调
		 */
		public abstract void onBadgeClick(GalleryRowItem row, ThumbnailBean bean, int index);

		/**
		 * 行中单元格长按回调
		 */
		public abstract void onCellLongClick(GalleryRowItem row, ThumbnailBean bean, int index);

		/**
		 * 行中单元格按下回调
		 */
		public abstract void onCellDown(GalleryRowItem row);

		/**
		 * 行中单元格抬起或触摸取消回调
		 */
		public abstract void onCellUp(GalleryRowItem row);

		/**
		 * 标题行选择框点击回调
		 */
		public abstract void onSelectorClick(GalleryRowItem row, SectionHeader selector, int idx);
	}

	/**
	 * Row kind: 1 is a title row, 2 a cell row; any other value gives height 0 and skips all cell
	 * and title handling.
	 */
	public int type;
	/**
	 * initViews reads this to compute cellWidth, so the int constructor assigns it first; the
	 * AttributeSet constructor keeps 4.
	 */
	public int columnCount = 4;
	public int cellWidth;
	public int textRowHeight;
	public int cellSpacing;
	/**
	 * Row position set by the bind methods and passed as the index argument of every
	 * RowItemListener callback.
	 */
	public int index;
	public boolean showCounts = false;

	// 绑定的媒体列表
	public List beans;
	// 绑定的选择状态提供器
	public SectionHeader selector;
	// 行事件监听
	public RowItemListener rowListener;
	// 当前是否处于选择状态
	public boolean checkable;

	// 选择标题中的标题文字
	public TextView titleView;
	// 选择标题中的选择框
	public ImageView checkIcon;

	public GalleryRowItem(Context context, int columnCount) {
		super(context);
		// Clears the will-not-draw flag so the row's own draw pass runs.
		this.setWillNotDraw(false);
		this.columnCount = columnCount;
		initViews();
	}

	public GalleryRowItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setWillNotDraw(false);
		initViews();
	}

	/**
	 * 刷新行控件信息
	 */
	public void refreshChildren() {
		// 刷新选择框状态
		if (checkIcon != null && selector != null) {
			// Only a row with a check box and a selector refreshes the box; cell rows have
			// selector null.
			checkIcon.setSelected(selector.isSelected());
			checkIcon.setVisibility(checkable ?  VISIBLE : INVISIBLE);
		}

		// 刷新内部元素信息
		if (beans != null) {
			int size = beans.size();
			// Cells past the end of beans are hidden but kept for reuse.
			for (int i = 0; i < getChildCount(); i += 1) {
				GalleryCellItem childItem = (GalleryCellItem) getChildAt(i);
				if (i < size) {
					childItem.setVisibility(VISIBLE);
					childItem.bind(beans.get(i), showCounts);
				} else {
					childItem.setVisibility(INVISIBLE);
				}
			}
		}
	}

	/**
	 * 获取此行展示的条目高度
	 */
	public int getItemHeight() {
		// Cell rows are one square cell high.
		if (type == 2) {
			return cellWidth;
		} else if (type == 1) {
			return textRowHeight;
		}
		return 0;
	}

	/**
	 * 获取指定{@link ThumbnailBean}条目在本行中的区域，若不存在则返回空区域
	 */
	public RectF getCellBounds(ThumbnailBean bean) {
		// Stays an all-zero rectangle when the row is not a cell row or no cell holds the bean;
		// otherwise spans the cell's left and right and the full row height in row coordinates.
		RectF rectF = new RectF();
		if (type == 2) {
			for (int i = 0; i < getChildCount(); i++) {
				View childView = getChildAt(i);
				if (childView instanceof GalleryCellItem) {
					GalleryCellItem itemView = ((GalleryCellItem) childView);
					// Matches by reference, so an equal but different bean object is not found.
					if (itemView.getData() == bean) {
						rectF.set(childView.getLeft(), 0, childView.getRight(), getHeight());
						break;
					}
				}
			}
		}
		return rectF;
	}

	/**
	 * 获取控件内展示的bitmap
	 */
	public Bitmap getThumbnailBitmap(ThumbnailBean bean) {
		Bitmap bitmap = null;
		if (type == 2) {
			for (int i = 0; i < getChildCount(); i++) {
				View childView = getChildAt(i);
				if (childView instanceof GalleryCellItem) {
					GalleryCellItem itemView = ((GalleryCellItem) childView);
					if (itemView.getData() == bean) {
						bitmap = itemView.getThumbnail();
						break;
					}
				}
			}

			if (bitmap == null) {
				// 若不存在，尝试读取bitmap，结果不被使用
				ImageDecoder.decode(ImageDecoder.getPath(bean));
			}
		}
		return bitmap;
	}

	/**
	 * 设置行事件监听
	 */
	public void setListener(RowItemListener listener) {
		rowListener = listener;
	}

	/**
	 * 设置当前行的选择状态
	 */
	public void setCheckStatus(boolean enabled) {
		checkable = enabled;
	}

	/**
	 * 获取行类型
	 */
	public int getType() {
		return type;
	}

	/**
	 * 绑定列表数据
	 * @param type 行类型
	 * @param list 媒体列表
	 * @param hasSelector 是否展示选择框
	 * @param i 行下标
	 * @param hasCount 是否展示角标计数
	 */
	public void bindCells(int type, ArrayList<Object> list, boolean hasSelector, int i, boolean hasCount) {
		this.type = type;
		this.checkable = hasSelector;
		this.index = i;
		this.showCounts = hasCount;
		this.beans = list;
		// A cell row has no header, so the selector from an earlier title bind is dropped.
		this.selector = null;
		if (type == 2 && beans != null) {
			int size = list.size();
			// Cells are created as needed, one per item in that list; later binds reuse them and
			// add cells for a longer row, and cells beyond the list are hidden.
			if (getChildCount() < size) {
				for (int j = getChildCount(); j < size; j += 1) {
					this.setOrientation(HORIZONTAL);
					GalleryCellItem childItem = new GalleryCellItem(getContext());
					// Each cell is a cellWidth square with cellSpacing to its left.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cellWidth, cellWidth);
					layoutParams.leftMargin = cellSpacing;
					addView(childItem, layoutParams);
					// The row receives every cell event and turns it into RowItemListener calls.
					childItem.setOnItemListener(this);
				}
			}
			for (int j = 0; j < getChildCount(); j += 1) {
				GalleryCellItem childItem = (GalleryCellItem) getChildAt(j);
				if (j < size) {
					childItem.setVisibility(VISIBLE);
					childItem.bind(beans.get(j), showCounts);
				} else {
					childItem.setVisibility(INVISIBLE);
				}
			}
		}
	}

	/**
	 * 绑定标题栏数据
	 * @param type 行类型
	 * @param selector 选择状态提供器
	 * @param hasSelector 是否需要绘制选择框
	 * @param i 下标
	 */
	public void bindTitleRow(int type, SectionHeader selector, boolean hasSelector, int i) {
		this.type = type;
		this.checkable = hasSelector;
		this.index = i;
		this.selector = selector;
		// Clearing beans stops refreshChildren from rebinding cells on a title row.
		this.beans = null;

		if (type == 1 && selector != null) {
			// The title layout is inflated only into an empty row; later title binds reuse
			// titleView and checkIcon.
			if (getChildCount() == 0) {
				inflate(getContext(), R.layout.na_cell_title_row_item, this);

				titleView = findViewById(R.id.txtv_cell_row_title);
				checkIcon = findViewById(R.id.btn_title_check);
				checkIcon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						notifyListener();
					}
				});
			}

			checkIcon.setSelected(selector.isSelected());
			checkIcon.setVisibility(this.checkable ? VISIBLE : INVISIBLE);
			titleView.setText(selector.getTitle());
		}
	}

	/**
	 * 查询{@link ThumbnailBean}在本行中的下标
	 */
	public final int indexOfBean(ThumbnailBean bean) {
		int index = -1;
		// Returns the child position of the cell holding the bean, or -1.
		for (int i = 0; i < getChildCount(); i++) {
			View childView = getChildAt(i);
			if (childView instanceof GalleryCellItem) {
				GalleryCellItem itemView = ((GalleryCellItem) childView);
				if (itemView.getData() == bean) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	public final void initViews() {
		Resources resources = getResources();
		cellSpacing = resources.getDimensionPixelSize(R.dimen.grid_spacing_narrow);
		int padding = resources.getDimensionPixelSize(R.dimen.grid_padding_left);
		int screenWidth = DensityUtils.getScreenWidth();
		// Example: screen 1080, spacing 6, padding 12, 4 columns gives (1080 - 18 - 24) / 4 = 259
		// after integer division.
		cellWidth = (screenWidth - cellSpacing * (columnCount - 1) - padding * 2) / columnCount;
		// getDimensionPixelOffset truncates to whole pixels, unlike getDimensionPixelSize used
		// above, which rounds.
		textRowHeight = resources.getDimensionPixelOffset(R.dimen.cell_title_row_height);
		checkable = false;
	}

	public final void notifyListener() {
		if (rowListener != null) {
			// Reports the selector and index stored by bindTitleRow.
			rowListener.onSelectorClick(this, selector, index);
		}
	}

	@Override
	public void onBadgeClick(GalleryCellItem item, ThumbnailBean bean) {
		// Badge taps are ignored unless this is a cell row.
		if (type == 2) {
			// In selection mode a badge tap acts like a thumbnail tap; otherwise it reports
			// onBadgeClick.
			if (checkable) {
				if (rowListener != null) {
					rowListener.onCellPress(this, bean, index);
				}
			} else {
				if (rowListener != null) {
					rowListener.onBadgeClick(this, bean, index);
				}
			}
		}
	}

	@Override
	public void onThumbnailPress(GalleryCellItem item, ThumbnailBean bean) {
		// Press and release are forwarded for any row type and carry only the row, not the bean.
		if (rowListener != null) {
			rowListener.onCellDown(this);
		}
	}

	@Override
	public void onThumbnailTouchRelease(GalleryCellItem item, ThumbnailBean bean) {
		if (rowListener != null) {
			rowListener.onCellUp(this);
		}
	}

	@Override
	public void onThumbnailLongClick(GalleryCellItem item, ThumbnailBean bean) {
		// 通知界面层实现事件回调
		if (type == 2) {
			// Long press is forwarded only when the bean belongs to one of this row's cells; the
			// callback receives the row index, not the cell position.
			if (indexOfBean(bean) != -1) {
				if (rowListener != null) {
					rowListener.onCellLongClick(this, bean, index);
				}
			}
		}
	}

	@Override
	public void onThumbnailClick(GalleryCellItem item, ThumbnailBean bean) {
		// 通知界面层实现事件回调
		if (type == 2) {
			if (rowListener != null) {
				// The index passed is the row index from bindCells; the bean identifies which cell
				// was tapped.
				rowListener.onCellPress(this, bean, index);
			}
		}
	}

}
