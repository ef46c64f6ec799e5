/*
 * A FileMatcher that accepts every file it is given, without looking at it.
 */
package dk.garsanix.nanomap.util;

import java.io.File;

final class AcceptAllFiles implements FileMatcher {
    @Override
    public boolean accept(File file) {
        return true;
    }
}
