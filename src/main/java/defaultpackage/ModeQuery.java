package defaultpackage;

/** Whether a presenter works on two photos (couple mode) rather than one. */
public interface ModeQuery {
    boolean isNotSingleMode();
}
