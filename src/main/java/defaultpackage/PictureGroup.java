package defaultpackage;

import com.braneria.camera.utils.picture.PictureInfo;

import java.util.List;

/** One row of the photo-cleaning list: a pair of similar pictures, or all screenshots. */
public class PictureGroup {
    public List<PictureInfo> pictures;

    public PictureGroup(List<PictureInfo> pictures) {
        this.pictures = pictures;
    }
}
