package dk.garsanix.nanomap;

/**
 * Quota implementation that imposes no limits.
 */
final class NullQuota implements Quota {
  @Override public boolean hasRoomFor(long bytes) { return true; }
  @Override public void reserve(long bytes) { }
}
