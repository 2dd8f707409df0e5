package defaultpackage;

import com.braneria.camera.R;
import com.braneria.camera.utils.picture.PictureInfo;
import com.braneria.camera.utils.picture.SimilarInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The last picture scan and what has been cleaned since: junk, screenshot and similar pictures,
 * the total size in KB still to clean, and the cleaned pictures by type (0 similar, 1 screenshot,
 * 2 junk).
 */
public class CleanResult {
    private double totalSize;
    private List<PictureInfo> garbageList;
    private List<PictureInfo> screenshotList;
    private SimilarInfo similarInfo;
    private boolean cleaning;
    private final Map<Integer, Set<PictureInfo>> cleanedMap = new HashMap<>();

    public double getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(double totalSize) {
        this.totalSize = totalSize;
    }

    public List<PictureInfo> getGarbageList() {
        return garbageList;
    }

    public void setGarbageList(List<PictureInfo> garbageList) {
        this.garbageList = garbageList;
    }

    public List<PictureInfo> getScreenshotList() {
        return screenshotList;
    }

    public void setScreenshotList(List<PictureInfo> screenshotList) {
        this.screenshotList = screenshotList;
    }

    public SimilarInfo getSimilarInfo() {
        return similarInfo;
    }

    public void setSimilarInfo(SimilarInfo similarInfo) {
        this.similarInfo = similarInfo;
    }

    /** Whether the user has gone to clean (set from the home card, cleared by the cleaning page). */
    public void setCleaning(boolean cleaning) {
        this.cleaning = cleaning;
    }

    public Map<Integer, Set<PictureInfo>> getCleanedMap() {
        return cleanedMap;
    }

    /** Records pictures of a type as cleaned; their size no longer counts as left to clean. */
    public void markCleaned(int type, Set<PictureInfo> pictures) {
        Set<PictureInfo> cleaned = cleanedMap.get(type);
        if (cleaned == null) {
            cleaned = new HashSet<>();
            cleanedMap.put(type, cleaned);
        }
        long bytes = 0;
        for (PictureInfo picture : pictures) {
            if (cleaned.add(picture)) {
                bytes += picture.size;
            }
        }
        totalSize = Math.max(0.0, totalSize - bytes / 1024.0);
    }

    /** The home card's text when there is nothing to clean. */
    public static CharSequence getEmptyText() {
        return AppContext.getContext().getString(R.string.clean_empty);
    }

    /** A size in KB as text, e.g. 2048.0 gives "2.00MB". */
    public static String formatSize(double sizeKb) {
        return PictureCleaner.formatSize(sizeKb, 2);
    }
}
