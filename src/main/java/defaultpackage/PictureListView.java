package defaultpackage;

import com.braneria.camera.utils.picture.PictureInfo;

import java.util.List;

/** The photo-cleaning list as its presenter (HeaderItem) sees it. */
public interface PictureListView {
    /** The pictures of the list's type are loaded: the junk list, or the groups of the other types. */
    void onDeleteFinished(List<PictureInfo> data, List<PictureGroup> groups);

    /** The chosen pictures have been deleted. */
    void onScanRequested();

    void onItemSelected(PictureInfo item);

    void onLoadStart();
}
