package defaultpackage;

/** What the collage's views and tasks ask of the collage screen. */
public interface CollagePageView {
    void hideMenuPanel();

    /** The drag cover goes away without a drop. */
    void resetCover();

    /** The dragged picture is dropped: the cover hides. */
    void hideCover();

    void hideProgress();

    void showProgressBar();

    /** The collage was edited. */
    void onCollageChanged(boolean changed);
}
