/*
 * Gives each gallery item's path, in the same order as the items; an empty list gives an empty
 * list.
 */
package defaultpackage;

import com.braneria.camera.image.model.ThumbnailBean;

import java.util.ArrayList;
import java.util.List;

/** The file paths of gallery items. */
public class ItemListUtils {
    public static List<String> toPaths(ArrayList<ThumbnailBean> items) {
        List<String> paths = new ArrayList<>();
        for (ThumbnailBean item : items) {
            paths.add(item.getPath());
        }
        return paths;
    }
}
