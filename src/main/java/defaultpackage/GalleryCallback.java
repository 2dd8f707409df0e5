package defaultpackage;

/** What a gallery page tells its host: its view is made (load it), or another page's photos changed. */
public interface GalleryCallback {
    void notifyState(int state);

    /** The photos of the host's page (tab) at that position changed; it loads them again when shown. */
    void setTab(int tab);
}
