package dk.garsanix.nanomap.http;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Body of a HTTP request or response.
 */
public interface HttpEntity {

	String getContentType();

	String getContentEncoding();

	long getContentLength();

	byte[] getContent();

	void writeContent(OutputStream os) throws IOException;

	String getContentAsString();
}
