/*
 * Visits files and adds only those the FileMatcher accepts to the collector list, keeping the
 * visit order; rejected files are dropped silently.
 */
package dk.garsanix.nanomap.util;

import java.io.File;
import java.util.List;

final class MatchingFileCollector implements ItemConsumer<File> {
    final FileMatcher predicate;
    final List collector;

    MatchingFileCollector(FileMatcher predicate, List collector) {
        this.predicate = predicate;
        this.collector = collector;
    }

    @Override
    public void accept(File file) {
        if(predicate.accept(file))
            collector.add(file);
    }
}
