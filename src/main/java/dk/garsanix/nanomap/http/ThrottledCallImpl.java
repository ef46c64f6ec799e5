package dk.garsanix.nanomap.http;

import java.io.IOException;

/**
 * Fetches and parses through a throttle: after a failed call, or one slower than
 * the timeout, the source is not asked again until the throttle interval has passed.
 */
class ThrottledCallImpl<T> extends ThrottledCall<T> {
	private final Throttle throttle;
	private final Fetcher fetcher;
	private final long timeoutMs;
	private final EntityParser<T> parser;

	ThrottledCallImpl(Throttle throttle, Fetcher fetcher, long timeoutMs, EntityParser<T> parser) {
		this.throttle = throttle;
		this.fetcher = fetcher;
		this.timeoutMs = timeoutMs;
		this.parser = parser;
	}

	@Override
	public T execute(HttpRequest request) throws IOException {
		throttle.checkAllowed();
		long start = System.currentTimeMillis();
		try {
			HttpResponse response = fetcher.execute(request);
			T result = parser.parse(HttpEntities.requireEntity(response));
			if (System.currentTimeMillis() - start > timeoutMs) {
				throttle.recordAttempt(request.getURL());
			}
			return result;
		} catch (IOException ex) {
			throttle.recordAttempt(request.getURL());
			throw ex;
		}
	}
}
