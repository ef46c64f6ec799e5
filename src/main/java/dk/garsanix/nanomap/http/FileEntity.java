/*
 * Serves a file on disk as an HTTP body. It reads nothing up front: the type comes from MimeTypes
 * for the file, and the length comes from File.length, which is 0 for a missing file. Each content
 * call reads the file again, so changes made between calls are visible. It never sets a content
 * encoding.
 */
package dk.garsanix.nanomap.http;

import dk.garsanix.nanomap.error.MimeTypes;
import dk.garsanix.nanomap.util.FileIo;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class FileEntity implements HttpEntity {
	private final File file;

	public FileEntity(File f) { this.file = f; }

	public String getContentType() { return MimeTypes.forFile(file); }

	public String getContentEncoding() { return null; }

	public long getContentLength() { return file.length(); }

	public byte[] getContent() { return FileIo.readFileBytes(file); }

	@Override
	public void writeContent(OutputStream os) throws IOException {
		FileIo.copyFileToStream(file, os);
	}

	@Override
	public String getContentAsString() {
		return FileIo.readFileText(file);
	}
}
