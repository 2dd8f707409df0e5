package defaultpackage;

/** Posted when pictures have been cleaned, so the home card shows the new state. */
public class CleanFileEvent {
}
