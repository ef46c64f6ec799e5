/*
 * A predicate deciding whether a file is included, for example by MatchingFileCollector.
 */
package dk.garsanix.nanomap.util;

import java.io.File;

public interface FileMatcher {
    boolean accept(File file);
}
