/*
 * Executes GET requests over HttpURLConnection and reads each body fully into a BytesEntity.
 * execute validates the request, and open configures a connection; readResponse then connects and
 * reads the status, headers and body. followRedirects logs each response and, when redirectRequest
 * finds a redirect target, opens the resolved URL and recurses. The timeouts, the request property
 * and the optional configurator apply to every connection, redirects included. Failures are logged
 * to the journal with the request description and then rethrown.
 */
package dk.garsanix.nanomap.http;

import dk.garsanix.nanomap.log.Journal;
import dk.garsanix.nanomap.math.MoreMath;
import dk.garsanix.nanomap.ssl.ConnectionConfigurator;
import dk.garsanix.nanomap.util.FileIo;
import dk.garsanix.nanomap.util.RandomTokens;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

public class HttpFetcher implements Fetcher {
	private final int connectTimeout;
	private final int readTimeout;
	private final String requestProperty;
	private final ConnectionConfigurator connectionConfigurer;
	private final Journal logger;

	/**
	 * A negative timeout keeps the connection's default, a null requestProperty sets no header and
	 * a null configurator is skipped. The logger is called without a null check, so it is
	 * required.
	 */
	public HttpFetcher(int connectTimeout, int readTimeout, String requestProperty,
			ConnectionConfigurator connectionConfigurer, Journal logger) {
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
		this.requestProperty = requestProperty;
		this.connectionConfigurer = connectionConfigurer;
		this.logger = logger;
	}

	@Override
	public HttpResponse execute(HttpRequest request) throws IOException {
		if (request == null)
			throw new IOException(strings[15]);
		// Only GET is accepted, and any other method is rejected before a connection is opened.
		if (request.getMethod() != HttpMethod.GET)
			throw new IOException(strings[14]);
		try {
			return followRedirects(request, open(request), 0);
		} catch (IOException ex) {
			logger.add(request.getDescription() + strings[16]
					+ RandomTokens.describe(ex) + "");
			throw ex;
		}
	}

	private HttpResponse followRedirects(HttpRequest request, HttpResponse response,
			int redirects) throws IOException {
		// The check runs before logging, after the next target was already opened. Trace from a
		// count of 0: calls with counts 0 to 5 return or continue, so five redirects are followed.
		// If the fifth target redirects again, a sixth request is still sent, and its call with
		// count 6 throws.
		if (redirects > 5)
			throw new IOException(strings[12]);
		// Every hop is logged before the redirect decision, and hops after the first are flagged
		// as redirected.
		logger.add(describe(response, redirects > 0));
		HttpRequest redirectRequest = redirectRequest(request, response);
		if (redirectRequest != null)
			return followRedirects(redirectRequest,
					open(redirectRequest), ++redirects);
		return response;
    }

	private HttpResponse open(HttpRequest request) throws IOException {
		// Non-HTTP URLs, such as file: URLs, fail after opening with an IOException that names the
		// URL.
		URL url = normalizeUrl(request);
		URLConnection connection = url.openConnection();
		if (connection instanceof HttpURLConnection) {
			HttpURLConnection c = (HttpURLConnection) connection;
			try {
				// The configurator runs first, so the timeouts and the request header set
				// afterwards replace any values it chose.
				if (connectionConfigurer != null)
					connectionConfigurer.configure(c);
				if (connectTimeout >= 0)
					c.setConnectTimeout(connectTimeout);
				if (readTimeout >= 0)
					c.setReadTimeout(readTimeout);
				if (requestProperty != null)
					c.setRequestProperty(strings[11], requestProperty);
				c.setRequestMethod(request.getMethod().name()); // throws ProtocolException (a subclass of IOException)

				// Connection is established when response is read
				return readResponse(c);
			} catch (IOException e) {
				c.disconnect(); // defensive
				throw e;
			}
		} else
			throw new IOException(strings[10] + url);
	}

	/**
	 * Rethrowing the caught Exception compiles with only MalformedURLException declared. This is
	 * because the try body can throw no other checked exception (precise rethrow). Unchecked
	 * exceptions are logged and rethrown as well.
	 */
	private URL normalizeUrl(HttpRequest request) throws MalformedURLException {
		try {
			return request.getNormalizedURL();
		} catch (Exception ex) {
			logger.add(request.getDescription() + strings[13]
					+ ex.getMessage());
			throw ex;
		}
	}

	private static SimpleResponse readResponse(HttpURLConnection c) throws IOException {
		URL url = c.getURL();
		// The measured time starts before getResponseCode connects and ends after the body is
		// read, so it covers connecting, headers and body.
		long t = System.currentTimeMillis();
		int status = c.getResponseCode(); // NB: Will connect
		if (status == -1) // status == -1 in case of "invalid HTTP response"
			throw new IOException(strings[1]);

		// Headers are read before the body, while the connection is still open.
		HttpHeaders headers = HttpHeaders.create(c.getHeaderFields());
		HttpEntity entity = readEntity(c);
		long rt = System.currentTimeMillis() - t;
		return new SimpleResponse(url.toExternalForm(), rt, status, headers, entity);
	}

	private static HttpEntity readEntity(HttpURLConnection c) throws IOException {
		InputStream input = null;
		try {
			// Use error stream if available, otherwise use input stream
			input = c.getErrorStream();
			if (input == null)
				input = c.getInputStream();
			if (input == null)
				return null;
			// getContentLength is -1 when the length is unknown, and that case reaches readBody's
			// fallback branch.
			return BytesEntity.create(c.getContentType(),
					c.getContentEncoding(), readBody(c.getContentLength(),
					input));
		} finally {
			FileIo.closeQuietly(input);
		}
    }

	/**
	 * An announced length from 1 to 524287 gets an exact buffer. For example, with a length of
	 * 1000 and a stream that ends after 600 bytes, a 600-byte array is returned. An unknown, zero
	 * or larger length instead reads up to a limit that MoreMath.clamp derives from 8192, the
	 * announced length and 524288.
	 */
	private static byte[] readBody(int contentLength, InputStream input) throws IOException {
		if (0 < contentLength && contentLength < 524288) {
			byte[] body = new byte[contentLength];
			int nBytes = FileIo.readInto(input, body);
			if (nBytes < contentLength) {
				// The stream ended before the announced length
				body = Arrays.copyOf(body, nBytes);
			}
			return body;
		}
		int maxSize = MoreMath.clamp(8 * 1024,
				contentLength, 524288);
		return FileIo.readAllBytesSized(input, maxSize);
    }

	private HttpRequest redirectRequest(HttpRequest request, HttpResponse response) throws IOException {
		String redirect;
		if (isRedirect(response.getStatus())
				&& (redirect = response.getHeaders().get(strings[17])) != null) {
			URL redirectURL = new URL(new URL(response.getURL()), redirect);
			return new SimpleRequest(request.getMethod(),
					redirectURL.toExternalForm(), request.getHeaders(),
					request.getPayload());
		} else
			return null;
	}

	/**
	 * 304 is not in the set, so a not-modified response is returned as it is.
	 */
	private static boolean isRedirect(int status) {
		return status == 300 || status == 301 || status == 302 || status == 303 || status == 307 || status == 308;
    }

	/**
	 * Builds one log line from the URL, status, entity summary, response time in milliseconds and
	 * a slowness label. Redirected hops get an extra suffix.
	 */
	private String describe(HttpResponse response, boolean redirected) {
		long rt = response.getResponseTime();
		HttpEntity entity = response.getEntity();
		return strings[3]
				+ describeType(response.getURL()) + " "
				+ response.getStatus() + describeEntity(entity)
				+ strings[2]
				+ rt + strings[4]+ describeResponseTime(rt)
				+ (redirected ? strings[5] : "");
	}

	/**
	 * The entity part appears only for a non-null entity with a positive length, so empty or
	 * unknown-length bodies add nothing.
	 */
	private static String describeEntity(HttpEntity e) {
		return e != null && e.getContentLength() > 0 ?
				 " " + describeType(e.getContentType()) + " "
						+ e.getContentLength() + strings[0] 
								: "";
	}

	private static String describeType(String s) {
		return s != null ? "" + s
				+ "" : "";
	}

	private static String describeResponseTime(long rt) {
		// Below 1000 ms no label is added. The ranges 1000–1999, 2000–4999 and 5000–9999 each pick
		// a different label, and 10000 or more picks another; for example, 3000 ms picks
		// strings[8].
		return rt < 1000 ? "" 
				: (rt < 2000 ? strings[9]
						: (rt < 5000 ? strings[8]
						: (rt < 10000 ? strings[6]
								: strings[7])));
    }

    private static final String[] strings;

    // Decode the string table
    static {
        // Fills the table of messages, labels and header names used above. Each character is XORed
        // with one of five keys, chosen by its index modulo 5, and each result is interned.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "" };
        char[] c;
        int i, j;
        strings = new String[encoded.length];
        for (j = 0; j < encoded.length; j++) {
            c = encoded[j].toCharArray();
            for (i = 0; i < c.length; i++) {
                switch (i % 5) {
                    case 0:
                        c[i] ^= 35;
                        break;
                    case 1:
                        c[i] ^= 63;
                        break;
                    case 2:
                        c[i] ^= 110;
                        break;
                    case 3:
                        c[i] ^= 65;
                        break;
                    default:
                        c[i] ^= 86;
                        break;
                }
            }
            strings[j] = new String(c).intern();
        }
    }
}
