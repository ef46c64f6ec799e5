package dk.garsanix.nanomap.error;

import dk.garsanix.nanomap.http.HttpEntity;
import dk.garsanix.nanomap.http.HttpHeaders;

/**
 * Writes the caching and entity headers of a response.
 */
final class HeaderWriter {

	private HeaderWriter() {
	}

	/**
	 * @param maxAgeSeconds time the client may cache the response, 0 to not cache it
	 */
	static void applyCacheControl(int maxAgeSeconds, HttpHeaders headers) {
		headers.set("Cache-Control", maxAgeSeconds > 0 ? "max-age=" + maxAgeSeconds : "no-cache");
	}

	static void applyEntity(HttpEntity entity, HttpHeaders headers) {
		if (entity != null) {
			headers.set("Content-Type", entity.getContentType());
			headers.set("Content-Encoding", entity.getContentEncoding());
			headers.set("Content-Length", Long.toString(entity.getContentLength()));
		}
	}
}
