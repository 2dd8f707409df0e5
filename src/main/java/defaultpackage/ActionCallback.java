package defaultpackage;

/** A gallery list's host for actions on its items. */
public interface ActionCallback {
}
