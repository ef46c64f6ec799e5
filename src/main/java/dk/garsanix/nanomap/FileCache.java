package dk.garsanix.nanomap;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Tracks a set of files on disk and their accumulated byte usage.
 * Thread-safe cache that enforces a per-cache disk quota.
 */
public class FileCache {
  private static final Quota unlimitedQuota = new NullQuota();

  private final long maxBytes;
  private long usedBytes;
  private final Map<String, FileEntry> entries = new HashMap<>();

  /**
   * @param maxMB maximum size in megabytes; zero or less means unlimited.
   */
  public FileCache(long maxMB) {
    this.maxBytes = maxMB > 0 ? maxMB * 1024L * 1024L : 0;
  }

  /**
   * Registers a file with this cache and charges its initial size.
   */
  public synchronized void add(File file) {
    if (findEntry(file) == null) {
      FileEntry entry = new FileEntry(this, file);
      addUsed(entry.getSize());
      entries.put(file.getAbsolutePath(), entry);
    }
  }

  /**
   * Removes a file from the cache, refunding its charged bytes.
   */
  public synchronized void remove(File file) {
    FileEntry entry = findEntry(file);
    if (entry != null) {
      addUsed(-entry.getSize());
      entries.remove(entry.getFile().getAbsolutePath());
    }
  }

  /**
   * Returns a quota for the given file, or unlimited quota if untracked.
   */
  public synchronized Quota getQuota(File file) {
    FileEntry entry = findEntry(file);
    return entry != null ? entry : unlimitedQuota;
  }

  /**
   * Re-reads the size of a tracked file and adjusts the cache total accordingly.
   */
  public synchronized void recalculate(File file) {
    FileEntry entry = findEntry(file);
    if (entry != null) {
      long oldSize = entry.getSize();
      entry.refreshSize();
      addUsed(entry.getSize() - oldSize);
    }
  }

  /**
   * Returns the tracked size of a file, or 0 if untracked.
   */
  public synchronized long getSize(File file) {
    FileEntry entry = findEntry(file);
    return entry != null ? entry.getSize() : 0;
  }

  public synchronized long getMaxBytes() {
    return maxBytes;
  }

  public synchronized long getUsedBytes() {
    return usedBytes;
  }

  private synchronized FileEntry findEntry(File file) {
    while (file != null) {
      FileEntry entry = entries.get(file.getAbsolutePath());
      if (entry != null) return entry;
      file = file.getParentFile();
    }
    return null;
  }

  synchronized void addUsed(long bytes) {
    usedBytes += bytes;
  }

  synchronized boolean fitsLimit(long bytes) {
    return maxBytes <= 0 || bytes + usedBytes <= maxBytes;
  }
}
