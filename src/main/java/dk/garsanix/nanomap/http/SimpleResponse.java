/*
 * An immutable result of one HTTP exchange: the URL, the elapsed milliseconds, the status code,
 * the headers and an optional body. The headers are required, while the URL and the entity may be
 * null.
 */
package dk.garsanix.nanomap.http;

import java.util.Objects;

public class SimpleResponse implements HttpResponse {
	private final String url;

	/**
	 * Elapsed time in milliseconds as supplied by the caller; HttpFetcher measures it from
	 * connecting until the body is read.
	 */
	private final long responseTime;

	/** HTTP status code */
	private final int status;

	/** Response headers */
	private final HttpHeaders headers;

    private final HttpEntity entity;

	public SimpleResponse(String url, long responseTime, int status, HttpHeaders headers, HttpEntity entity) {
		Objects.requireNonNull(status);
		// Null headers throw NullPointerException here, so getHeaders never returns null.
		Objects.requireNonNull(headers);
		this.url = url; // can be null
		this.responseTime = responseTime;
		this.status = status;
		this.headers = headers;
		this.entity = entity; // can be null
	}

	public String getURL() { return url; }

	public long getResponseTime() { return responseTime; }

	public HttpHeaders getHeaders() { return headers; }

	public int getStatus() { return status; }

	public HttpEntity getEntity() { return entity; }
}
