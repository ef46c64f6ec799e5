/*
 * Adds each visited file's length to sum[0]; the one-element array lets the caller read the
 * running total afterwards.
 */
package dk.garsanix.nanomap.util;

import java.io.File;

final class FileSizeSummer implements ItemConsumer<File> {
    final long[] sum;

    FileSizeSummer(long[] sum) { this.sum = sum; }

    @Override
    public void accept(File file) { sum[0] += file.length(); }
}
