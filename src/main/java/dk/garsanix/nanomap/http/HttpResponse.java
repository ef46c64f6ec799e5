package dk.garsanix.nanomap.http;

/**
 * A HTTP response: status, headers and an optional entity.
 */
public interface HttpResponse {

	String getURL();

	/** time taken to produce the response, in milliseconds */
	long getResponseTime();

	int getStatus();

	HttpHeaders getHeaders();

	HttpEntity getEntity();
}
