package dk.garsanix.nanomap.http;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A HTTP request: method, URL, headers and an optional payload.
 */
public interface HttpRequest {

	String getURL();

	URL getNormalizedURL() throws MalformedURLException;

	HttpMethod getMethod();

	HttpHeaders getHeaders();

	HttpEntity getPayload();

	/** short text naming the request, for logs */
	String getDescription();
}
