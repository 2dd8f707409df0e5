package defaultpackage;

/** The map-entry metadata type that MapFactory returns; it holds no state of its own. */
public class MapEntryLite<K, V> {
}
