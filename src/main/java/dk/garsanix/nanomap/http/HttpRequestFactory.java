/*
 * Static factory for GET and OPTIONS requests, each built as a SimpleRequest with a null payload.
 */
package dk.garsanix.nanomap.http;

/**
 * Creates HTTP requests.
 */
public final class HttpRequestFactory {

	private HttpRequestFactory() {
	}

	public static HttpRequest get(String url) {
		// Gives each call its own new headers object.
		return get(url, new HttpHeaders());
	}

	public static HttpRequest get(String url, HttpHeaders headers) {
		return new SimpleRequest(HttpMethod.GET, url, headers, null);
	}

	public static HttpRequest options(String url, HttpHeaders headers) {
		return new SimpleRequest(HttpMethod.OPTIONS, url, headers, null);
	}
}
