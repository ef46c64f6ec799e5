/*
 * Represents one file tracked by a FileCache, holding its last measured size and serving as its
 * Quota. hasRoomFor checks the whole cache's limit, while reserve charges bytes to both the cache
 * total and this entry.
 */
package dk.garsanix.nanomap;

import dk.garsanix.nanomap.util.FileUtils;

import java.io.File;

/**
 * A tracked file within a {@link FileCache}, remembering its current size.
 */
class FileEntry implements Quota {
  private final File file;
  private long size;
  final FileCache cache;

  FileEntry(FileCache cache, File file) {
    this.cache = cache;
    this.file = file;
    refreshSize();
  }

  synchronized void refreshSize() {
    this.size = FileUtils.sizeOf(file);
  }

  public File getFile() {
    return file;
  }

  @Override
  public boolean hasRoomFor(long bytes) {
    return cache.fitsLimit(bytes);
  }

  @Override
  public void reserve(long bytes) {
    // The cache lock is taken before the entry lock, the same order FileCache follows.
    synchronized (cache) {
      synchronized (this) {
        cache.addUsed(bytes);
        size += bytes;
      }
    }
  }

  synchronized long getSize() {
    return size;
  }
}
