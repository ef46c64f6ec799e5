/*
 * An immutable request value, built here by HttpFetcher for each redirect hop. It keeps the
 * method, URL string, headers and payload. It produces a normalized URL for connecting and a
 * one-line description for logs.
 */
package dk.garsanix.nanomap.http;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

class SimpleRequest implements HttpRequest {
	private final String url;
	private final HttpMethod method;
	private final HttpHeaders headers;
	private final HttpEntity payload;
	SimpleRequest(HttpMethod method, String url, HttpHeaders headers,
			HttpEntity payload) {
		this.method = method;
		this.url = url;
		this.headers = headers;
		this.payload = payload;
    }
    public String getURL() { return url; }

	public URL getNormalizedURL() throws MalformedURLException {
		try {
			return URI.create(url).normalize().toURL();
		} catch (MalformedURLException ex) {
			throw ex;
		} catch (Exception ex) { // IllegalArgumentException, ...
			throw new MalformedURLException(ex.getMessage());
		}
	}

	public HttpMethod getMethod() { return method; }

	public HttpHeaders getHeaders() { return headers; }

	public HttpEntity getPayload() { return payload; }
	/**
	 * The description joins the method, the separator and the URL, and is used as a log prefix.
	 */
	public String getDescription() {
		return method + separator + url + "\"";
	}
	private static final String separator;

	// Decode the separator string
	static {
		// Computes the separator by XORing each character with one of five keys, chosen by its
		// index modulo 5.
		char[] c = "".toCharArray();
		for (int i = 0; i < c.length; i++) {
			switch (i % 5) {
				case 0:
					c[i] ^= 104;
					break;
				case 1:
					c[i] ^= 7;
					break;
				case 2:
					c[i] ^= 18;
					break;
				case 3:
					c[i] ^= 69;
					break;
				default:
					c[i] ^= 37;
					break;
			}
		}
		separator = new String(c).intern();
	}
}
