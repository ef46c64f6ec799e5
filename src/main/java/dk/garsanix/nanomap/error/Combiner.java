/*
 * Merges a list of Content sources into one result of type R, and reading any source may throw
 * IOException.
 */
package dk.garsanix.nanomap.error;

import java.io.IOException;
import java.util.List;

public interface Combiner<R> {

    R combine(List<Content> contents) throws IOException;

}
