/*
 * Looks up a file's content type by its name in the JDK's file name map, falling back to
 * application/octet-stream when the map has none.
 */
package dk.garsanix.nanomap.error;

import java.io.File;
import java.net.URLConnection;

/**
 * Content types of files, by their extension.
 */
public final class MimeTypes {

	private static final String DEFAULT_TYPE = "application/octet-stream";

	private MimeTypes() {
	}

	public static String forFile(File file) {
		String type = URLConnection.getFileNameMap().getContentTypeFor(file.getName());
		return type != null ? type : DEFAULT_TYPE;
	}
}
