package defaultpackage;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.braneria.camera.share.view.ShareImageItem;

import java.util.ArrayList;
import java.util.List;

/** The gallery's share panel: the apps that take several pictures, and sending the picked ones to one. */
public class ImageGridHelper {
    /** The most pictures sent at once. */
    public static final int MAX_SHARE = 9;

    private static Intent sendIntent() {
        return new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*");
    }

    /** A tile per app (its component as the path); the tiles are width × height pixels. */
    public static List<ShareImageItem.ItemData> buildGridItems(Activity activity, int width, int height) {
        PackageManager pm = activity.getPackageManager();
        List<ShareImageItem.ItemData> items = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(sendIntent(), 0)) {
            String path = new ComponentName(info.activityInfo.packageName, info.activityInfo.name).flattenToString();
            items.add(new ShareImageItem.ItemData(path, 0, info.loadLabel(pm), info.loadIcon(pm)));
        }
        return items;
    }

    /** The app is still there to take pictures. */
    public static boolean canOpen(Activity activity, String path) {
        for (ShareImageItem.ItemData item : buildGridItems(activity, 0, 0)) {
            if (item.getPath().equals(path)) {
                return true;
            }
        }
        return false;
    }

    /** Sends the pictures to the app; false when there are none or more than MAX_SHARE. */
    public static boolean openFile(Activity activity, String path, int type, ArrayList<Uri> uris, int width, int height) {
        if (uris == null || uris.isEmpty() || uris.size() > MAX_SHARE) {
            return false;
        }
        activity.startActivity(sendIntent().setComponent(ComponentName.unflattenFromString(path))
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        return true;
    }
}
