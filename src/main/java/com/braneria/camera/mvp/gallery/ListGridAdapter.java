/*
 * Shows a gallery as a list whose entries are either SectionHeader objects or ArrayList rows of
 * ThumbnailBean, and acts as a SectionIndexer so the list can jump between sections.
 * computeSectionLayout turns the per-section item counts into header positions and a row total,
 * and the offset methods use these to convert between pixel offsets and positions. getView binds
 * each row and gives it one listener. Its callbacks either hand the tap to GalleryActivity, when
 * the activity is picking media, or toggle selection in edit mode. Selection lives in each bean's
 * flag, in selectedItems and selectedHeaders, and in per-section counts, and every change must
 * keep all three in step.
 */
package com.braneria.camera.mvp.gallery;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;

import com.braneria.camera.R;
import com.braneria.camera.image.model.BitmapBean;
import com.braneria.camera.image.model.ThumbnailBean;
import com.braneria.camera.mvp.view.fragment.XFragment;
import com.braneria.camera.utils.common.GalleryRowItem;

import defaultpackage.DensityUtils;
import defaultpackage.ActionCallback;
import defaultpackage.CacheManager;
import defaultpackage.ItemSelectListener;
import defaultpackage.MediaTypes;
import defaultpackage.SectionHeader;
import defaultpackage.SortOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ListGridAdapter extends BaseAdapter implements SectionIndexer {
   private GalleryActivity activity;
   private int lastBottomHeight;
   /**
    * Each entry is a SectionHeader or an ArrayList row of beans; a section is its header followed
    * by rows up to the next header, and the selection walks rely on that order.
    */
   private ArrayList<Object> items;
   private LayoutInflater inflater;
   /**
    * Reference time that sectionKey compares each photo's time against; it is rebuilt whenever new
    * data arrives.
    */
   private SortOrder dateGroup;
   private int columnCount;
   private int itemSpacing;
   private final int headerViewType = 1;
   private final int rowViewType = 2;

   private final float separatorPaddingLeft;
   private int separatorHeight;
   private int itemHeight;
   /**
    * Section keys in header order, taken from sectionPositions; index i here is section i for the
    * indexer methods.
    */
   private String[] sectionKeys;
   /**
    * List position of each section's header, kept in insertion order.
    */
   private LinkedHashMap<String, Integer> sectionPositions;

   private ItemSelectListener selectionListener;

   private boolean editMode = false;
   /**
    * True while selectedCount has been reported above zero; changeSelectedCount flips it only on
    * the 0 and 1 boundaries.
    */
   private boolean selectionActive = false;
   /**
    * Counts selected videos only: every caller of changeSelectedCount checks
    * MediaTypes.isVideoType first.
    */
   private int selectedCount = 0;

   private MyArrayList<ThumbnailBean> selectedItems;
   private ArrayList<SectionHeader> selectedHeaders;

   /**
    * Selected items per section key; every key of sectionTotals must have an entry here, because
    * the counts are read back through unboxing.
    */
   private HashMap<String, Integer> sectionSelected;
   /**
    * Total items per section key in display order, as passed in by the caller.
    */
   private HashMap<String, Integer> sectionTotals;

   /**
    * Width of one thumbnail cell in pixels, also used as the height of a row by the offset
    * methods.
    */
   private int columnWidth;
   // Total number of thumbnail rows over all sections
   private int rowCount;
   /**
    * Selection limit handed to the activity with each pick.
    */
   private int maxSelect;

   private ActionCallback callback;
   // The page that shows this list
   private XFragment page;


   public ListGridAdapter(ArrayList<Object> items, LinkedHashMap<String, Integer> counts, int columns,
                          GalleryActivity activity, long timestamp) {
      Resources res = activity.getResources();
      this.separatorHeight = res.getDimensionPixelSize(R.dimen.gallery_separator_height);
      this.itemSpacing = res.getDimensionPixelSize(R.dimen.gallery_distance);
      this.lastBottomHeight = res.getDimensionPixelSize(R.dimen.gallery_last_bottom_height);

      this.selectedItems = new MyArrayList<ThumbnailBean>();
      this.selectedHeaders = new ArrayList<SectionHeader>();
      this.sectionSelected = new HashMap<String, Integer>();

      this.items = items;
      this.sectionTotals = counts;
      this.dateGroup = new SortOrder(timestamp);

      // Runs after sectionTotals and sectionSelected are set, so that every section key gets a
      // zero selected count before any selection is made.
      resetSectionCounts(true);

      this.columnCount = columns;
      this.activity = activity;
      this.inflater = activity.getLayoutInflater();

      // Compute dimensions of an item square
      this.columnWidth = (DensityUtils.getScreenWidth() - (columns - 1) * itemSpacing) / columnCount;
      this.itemHeight = columnWidth + res.getDimensionPixelSize(R.dimen.gallery_line_height) + separatorHeight;
      this.separatorPaddingLeft = res.getDimension(R.dimen.separator_item_padding_left);

      // Needs columnCount, which is set above, because it divides each section's total by the
      // column count.
      computeSectionLayout(counts);
   }

   public void setCallback(ActionCallback callback) {
      this.callback = callback;
   }

   public void setPage(XFragment page) {
      this.page = page;
   }

   /** The page's mode (0 all photos by date, 1 one folder's photos): the list works the same in both. */
   public void setMode(int mode) {
   }

   /** Lets go of the selection, the listener and the page when the page is destroyed. */
   public void release() {
      // Clearing comes before the listener is dropped, so the listener still hears the final count
      // of zero.
      clearSelectedItems();
      selectionListener = null;
      page = null;
   }

   public void setMaxSelect(int max) {
      this.maxSelect = max;
   }

   @Override
   public int getCount() {
      if (items != null) {
         return items.size();
      }
      return 0;
   }

   @Override
   public Object getItem(int position) {
      if (items != null) {
         return items.get(position);
      }
      return null;
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
      final Object item = getItem(position);
      if (item != null) {
         final GalleryRowItem itemView;
         // Each recycled view is a LinearLayout wrapping one row view. The holder keeps that
         // row view, so it is created and given a listener only once per view.
         if (convertView == null) {
            convertView = new LinearLayout(activity);
            itemView = new GalleryRowItem(activity, columnCount);
            itemView.setListener(new GalleryRowItem.RowItemListener() {
               @Override
               public void onCellPress(GalleryRowItem view, ThumbnailBean item, int index) {
                  // While the activity is picking media, a tap is passed on to it with the cell's
                  // left edge and the row's top.
                  if (activity.isMultiSelect()) {  //普通图库选择
                     activity.onItemPicked(null, view, item, view.getCellBounds(item).left, view.getTop());
                     return;
                  }
                  // Outside edit mode a tap selects the item and turns edit mode on;
                  // setEditMode(true) keeps the flag just set, and the bean is then added to
                  // selectedItems. A video also raises the video count.
                  if (!editMode) {  //多选模式 单击选中
                     boolean selected = item.isSelected();
                     if (MediaTypes.isVideoType(item.getType())) {
                        item.setSelected(!selected);
                        setEditMode(!editMode);
                        updateSectionSelection(item, index);
                        if (item.isSelected()) {
                           changeSelectedCount(true);
                           selectedItems.add(item);
                        } else {
                           changeSelectedCount(false);
                           selectedItems.remove(item);
                        }

                     } else {
                        item.setSelected(!selected);
                        setEditMode(!editMode);
                        updateSectionSelection(item, index);
                        if (item.isSelected()) {
                           selectedItems.add(item);
                        } else {
                           selectedItems.remove(item);
                        }

                     }
                     view.refreshChildren();
                  } else {
                     // In edit mode a tap opens the item through the activity instead of toggling
                     // it.
                     activity.onItemPicked(null, view, item, view.getCellBounds(item).left, view.getTop());
                  }
               }

               @Override
               public void onCellLongClick(GalleryRowItem view, ThumbnailBean item, int index) {
                  if (activity.isMultiSelect()) { //普通图库长按进入预览（单张选取为长按直接返回）
                     // Crop and single-image picking ignore long presses.
                     if (activity.isCropMode() || activity.isSingleImage()) {
                        return;
                     }
                     if (activity.isVideoOnly() ||
                             activity.isImageOnly() ||
                             activity.isPickOne() || activity.isFreeSelect()) {
                        // The count is raised and redrawn only for an allowed type, but the
                        // activity is told of the pick in every case; the boolean passed is false
                        // here and true in the allowVideo branch.
                        if (activity.canSelectType(item.getType())) {
                           item.setCount(item.getCount() + 1);
                           view.refreshChildren();
                        }
                        activity.onItemSelected(item,
                                false, maxSelect, view.getTop());
                     } else if (activity.isAllowVideo()) {
                        if (activity.canSelectType(item.getType())) {
                           item.setCount(item.getCount() + 1);
                           view.refreshChildren();
                        }
                        activity.onItemSelected(item,
                                true,
                                maxSelect, view.getTop());
                     } else if (activity.isReturnImageInfo()) {
                        // Returns the picked item's details to the caller: uri, type, size and
                        // date go into a BitmapBean, the result is set on the starting intent and
                        // the activity finishes.
                        Intent intent1 = activity.getIntent();
                        BitmapBean imageInfo = new BitmapBean();
                        imageInfo.uri = item.getUri();
                        imageInfo.type = item.getType();
                        imageInfo.size = item.getSize();
                        imageInfo.dateTaken = item.getDateTaken();
                        Bundle bundle = new Bundle();
                        // The bean goes inside a Bundle, which is stored under the same
                        // "images" key on the result intent.
                        bundle.putParcelable("images", imageInfo);
                        intent1.putExtra("images", bundle);
                        activity.setBusy(false);
                        activity.setResult(Activity.RESULT_OK, intent1);
                        activity.finish();
                     } else {
                        activity.isDirectReturn();
                     }
                     return;
                  }
                  // In edit mode a long press toggles selection just as a tap does, without
                  // changing edit mode.
                  if (editMode) {  //多选模式 长按选中
                     if (MediaTypes.isVideoType(item.getType())) {
                        item.setSelected(!item.isSelected());
                        updateSectionSelection(item, index);
                        if (item.isSelected()) {
                           changeSelectedCount(true);
                           selectedItems.add(item);
                        } else {
                           changeSelectedCount(false);
                           selectedItems.remove(item);
                        }
                     } else {
                        item.setSelected(!item.isSelected());
                        updateSectionSelection(item, index);
                        if (item.isSelected()) {
                           selectedItems.add(item);
                        } else {
                           selectedItems.remove(item);
                        }
                     }
                     view.refreshChildren();
                  } else {   //多选模式 长按预览
                     if (activity instanceof GalleryActivity) {
                        activity.onMediaPreview(item); //长按预览
                     }
                  }
               }

               @Override
               public void onSelectorClick(GalleryRowItem view, SectionHeader header, int index) {
                  // The header selector does nothing while picking or outside edit mode; otherwise
                  // it selects or deselects every row between this header and the next.
                  if (activity.isMultiSelect()) {  //普通图库头部不能点击
                     return;
                  }
                  if (!editMode) return;
                  boolean selected = !header.isSelected();
                  header.setSelected(selected);
                  if (selected) {
                     selectHeaderItems(index, header);
                     selectedHeaders.add(header);
                  } else {
                     deselectHeaderItems(index, header);
                     selectedHeaders.remove(header);
                  }
                  view.refreshChildren();
               }

               @Override
               public void onBadgeClick(GalleryRowItem view, ThumbnailBean item, int index) { //点击
                  if (activity.isMultiSelect()) {
                     if (activity.isSingleImage()) {
                        return;
                     }

                     // Same flow as the long press, except that pick-one and free-select modes do
                     // not take this branch.
                     if (activity.isVideoOnly() || activity.isImageOnly()) {
                        if (activity.canSelectType(item.getType())) {
                           item.setCount(item.getCount() + 1);
                           view.refreshChildren();
                        }
                        activity.onItemSelected(item,
                                false, maxSelect, view.getTop());
                     } else if (activity.isAllowVideo()) {
                        if (activity.canSelectType(item.getType())) {
                           item.setCount(item.getCount() + 1);
                           view.refreshChildren();
                        }
                        activity.onItemSelected(item,
                                true,
                                maxSelect, view.getTop());
                     } else if (!activity.isReturnImageInfo()
                             && !activity.isDirectReturn()
                             && !activity.isReturnUri()
                             && !activity.isAllowPreview()) {
                        // With no return style and no preview enabled, the item's uri itself is
                        // the result and the activity finishes.
                        Intent intent = activity.getIntent();
                        intent.setData(item.getUri());
                        activity.setBusy(false);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                     }
                     return;
                  }

                  // Outside edit mode the badge opens the item in an external viewer as video; any
                  // failure to start one is swallowed and nothing happens.
                  if (!editMode) {
                     try {
                        Intent myIntent = new Intent(
                                Intent.ACTION_VIEW);
                        myIntent.setDataAndType(item.getUri(), "video/*");
                        myIntent.addCategory("android.intent.category.DEFAULT");
                        activity.startActivity(myIntent);
                     } catch (Throwable e) {
                     }
                  } else {
                     // Badge selection changes the section count and selectedItems but not the
                     // video count, even for a video.
                     item.setSelected(!item.isSelected()); //图片缩略图选中逻辑
                     updateSectionSelection(item, index);
                     if (item.isSelected()) {
                        selectedItems.add(item);
                     } else {
                        selectedItems.remove(item);
                     }
                     view.refreshChildren();
                  }
               }

               @Override
               public void onCellDown(GalleryRowItem grid) {
                  activity.onRowPressed(grid);
               }

               @Override
               public void onCellUp(GalleryRowItem grid) {
               }
            });
            ((LinearLayout) convertView).addView(itemView);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.itemView = itemView;
            convertView.setTag(viewHolder);
         } else {
            itemView = ((ViewHolder) convertView.getTag()).itemView;
            // A recycled row view loses its old cells before it is bound again.
            itemView.removeAllViews();
         }
         Object nextRowItem = null;
         // Only the last position gets bottom padding; others reset it to zero because a recycled
         // view may have been the last one before.
         if (position == getCount() - 1) { //最后一个
            convertView.setPadding(0, 0, 0, lastBottomHeight);
         } else {
            convertView.setPadding(0, 0, 0, 0);
            // The next entry decides whether this row needs a gap below it.
            nextRowItem = getItem(position + 1);  //下个是头部隐藏间隔
         }
         // ThumbnailBean row
         if (item instanceof ArrayList<?>) {
            // The 2 passed here is the same value getItemViewType uses for rows; the final flag is
            // true in the picking modes that count picks per item.
            itemView.bindCells(2, (ArrayList<Object>) item, editMode, position,
                    activity.isVideoOnly() ||
                            activity.isImageOnly() ||
                            activity.isPickOne() || activity.isFreeSelect());
            LinearLayout.LayoutParams params
                    = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    itemView.getItemHeight());
            // Spacing goes only between two consecutive rows, so no gap is added before a header.
            if (nextRowItem != null && nextRowItem instanceof ArrayList<?>) {  //本行分隔
               params.bottomMargin = itemSpacing;
            }
            itemView.setLayoutParams(params);
            // The page is told of every bean in the row along with the row's position.
            if (page != null) {
               for (Object bean : (ArrayList<?>) item) {
                  page.onItemBound((ThumbnailBean) bean, position);
               }
            }
         } else if (item instanceof SectionHeader) {  //头部
            // The 1 passed here is the same value getItemViewType uses for headers.
            itemView.bindTitleRow(1, (SectionHeader) item, editMode, position);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    itemView.getItemHeight()));
         }

         return convertView;
      }
      return null;
   }

   // Each view holder references an entire row of thumbnails
   class ViewHolder {
      GalleryRowItem itemView;

      private ViewHolder() {
      }
   }

   /**
    * Maps seconds since timestamp to one of four labels: under 4, 4 to under 6, 6 to under 10, and
    * 10 or more; for example, 5.2 seconds gives the second label.
    */
   private String timeBucketLabel(long timestamp) {
      long time = System.currentTimeMillis() - timestamp;
      float t = time / 1000.0f;
      if (t < 4) {
         return "[0.4)";
      } else if (t >= 4 && t < 6) {
         return "[4.6)";
      } else if (t >= 6 && t < 10) {
         return "[6.10)";
      } else if (t >= 10) {
         return "[10.)";
      }
      return "";
   }

   @Override
   public int getItemViewType(int position) {
      Object item = getItem(position);
      if (item != null) {
         if (item instanceof ArrayList<?>) {
            return rowViewType;
         } else if (item instanceof SectionHeader) {
            return headerViewType;
         }
      }
      return super.getItemViewType(position);
   }

   @Override
   public boolean isEnabled(int position) {
      // Headers can be clicked only in edit mode; rows follow BaseAdapter.
      return !(getItemViewType(position) == headerViewType && !editMode) && super.isEnabled(position);
   }

   public boolean isEditMode() {
      return editMode;
   }

   public void setEditMode(boolean editMode) {
      // Acts only on a real change. Leaving edit mode zeros the video count, resets every item and
      // header flag, empties both lists and zeros every section count; entering it keeps the
      // current selection.
      if (editMode != this.editMode) {
         this.editMode = editMode;
         if (!editMode) { //如果结束模式，清理当前信息
            resetSelectionCount();
            clearSelectedItems();
            clearSelectedHeaders();
            resetSectionCounts(true);
         }
         if (selectionListener != null) {
            selectionListener.onEditModeChanged(editMode);
         }
         notifyDataSetChanged(); //适配器更新数据
      }
   }


   public void setSelectionListener(ItemSelectListener selectionListener) {
      this.selectionListener = selectionListener;
   }

   public ArrayList<ThumbnailBean> getSelectedItems() {
      // Builds a new plain list, so changing it neither alters selectedItems nor fires the count
      // listener; the beans themselves are shared.
      ArrayList<ThumbnailBean> ret = new ArrayList<ThumbnailBean>();
      final int n = selectedItems.size();
      for (int i = 0; i < n; i++) {
         ret.add(selectedItems.get(i));
      }
      return ret;
   }

   public void clearSelectedItems() {
      // Resets each bean's flag before emptying the list; the clear then reports a size of zero to
      // the listener. Section counts are left as they are.
      final int n = selectedItems.size();
      for (int i = 0; i < n; i++) {
         selectedItems.get(i).setSelected(false);
      }
      selectedItems.clear();
   }

   public void clearSelectedHeaders() {
      final int n = selectedHeaders.size();
      for (int i = 0; i < n; i++) {
         selectedHeaders.get(i).setSelected(false);
      }
      selectedHeaders.clear();
   }

   /**
    * Empties the selected item list without resetting the items' selection flags.
    */
   public void clearSelectedItemsSilently() {
      selectedItems.clear();
   }

   /**
    * Clear selected headers silently without notification.
    */
   public void clearSelectedHeadersSilently() {
      selectedHeaders.clear();
   }

   public void updateData(ArrayList<Object> items, LinkedHashMap<String, Integer> counts, long timestamp) {
      // The previous lists are emptied in place before the new ones are stored, then section keys,
      // reference time, selected counts and layout are rebuilt for the new data.
      if (this.items != null && this.items.size() != 0) this.items.clear();
      if (this.sectionTotals != null) this.sectionTotals.clear();
      this.items = items;
      this.sectionTotals = counts;
      this.dateGroup = new SortOrder(timestamp);
      resetSectionCounts(true);
      computeSectionLayout(counts);
      notifyDataSetChanged();
   }

   public void selectHeaderItems(int index, SectionHeader header) {
      Object next;
      ArrayList<ThumbnailBean> row;
      // index is the header's position, so the walk starts at the entry after it; at least one
      // entry must follow the header.
      index++;
      final int n = items.size();
      // Select row items until the next header is reached.
      next = items.get(index);
      // Stops at the next header, or after the last entry of the list.
      while (next != null && next instanceof ArrayList<?>) {
         row = (ArrayList<ThumbnailBean>) next;
         final int m = row.size();
         for (int i = 0; i < m; i++) {
            Object m_o = row.get(i);
            if (m_o instanceof ThumbnailBean) {
               ThumbnailBean item = (ThumbnailBean) m_o;
               // Beans that are already selected are skipped, so none is added to selectedItems
               // twice or counted twice.
               if (!item.isSelected()) {
                  item.setSelected(true);
                  if (MediaTypes.isVideoType(item.getType())) {
                     changeSelectedCount(true);
                  }
                  selectedItems.add(item);
               }
            }
         }
         if (index == n - 1) {
            break;
         }
         next = items.get(++index);
      }
      // Sets the section's selected count to its full total and tells the listener whether every
      // section is now full.
      updateHeaderState(header, true);
      notifyDataSetChanged();
   }

   // 所有Item撤销选中以及头部布局
   public void deselectHeaderItems(int index, SectionHeader header) {
      Object next;
      ArrayList<ThumbnailBean> row;
      index++;
      final int n = items.size();

      // Mirrors selectHeaderItems: only selected beans are reset and removed, and only selected
      // videos lower the video count.
      next = items.get(index);
      while (next != null && next instanceof ArrayList<?>) {
         row = (ArrayList<ThumbnailBean>) next;
         final int m = row.size();
         for (int i = 0; i < m; i++) {
            Object m_o = row.get(i);
            if (m_o instanceof ThumbnailBean) {
               ThumbnailBean item = (ThumbnailBean) m_o;
               if (item.isSelected()) {
                  item.setSelected(false);
                  if (MediaTypes.isVideoType(item.getType())) {
                     changeSelectedCount(false);
                  }
                  selectedItems.remove(item);
               }
            }
         }
         if (index == n - 1) break;
         next = items.get(++index);
      }
      updateHeaderState(header, false);
      notifyDataSetChanged();
   }

   public void saveData() {
      // Hands this adapter to the shared CacheManager instance.
      CacheManager.getInstance().save(this);
   }

   public void setAllSelected(boolean selected) {
      if (items == null) return;
      if (selected) {
         Object next;
         ArrayList<ThumbnailBean> row;
         // Selecting all first marks every section full and resets the header list and video count
         // without any notification, then counts every video again.
         resetSectionCounts(false);
         final int n = items.size();
         // Select all items, headers and update selection labels
         clearSelectedHeadersSilently();
         // selectionActive starts false here, so the first video counted flips it to true and
         // reports it; if the list has no videos, the listener is never told.
         clearSelectionState();
         for (int i = 0; i < n; i++) {
            next = items.get(i);
            if (next instanceof ArrayList<?>) {
               row = (ArrayList<ThumbnailBean>) next;
               final int m = row.size();
               for (int j = 0; j < m; j++) {
                  Object m_o = row.get(j);
                  if (m_o instanceof ThumbnailBean) {
                     ThumbnailBean item = (ThumbnailBean) m_o;
                     // The count was reset above, so every video counts, also one selected before.
                     if (MediaTypes.isVideoType(item.getType())) {
                        changeSelectedCount(true);
                     }
                     if (!item.isSelected()) {
                        item.setSelected(true);
                        selectedItems.add(item);
                     }
                  }
               }
            } else if (next instanceof SectionHeader) {
               // Headers were cleared silently above, so each one is added exactly once.
               SectionHeader header = (SectionHeader) next;
               header.setSelected(true);
               selectedHeaders.add(header);
            }
         }
      } else {
         // Clear all selected items, headers and labels
         resetSelectionCount();
         clearSelectedItems();
         clearSelectedHeaders();
         resetSectionCounts(true);
      }
      notifyDataSetChanged();
   }

   /**
    * The section key of a photo's time relative to the list's reference time. The yesterday key is
    * used only when a today section exists (hasToday).
    */
   public static String sectionKey(SortOrder group, SortOrder dateGroup, boolean hasToday) {
      String key;
      // Checks run from newest to oldest: same day, then yesterday (only when hasToday), within
      // seven days as a week label, the older label, and otherwise a month label. Without hasToday
      // a photo from yesterday gets the week label.
      if (group.isToday(dateGroup)) key = GalleryActivity.LABEL_TODAY;
      else if (hasToday) { //今天的
         if (group.isYesterday(dateGroup)) key = GalleryActivity.LABEL_YESTERDAY;
         else if (group.isWithinDays(dateGroup, 7)) key = group.getWeekLabel();
         else if (group.isOlder(dateGroup)) key = GalleryActivity.LABEL_OLDER;
         else key = group.getMonthLabel();
      } else {
         if (group.isWithinDays(dateGroup, 7)) key = group.getWeekLabel();
         else if (group.isOlder(dateGroup)) key = GalleryActivity.LABEL_OLDER;
         else key = group.getMonthLabel();
      }
      return key;
   }

   /**
    * Updates the selection state label of the corresponding header item.
    */
   private void updateSectionSelection(ThumbnailBean item, int index) {
      int nSelected, nTotal;
      SectionHeader header;
      if (sectionTotals == null || sectionSelected == null) return;
      SortOrder group = new SortOrder(item.getTimestamp());
      // The key must be present in both maps, because the counts are unboxed.
      String key = sectionKey(group, dateGroup, sectionTotals.get(GalleryActivity.LABEL_TODAY) != null);

      nTotal = sectionTotals.get(key);
      nSelected = sectionSelected.get(key);
      if (item.isSelected()) {
         sectionSelected.put(key, ++nSelected);
      } else {
         // The selected count never goes below zero.
         if (nSelected > 0) sectionSelected.put(key, --nSelected);
      }
      // Walks back from the row to the nearest earlier header; an item at index 0 has no earlier
      // entry, so header state is left alone.
      if (index > 0) {
         index--;
         for (; ; index--) {
            Object m_o = items.get(index);
            if (m_o instanceof SectionHeader) {
               header = (SectionHeader) m_o;
               break;
            }
         }
      } else {
         return;
      }
      // The header follows whether its whole section is selected. On a flip the listener learns
      // whether all sections are now full.
      boolean selected = nSelected == nTotal;
      if (header.isSelected() != selected) {
         header.setSelected(selected);
         selectedHeaders.add(header);
         if (selected) {
            boolean allSelect = allSectionsSelected();  //是否全部选择
            if (selectionListener != null) selectionListener.onSelectAllChanged(allSelect);
         } else {
            if (selectionListener != null) selectionListener.onSelectAllChanged(false);
         }
         notifyDataSetChanged();
      }
   }

   private void updateHeaderState(SectionHeader header, boolean selected) {
      String key = header.getSectionKey();
      if (selected) {
         // Marks the whole section selected by copying its total, without counting beans.
         sectionSelected.put(key, sectionTotals.get(key));
         boolean allSelect = allSectionsSelected();  //是否全部选择
         if (selectionListener != null) selectionListener.onSelectAllChanged(allSelect);
      } else {
         sectionSelected.put(key, 0);
         if (selectionListener != null) selectionListener.onSelectAllChanged(false);
      }
   }

   private boolean allSectionsSelected() {
      // True only when every section's selected count equals its total, and also when there are no
      // sections.
      for (String sections : sectionTotals.keySet()) {
         int section = sectionSelected.get(sections);
         int sectionTotal = sectionTotals.get(sections);
         if (section != sectionTotal) {
            return false;
         }
      }
      return true;
   }

   private void resetSectionCounts(boolean clear) {
      // clear true sets every count to zero; false sets each count to its section total.
      for (String sections : sectionTotals.keySet()) {
         if (clear) {
            sectionSelected.put(sections, 0);
         } else {
            sectionSelected.put(sections, sectionTotals.get(sections));
         }

      }
   }

   private void changeSelectedCount(boolean addOne) {
      // Examples: from 0 to 1 it reports (true, 1); from 1 to 0 it reports (false, 0); from 2 to 3
      // it reports (true, 3). Lowering from 0 gives -1, which matches no branch, so nothing is
      // reported and the count is set back to 0.
      if (addOne) {
         selectedCount++;
      } else {
         selectedCount--;
      }
      if (selectedCount == 0 && selectionActive) {
         selectionActive = false;
         if (selectionListener != null)
            selectionListener.onSelectionChanged(selectionActive, selectedCount);
      } else if (selectedCount > 0 && !selectionActive) {
         selectionActive = true;
         if (selectionListener != null)
            selectionListener.onSelectionChanged(selectionActive, selectedCount);
      } else if (selectedCount >= 0) {
         if (selectionListener != null)
            selectionListener.onSelectionChanged(selectionActive, selectedCount);
      }
      if (selectedCount < 0) {
         selectedCount = 0;
      }
   }

   private void resetSelectionCount() {
      // Reports only when the count was active, that is, only when it really drops from above
      // zero.
      selectedCount = 0;
      if (selectedCount == 0 && selectionActive) {
         selectionActive = false;
         if (selectionListener != null)
            selectionListener.onSelectionChanged(selectionActive, selectedCount);
      }
   }

   private void clearSelectionState() {
      // Resets without telling the listener.
      selectedCount = 0;
      selectionActive = false;
   }

   /**
    * List that reports its new size to the selection listener after each change.
    */
   class MyArrayList<ThumbnailBean> extends ArrayList<ThumbnailBean> {
      /**
       * The type parameter is named ThumbnailBean, so in this class that name is a type variable
       * and not the imported model class. remove reports the size even when nothing was removed.
       */
      @Override
      public boolean remove(Object object) {
         boolean val = super.remove(object);
         if (selectionListener != null)
            selectionListener.onSelectionCountChanged(selectionActive, size());
         return val;
      }

      @Override
      public boolean add(ThumbnailBean object) {
         boolean val = super.add(object);
         if (selectionListener != null)
            selectionListener.onSelectionCountChanged(selectionActive, size());
         return val;
      }

      @Override
      public void clear() {
         super.clear();
         if (selectionListener != null)
            selectionListener.onSelectionCountChanged(selectionActive, size());
      }

      /**
       * Clears the list and reports the new size only when notify is set.
       */
      public void clear(boolean notify) {
         super.clear();
         if (notify && selectionListener != null)
            selectionListener.onSelectionCountChanged(selectionActive, size());
      }

   }

   /**
    * Computes the list position of each section header and the total row count.
    */
   private void computeSectionLayout(HashMap<String, Integer> counts) {
      String[] descArray = new String[0];
      // Keys come out in the map's iteration order, which is insertion order for a LinkedHashMap.
      String[] keys = counts.keySet().toArray(descArray);
      int count = keys.length;
      rowCount = 0;
      // accessOrder is false, so iteration keeps insertion order and sectionKeys follows display
      // order.
      sectionPositions = new LinkedHashMap<String, Integer>(count, 1.0f, false);
      if (count != 0) {
         int position = 0;
         int n = 0;
         String key, nextKey;
         int total, header;
         // Walks the keys in insertion order. A key containing "sponsored" gets no header of its
         // own; each one skipped adds one list position before the next real header. Every real
         // key has its own header and rows.
         for (int i = 0; i < count; i++) {
            // Example with 3 columns and keys A(7), "sponsoredX", B(2): A's header is at 0 and its
            // 3 rows fill 1-3; B's header is at 4, then position grows by 1 + 1 and by 1 row,
            // ending at 7. If the keys end in sponsored ones, the loop stops on the last of them
            // and that key is stored like a real section.
            key = keys[i];
            n = 0;
            while (key.contains("sponsored")) {
               n++;
               if (++i >= count) break;
               key = keys[i];
            }
            sectionPositions.put(key, position);
            total = counts.get(key);
            header = 1;
            position += header + n;
            // Ceiling division: 7 items in 3 columns take 3 rows.
            int rowNumber = total / columnCount;
            if (total % columnCount != 0) {
               rowNumber += 1;
            }
            rowCount += rowNumber;
            position += rowNumber;
         }
      }
      sectionKeys = new String[sectionPositions.size()];
      sectionKeys = sectionPositions.keySet().toArray(sectionKeys);
   }

   @Override
   public Object[] getSections() {
      return sectionKeys;
   }

   @Override
   public int getPositionForSection(int section) {
      // section must be in range for sectionKeys.
      return sectionPositions.get(sectionKeys[section]);
   }

   public int getSectionStart(int section) {
      // Same result as getPositionForSection.
      return sectionPositions.get(sectionKeys[section]);
   }

   @Override
   public int getSectionForPosition(int position) {
      // Example with headers at 0 and 4: position 2 is first below 4, giving section 0; position 5
      // passes every header, giving the last section. With no sections it returns -1.
      final int n = sectionKeys.length;
      for (int i = 0; i < n; i++) {
         if (position < getPositionForSection(i)) {
            return Math.max(0, i - 1);
         }
      }
      return n - 1;
   }

   public int getTotalHeight() {
      // Counts one separator per section, columnWidth per row and the bottom padding, but neither
      // row spacing nor line height. Example: 2 sections, 4 rows, 40 px separator, 356 px cells
      // and 100 px bottom give 80 + 1424 + 100 = 1604.
      return sectionKeys.length * separatorHeight + rowCount * columnWidth + lastBottomHeight;
   }

   public int getMaxRowHeight() {
      return (separatorHeight > columnWidth ? separatorHeight : columnWidth);
   }

   public int getItemOffset(int position) {
      int section = getSectionForPosition(position); //获取position处于那个section
      if (section >= 0) {  //获取position前面总共占了多高
         if (position == getPositionForSection(section)) {
            // For a header, the sections before it give the separators and position minus section
            // gives the rows above it. Example with headers at 0 and 4, 40 px and 356 px: 40 + 3 *
            // 356 = 1108.
            return section * separatorHeight + (position - section) * columnWidth;
         }
         // For a row, its own section's separator is counted too. Position 5 gives 2 * 40 + 3 *
         // 356 = 1148.
         return (section + 1) * separatorHeight + (position - section - 1) * columnWidth;
      }
      return 0;
   }


   public int getPositionForOffset(int offset) {
      int position;
      int offset2, pos2;
      int n;
      final int m = sectionKeys.length;
      // Finds the first header lying below the offset and steps back from it by whole rows. If the
      // gap is taller than the previous section's rows, it returns that section's header instead.
      for (int i = 0; i < m; i++) {
         position = getPositionForSection(i);
         offset2 = getItemOffset(position); //返回当前头部占据位置高度
         if (offset < offset2) {
            n = sectionTotals.get(sectionKeys[i == 0 ? 0 : i - 1]);
            int t = n / columnCount;
            if (n % columnCount != 0) {  //计算上一个头部条目占据总高度
               t = t + 1;
            }
            t = t * columnWidth; //item总共占据尺寸
            // Example with A(7) and 3 columns: offset 500 against header B at 1108 gives a gap of
            // 608, below A's 1068 px of rows, so pos2 = 1 and the result is 4 - 1 - 1 = 2, A's
            // second row.
            int m_offset = offset2 - offset;
            pos2 = (m_offset / columnWidth);
            if (m_offset > t) {
               return getPositionForSection(i == 0 ? i : i - 1);
            }
            return Math.max(0, position - pos2 - 1);
         }
         if (i == m - 1) {
            // Past the last header, the separator is skipped and whole rows are counted, capped at
            // the last position. Example: offset 1600 gives (492 - 40) / 356 = 1, then min(6, 5) =
            // 5.
            int m_offset = offset - offset2;
            if (m_offset > separatorHeight) {
               pos2 = (m_offset - separatorHeight) / columnWidth;
               return Math.min(position + pos2 + 1,
                       sectionKeys.length + rowCount - 1);
            }
            return position;
         }
      }
      // Reached only when there are no sections, giving rowCount - 1.
      return sectionKeys.length + rowCount - 1;
   }

}
