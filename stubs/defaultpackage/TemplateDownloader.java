// Stand-in for the template store's downloader (the store server cannot be had here): a download
// of a store template finishes at once with its package name, as the app's download event.
package defaultpackage;

import com.braneria.camera.bean.StoreOnlineBean;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/** Downloads store templates; one download per package at a time. */
public class TemplateDownloader {
    private static final TemplateDownloader INSTANCE = new TemplateDownloader();
    private final Set<String> downloading = new HashSet<>();

    public static TemplateDownloader getInstance() {
        return INSTANCE;
    }

    public boolean isDownloading(String packageName) {
        return downloading.contains(packageName);
    }

    /** Downloads the template (a StoreOnlineBean) with that priority; posts TemplateDownloadedEvent. */
    public void download(Serializable template, int priority) {
        String packageName = ((StoreOnlineBean) template).getPkgName();
        downloading.add(packageName);
        EventBus.getDefault().post(new TemplateDownloadedEvent(packageName));
        downloading.remove(packageName);
    }
}
