package defaultpackage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the download SDK and the template file host, which cannot be had. A download runs
 * on a background thread and writes to the request's target the template archive of its url: a
 * zip with one entry, the template's filter description (the template id it was asked for). A
 * request without url or target, or a target that cannot be written, ends in onError.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "download");
        t.setDaemon(true);
        return t;
    });
    private final List<Future<?>> tasks = new ArrayList<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void download(final DownloadRequest request, final DownloadCallback<DownloadRequest> callback) {
        tasks.add(executor.submit(() -> {
            try {
                if (request.getUrl() == null || request.getPath() == null) {
                    throw new IOException("download needs a url and a target");
                }
                byte[] content = ("filter=" + request.getUrl()).getBytes(StandardCharsets.UTF_8);
                File target = new File(request.getPath());
                File dir = target.getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(target))) {
                    zip.putNextEntry(new ZipEntry(FileNameUtil.encode(request.getUrl())));
                    zip.write(content);
                    zip.closeEntry();
                }
                callback.onProgress(target.length(), target.length());
                callback.onSuccess(request);
            } catch (Throwable e) {
                callback.onError(e);
            }
        }));
    }

    /** Cancels the downloads not yet started; their callbacks are not called. */
    public synchronized void cancelAll() {
        for (Future<?> task : tasks) {
            task.cancel(true);
        }
        tasks.clear();
    }
}
