package defaultpackage;

/**
 * Posted when pictures have been cleaned, so the home card shows the new state; with the type
 * (0 similar, 1 screenshots, 2 junk) when every picture of it was cleaned and the list closes.
 */
public class CleanFileEvent {
    public final int type;

    public CleanFileEvent() {
        this(-1);
    }

    public CleanFileEvent(int type) {
        this.type = type;
    }
}
