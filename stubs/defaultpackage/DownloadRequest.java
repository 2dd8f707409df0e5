package defaultpackage;

/**
 * Stand-in for a request of the download SDK: what to fetch (url) and the file to write it to
 * (target), which is the downloaded file's path.
 */
public class DownloadRequest {
    private String url;
    private String target;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getPath() {
        return target;
    }
}
