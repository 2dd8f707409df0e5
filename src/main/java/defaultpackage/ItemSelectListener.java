package defaultpackage;

/** Hears a gallery list's selection: edit mode on or off, the number picked, all picked or not. */
public interface ItemSelectListener {
    void onSelectAllChanged(boolean allSelected);

    void onSelectionChanged(boolean active, int count);

    void onEditModeChanged(boolean editMode);

    void onSelectionCountChanged(boolean active, int count);
}
