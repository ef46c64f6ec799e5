/*
 * A file filter that passes a file's extension through StringUtil.toLower and accepts the file
 * when the given set contains the result.
 */
package dk.garsanix.nanomap.util;

import java.io.File;
import java.util.Set;

final class ExtensionMatcher implements Filter<File> {
    final Set extensions;

    ExtensionMatcher(Set extensions) { this.extensions = extensions; }

    @Override
    public boolean test(File file) { return extensions.contains(StringUtil.toLower(FileUtils.getExtension(file))); }
}
