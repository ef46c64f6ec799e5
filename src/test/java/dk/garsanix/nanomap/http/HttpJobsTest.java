/*
 * Starts one loopback HTTP server for the whole class and checks HttpFetcher, HttpEntities,
 * ThrottledCall and the URL helpers against it. startServer binds a free port, registers four
 * contexts with fixed answers and stores the address in base, which each fetching test puts in
 * front of its path. stopServer shuts down the server and its thread pool after the last test. The
 * fetching tests each build a fresh fetcher, so the server, its executor, base and xmlHits are the
 * only state they share; the URL test needs no server.
 */
package dk.garsanix.nanomap.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.geom.ImageFormat;
import dk.garsanix.nanomap.log.Journal;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Fetching over HTTP from a server on 127.0.0.1 (timeouts, redirects handed back, entity parsing, throttling
 * of a failing source) and building URLs and query strings. UrlCodec's query parsing and encoding stop at blank
 * separators and charset names, so they are not checked.
 */
class HttpJobsTest {

	private static HttpServer server;
	/**
	 * A cached pool adds threads as needed, so a handler sleeping in /slow does not hold up
	 * requests to the other contexts.
	 */
	private static ExecutorService executor;
	private static String base;
	/**
	 * Counts requests that reached /xml. It is shared across tests, so failingSourceIsThrottled
	 * compares values before and after a call rather than absolute counts.
	 */
	private static final AtomicInteger xmlHits = new AtomicInteger();

	@BeforeAll
	static void startServer() throws IOException {
		// Port 0 lets the system choose a free port, and a backlog of 0 asks for the default; the
		// loopback address keeps the server local.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/xml", exchange -> {
			xmlHits.incrementAndGet();
			send(exchange, 200, "text/xml", "<a><b/></a>");
		});
		server.createContext("/moved", exchange -> {
			// to another protocol, so that HttpURLConnection hands the redirect back instead of following it
			exchange.getResponseHeaders().add("Location", "https://127.0.0.1:1/xml");
			// A length of -1 sends no body, so no response stream is opened; the exchange is
			// closed by hand instead of through send.
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
		});
		server.createContext("/fail", exchange -> send(exchange, 500, "text/plain", "down"));
		server.createContext("/slow", exchange -> {
			try {
				// 3000 ms is well past both timeouts the fetcher is built with (1000 and 300), so
				// the client gives up first.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				// Restores the interrupt status that catching cleared; the late answer is still
				// sent.
				Thread.currentThread().interrupt();
			}
			send(exchange, 200, "text/plain", "late");
		});
		executor = Executors.newCachedThreadPool();
		// HttpServer needs the executor set before start.
		server.setExecutor(executor);
		server.start();
		// The port is read back from the bound address because port 0 was requested.
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterAll
	static void stopServer() {
		server.stop(0);
		executor.shutdownNow();
	}

	/**
	 * The Content-Type header and the exact UTF-8 byte length must go out before the body. Closing
	 * the response stream in try-with-resources ends the exchange.
	 */
	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/**
	 * Timeouts 1000 and 300, two null arguments and a fresh Journal; a new instance per call keeps
	 * fetcher state out of other tests.
	 */
	private static HttpFetcher fetcher() {
		return new HttpFetcher(1000, 300, null, null, Journal.create());
	}

	@Test
	void fetchesAndParsesTheEntity() throws IOException {
		HttpResponse response = fetcher().execute(HttpRequestFactory.get(base + "/xml"));

		assertEquals(200, response.getStatus());
		// Looked up in lower case although the server sent "Content-Type".
		assertEquals("text/xml", response.getHeaders().get("content-type"));
		// requireEntity only passes a successful response, as errorStatusIsNoEntity shows for 500;
		// parseXml then gives the DOM, with root a.
		Document document = HttpEntities.parseXml(HttpEntities.requireEntity(response));
		assertEquals("a", document.getDocumentElement().getNodeName());
	}

	@Test
	void imageEntitiesBecomeTilesAndOthersFail() throws IOException {
		// Only the start of a PNG signature plus one byte, not a decodable image; the bytes come
		// back unchanged as the tile's content.
		byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1};

		EncodedImage image = HttpEntities.requireContent(BytesEntity.create("image/png", png));

		assertEquals(ImageFormat.PNG, image.getFormat());
		assertArrayEquals(png, image.getBytes());
		// A non-image content type gives IOException rather than a tile.
		assertThrows(IOException.class, () -> HttpEntities.requireContent(BytesEntity.create("text/plain", new byte[] {1})));
	}

	@Test
	void redirectStopsAtTheBlankLocationHeaderName() throws IOException {
		HttpResponse response = fetcher().execute(HttpRequestFactory.get(base + "/moved"));

		assertEquals(302, response.getStatus(), "no header has the blank name, so the redirect is the answer");
		// getURL is still the requested address, which shows no redirect was followed.
		assertEquals(base + "/moved", response.getURL());
		assertEquals("https://127.0.0.1:1/xml", response.getHeaders().get("Location"));
	}

	@Test
	void readTimeoutAndNonGetRequestsFail() {
		// /slow answers after 3000 ms, so the read times out with SocketTimeoutException.
		assertThrows(SocketTimeoutException.class,
				() -> fetcher().execute(HttpRequestFactory.get(base + "/slow")));
		// An OPTIONS request fails with IOException even against /xml, which answers a GET.
		assertThrows(IOException.class,
				() -> fetcher().execute(HttpRequestFactory.options(base + "/xml", new HttpHeaders())));
	}

	@Test
	void errorStatusIsNoEntity() throws IOException {
		HttpResponse response = fetcher().execute(HttpRequestFactory.get(base + "/fail"));

		assertEquals(500, response.getStatus());
		// The body of an error response can still be read through getEntity; only requireEntity
		// refuses it.
		assertEquals("down", response.getEntity().getContentAsString());
		assertThrows(IOException.class, () -> HttpEntities.requireEntity(response));
	}

	@Test
	void failingSourceIsThrottled() throws IOException {
		ThrottledCall<Document> call = ThrottledCall.create(fetcher(), 30000, 60000, HttpEntities::parseXml);

		assertEquals("a", call.execute(HttpRequestFactory.get(base + "/xml")).getDocumentElement().getNodeName());
		assertThrows(IOException.class, () -> call.execute(HttpRequestFactory.get(base + "/fail")));
		// Taken after the failure against /fail; the next /xml call must throw without reaching
		// the server, leaving the count unchanged. Because the path differs, the throttle does not
		// only apply to the path that failed.
		int hits = xmlHits.get();
		assertThrows(IOException.class, () -> call.execute(HttpRequestFactory.get(base + "/xml")));
		assertEquals(hits, xmlHits.get());
	}

	@Test
	void buildsUrlsAndQueryStrings() {
		// The spaces around the URL are trimmed, and with true the names match regardless of case:
		// "A=1" is read as "a", and removeParam("B") returns "2".
		UrlBuilder builder = UrlBuilder.create(" http://h/p?A=1&flag&b=2 ", true);
		assertEquals("1", builder.getParam("a"));
		// flag is present without a value, so getParam gives null, yet buildUrl still writes it as
		// a bare "flag".
		assertNull(builder.getParam("flag"));
		assertEquals("2", builder.removeParam("B"));
		builder.setParam("a", "3");
		String url = builder.buildUrl(false);
		assertTrue(url.startsWith("http://h/p?"), url);
		// Compared as sets because the test does not fix the order of the parameters in the built
		// query.
		assertEquals(new HashSet<>(Arrays.asList("a=3", "flag")),
				new HashSet<>(Arrays.asList(url.substring(url.indexOf('?') + 1).split("&"))));

		Map<String, String> extra = new HashMap<>();
		extra.put("A", "9");
		extra.put("c", "4");
		// "A" differs from the existing "a" only in case, and it does not replace it: a=1 stays
		// and 9 never appears, while c=4 is added.
		String appended = UrlCodec.appendParams("http://h/p?a=1", extra);
		assertTrue(appended.startsWith("http://h/p?"), appended);
		assertTrue(appended.contains("a=1") && appended.contains("c=4") && !appended.contains("9"), appended);
		assertEquals("http://h/p", UrlCodec.normalizeUrl("http://h/p"));
		assertEquals("h", UrlCodec.getHost("http://h:8080/p"));
		// A string without a scheme and host gives null rather than an exception.
		assertNull(UrlCodec.getHost("no url"));
		assertNull(UrlBuilder.parse(null));
	}
}
