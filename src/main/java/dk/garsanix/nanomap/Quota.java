package dk.garsanix.nanomap;

/**
 * Interface for checking and reserving disk quota.
 */
public interface Quota {
  boolean hasRoomFor(long bytes);
  void reserve(long bytes);
}
