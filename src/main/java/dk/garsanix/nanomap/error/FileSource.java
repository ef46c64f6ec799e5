/*
 * Serves a file as a response entity, with an ETag derived from the file's modification time.
 */
package dk.garsanix.nanomap.error;

import dk.garsanix.nanomap.http.FileEntity;
import dk.garsanix.nanomap.http.HttpEntity;

import java.io.File;

final class FileSource implements ResponseSource {
	
	final File file;
	
	FileSource(File file) {
		this.file = file;
	}

	@Override
	public HttpEntity getEntity() {
		return new FileEntity(file);
	}

	@Override
	public String getEtag() {
		// Hex digits of the absolute last-modified milliseconds, so 255 gives "ff". A missing file
		// reports 0 and therefore yields "0".
		return Long.toString(Math.abs(file.lastModified()), 16);
	}

}
