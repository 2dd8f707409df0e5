/*
 * Downloads an item's URL on a background thread with one shared OkHttpClient. The body is
 * streamed into a ".part" file next to the target, which is renamed to the item's path only after
 * the whole body is written. Every progress update, success and error reaches the callback through
 * a UI task, so callers can touch views directly.
 */
package defaultpackage;

import com.braneria.camera.wallpaper.ResultItem;
import com.zentetec.common.utils.thread.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Downloads files (wallpaper videos) to the item's path; progress and result come on the main thread. */
public class DataRepositoryHolder {
    private static final DataRepositoryHolder INSTANCE = new DataRepositoryHolder();
    private final OkHttpClient client = new OkHttpClient();

    public static DataRepositoryHolder getInstance() {
        return INSTANCE;
    }

    public void download(ResultItem item, ShareCallback<ResultItem> callback) {
        ThreadPool.runOnNonUIThread(() -> {
            File target = new File(item.getPath());
            File part = new File(item.getPath() + ".part");
            try (Response response = client.newCall(new Request.Builder().url(item.getUrl()).build()).execute()) {
                ResponseBody body = response.body();
                // A non-success status or a missing body is turned into an IOException, which goes
                // through the same catch that deletes the part file and reports onError.
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code());
                }
                File dir = target.getParentFile();
                if (dir != null && !dir.exists() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                // contentLength is -1 when the server sends no length, and onProgress then
                // receives -1 as the total.
                long total = body.contentLength();
                long done = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // The running count is copied into a final local so the lambda can use it.
                        // One UI task is posted per read of up to 8 KB, so a 1 MB file posts about
                        // 128 progress calls.
                        final long progress = done;
                        ThreadPool.runUITask(() -> callback.onProgress(progress, total));
                    }
                }
                // renameTo signals failure by returning false rather than by throwing, so the
                // failure is turned into an exception here.
                if (!part.renameTo(target)) {
                    throw new IOException("cannot move " + part + " to " + target);
                }
                ThreadPool.runUITask(() -> callback.onSuccess(item));
            } catch (Exception e) {
                // The partial file is removed on any failure, including a failed rename, and the
                // target path is left as it was before the download.
                part.delete();
                ThreadPool.runUITask(() -> callback.onError(e));
            }
        });
    }
}
