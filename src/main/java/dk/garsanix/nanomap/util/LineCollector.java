/*
 * A consumer that appends each visited line to the supplied list, in the order visited.
 */
package dk.garsanix.nanomap.util;

import java.util.List;

final class LineCollector implements ThrowingConsumer<String> {
    final List lines;

    LineCollector(List lines) { this.lines = lines; }

    @Override
    public void visit(String line) { lines.add(line); }
}
