package defaultpackage;

import java.util.Map;

/**
 * Provide access to utility methods for map fields.
 */
public interface MapFactory {

  /**
   * Returns the map held by {@code mapData}.
   */
  Map<?, ?> forMapData(Object mapData);

  /**
   * Returns the map held by {@code mapField}.
   */
  Map<?, ?> forMapField(Object mapField);

  /**
   * Returns a {@link MapEntryLite} for the given default entry.
   */
  MapEntryLite<?, ?> forMapMetadata(Object mapDefaultEntry);

  /**
   * Returns {@code true} if {@code mapData} is immutable.
   */
  boolean isImmutable(Object mapData);

  /**
   * Converts the given {@code mapData} into an immutable form.
   */
  Object toImmutable(Object mapData);

  /**
   * Creates a new map field for the given default entry.
   */
  Object newMapField(Object mapDefaultEntry);

  /**
   * Merges the contents of {@code source} into {@code destination}.
   */
  Object mergeFrom(Object destination, Object source);

  /**
   * Returns the serialized size of the map with the given field number.
   */
  int getSerializedSize(int number, Object mapData, Object mapDefaultEntry);
}
