package defaultpackage;

/** Posted when a start-up recommendation guide closes: which item it offered, and whether it was taken. */
public class GuideCloseEvent {
    public int itemId;
    public boolean confirmed;

    public GuideCloseEvent(int itemId, boolean confirmed) {
        this.itemId = itemId;
        this.confirmed = confirmed;
    }
}
