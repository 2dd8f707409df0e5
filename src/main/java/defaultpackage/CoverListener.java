package defaultpackage;

/** Hears the collage's drag cover shown or hidden. */
public interface CoverListener {
    void onShowChanged(boolean isShown);
}
