package defaultpackage;

/** The folder page switches mode: 0 the folder list, 1 the photos of the folder at that position. */
public interface GridSelectionListener {
    void onSelectionChanged(int mode, int position);
}
