/*
 * Feeds the share panel's tiles to an AdapterView from a list of item data, binding each tile at
 * the gallery screen's grid height.
 */
package defaultpackage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.braneria.camera.mvp.gallery.GalleryActivity;
import com.braneria.camera.share.view.ShareImageItem;

import java.util.List;

/** The tiles of the gallery's share panel. */
public class PhotoGridAdapter extends BaseAdapter {
    private final GalleryActivity activity;
    private List<ShareImageItem.ItemData> items;

    public PhotoGridAdapter(GalleryActivity activity, List<ShareImageItem.ItemData> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Swaps the list only; this method does not call notifyDataSetChanged.
     */
    public void setPhotos(List<ShareImageItem.ItemData> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow rows rather than items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is already a tile; otherwise a new tile is made,
        // then either is bound to this row's data.
        ShareImageItem tile = convertView instanceof ShareImageItem ? (ShareImageItem) convertView : new ShareImageItem(activity);
        tile.bind(items.get(position), activity.getGridHeight());
        return tile;
    }
}
