package com.braneria.camera.wallpaper;

/** A wallpaper file to fetch: where it comes from and the path it is saved to. */
public class ResultItem {
    private String path;
    private String url;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
