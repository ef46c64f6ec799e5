/*
 * Matches a file when its name, after StringUtil.toLower, contains the given substring; the
 * substring itself is not lowered here.
 */
package dk.garsanix.nanomap.util;

import java.io.File;

final class NameMatcher implements FileMatcher {
    final String name;

    NameMatcher(String name) { this.name = name; }

    @Override
    public boolean accept(File file) {
        return StringUtil.toLower(file.getName()).indexOf(name) > -1;
    }
}
