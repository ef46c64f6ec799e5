/*
 * A call whose factory pairs a fetcher and a parser with a new Throttle of throttleMs, so each
 * created call keeps its own throttle. timeoutMs is passed through to ThrottledCallImpl.
 */
package dk.garsanix.nanomap.http;

import java.io.IOException;

public abstract class ThrottledCall<T> {
	public abstract T execute(HttpRequest request) throws IOException;
    
	public static <T> ThrottledCall<T> create(Fetcher fetcher, 
			long timeoutMs, long throttleMs,
			EntityParser<T> parser) {
		Throttle throttle = new Throttle(throttleMs);
		return new ThrottledCallImpl<>(throttle, fetcher, timeoutMs, parser);
    }
}
