package defaultpackage;

/** A filter whose result the repository delivers: its id and whether it is unlocked. */
public interface FilterLoadEvent {
    int getFilterId();

    boolean isUnlocked();
}
