package defaultpackage;

/** Hears a gallery operation item by item (whether each one was done), then its end. */
public interface ScanListener<T> {
    void onItemScanned(T item, boolean done);

    void onScanFinished(boolean finished);
}
