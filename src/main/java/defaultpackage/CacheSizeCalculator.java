/*
 * Adds up the bytes of every file under the internal and external cache folders, walking each
 * folder tree recursively, and formats the total for display.
 */
package defaultpackage;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/** The size of the app's cache folders (internal and external), as shown to the user. */
public class CacheSizeCalculator {
    public static String calculate(Context context) {
        // getExternalCacheDir can return null when external storage is not available, and sizeOf
        // counts that as 0.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return Formatter.formatFileSize(context, size);
    }

    static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for a folder it cannot read, so such a folder adds nothing to the
        // total.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
