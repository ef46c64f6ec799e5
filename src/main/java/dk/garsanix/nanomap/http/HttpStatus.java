/*
 * Maps HTTP status codes to their standard reason phrases for display or logging, without throwing
 * on codes it does not know.
 */
package dk.garsanix.nanomap.http;

/**
 * Reason phrases of HTTP status codes.
 */
public final class HttpStatus {

	private HttpStatus() {
	}

	/**
	 * @return the reason phrase of the status code, empty if unknown
	 */
	public static String getReason(int status) {
		switch (status) {
			case 200: return "OK";
			case 201: return "Created";
			case 202: return "Accepted";
			case 204: return "No Content";
			case 301: return "Moved Permanently";
			case 302: return "Found";
			case 303: return "See Other";
			case 304: return "Not Modified";
			case 307: return "Temporary Redirect";
			case 308: return "Permanent Redirect";
			case 400: return "Bad Request";
			case 401: return "Unauthorized";
			case 403: return "Forbidden";
			case 404: return "Not Found";
			case 405: return "Method Not Allowed";
			case 408: return "Request Timeout";
			case 410: return "Gone";
			case 429: return "Too Many Requests";
			case 500: return "Internal Server Error";
			case 502: return "Bad Gateway";
			case 503: return "Service Unavailable";
			case 504: return "Gateway Timeout";
			// Any code not listed, such as 206 or 418, gets the empty string rather than null, so
			// callers can append the result without a null check.
			default: return "";
		}
	}
}
