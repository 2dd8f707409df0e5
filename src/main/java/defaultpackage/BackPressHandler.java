package defaultpackage;

/** A page that handles Back itself; true when it did. */
public interface BackPressHandler {
    boolean onBackPressed();
}
