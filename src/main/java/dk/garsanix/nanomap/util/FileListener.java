package dk.garsanix.nanomap.util;

import java.io.File;

/**
 * Notified of each processed file.
 */
 interface FileListener {
    void onFile(File fileInZip);
}
