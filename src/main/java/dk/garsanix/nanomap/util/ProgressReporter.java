/*
 * Reports progress each time a file is processed, by dividing the channel's current position by
 * totalSize and passing the fraction to the ValueSink. If reading the position fails, the error is
 * printed and that update is skipped.
 */
package dk.garsanix.nanomap.util;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;

final class ProgressReporter implements FileListener {
    final ValueSink progressUpdater;
    final FileChannel fileChannel;
    final double totalSize;

    ProgressReporter(ValueSink progressUpdater, FileChannel fileChannel, double totalSize) {
        this.progressUpdater = progressUpdater;
        this.fileChannel = fileChannel;
        this.totalSize = totalSize;
    }

    @Override
    public void onFile(File file) {
        try {
            // For example, position 250 with a totalSize of 1000 reports 0.25; because totalSize
            // is a double, the division does not truncate.
            progressUpdater.addValue(fileChannel.position() / totalSize);
        } catch(IOException ioe1) {
            ioe1.printStackTrace();
        }
    }
}
